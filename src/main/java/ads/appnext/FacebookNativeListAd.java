/*
 * Loads a batch of Facebook native ads through one NativeAdsManager and presents them as a single
 * list ad. load joins a tracker, a reporter and the caller's listener into one wrapper. It fails
 * early when a required app or the library is missing, and otherwise requests the ads. When the
 * manager reports success, each returned NativeAd is wrapped in a FacebookNativeAd, and that ad's
 * display events are re-sent as events of this list. Every outcome reaches the caller only through
 * the wrapper.
 */
package ads.appnext;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookNativeListAd extends NativeListAdBase {
		
	private static final Logger log = LoggerFactory.getLogger("AdNativeListFacebook");
	
	private NativeAdsManager nativeAdsManager;
	
	@Override
	public void load(final Context context, final Map<String, Object> params, final AdListener<NativeListAdBase> listener){
		adConfig = AdHelper.getAdConfig(params);
		final AdTracker tracker = new AdTracker();
		final AdEventTracker reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
		// Every callback below goes through this wrapper rather than the raw listener, so the
		// tracker and reporter see each event the caller sees.
		final AdListener listenerWrapper = new AdListenerWrapper<>(tracker, reporter, listener);
		// Set up before the early-return checks so that the failure paths also go through a
		// configured tracker.
		tracker.setup(this, AdHelper.getTimeout(params), listenerWrapper, log);
		
		// The app check runs only when the params ask for it; a missing app ends the load with a
		// failure and no request is made.
		if(AdHelper.isAppRequired(params) && ! PackageChecker.isAppInstalled(context)){
			log.debug("onFailed app not exist");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 9, "app not exist", "app not exist");
			return;
		}
		
		if(!AdHelper.isFacebookAvailable()){
			log.debug("onFailed library not exist");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 6, "library not exist", "library not exist");
			return;
		}
		
		final String adId = AdHelper.getAdId(params);
		// The config is read from params again here; the count is how many ads the manager is
		// asked for in one request.
		int count = AdHelper.getAdConfig(params).getAdCount();	
		final NativeAdsManager manager = new NativeAdsManager(context, adId, count);
		manager.setListener(new NativeAdsManager.Listener(){

			@Override
			public void onAdError(AdError error) {
				log.debug("onAdError:"+error.getErrorCode()+":"+error.getErrorMessage());
				listenerWrapper.onFailed(FacebookNativeListAd.this, 1, error.getErrorMessage(), null);
			}

			@Override
			public void onAdsLoaded() {
				log.debug("onAdsLoaded:"+manager.getUniqueNativeAdCount());
				List<NativeAdBase> adapters = new ArrayList();
				// The loop bound is the number of unique ads the manager reports, so a count of 5
				// with only 3 unique ads builds at most 3 adapters.
				for (int i = 0; i < manager.getUniqueNativeAdCount(); ++i) {
					NativeAd ad = manager.nextNativeAd();
					// Null ads are skipped, so the list can be shorter than the reported count.
					if(ad != null){
						FacebookNativeAd adapter = new FacebookNativeAd(params ,ad);
						// forwards the events of each ad in the list to the list's listener
						adapter.load(context, params, new AdListener<NativeAdBase>(){

							// A child's load, loaded and failed events are only logged; the list's
							// own load result comes from the manager, not from each child.
							@Override
							public void onLoad(NativeAdBase ad) {
								log.debug("onLoadInNativeList");
							}

							@Override
							public void onLoaded(NativeAdBase ad) {
								log.debug("onLoadedInNativeList");
							}

							@Override
							public void onFailed(NativeAdBase ad, int statusCode, String msg, Object error) {
								log.debug("onFailedInNativeList code:"+statusCode+" msg:"+msg+" err:"+error);
							}

							@Override
							public void onBind(NativeAdBase ad) {
								log.debug("onBindInNativeList");
								// From here on, each child's display events are reported as events
								// of the whole list, so the caller cannot tell which child fired.
								listenerWrapper.onBind(FacebookNativeListAd.this);
							}

							@Override
							public void onShown(NativeAdBase ad) {
								log.debug("onShownInNativeList");
								listenerWrapper.onShown(FacebookNativeListAd.this);
							}

							@Override
							public void onImpression(NativeAdBase ad) {
								log.debug("onImpressionInNativeList");
								listenerWrapper.onImpression(FacebookNativeListAd.this);
							}

							@Override
							public void onDismissed(NativeAdBase ad) {
								log.debug("onDismissedInNativeList");
								listenerWrapper.onDismissed(FacebookNativeListAd.this);
							}

							@Override
							public void onClicked(NativeAdBase ad) {
								log.debug("onClickedInNativeList");
								listenerWrapper.onClicked(FacebookNativeListAd.this);
							}

							@Override
							public void onLeave(NativeAdBase ad) {
								log.debug("oonLeaveInNativeList");
								listenerWrapper.onLeave(FacebookNativeListAd.this);
							}
							
							@Override
							public void onRewarded(NativeAdBase ad, AdListener.RewardInfo info) {
								log.debug("onRewardedInNativeList");
								listenerWrapper.onRewarded(FacebookNativeListAd.this, info);
							}
						});
						adapters.add(adapter);					
					}
				}
				
				// Assigned before onLoaded is sent, so the caller sees the filled list when it
				// reacts.
				nativeAds = adapters;
				listenerWrapper.onLoaded(FacebookNativeListAd.this);
			}
			
		});
		
		log.debug("loadAds");
		// The request goes out first; onLoad and the tracker start only follow it.
		manager.loadAds();
		listenerWrapper.onLoad(this);
		tracker.start();
		
		nativeAdsManager = manager;
	}
	

	@Override
	public void destroy() {
		log.debug("destroy:"+nativeAdsManager);
		if(nativeAds != null){
			for(NativeAdBase ad : nativeAds){
				ad.destroy();
			}
		}
		if(nativeAdsManager != null){
			nativeAdsManager.setListener(null);
		}
	}

}
