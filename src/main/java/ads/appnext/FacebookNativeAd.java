/*
 * One Facebook native ad that a FacebookNativeListAd handed in. load makes no request: it only
 * joins the tracker, the reporter and the caller's listener, which createView then reports bind,
 * view attach and clicks to.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.util.Map;

public class FacebookNativeAd extends NativeAdBase {

	private static final Logger log = LoggerFactory.getLogger("AdNativeFacebook");

	private final NativeAd ad;
	private AdListener<NativeAdBase> listener;

	public FacebookNativeAd(Map<String, Object> params, NativeAd ad) {
		// Every getter reads this ad, so a null one is rejected before anything is stored.
		if (ad == null) {
			throw new IllegalArgumentException("ad is null or not loaded!");
		}
		// Config comes from the params given here; load takes its own params for the unit id and
		// the timeout.
		adConfig = AdHelper.getAdConfig(params);
		this.ad = ad;
	}

	@Override
	public void load(Context context, Map<String, Object> params, AdListener<NativeAdBase> listener) {
		AdTracker<NativeAdBase> tracker = new AdTracker<>();
		AdEventTracker<NativeAdBase> reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
		// The wrapped listener is kept in a field that createView and the click handler both use,
		// so load has to run before createView.
		this.listener = new AdListenerWrapper<>(tracker, reporter, listener);
		tracker.setup(this, AdHelper.getTimeout(params), this.listener, log);
	}

	@Override
	public View createView(Context context, NativeViewFactory factory, ViewGroup parent) {
		NativeViewHolder holder = factory.createHolder(parent);
		// A factory that gives no holder or no root view makes this return null, with nothing
		// bound or reported.
		View root = holder != null ? holder.getRootView() : null;
		if (root == null) {
			return null;
		}
		setText(holder.getTitleView(), getTitle());
		setText(holder.getDescriptionView(), getDescription());
		setText(holder.getCtaView(), getCallToAction());
		// The texts are set before bind is reported, so listeners see a filled view.
		AdHelper.notifyBind(handler, listener, this);
		AdHelper.trackViewAttach(log, handler, root, this, listener, true, null);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log.debug("onClicked");
				// The whole root is the click target; child views that handle clicks themselves do
				// not reach this listener.
				listener.onClicked(FacebookNativeAd.this);
			}
		});
		return root;
	}

	/**
	 * Views that are not TextViews, null included, are left as they are, so a holder may omit any
	 * of the three text views.
	 */
	private static void setText(View view, String text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	@Override
	public String getTitle() {
		return ad.getAdTitle();
	}

	@Override
	public String getDescription() {
		return ad.getAdBodyText();
	}

	@Override
	public String getCallToAction() {
		return ad.getAdCallToAction();
	}

	@Override
	public void destroy() {
		log.debug("destroy:" + ad);
		ad.destroy();
	}
}
