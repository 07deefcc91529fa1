/*
 * Turns a placement name into a loading OrderController. It reads the placement's network entries
 * from ConfigManager, initialises the SDKs they need, writes the placement, ad timeout and
 * optional size into each entry, and starts the controller. Controllers started by preloadAd are
 * kept per placement until loadAd or takePreloadedAd takes them out; otherwise loadAd starts a
 * fresh one for its container. Config lookups go through the app context, and openFeature starts
 * the battery or boost screen.
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.act.BatterySaverActivity;
import com.obvivik.smart.security.act.PhoneBoostActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the ads of the configured placements, each through an OrderController over the
 * placement's networks, keeps preloaded ones, and opens the features that cards link to.
 */
public class AdManager {

    private static final Logger LOG = LoggerFactory.getLogger("AdManager");

    /** The adapter of each "network/type" pair that a placement's network entry may name. */
    static final Map<String, Class<? extends AdAdapter>> ADAPTERS = new HashMap<>();

    static {
        ADAPTERS.put("appnext/native", NativeAdAdapter.class);
        ADAPTERS.put("appnext/interstitial", InterstitialAdapter.class);
        ADAPTERS.put("appnext/native_list", NativeListAdapter.class);
        ADAPTERS.put("appnext/rewarded", RewardedVideoAdapter.class);
        ADAPTERS.put("facebook/native_list", FacebookNativeListAd.class);
        ADAPTERS.put("facebook/rewarded", FacebookRewardedVideoAd.class);
        ADAPTERS.put("inmobi/banner", InmobiBannerAd.class);
        ADAPTERS.put("inmobi/interstitial", InmobiInterstitialAd.class);
        ADAPTERS.put("inmobi/native", InmobiNativeAd.class);
        ADAPTERS.put("loopme/banner", LoopmeBannerAd.class);
        ADAPTERS.put("loopme/interstitial", LoopmeInterstitialAd.class);
        ADAPTERS.put("loopme/native_video", LoopmeNativeVideoAd.class);
        ADAPTERS.put("startapp/interstitial", StartappInterstitialAdapter.class);
        ADAPTERS.put("startapp/native", StartappNativeAdAdapter.class);
        ADAPTERS.put("startapp/native_list", StartappNativeListAdapter.class);
        ADAPTERS.put("fake/any", FakeAdAdapter.class);
    }

    private static AdManager instance;

    /**
     * Holds at most one controller per placement; a second preloadAd replaces the earlier entry,
     * whether it has loaded or not.
     */
    private final Map<String, OrderController> preloaded = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Looked up on each use instead of being held in a field.
     */
    private ConfigManager config() {
        return ConfigManager.get(MyApp.getContext());
    }

    /** Initialises the SDKs of the placement's networks that need it. */
    public void prepare(String placement) {
        Context app = MyApp.getContext();
        // Runs on every load, so the init helpers are called each time, once per matching network
        // entry.
        for (Map<String, Object> network : config().getNetworks(placement)) {
            if ("inmobi".equals(network.get("network"))) {
                InmobiHelper.initSdk(app, config().getInmobiAppId());
            } else if ("startapp".equals(network.get("network"))) {
                StartappSdkHelper.init(app, app.getPackageName(), config().getStartappAppToken(), false);
            }
        }
    }

    public long getLoadTimeout() {
        return config().getInterval().load_timeout;
    }

    public long getAdTimeout() {
        return config().getInterval().ad_timeout;
    }

    public boolean isAdEnabled(String placement) {
        // A placement also needs at least one network entry; an enabled placement with an empty
        // list counts as off.
        return config().isPlacementEnabled(placement) && !config().getNetworks(placement).isEmpty();
    }

    public void loadAd(String placement, ViewGroup container, int layoutId,
                       AdListener<? super OrderController> listener, boolean usePreloaded) {
        // Sizes of 0 mean that no "ad_size" is written into the params.
        loadAd(placement, container, layoutId, 0, 0, listener, usePreloaded);
    }

    /**
     * Draws the placement's ad into the container, sized widthDp x heightDp when both are given; a
     * preloaded ad with the same layout is used first when usePreloaded is set.
     */
    public void loadAd(String placement, ViewGroup container, int layoutId, int widthDp, int heightDp,
                       AdListener<? super OrderController> listener, boolean usePreloaded) {
        OrderController ready = preloaded.get(placement);
        // All four conditions must hold. For example, an ad preloaded with one layout is ignored
        // when it is asked for with another; a fresh load then starts while the old ad stays
        // cached.
        if (usePreloaded && ready != null && ready.getAdapter() != null && ready.getLayoutId() == layoutId) {
            // Removed before attaching, so the same controller is handed out only once.
            preloaded.remove(placement);
            LOG.debug("loadAd " + placement + " from preloaded");
            ready.attach(container, listener);
            return;
        }
        // The container must be non-null here, because its context is used for the load.
        startController(container.getContext(), placement, container, layoutId, widthDp, heightDp, listener);
    }

    /** Loads the placement's ad to keep until a loadAd or takePreloadedAd asks for it. */
    public void preloadAd(String placement, int layoutId, AdListener<? super OrderController> listener) {
        // Cached right after start and before any result; the other methods check getAdapter to
        // skip an entry that is still loading.
        preloaded.put(placement, startController(MyApp.getContext(), placement, null, layoutId, 0, 0, listener));
    }

    /** The loaded preloaded ad of the placement, taken out of the cache; null when there is none. */
    public AdData takePreloadedAd(String placement) {
        OrderController ready = preloaded.get(placement);
        // An entry that is still loading stays cached, so a later call can take it.
        if (ready == null || ready.getAdapter() == null) {
            return null;
        }
        preloaded.remove(placement);
        return ready;
    }

    private OrderController startController(Context context, String placement, ViewGroup container, int layoutId,
                                            int widthDp, int heightDp, AdListener<? super OrderController> listener) {
        prepare(placement);
        List<Map<String, Object>> networks = config().getNetworks(placement);
        for (Map<String, Object> params : networks) {
            // These writes go into the maps that getNetworks returned; AdHelper.getAdUnitId,
            // getTimeout and getAdSize read them back in the adapters.
            params.put("placement", placement);
            params.put("timeout", getAdTimeout());
            if (widthDp > 0 && heightDp > 0) {
                // For 320 and 50 this is "320x50", which AdHelper.parsePoint turns back into (320,
                // 50).
                params.put("ad_size", widthDp + "x" + heightDp);
            }
        }
        OrderController controller = new OrderController(context, placement, networks, container, layoutId, listener);
        // Started only after the loop, so each entry holds its params before the controller
        // starts.
        controller.start();
        return controller;
    }

    public View inflateAdView(ViewGroup parent, String placement, int layoutId, boolean attachToParent) {
        LOG.debug("inflateAdView " + placement);
        // Inflating against the parent without attaching gives the view its layout params from the
        // parent; attaching is then done separately.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return v;
    }

    /** "BATTERY" opens the battery saver, "BOOST" the phone boost; other keys are only logged. */
    public void openFeature(Context context, String key) {
        Class<?> screen = "BATTERY".equals(key) ? BatterySaverActivity.class
                : "BOOST".equals(key) ? PhoneBoostActivity.class : null;
        LOG.debug("openFeature " + key + " -> " + screen);
        if (screen != null) {
            Intent intent = new Intent(context, screen);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity, such as the app
                // context, needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
