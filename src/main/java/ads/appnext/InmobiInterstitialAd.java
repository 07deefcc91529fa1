/*
 * Loads and shows an InMobi interstitial. load passes the same checks as the InMobi banner:
 * library present, SDK initialised, an Activity context and a numeric ad id. It then creates the
 * interstitial with a listener that maps every InMobi callback onto the wrapper, and starts the
 * request. show plays the ad only when InMobi reports it ready and then notifies the wrapper kept
 * in listener.
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class InmobiInterstitialAd extends InterstitialAdBase {
		
	private static final Logger log = LoggerFactory.getLogger("AdInterstitialInmobi");
	
	private InMobiInterstitial interstitial;
	private AdListener<InterstitialAdBase> listener;

	@Override
	public void load(final Context context, final Map<String, Object> params, AdListener<InterstitialAdBase> listener) {
		adConfig = AdHelper.getAdConfig(params);
		final AdTracker tracker = new AdTracker();
		final AdEventTracker reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
		final AdListener listenerWrapper = new AdListenerWrapper<>(tracker, reporter, listener);
		// Configured before any check, so early failures are also routed through the tracker.
		tracker.setup(this ,AdHelper.getTimeout(params), listenerWrapper,log);
		// Kept for show, which notifies this wrapper rather than the caller's raw listener.
		this.listener = listenerWrapper;
		
		if(!AdHelper.isInmobiAvailable()){
			log.debug("onFailed library not exist");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 6, "library not exist", "library not exist");
			return;
		}
		
		final String adId = AdHelper.getAdId(params);
		
		// Requires an earlier successful InmobiHelper.initSdk call; otherwise the load stops here
		// with a failure.
		if(!InmobiHelper.isInited()){
			log.debug("InmobiNotInited");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 2, "Inmobi not inited!", null);
			return;
		}
		
		// Only an Activity context gets past this point.
		if(!(context instanceof Activity)){
			log.debug("onContextNotActivity");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 2, "context not a activity!", null);
			return;
		}
		long inmobiAdId = InmobiHelper.parseAdId(adId);
		// Non-numeric ids, and numeric ids below zero, both stop the load here.
		if(inmobiAdId < 0){
			log.debug("adId error:"+adId);
			AdHelper.notifyFailed(handler, listenerWrapper, this, 2, "adId error:"+adId, null);
			return;
		}
		
		// The listener goes in through the constructor, so it is in place before load is called.
		final InMobiInterstitial interstitial = new InMobiInterstitial(context,inmobiAdId ,new InMobiInterstitial.InterstitialAdListener2(){

			@Override
			public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
				log.debug("onAdLoadFailed:"+status.getMessage()+":"+status.getStatusCode());
				listenerWrapper.onFailed(InmobiInterstitialAd.this, 1, status.getMessage(), status);
			}

			@Override
			public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
				log.debug("onAdLoadSucceeded");
				listenerWrapper.onLoaded(InmobiInterstitialAd.this);
			}

			@Override
			public void onAdDisplayFailed(InMobiInterstitial ad) {
				log.debug("onAdDisplayFailed");
				// A display failure is reported through the same onFailed path as a load failure,
				// with a null error object.
				listenerWrapper.onFailed(InmobiInterstitialAd.this, 1, "onAdDisplayFailed", null);
			}

			@Override
			public void onAdDismissed(InMobiInterstitial ad) {
				log.debug("onAdDismissed");
				listenerWrapper.onDismissed(InmobiInterstitialAd.this);
			}

			@Override
			public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> clickVars) {
				log.debug("onAdInteraction");
				// Any interaction with the ad is reported as a click.
				listenerWrapper.onClicked(InmobiInterstitialAd.this);
			}

			@Override
			public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
				log.debug("onAdDisplayed");
				// show has already reported the ad shown, so a display counts as the impression.
				listenerWrapper.onImpression(InmobiInterstitialAd.this);
			}
			
		});
		
		log.debug("load");
		interstitial.load();
		listenerWrapper.onLoad(this);
		tracker.start();
		// Assigned only after load, so show before this point, or after an early return, does
		// nothing.
		this.interstitial = interstitial;
	}

	@Override
	public void show() {
		log.debug("show isReady:"+(interstitial != null ? interstitial.isReady() : false));
		// Nothing is shown and no notification is sent until InMobi reports the ad ready.
		if(interstitial != null && interstitial.isReady()){
			interstitial.show();
			AdHelper.notifyShow(handler, listener, this);
		}
	}

	@Override
	public void destroy() {
		log.debug("destroy:"+interstitial);		
		interstitial = null;
	}

}
