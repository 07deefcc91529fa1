/*
 * Loads and shows a LoopMe interstitial. load checks the library, gets the interstitial for the ad
 * id, maps its callbacks onto the listener wrapper and starts the request. show plays it only when
 * LoopMe reports it ready and then notifies the wrapper kept in listener. destroy releases the
 * interstitial once load has stored it.
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;

import com.loopme.LoopMeInterstitial;

import java.util.Map;

public class LoopmeInterstitialAd extends InterstitialAdBase {
	
	private static final Logger log = LoggerFactory.getLogger("AdInterstitialLoopme");
	
	private LoopMeInterstitial interstitial;
	private AdListener<InterstitialAdBase> listener;

	@Override
	public void load(final Context context, final Map<String, Object> params ,final AdListener<InterstitialAdBase> listener) {
		adConfig = AdHelper.getAdConfig(params);
		final AdTracker tracker = new AdTracker();
		final AdEventTracker reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
		final AdListener listenerWrapper = new AdListenerWrapper<>(tracker, reporter, listener);
		tracker.setup(this ,AdHelper.getTimeout(params), listenerWrapper,log);
		// Kept for show, which notifies this wrapper rather than the caller's raw listener.
		this.listener = listenerWrapper;
		
		if(!AdHelper.isLoopmeAvailable()){
			log.debug("onFailed library not exist");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 6, "library not exist", "library not exist");
			return;
		}
		
		final String adId = AdHelper.getAdId(params);
		if(!(context instanceof Activity)){
			
		}
		// The raw context is passed whether or not it is an Activity.
		final LoopMeInterstitial interstitial = LoopMeInterstitial.getInstance(adId, context);
		interstitial.setListener(new LoopMeInterstitial.Listener() {

			@Override
			public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial intersititial) {
				log.debug("onLoopMeInterstitialLoadSuccess");
				listenerWrapper.onLoaded(LoopmeInterstitialAd.this);
			}

			@Override
			public void onLoopMeInterstitialLoadFail(LoopMeInterstitial intersititial) {
				log.debug("onLoopMeInterstitialLoadFail");
				listenerWrapper.onFailed(LoopmeInterstitialAd.this, 1, "onLoopMeInterstitialLoadFail", null);
			}

			@Override
			public void onLoopMeInterstitialShow(LoopMeInterstitial intersititial) {
				log.debug("onLoopMeInterstitialShow");
				// show has already reported the ad shown, so a show event counts as the impression.
				listenerWrapper.onImpression(LoopmeInterstitialAd.this);
			}

			@Override
			public void onLoopMeInterstitialHide(LoopMeInterstitial intersititial) {
				log.debug("onLoopMeInterstitialHide");
				// Hiding the interstitial is reported as a dismissal.
				listenerWrapper.onDismissed(LoopmeInterstitialAd.this);
			}

			@Override
			public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial intersititial) {
				// Leaving the app and video completion are only logged and reach no listener.
				log.debug("onLoopMeInterstitialLeaveApp");
			}

			@Override
			public void onLoopMeInterstitialClicked(LoopMeInterstitial intersititial) {
				log.debug("onLoopMeInterstitialClicked");
				listenerWrapper.onClicked(LoopmeInterstitialAd.this);
			}

			@Override
			public void onLoopMeInterstitialExpired(LoopMeInterstitial intersititial) {
				log.debug("onLoopMeInterstitialExpired");
				// Expiry is reported through onFailed, just as a load failure is.
				listenerWrapper.onFailed(LoopmeInterstitialAd.this, 1, "onLoopMeInterstitialExpired", null);
			}

			@Override
			public void onVideoCompleted(LoopMeInterstitial intersititial) {
				log.debug("onVideoCompleted");
			}

		});
		
		log.debug("load adId:"+adId);
		interstitial.load();
		listenerWrapper.onLoad(this);
		tracker.start();
		// Assigned only after load, so show and destroy before this point do nothing.
		this.interstitial = interstitial;
	}

	@Override
	public void show() {
		log.debug("show ready:"+(interstitial != null ? interstitial.isReady() : false));
		// Nothing is shown and no notification is sent until LoopMe reports the interstitial
		// ready.
		if(interstitial != null && interstitial.isReady()){
			interstitial.show();
			AdHelper.notifyShow(handler, listener,this);
		}
	}


	@Override
	public void destroy() {
		log.debug("destroy:"+interstitial);
		// Null when load returned early at the library check, so there is nothing to release.
		if(interstitial != null){
			interstitial.destroy();
		}
	}

}
