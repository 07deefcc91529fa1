package ads.appnext;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app a network needs (the Facebook app) is installed.
 */
public class PackageChecker {

    public static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
