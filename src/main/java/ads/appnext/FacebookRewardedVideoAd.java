/*
 * Wraps a Facebook rewarded video behind the RewardedAdBase interface. load builds the
 * listener wrapper and checks the library. It then registers a listener that maps each Facebook
 * callback onto the wrapper and starts the request. show plays the video only once the library
 * reports it loaded, and it notifies the same wrapper that load stored in listener.
 */
package ads.appnext;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Map;

public class FacebookRewardedVideoAd extends RewardedAdBase {
	
	private static final Logger log = LoggerFactory.getLogger("AdRewardedVideoFacebook");
	
	private RewardedVideoAd rewardedVideoAd;
	private AdListener<RewardedAdBase> listener;

	@Override
	public void load(final Context context, final Map<String, Object> params, AdListener<RewardedAdBase> listener) {
		adConfig = AdHelper.getAdConfig(params);
		final AdTracker tracker = new AdTracker();
		final AdEventTracker reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
		final AdListener listenerWrapper = new AdListenerWrapper<>(tracker, reporter, listener);
		tracker.setup(this, AdHelper.getTimeout(params), listenerWrapper, log);
		// Stored before the library check, so show notifies the same wrapper that load used.
		this.listener = listenerWrapper;
				
		if(!AdHelper.isFacebookAvailable()){
			log.debug("onFailed library not exist");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 6, "library not exist", "library not exist");
			return;
		}
				
		final String adId = AdHelper.getAdId(params);
		final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, adId);
		rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
		  @Override
		  public void onError(Ad ad, AdError error) {
			 log.debug("onError:"+error.getErrorCode()+":"+error.getErrorMessage());
	    	 // Unlike the early failure paths, the Facebook error object itself is passed on as
	    	 // the error detail.
	    	 listenerWrapper.onFailed(FacebookRewardedVideoAd.this, 1, error.getErrorMessage(), error);
		  }

		  @Override
		  public void onAdLoaded(Ad ad) {
			  log.debug("onAdLoaded");
			  listenerWrapper.onLoaded(FacebookRewardedVideoAd.this);
		  }

		  @Override
		  public void onLoggingImpression(Ad ad) {
			  log.debug("onLoggingImpression");
			  listenerWrapper.onImpression(FacebookRewardedVideoAd.this);
		  }

		  @Override
		  public void onAdClicked(Ad ad) {
			  log.debug("onAdClicked");
			  listenerWrapper.onClicked(FacebookRewardedVideoAd.this);
		  }

		  @Override
		  public void onRewardedVideoCompleted() {
			  log.debug("onRewardedVideoCompleted");
			  // Completion is reported as a reward with an empty RewardInfo, because the callback
			  // carries no reward data.
			  listenerWrapper.onRewarded(FacebookRewardedVideoAd.this, new AdListener.RewardInfo() {
				  
			  });
		  }

			@Override
			public void onRewardedVideoClosed() {
				log.debug("onRewardedVideoClosed");
				// Closing the video maps to onDismissed.
				listenerWrapper.onDismissed(FacebookRewardedVideoAd.this);				
			}
		});
		
		log.debug("loadAd adId:"+adId);
		rewardedVideoAd.loadAd();
		listenerWrapper.onLoad(this);
		tracker.start();
		// The field is assigned only after loadAd, so a show call before load reaches this point
		// sees null and does nothing.
		this.rewardedVideoAd = rewardedVideoAd;
	}

	@Override
	public void show() {
		log.debug("show loaded:"+(rewardedVideoAd != null ? rewardedVideoAd.isAdLoaded() : false));
		// Calling show before load, during loading or after a failure shows nothing and sends no
		// notification.
		if(rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()){
			rewardedVideoAd.show();
			AdHelper.notifyShow(handler, listener, this);
		}
	}
	
	@Override
	public void onPause(Context context) {
		log.debug("on pause:"+rewardedVideoAd);
	}
	
	@Override
	public void onResume(Context context) {
		log.debug("on resume:"+rewardedVideoAd);
	}
	
	@Override
	public void onDestroy(Context context) {
		log.debug("on destroy:"+rewardedVideoAd);
	}

	@Override
	public void destroy() {
		log.debug("destroy:"+rewardedVideoAd);
		// Null when load returned early, in which case there is nothing to release.
		if(rewardedVideoAd != null){
			rewardedVideoAd.destroy();
		}
	}

}
