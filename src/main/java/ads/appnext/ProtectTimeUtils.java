package ads.appnext;

import android.content.Context;

public class ProtectTimeUtils {

    /** When real-time protection was turned on, in epoch seconds; now while it never was. */
    public static long getProtectTime(Context context) {
        return AppPreferences.getInstance().getLong("protect_time", System.currentTimeMillis() / 1000);
    }
}
