package ads.appnext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;

/**
 * Notification access, which the notification cleaner and the message lock both rest on.
 */
public class NotificationCleanerHelper {

    public static boolean hasPermission(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static void requestPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * Without access, opens the access settings and returns false. With it, clears every
     * notification and opens the result page (resultActivityClass) for source.
     */
    public static boolean openCleaner(Context context, int source, String resultActivityClass) {
        if (!hasPermission(context)) {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return false;
        }
        MsgNotificationListener.clearAll();
        context.startActivity(new Intent().setClassName(context, resultActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.NOTIFICATION_CLEANER)
                .putExtra(Constant.ProcessKey.ProcessTypeSource, source));
        return true;
    }
}
