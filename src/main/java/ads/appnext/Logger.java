package ads.appnext;

import android.util.Log;

/**
 * Writes to android.util.Log under one tag.
 */
public class Logger {

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void warn(String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void log(String msg) {
        Log.d("Locker", msg);
    }
}
