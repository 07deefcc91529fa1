/*
 * Presents one native ad from the SDK's AppnextAPI as a NativeAdBase, in one of two modes. With
 * the public constructor, load requests a single ad through the adapter's own API instance. With
 * the protected constructor, a list loader hands in an already loaded ad and the shared API;
 * metadata is bound at once, and load then only wires the listener and options. createView fills a
 * holder from the ad's fields and reports the bind. It also hooks impression tracking to window
 * attachment and clicks to the root view, each routed back to the SDK API and to the stored
 * listener. destroy finishes the API only in the self-loading mode.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;

import java.util.ArrayList;
import java.util.Map;

public class NativeAdAdapter extends NativeAdBase {
    private static final Logger log = LoggerFactory.getLogger("AdNativeAppnext");

    private AppnextAPI api;
    private AppnextAd ad;
    private AdListener<NativeAdBase> loadCallback;

    // true when the ad was handed in by a list loader that owns the API instance
    private final boolean external;
    /**
     * trackView and autoPlay default to true until applyOptions reads them from params, either in
     * the protected constructor or in load.
     */
    private boolean trackView = true;
    private boolean autoPlay = true;

    public NativeAdAdapter() {
        super();
        external = false;
    }

    /**
     * Rejects a null ad up front. api is stored as given, and external is set true so destroy
     * leaves that API to its owner.
     */
    protected NativeAdAdapter(Map<String, Object> params, AppnextAPI api, AppnextAd ad) {
        super();
        if (ad == null) {
            throw new IllegalArgumentException("ad is null or not loaded!");
        }
        adConfig = AdHelper.getAdConfig(params);
        applyOptions(params);
        this.api = api;
        this.ad = ad;
        // Metadata is bound here because this path never reaches the SDK load listener that binds
        // it in the other mode.
        bindMetadata();
        external = true;
    }

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<NativeAdBase> inputCallback) {
        adConfig = AdHelper.getAdConfig(params);
        AdTracker<NativeAdBase> tracker = new AdTracker<>();
        AdEventTracker<NativeAdBase> reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
        final AdListenerWrapper<NativeAdBase> callback = new AdListenerWrapper<>(tracker, reporter, inputCallback);
        tracker.setup(this, AdHelper.getTimeout(params), callback, log);
        // Stored before any early return, so for a handed-in ad this wrapper is what createView
        // and the click listener later report through.
        loadCallback = callback;
        applyOptions(params);
        if (!AdHelper.isLibraryAvailable()) {
            log.debug("onFailed library not exist");
            AdHelper.notifyFailed(handler, callback, this,
                    6, "library not exist", "library not exist");
            return;
        }
        String adId = AdHelper.getAdId(params);
        // In list mode load stops here, after setting options and the listener. It sends neither
        // onLoad nor onLoaded and never starts the tracker.
        if (ad != null)
            return; // ad already provided
        AppnextAPI api = new AppnextAPI(context, adId);
        api.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> ads) {
                // A null or empty list is treated as no fill and reported with code 1.
                if (ads == null || ads.size() <= 0) {
                    log.debug("onAdsLoadedError:NoFill");
                    callback.onFailed(NativeAdAdapter.this,
                            1, "NoFill", "NoFill");
                    return;
                }
                log.debug("onAdsLoaded");
                // Only the first ad is used, matching the request count of 1 below.
                NativeAdAdapter.this.ad = ads.get(0);
                bindMetadata();
                callback.onLoaded(NativeAdAdapter.this);
            }
            @Override
            public void onError(String s) {
                log.debug("onError:" + s);
                callback.onFailed(NativeAdAdapter.this,
                        1, s, s);
            }
        });
        log.debug("loadAd adId:" + adId);
        api.loadAds(new AppnextAdRequest().setCount(1));
        callback.onLoad(this);
        tracker.start();
        this.api = api;
    }

    private void applyOptions(Map<String, Object> params) {
        trackView = AdHelper.shouldTrackView(params);
        autoPlay = AdHelper.getAutoBitmapDownload(params);
    }

    private void bindMetadata() {
        // A fresh info object replaces any earlier one each time an ad is bound.
        adInfo = AdHelper.createAdInfo();
        adInfo.setCountry(getCountry());
        adInfo.setEcpm(getEcpm());
    }

    @Override
    public void destroy() {
        log.debug("destroy:" + ad + " external:" + external);
        // In list mode the API is shared by all items of the list, so it is left for the list
        // loader to finish.
        if (api != null && !external) {
            api.finish();
        }
    }

    @Override
    public Object getWideImageUrl() {
        return ad != null ? ad.getImageURLWide() : null;
    }

    @Override
    public Object getImageUrl() {
        return ad != null ? ad.getImageURL() : null;
    }

    @Override
    public String asString(Object obj) {
        return obj != null ? obj.toString() : null;
    }

    @Override
    public String getPackageName() {
        return ad != null ? ad.getAdPackage() : null;
    }

    public String getCountry() {
        return ad != null ? ad.getCountry() : null;
    }

    public String getEcpm() {
        String ecpm = null;
        try {
            // Any exception from the SDK while reading the ECPM yields null. Otherwise 2.25f
            // becomes "2.25".
            ecpm = ad != null ? Float.toString(ad.getECPM()) : null;
        } catch (Exception e) { /* ignore */ }
        return ecpm;
    }

    @Override
    public String getSponsoredText() {
        return null;
    }

    @Override
    public String getButtonText() {
        return ad != null ? ad.getButtonText() : null;
    }

    @Override
    public String getTitle() {
        return ad != null ? ad.getAdTitle() : null;
    }

    @Override
    public String getDescription() {
        return ad != null ? ad.getAdDescription() : null;
    }

    public String getExtraText() {
        return null;
    }

    public Double getStoreRating() {
        Double rating = null;
        // The rating arrives as text: "4.5" gives 4.5, while a non-numeric value is caught and
        // gives null.
        if (ad != null && ad.getStoreRating() != null) {
            try {
                rating = Double.parseDouble(ad.getStoreRating());
            } catch (Exception e) { /* ignore */ }
        }
        return rating;
    }

    public String getSubtitle() {
        return null;
    }

    public void loadImage(Object imageUrlObj, View view) {
        // Only String URLs are loaded; any other object, including null, is ignored.
        if (imageUrlObj instanceof String) {
            String imageUrl = (String) imageUrlObj;
            ImageLoader.getInstance().load(imageUrl, ViewUtils.toImageView(view));
        }
    }

    public void bindClick(View view) {
        view.setOnClickListener(clickListener);
    }

    @Override
    public View createView(Context context, NativeViewFactory factory, ViewGroup parent) {
        // Local snapshot of the ad field; the getters called below still read the field itself.
        AppnextAd ad = this.ad;
        // Stays null when there is no ad, the factory gives no holder, or the holder has no root
        // view. Nothing is bound or tracked in those cases.
        View rootView = null;
        if (ad != null) {
            NativeViewHolder holder = factory.createHolder(parent);
            if (holder != null) {
                rootView = holder.getRootView();
                if (rootView != null) {
                    View iconView = holder.getIconView();
                    if (iconView != null) {
                        loadImage(getImageUrl(), iconView);
                    }

                    // Title, description, CTA, subtitle and extra views are cast to TextView
                    // without checks, so a factory must supply TextView instances for these slots.
                    TextView title = (TextView) holder.getTitleView();
                    if (title != null) {
                        title.setText(getTitle());
                    }

                    TextView description = (TextView) holder.getDescriptionView();
                    if (description != null) {
                        description.setText(getDescription());
                    }

                    TextView button = (TextView) holder.getCtaView();
                    if (button != null) {
                        button.setText(getButtonText());
                    }

                    TextView subtitle = (TextView) holder.getSubtitleView();
                    if (subtitle != null) {
                        // getSubtitle and getExtraText always return null, so these views receive
                        // null text.
                        subtitle.setText(getSubtitle());
                    }

                    TextView extra = (TextView) holder.getExtraTextView();
                    if (extra != null) {
                        extra.setText(getExtraText());
                    }

                    View privacy = holder.getPrivacyView();
                    if (privacy != null) {
                        // An ImageView privacy slot gets the drawable as its image; any other view
                        // gets it as its background.
                        if (privacy instanceof ImageView) {
                            ((ImageView) privacy).setImageResource(com.obvivik.smart.security.R.drawable.ad_appnext_privacy);
                        } else {
                            privacy.setBackgroundResource(com.obvivik.smart.security.R.drawable.ad_appnext_privacy);
                        }
                        privacy.setOnClickListener(privacyListener);
                    }

                    if (holder.getRatingView() != null) {
                        holder.setRating(getStoreRating());
                    }

                    View mediaView = holder.getImageView();
                    // The wide image goes only into an ImageView media slot, which is also made
                    // visible.
                    if (mediaView instanceof ImageView) {
                        loadImage(getWideImageUrl(), mediaView);
                        mediaView.setVisibility(View.VISIBLE);
                    }
                    // The bind is reported before impression tracking is set up. trackView is
                    // passed to the helper along with the attach listener.
                    AdHelper.notifyBind(handler, loadCallback, this);
                    AdHelper.trackViewAttach(log, handler, rootView, this, loadCallback,
                            trackView, new View.OnAttachStateChangeListener() {
                                @Override
                                public void onViewAttachedToWindow(View v) {
                                    // On attach the impression is reported to the SDK first, then
                                    // to the stored listener.
                                    api.adImpression(NativeAdAdapter.this.ad);
                                    log.debug("adImpression");
                                    loadCallback.onImpression(NativeAdAdapter.this);
                                }
                                @Override
                                public void onViewDetachedFromWindow(View v) {
                                }
                            });
                    // Clicks are bound to the whole root view, not to the CTA alone.
                    bindClick(rootView);
                }
            }
        }
        return rootView;
    }

    /**
     * Created with the instance, so it exists before createView runs. It ignores clicks until both
     * api and ad are set, then reports to the SDK and to the listener.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (api != null && ad != null) {
                api.adClicked(ad);
                log.debug("adClicked");
                loadCallback.onClicked(NativeAdAdapter.this);
            }
        }
    };

    /**
     * Reports a privacy click only to the SDK; no listener event is sent.
     */
    final View.OnClickListener privacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (api != null && ad != null) {
                api.privacyClicked(ad);
                log.debug("privacyClicked");
            }
        }
    };
}
