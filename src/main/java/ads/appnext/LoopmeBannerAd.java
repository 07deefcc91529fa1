/*
 * Shows a LoopMe banner inside a view whose size comes from the params. load checks the library
 * and gets the banner for the ad id. It maps the banner's callbacks onto the listener wrapper,
 * binds the banner to a newly created LoopMeBannerView and starts the request. The banner is shown
 * only when that view is attached to a window. pause, resume and destroy pass through to the
 * banner once load has stored it.
 */
package ads.appnext;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.loopme.LoopMeBanner;
import com.loopme.LoopMeBannerView;

import java.util.Map;

public class LoopmeBannerAd extends BannerAdapter{
	
	private static final Logger log = LoggerFactory.getLogger("AdBannerLoopme");
	
	private LoopMeBanner banner;
	
	@Override
	public void load(final Context context, final Map<String, Object> params ,final AdListener<BannerAdapter> listener) {
		adConfig = AdHelper.getAdConfig(params);
		final AdTracker tracker = new AdTracker();
		final AdEventTracker reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
		final AdListener listenerWrapper = new AdListenerWrapper<>(tracker, reporter, listener);
		// Configured before the library check, so a missing library is also reported through the
		// tracker.
		tracker.setup(this, AdHelper.getTimeout(params), listenerWrapper, log);
		
		if(!AdHelper.isLoopmeAvailable()){
			log.debug("onFailed library not exist");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 6, "library not exist", "library not exist");
			return;
		}
		
		final String adId = AdHelper.getAdId(params);
		
		// An unreadable or missing size falls back to 320 by 50 before conversion below.
		Point loopmeSize = AdHelper.parsePoint(AdHelper.getAdSize(params));
		if(loopmeSize == null) {
			loopmeSize = new Point(320,50);
		}
		final LoopMeBanner banner = LoopMeBanner.getInstance(adId, context);
		banner.setListener(new LoopMeBanner.Listener(){

			@Override
			public void onLoopMeBannerLoadSuccess(LoopMeBanner banner) {
				log.debug("onLoopMeBannerLoadSuccess");
				listenerWrapper.onLoaded(LoopmeBannerAd.this);				
			}

			@Override
			public void onLoopMeBannerLoadFail(LoopMeBanner banner) {
				log.debug("onLoopMeBannerLoadFail");
				listenerWrapper.onFailed(LoopmeBannerAd.this, 1, "onLoopMeBannerLoadFail", null);		
			}

			@Override
			public void onLoopMeBannerShow(LoopMeBanner banner) {
				log.debug("onLoopMeBannerShow");
				listenerWrapper.onShown(LoopmeBannerAd.this);		
				// A show event counts both as shown and as an impression.
				listenerWrapper.onImpression(LoopmeBannerAd.this);
			}

			@Override
			public void onLoopMeBannerHide(LoopMeBanner banner) {
				// Hiding and the video start and end callbacks are only logged and reach no
				// listener.
				log.debug("onLoopMeBannerHide");		
			}

			@Override
			public void onLoopMeBannerClicked(LoopMeBanner banner) {
				log.debug("onLoopMeBannerClicked");
				listenerWrapper.onClicked(LoopmeBannerAd.this);		
			}

			@Override
			public void onLoopMeBannerLeaveApp(LoopMeBanner banner) {
				log.debug("onLoopMeBannerLeaveApp");
				// Leaving the app is passed on as onLeave.
				listenerWrapper.onLeave(LoopmeBannerAd.this);		
			}

			@Override
			public void onLoopMeBannerExpired(LoopMeBanner banner) {
				log.debug("onLoopMeBannerExpired");	
				// Expiry is reported as a failure, even when a load may already have succeeded.
				listenerWrapper.onFailed(LoopmeBannerAd.this, 1, "onLoopMeBannerExpired", null);		
			}

			@Override
			public void onVideoStarted(LoopMeBanner banner) {
				log.debug("onVideoStarted");		
			}

			@Override
			public void onVideoFinished(LoopMeBanner banner) {
				log.debug("onVideoFinished");		
			}});
		
		log.debug("loadAd adId:"+adId);
		// The view is bound before load starts, so the banner already has its view when the
		// request goes out; both sides of the size go through DisplayUtils.dip2px first.
		banner.bindView(new LoopMeBannerView(context ,DisplayUtils.dip2px(context ,loopmeSize.x), DisplayUtils.dip2px(context, loopmeSize.y)));
		banner.load();
		listenerWrapper.onLoad(this);
		tracker.start();
		// banner.show runs whenever the view is attached, so showing follows the view being placed
		// in a window, not the load finishing.
		AdHelper.trackViewAttach(log, handler, banner.getBannerView(), this, listenerWrapper, AdHelper.shouldTrackView(params) ,new View.OnAttachStateChangeListener(){

			@Override
			public void onViewAttachedToWindow(View v) {
				banner.show();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}});
		// Assigned last, so pause, resume, destroy and getView do nothing, or return null, until
		// load has finished its setup or when it returned early.
		this.banner = banner;
	}

	@Override
	public View getView() {
		return banner != null ? banner.getBannerView() : null;
	}

	@Override
	public void pause() {
		// Skipped when load never stored a banner.
		if(banner != null){
			banner.pause();
		}
	}
	
	@Override
	public void resume() {
		if(banner != null){
			banner.resume();
		}
	}

	@Override
	public void destroy() {
		log.debug("destroy:"+banner);
		if(banner != null){
			banner.destroy();
		}
	}

}
