/*
 * Estimates battery times by scaling a fixed full-charge minute count by the current charge
 * percent. Every public method reads the level afresh and splits the result into hours and
 * minutes.
 */
package ads.appnext;

import android.content.Context;
import android.os.BatteryManager;

import java.util.Arrays;
import java.util.List;

/**
 * Battery estimates from the current charge level.
 */
public class BatteryUtils {

    /** Minutes gained by saving at full charge. */
    private static final int SAVE_MINUTES = 120;
    private static final int TALK_MINUTES = 1200;
    private static final int WIFI_MINUTES = 720;
    private static final int VIDEO_MINUTES = 600;

    private static int level(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percent, 0 to 100.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** The time saving gains, as [hours, minutes]. */
    public static List<Integer> getSaveTime(Context context) {
        // Example: at 75 percent, 75 * 120 / 100 = 90 minutes, returned as [1, 30]. Multiplying
        // before dividing keeps integer division from dropping the fraction too early.
        int minutes = level(context) * SAVE_MINUTES / 100;
        return Arrays.asList(minutes / 60, minutes % 60);
    }

    public static String getPhoneTimeOn(Context context) {
        return remaining(context, TALK_MINUTES);
    }

    public static String getWifiTimeOn(Context context) {
        return remaining(context, WIFI_MINUTES);
    }

    public static String getVideoTimeOn(Context context) {
        return remaining(context, VIDEO_MINUTES);
    }

    private static String remaining(Context context, int fullChargeMinutes) {
        // Example: talk time at 50 percent is 50 * 1200 / 100 = 600 minutes, formatted as "10h
        // 0m".
        int minutes = level(context) * fullChargeMinutes / 100;
        return (minutes / 60) + "h " + (minutes % 60) + "m";
    }
}
