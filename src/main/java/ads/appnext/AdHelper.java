/*
 * Collects the static helpers that the network adapters share. The param getters read the map that
 * AdManager.startController fills, and give 0, null or a stated default when a key is missing or
 * holds another type. The notify helpers and trackViewAttach deliver listener callbacks on a
 * handler's thread, and the availability checks probe for SDK classes by name.
 */
package ads.appnext;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Locale;
import java.util.Map;

/**
 * The shared plumbing of the ad adapters: event names, the params AdManager hands to each
 * network, library checks, and reporting results on the main thread.
 */
public final class AdHelper {

    /**
     * One sink config shared by every tracker that createEventTracker builds.
     */
    private static final EventSink.EventSinkConfig SINK = new EventSink.EventSinkConfig();

    private AdHelper() {
    }

    /**
     * With unit "home", a null ad and a type named LOADED, this gives "home_null_loaded".
     */
    public static String eventName(String adUnitId, AdObject ad, EventType type) {
        return adUnitId + "_" + (ad == null ? "null" : ad.getClass().getSimpleName()) + "_" + type.name().toLowerCase(Locale.US);
    }

    public static AdConfig getAdConfig(Map<String, Object> params) {
        return new AdConfig(params);
    }

    public static <T extends AdAdapter> AdEventTracker<T> createEventTracker(String adUnitId, T ad) {
        // The reporter gets the adapter as its params source; AdAdapter.getParams gives null until
        // that adapter's AdInfo is set.
        EventReporter<T> reporter = new EventReporter<>(SINK, adUnitId, null);
        reporter.setParamsSupplier(ad);
        return reporter;
    }

    public static AdInfo createAdInfo() {
        return new AdInfo();
    }

    public static String getAdUnitId(Map<String, Object> params) {
        // Expects a non-null map; a "placement" value that is not a String throws
        // ClassCastException.
        return (String) params.get("placement");
    }

    public static long getTimeout(Map<String, Object> params) {
        Object v = params.get("timeout");
        // AdManager stores the ad timeout under this key; a missing value gives 0, which
        // AdTracker.start treats as no timeout.
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    public static String getAdId(Map<String, Object> params) {
        Object v = params.get("ad_id");
        return v != null ? v.toString() : null;
    }

    /** "WxH" in dp, for example "320x50". */
    public static String getAdSize(Map<String, Object> params) {
        Object v = params.get("ad_size");
        return v != null ? v.toString() : null;
    }

    public static int getAdMode(Map<String, Object> params) {
        // A missing value gives 0, which AdModeEnum.fromValue reads as AUTOMATIC.
        return getInt(params, "ad_mode");
    }

    public static int getSubType(Map<String, Object> params) {
        return getInt(params, "sub_type");
    }

    public static boolean shouldTrackView(Map<String, Object> params) {
        return getBoolean(params, "track_view", true);
    }

    public static boolean getAutoBitmapDownload(Map<String, Object> params) {
        return getBoolean(params, "auto_bitmap_download", true);
    }

    public static boolean isAppRequired(Map<String, Object> params) {
        return getBoolean(params, "app_required", false);
    }

    private static int getInt(Map<String, Object> params, String key) {
        Object v = params.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private static boolean getBoolean(Map<String, Object> params, String key, boolean defaultValue) {
        Object v = params.get(key);
        // Only a real Boolean counts; the text "false" falls back to the default.
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    /** "320x50" gives (320, 50); null or text of another form gives null. */
    public static Point parsePoint(String size) {
        if (size == null) {
            return null;
        }
        // " 320 x 50 " splits into " 320 " and " 50 " and trims to (320, 50); "320X50" and
        // "320x50x2" do not split into two parts and give null.
        String[] parts = size.split("x");
        try {
            return parts.length == 2 ? new Point(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isFacebookAvailable() {
        return hasClass("com.facebook.ads.NativeAdsManager");
    }

    public static boolean isInmobiAvailable() {
        return hasClass("com.inmobi.sdk.InMobiSdk");
    }

    public static boolean isLoopmeAvailable() {
        return hasClass("com.loopme.LoopMeBanner");
    }

    /** The Appnext and the Startapp SDK. */
    public static boolean isLibraryAvailable() {
        // Both classes must be present; either one alone gives false.
        return hasClass("com.appnext.appnextsdk.API.AppnextAPI")
                && hasClass("com.startapp.android.publish.adsCommon.StartAppSDK");
    }

    private static boolean hasClass(String name) {
        try {
            // Class.forName also initialises the class, and catching Throwable counts linkage
            // errors from a partly present SDK as absent, not only a missing class.
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The listener must be non-null; the ad and the error are captured as given and passed on
     * unchanged.
     */
    public static <T> void notifyFailed(Handler handler, final AdListener<T> listener, final T ad,
                                        final int code, final String msg, final Object err) {
        runOn(handler, new Runnable() {
            @Override
            public void run() {
                listener.onFailed(ad, code, msg, err);
            }
        });
    }

    public static <T> void notifyShow(Handler handler, final AdListener<T> listener, final T ad) {
        runOn(handler, new Runnable() {
            @Override
            public void run() {
                listener.onShown(ad);
            }
        });
    }

    public static <T> void notifyBind(Handler handler, final AdListener<T> listener, final T ad) {
        runOn(handler, new Runnable() {
            @Override
            public void run() {
                listener.onBind(ad);
            }
        });
    }

    /** At once on the handler's thread, posted from any other. */
    private static void runOn(Handler handler, Runnable r) {
        // On the handler's own thread the callback runs before notify returns; from another thread
        // it runs later, after any work already queued on that handler.
        if (Looper.myLooper() == handler.getLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /**
     * Each time the view is attached, reports onShown when track is set; the hook runs on attach
     * and detach whatever track says.
     */
    public static <T> void trackViewAttach(final Logger log, final Handler handler, View view, final T ad,
                                           final AdListener<T> listener, final boolean track,
                                           final View.OnAttachStateChangeListener hook) {
        // Each call adds another listener, so two calls on one view report onShown twice per
        // attach.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                log.debug("view attached, track:" + track);
                if (track) {
                    // Runs again on every attach, so detaching and reattaching the view reports
                    // onShown again.
                    notifyShow(handler, listener, ad);
                }
                if (hook != null) {
                    hook.onViewAttachedToWindow(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (hook != null) {
                    hook.onViewDetachedFromWindow(v);
                }
            }
        });
    }
}
