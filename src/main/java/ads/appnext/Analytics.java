package ads.appnext;

import android.util.Log;

/**
 * Analytics is a remote service; this plain form writes one log line per event.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        Log.i(TAG, "event " + name);
    }

    public void trackEvent(String category, String action) {
        Log.i(TAG, "event " + category + " " + action);
    }

    public void trackValue(String name, String value) {
        Log.i(TAG, "value " + name + "=" + value);
    }

    public void trackPage(String page) {
        Log.i(TAG, "page " + page);
    }
}
