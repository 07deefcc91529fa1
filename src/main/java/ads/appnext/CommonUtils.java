/*
 * Helpers for size text and for the usage-access permission. They check that the device offers the
 * settings screen, check the grant through AppOpsManager, and send the user off to grant it.
 */
package ads.appnext;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.format.Formatter;
import android.widget.Toast;

import com.obvivik.smart.security.MyApp;

public class CommonUtils {

    public static String formatSize(long bytes) {
        return Formatter.formatFileSize(MyApp.getContext(), bytes);
    }

    /** True when the device has a usage-access settings screen to send the user to. */
    public static boolean isUsageStatsSupported(Context context) {
        // Some devices lack the usage-access settings activity. Resolving the intent first keeps
        // the app from starting an activity that does not exist.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as granted,
        // so MODE_DEFAULT also reads as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** Opens the usage-access settings and starts the poller that waits for the grant. */
    public static void requestUsageStatsPermission(Activity activity, String tip, Handler handler, Runnable poller, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
        // The poller is posted once, 500 ms later, on the given handler. Any repeat checking is up
        // to the Runnable itself.
        handler.postDelayed(poller, 500);
        // The tip toast is shown only when the text is non-empty.
        if (!StringUtils.isEmpty(tip)) {
            Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
        }
    }
}
