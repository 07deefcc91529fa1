/*
 * Loads an InMobi banner, sized from the params, and returns it as the banner view. load runs a
 * fixed chain of checks: the library is present, the SDK was initialised through InmobiHelper, the
 * context is an Activity, and the ad id is numeric. Each failed check ends the load with a failure
 * through the wrapper. Only after all checks pass is the banner created, its listener mapped onto
 * the wrapper and the request started. getView returns that same banner once load has stored it.
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InmobiBannerAd extends BannerAdapter {
	
	private static final Logger log = LoggerFactory.getLogger("AdBannerInmobi");
	
	private InMobiBanner banner;
	
	@Override
	public void load(final Context context, final Map<String, Object> params, final AdListener<BannerAdapter> listener) {
		adConfig = AdHelper.getAdConfig(params);
		final AdTracker tracker = new AdTracker();
		final AdEventTracker reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
		final AdListener listenerWrapper = new AdListenerWrapper<>(tracker, reporter, listener);
		tracker.setup(this, AdHelper.getTimeout(params), listenerWrapper, log);
		
		if(!AdHelper.isInmobiAvailable()){
			log.debug("onFailed library not exist");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 6, "library not exist", "library not exist");
			return;
		}
		
		final String adId = AdHelper.getAdId(params);
		// The size is parsed before the checks run; a missing or unreadable size falls back to 320
		// by 50.
		final Point inmobiAdSize = parseSize(AdHelper.getAdSize(params));
		
		// Requires an earlier successful InmobiHelper.initSdk call with a non-empty app id.
		if(!InmobiHelper.isInited()){
			log.debug("InmobiNotInited");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 2, "Inmobi not inited!", null);
			return;
		}
		
		// The banner constructor takes an Activity, so any other kind of context is rejected here.
		if(!(context instanceof Activity)){
			log.debug("onContextNotActivity");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 2, "context not a activity!", null);
			return;
		}
		long inmobiAdId = InmobiHelper.parseAdId(adId);
		// parseAdId gives -1 for text that is not a number, and a parsed negative value is
		// rejected as well; for example "abc" and "-7" both fail here.
		if(inmobiAdId < 0){
			log.debug("adId error:"+adId);
			AdHelper.notifyFailed(handler, listenerWrapper, this, 2, "adId error:"+adId, null);
			return;
		}
		
		final InMobiBanner banner = new InMobiBanner((Activity)context ,inmobiAdId);
		banner.setBannerSize(inmobiAdSize.x, inmobiAdSize.y);
		banner.setListener(new InMobiBanner.BannerAdListener(){

			@Override
			public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
				log.debug("onAdLoadFailed:"+status.getMessage()+":"+status.getStatusCode());
				listenerWrapper.onFailed(InmobiBannerAd.this, 1, status.getMessage(), status);
			}
			
			@Override
			public void onAdFetchSuccessful(InMobiBanner ad, AdMetaInfo info) {
				log.debug("onAdFetchSuccessful");
				listenerWrapper.onLoaded(InmobiBannerAd.this);	
			}
			
			@Override
			public void onAdImpression(InMobiBanner ad) {
				log.debug("onAdImpression");
				listenerWrapper.onImpression(InmobiBannerAd.this);
			}
			
			@Override
			public void onAdClicked(InMobiBanner ad, Map<Object, Object> clickVars) {
				log.debug("onAdClicked");
				listenerWrapper.onClicked(InmobiBannerAd.this);
			}
			
		});
		
		// Stored before the request starts, so getView returns the banner while the request is
		// still in progress.
		this.banner = banner;
		log.debug("load adId:"+adId+" inmobiAdSize:"+inmobiAdSize);
		banner.load();
		listenerWrapper.onLoad(this);
		tracker.start();
		// Whether the banner's view is tracked is decided by the params.
		AdHelper.trackViewAttach(log, handler, banner, this, listenerWrapper, AdHelper.shouldTrackView(params), null);
	}

	@Override
	public View getView() {
		// Null until load has passed all of its checks.
		return banner;
	}

	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
	}

	@Override
	public void destroy() {
		log.debug("destroy:"+banner);
		if(banner != null){
			banner.destroy();
			banner = null;
		}
	}
	
	/**
	 * Falls back to 320 by 50 whenever AdHelper.parsePoint returns null, for example when no size
	 * is given.
	 */
	public static Point parseSize(String adSize){
		Point size = AdHelper.parsePoint(adSize);
		if(size == null){
			size = new Point(320,50);
		}
		return size;
	}

}
