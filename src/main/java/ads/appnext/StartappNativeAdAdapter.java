/*
 * Wraps one Startapp native ad for the common native adapter API and renders it into a view. An
 * instance either loads its own ad, through the public constructor and then load requesting one
 * ad, or is handed ready details by the list adapter through the protected constructor. The
 * getters read from the held NativeAdDetails and return null until details exist. createView fills
 * a holder from a NativeViewFactory with text and images, reports bind and attaches impression
 * tracking. Finally it installs a click listener that reports clicks to the SDK and then to the
 * wrapped listener.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.List;
import java.util.Map;

public class StartappNativeAdAdapter extends NativeAdBase {
    private static final Logger LOG = LoggerFactory.getLogger("AdNativeStartapp");

    private Context context;
    private StartAppNativeAd startAppNativeAd;
    private NativeAdDetails details;
    private AdListener<NativeAdBase> listener;
    /**
     * True only for instances made by the protected constructor; only destroy's log reads it.
     */
    private final boolean external;
    /**
     * Both flags keep their true default until applyConfig overwrites them from args;
     * trackView is later passed to trackViewAttach.
     */
    private boolean trackView = true;
    private boolean autoBitmapDownload = true;

    public StartappNativeAdAdapter() {
        this.external = false;
    }

    protected StartappNativeAdAdapter(Context context, Map<String, Object> args, StartAppNativeAd startAppNativeAd, NativeAdDetails nativeAdDetails) {
        // Null details are refused because every getter and createView depend on them.
        if (nativeAdDetails == null) {
            throw new IllegalArgumentException("ad is null or not loaded!");
        }
        // Only the application context is kept; it is what sendClick and sendImpression receive.
        this.context = context.getApplicationContext();
        this.adConfig = AdHelper.getAdConfig(args);
        applyConfig(args);
        this.startAppNativeAd = startAppNativeAd;
        this.details = nativeAdDetails;
        this.external = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void load(Context context, Map<String, Object> args, AdListener<NativeAdBase> inputListener) {
        this.context = context.getApplicationContext();
        this.adConfig = AdHelper.getAdConfig(args);
        AdTracker tracker = new AdTracker<>();
        AdEventTracker externalTracker = AdHelper.createEventTracker(AdHelper.getAdUnitId(args), this);
        final AdListener listener = new AdListenerWrapper<NativeAdBase>(tracker, externalTracker, inputListener);
        tracker.setup(this, AdHelper.getTimeout(args), listener, LOG);
        // Stored so the click and impression callbacks, which run after load returns, report
        // through the same wrapped listener.
        this.listener = listener;
        applyConfig(args);
        if (!AdHelper.isLibraryAvailable()) {
            LOG.debug("onFailed library not exist");
            AdHelper.notifyFailed(handler, listener, StartappNativeAdAdapter.this, 6, "library not exist", "library not exist");
        } else if (!StartappSdkHelper.isInited()) {
            LOG.debug("onFailed not inited!");
            AdHelper.notifyFailed(handler, listener, StartappNativeAdAdapter.this, 4, "not inited", "not inited");
        } else if (details == null) {
            final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
            LOG.debug("loadAd");
            startAppNativeAd
                    .loadAd(new NativeAdPreferences()
                            .setAdsNumber(1)
                            .setAutoBitmapDownload(false)
                            .setPrimaryImageSize(4)
                            .setSecondaryImageSize(2), new AdEventListener() {
                        @Override
                        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                            List<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds(); // get NativeAds list
                            if ((nativeAds != null) && (nativeAds.size() > 0)) {
                                LOG.debug("onReceiveAd");
                                // Details are set before onLoaded so listeners can call the
                                // getters or createView right away.
                                details = nativeAds.get(0);
                                listener.onLoaded(StartappNativeAdAdapter.this);
                            } else {
                                LOG.debug("onReceiveAdError:NoFill");
                                listener.onFailed(StartappNativeAdAdapter.this, 1, "NoFill", "NoFill");
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                            LOG.debug("onFailedToReceiveAd");
                            listener.onFailed(StartappNativeAdAdapter.this, 1, "fail", "fail");
                        }
                    });
            listener.onLoad(StartappNativeAdAdapter.this);
            tracker.start();
            // Stored after the request call; the click listener forwards a click only when this is
            // non-null.
            this.startAppNativeAd = startAppNativeAd;
        }
    }

    private void applyConfig(Map<String, Object> args) {
        this.trackView = AdHelper.shouldTrackView(args);
        this.autoBitmapDownload = AdHelper.getAutoBitmapDownload(args);
    }

    @Override
    public void destroy() {
        LOG.debug("destroy:" + details + " external:" + external);
    }

    @Override
    public Object getImageUrl() {
        return (details != null) ? details.getImageUrl() : null;
    }

    @Override
    public Object getSecondaryImageUrl() {
        return (details != null) ? details.getSecondaryImageUrl() : null;
    }

    @Override
    public String asString(Object v) {
        // null stays null; any other value uses its toString.
        return (v != null) ? v.toString() : null;
    }

    @Override
    public String getPackageName() {
        return (details != null) ? details.getPackacgeName() : null;
    }

    @Override
    public String getSocialContext() {
        return null;
    }

    @Override
    public String getCallToAction() {
        String cta = null;
        if (details != null) {
            // A non-empty call to action in the config wins; otherwise isApp decides, with TRUE
            // giving "Install" and FALSE or null giving "Go". Without details the result is null
            // even when the config has a value.
            if (adConfig != null) {
                cta = adConfig.getCallToAction();
            }
            if (StringUtils.isEmpty(cta)) {
                // Comparing with equals on a TRUE Boolean keeps a null isApp from throwing on
                // unboxing.
                if (Boolean.valueOf(true).equals(details.isApp())) {
                    cta = "Install";
                } else {
                    cta = "Go";
                }
            }
        }
        return cta;
    }

    @Override
    public String getTitle() {
        return (details != null) ? details.getTitle() : null;
    }

    @Override
    public String getDescription() {
        return (details != null) ? details.getDescription() : null;
    }

    public String getAdChoicesUrl() {
        return null;
    }

    public Double getRating() {
        return (details != null) ? details.getRating() : null;
    }

    public String getPrivacyUrl() {
        return null;
    }

    public void loadImageInto(Object source, View v) {
        // Only String sources are loaded, into the view converted by ViewUtils.toImageView; null
        // or other types leave the view untouched.
        if (source instanceof String) {
            final String url = (String) source;
            ImageLoader.getInstance().load(url, ViewUtils.toImageView(v));
        }
    }

    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are forwarded only when both the request object and details exist; the SDK is
            // told first, then the listener.
            if ((startAppNativeAd != null) && (details != null)) {
                details.sendClick(context);
                LOG.debug("sendClick");
                listener.onClicked(StartappNativeAdAdapter.this);
            }
        }
    };

    public void registerClickView(View view) {
        view.setOnClickListener(clickListener);
    }

    @Override
    public View createView(final Context context, NativeViewFactory factory, ViewGroup container) {
        View root = null;
        // details is read once into a local; null details, a null holder or a null root view all
        // make the method return null without binding.
        final NativeAdDetails ad = details;
        if (ad != null) {
            NativeViewHolder vh = factory.createHolder(container);
            if (vh != null) {
                root = vh.getRootView();
                if (root != null) {
                    View view;
                    view = vh.getIconView();
                    if (view != null) {
                        // The icon slot gets the secondary image URL, while the large image slot
                        // below gets the primary one.
                        loadImageInto(getSecondaryImageUrl(), view);
                    }
                    view = vh.getTitleView();
                    if (view != null) {
                        // Text slots are cast to TextView, so a holder that returns another view
                        // type here makes this throw ClassCastException.
                        ((TextView) view).setText(getTitle());
                    }
                    view = vh.getDescriptionView();
                    if (view != null) {
                        ((TextView) view).setText(getDescription());
                    }
                    view = vh.getCtaView();
                    if (view != null) {
                        ((TextView) view).setText(getCallToAction());
                    }
                    view = vh.getPrivacyView();
                    if (view != null) {
                        // The privacy and AdChoices getters return null, so those slots receive
                        // null text.
                        ((TextView) view).setText(getPrivacyUrl());
                    }
                    view = vh.getAdChoicesView();
                    if (view != null) {
                        ((TextView) view).setText(getAdChoicesUrl());
                    }
                    view = vh.getRatingView();
                    if (view != null) {
                        vh.setRating(getRating());
                    }
                    view = vh.getImageView();
                    // The main image is filled and made visible only when the slot is an
                    // ImageView; other types are skipped silently.
                    if (view instanceof ImageView) {
                        loadImageInto(getImageUrl(), view);
                        view.setVisibility(View.VISIBLE);
                    }
                    // Bind is reported before impression tracking is attached, and the click
                    // listener is installed last, on the root view.
                    AdHelper.notifyBind(handler, listener, this);
                    AdHelper.trackViewAttach(LOG, handler, root, this, listener, trackView, new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            // On attach the SDK is sent an impression with the application
                            // context, then the listener gets onImpression; detach does nothing.
                            details.sendImpression(StartappNativeAdAdapter.this.context);
                            LOG.debug("sendImpression");
                            listener.onImpression(StartappNativeAdAdapter.this);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                        }
                    });
                    registerClickView(root);
                }
            }
        }
        return root;
    }

}
