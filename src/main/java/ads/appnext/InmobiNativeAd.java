/*
 * Adapts an InMobi native ad to the NativeAdBase interface and draws it into a view holder
 * that the caller's factory supplies. load checks the library, SDK initialisation and a numeric ad
 * id; unlike the banner and interstitial, it does not require an Activity. It then creates the
 * InMobiNative with one listener for load, failure and display, and a second listener for clicks.
 * render fills the holder's views from the getters, reports the bind, unbinds the view when it is
 * detached, and binds the view to the native ad last.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

import java.util.Map;

public class InmobiNativeAd extends NativeAdBase {
			
	private static final Logger log = LoggerFactory.getLogger("AdNativeInmobi");
	
	private InMobiNative inMobiNative;
	private NativeAdLoaderData nativeData;
	/**
	 * The wrapper from load, which render reuses for bind and view-tracking events.
	 */
	private AdListener<NativeAdBase> listener;
	
	@Override
	public void load(final Context context, final Map<String, Object> params, AdListener<NativeAdBase> listener) {
		adConfig = AdHelper.getAdConfig(params);
		final AdTracker tracker = new AdTracker();
		final AdEventTracker reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
		final AdListener listenerWrapper = new AdListenerWrapper<>(tracker, reporter, listener);
		// Configured before the checks, so every early failure passes through the tracker.
		tracker.setup(this, AdHelper.getTimeout(params), listenerWrapper, log);
		this.listener = listenerWrapper;
		
		if(!AdHelper.isInmobiAvailable()){
			log.debug("onFailed library not exist");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 6, "library not exist", "library not exist");
			return;
		}
		
		final String adId = AdHelper.getAdId(params);
		
		if(!InmobiHelper.isInited()){
			log.debug("InmobiNotInited");
			AdHelper.notifyFailed(handler, listenerWrapper, this, 2, "Inmobi not inited!", null);
			return;
		}
		
		// Non-numeric and negative ids both end the load here with a failure.
		long inmobiAdId = InmobiHelper.parseAdId(adId);
		if(inmobiAdId < 0){
			log.debug("adId error:"+adId);
			AdHelper.notifyFailed(handler, listenerWrapper, this, 2, "adId error:"+adId, null);
			return;
		}
		
		// Load results and display arrive on this listener; clicks arrive separately on the event
		// listener set below.
		final InMobiNative inMobiNative = new InMobiNative(inmobiAdId ,new InMobiNative.NativeAdListener(){

			@Override
			public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
				log.debug("onAdLoadFailed:"+status.getMessage()+":"+status.getStatusCode());
				listenerWrapper.onFailed(InmobiNativeAd.this, 1, status.getMessage(), status);
			}

			@Override
			public void onAdLoadSuccessful(InMobiNative ad, AdMetaInfo info) {
				log.debug("onAdLoadSuccessful");
				nativeData = new NativeAdLoaderData(ad.getAdTitle(), ad.getAdDescription(), ad.getAdIconUrl());
				listenerWrapper.onLoaded(InmobiNativeAd.this);
			}

			@Override
			public void onAdDisplayed(InMobiNative ad) {
				log.debug("onAdDisplayed");
				listenerWrapper.onShown(InmobiNativeAd.this);
				// Display counts both as shown and as an impression, so onAdImpressed below has
				// nothing more to report.
				listenerWrapper.onImpression(InmobiNativeAd.this);
			}			
		});
		
		inMobiNative.setNativeAdEventListener(new InMobiNative.NativeAdEventsListener(){

			@Override
			public void onAdClicked(InMobiNative ad) {
				log.debug("onAdClicked");
				listenerWrapper.onClicked(InmobiNativeAd.this);
			}

			@Override
			public void onAdImpressed(InMobiNative ad) {
			}
			
		});
		
		log.debug("load adId:"+adId);
		inMobiNative.load();
		listenerWrapper.onLoad(this);
		tracker.start();
		// Set only after load is called; render returns null while this is still null.
		this.inMobiNative=inMobiNative;
	}
	
	@Override
	public void destroy() {
		log.debug("destroy:"+inMobiNative);		
		if(inMobiNative != null){
			inMobiNative.destroy();
		}
	}

	@Override
	public Object getAdObject() {
		return nativeData != null ? nativeData.getImage() : null;
	}

	@Override
	public Object getIconObject() {
		return null;
	}

	@Override
	public String getAdTitle(Object iconObj) {
		return iconObj instanceof NativeAdData ? ((NativeAdData)iconObj).getUrl() : null;
	}

	@Override
	public String getAdSubtitle() {
		return null;
	}

	@Override
	public String getDescription() {
		return nativeData != null ? nativeData.getDescription() : null;
	}

	@Override
	public String getCallToAction() {
		return null;
	}

	@Override
	public String getTitle() {
		return nativeData != null ? nativeData.getTitle() : null;
	}

	@Override
	public String getBody() {
		return null;
	}

	public String getRatingText() {
		return null;
	}

	public Double getRating() {
		return null;
	}

	public String getPriceText() {
		return null;
	}

	// loads the image url of the given object into the view
	public void loadImage(Object image, View view) {
		// Only a NativeAdData carries a url; any other object, null included, leaves the view
		// untouched.
		if(image instanceof NativeAdData){
			String url = ((NativeAdData)image).getUrl();
			// An empty url is skipped; otherwise the image is loaded into the view through an
			// ImageLoader target built from the view.
			if(!StringUtils.isEmpty(url)){
				ImageLoader.getInstance().load(url ,ViewUtils.toImageView(view));
			}
		}
	}

	public void bindView(View view) {
		InMobiNative.bind(view, inMobiNative);
	}

	@Override
	public View createView(final Context context, final NativeViewFactory viewFactory, ViewGroup parent) {
		// Before load has run, there is no ad to draw, so the result is null.
		if(inMobiNative == null){
			return null;
		}
		// A factory that cannot build a holder, or a holder without a root view, gives a null
		// result instead of a partly filled view.
		final NativeViewHolder holder = viewFactory.createHolder(parent);
		if(holder == null){
			return null;
		}
		final View renderedView = holder.getRootView();
		if(renderedView == null){
			return null;
		}
		
		View iconView = holder.getIconView();
		if(iconView != null){
			loadImage(getIconObject(), iconView);
		}
		
		// When present, the holder's title, body, call-to-action, price and rating-text views must
		// be TextViews, or these casts throw ClassCastException.
		TextView titleView = (TextView)holder.getTitleView();
		if(titleView != null){
			titleView.setText(getTitle());
		}
		
		TextView bodyView = (TextView)holder.getDescriptionView();
		if(bodyView != null){
			bodyView.setText(getBody());
		}
		
		TextView ctaView = (TextView)holder.getCtaView();
		if(ctaView != null){
			ctaView.setText(getCallToAction());
		}
		
		TextView priceTextView = (TextView)holder.getPriceView();
		if(priceTextView != null){
			priceTextView.setText(getPriceText());
		}
		
		TextView ratingTextView = (TextView)holder.getRatingTextView();
		if(ratingTextView != null){
			ratingTextView.setText(getRatingText());
		}
		
		// The rating is set only when the holder has a rating view.
		if(holder.getRatingView() != null){
			holder.setRating(getRating());
		}

		View adObjectView = holder.getImageView();
		// The image is bound only when the holder's image view is an ImageView, and it is then
		// made visible.
		if(adObjectView instanceof ImageView){
			loadImage(getAdObject(), adObjectView);
			adObjectView.setVisibility(View.VISIBLE);
		}
				
		// The bind is reported once the holder is filled and before any attach tracking is set up.
		AdHelper.notifyBind(handler, listener, this);
		
		// Tracking here is always switched on, whatever the params say; when the view is detached
		// from its window, it is unbound from InMobi.
		AdHelper.trackViewAttach(log, handler, renderedView, this, listener,true,new View.OnAttachStateChangeListener(){

			@Override
			public void onViewDetachedFromWindow(View v) {
				InMobiNative.unbind(renderedView);
			}

			@Override
			public void onViewAttachedToWindow(View v) {
			}});
				
		// Binding is the last step, so the returned view is bound with its detach hook already in
		// place.
		bindView(renderedView);
		return renderedView;
	}

}
