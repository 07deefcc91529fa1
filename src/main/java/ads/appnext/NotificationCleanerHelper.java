package ads.appnext;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification access, which the notification cleaner and the message lock both rest on.
 */
public class NotificationCleanerHelper {

    public static boolean hasPermission(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
