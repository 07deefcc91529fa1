package ads.appnext;

import android.text.format.DateUtils;

public class TimeFormatter {

    /** A duration as H:MM:SS (or MM:SS under an hour). */
    public static String format(long millis) {
        return DateUtils.formatElapsedTime(millis / 1000);
    }
}
