/*
 * Tells whether a newer version is advertised by comparing the installed versionCode from the
 * PackageManager with latestVersionCode from ConfigManager for the same context.
 */
package ads.appnext;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Compares the latest version code of the app's config with the installed one.
 */
public class UpdateChecker {

    private final Context context;

    private UpdateChecker(Context context) {
        this.context = context;
    }

    public static UpdateChecker getInstance(Context context) {
        // Each call builds a new checker around the application context, so no Activity is held by
        // it.
        return new UpdateChecker(context.getApplicationContext());
    }

    public boolean hasNewVersion() {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return ConfigManager.get(context).latestVersionCode > installed;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, no update is reported.
            return false;
        }
    }
}
