/*
 * Reads assets/config.json once into a process-wide singleton. Scalar values are copied into
 * fields, and the sdk and placements objects are kept for lookup on each call. A missing file or a
 * missing required key makes construction throw IllegalStateException. Because instance then stays
 * null, the next get tries again.
 */
package ads.appnext;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's config, parsed once from assets/config.json: the ad placements with their networks,
 * the SDK ids, the ad timings and the app-wide links and versions.
 */
public class ConfigManager {

    /**
     * Set once by get; it stays null if construction throws.
     */
    private static ConfigManager instance;

    /** Package name of the promoted cleaner app. */
    public String guidClean;
    public int latestVersionCode;

    private final ProtocolUrl protocolUrl = new ProtocolUrl();
    private final Interval interval = new Interval();
    private final JSONObject sdk;
    private final JSONObject placements;

    /**
     * Synchronized so that concurrent first calls build only one instance. The application context
     * keeps the singleton from holding on to an activity.
     */
    public static synchronized ConfigManager get(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    private ConfigManager(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // optString with a null fallback leaves guidClean null when the key is absent.
            // latest_version_code falls back to 0.
            guidClean = json.optString("guid_clean", null);
            latestVersionCode = json.optInt("latest_version_code", 0);
            // protocol_url and every interval key are required. getJSONObject and getLong throw
            // JSONException when one is missing, and the catch below turns that into
            // IllegalStateException.
            protocolUrl.guidFacebook = json.getJSONObject("protocol_url").optString("guid_facebook", null);
            JSONObject times = json.getJSONObject("interval");
            interval.auto_close = times.getLong("auto_close");
            interval.load_timeout = times.getLong("load_timeout");
            interval.ad_timeout = times.getLong("ad_timeout");
            // sdk and placements are required objects too; they are kept whole and read on each
            // call.
            sdk = json.getJSONObject("sdk");
            placements = json.getJSONObject("placements");
        } catch (Exception e) {
            // Every IO or JSON failure is wrapped, so callers see one unchecked exception naming
            // the asset.
            throw new IllegalStateException("assets/config.json", e);
        }
    }

    public ProtocolUrl getProtocolUrl() {
        return protocolUrl;
    }

    public Interval getInterval() {
        return interval;
    }

    public String getInmobiAppId() {
        return sdk.optString("inmobi_app_id", null);
    }

    public String getStartappAppToken() {
        return sdk.optString("startapp_app_token", null);
    }

    public boolean isPlacementEnabled(String placement) {
        JSONObject p = placements.optJSONObject(placement);
        // A missing placement or a missing enabled flag both count as disabled.
        return p != null && p.optBoolean("enabled", false);
    }

    /** A new map for each network entry of the placement, in order; empty for an unknown one. */
    public List<Map<String, Object>> getNetworks(String placement) {
        List<Map<String, Object>> networks = new ArrayList<>();
        JSONObject p = placements.optJSONObject(placement);
        JSONArray array = p != null ? p.optJSONArray("networks") : null;
        // An unknown placement, or one without a networks array, leaves the array null and yields
        // an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            Map<String, Object> params = new HashMap<>();
            for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values keep the types opt returns. For example, {"id":"x","timeout":3000}
                // becomes "id" -> "x" and "timeout" -> 3000.
                params.put(key, entry.opt(key));
            }
            networks.add(params);
        }
        return networks;
    }

    public static class ProtocolUrl {

        /**
         * Package-private, so only code in this package, such as the constructor, sets it.
         */
        String guidFacebook;

        public String getGuidFacebook() {
            return guidFacebook;
        }
    }

    /** Times in milliseconds. */
    public static class Interval {

        /**
         * Filled from the interval keys of the same names.
         */
        public long auto_close;
        public long load_timeout;
        public long ad_timeout;
    }
}
