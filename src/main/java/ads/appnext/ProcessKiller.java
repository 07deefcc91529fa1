package ads.appnext;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvivik.smart.security.MyApp;

/**
 * Ends the background processes of a package. This app and the system apps are whitelisted: they
 * are never offered for cooling.
 */
public class ProcessKiller {

    public static void kill(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    public static boolean isWhitelisted(String packageName) {
        Context context = MyApp.getContext();
        if (context.getPackageName().equals(packageName)) {
            return true;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
