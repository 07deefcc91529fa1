/*
 * Builds, once at construction, up to four AppInfo entries from the launcher activities that the
 * package manager resolves, skipping this app and repeated packages.
 */
package ads.appnext;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.supo.applock.entity.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The first four launchable apps (other than this one) that the app-lock card offers to lock.
 */
public class AppLockCardData {

    private static final int MAX_APPS = 4;

    private final List<AppInfo> apps = new ArrayList<>();

    public AppLockCardData(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<>();
        // Seeding the set with this app's package keeps this app out of the list.
        seen.add(context.getPackageName());
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            String pkg = ri.activityInfo.packageName;
            // The size test runs first, so once there are four entries nothing more is recorded;
            // an app with two launcher activities is added once, under its first label.
            if (apps.size() < MAX_APPS && seen.add(pkg)) {
                apps.add(new AppInfo(pkg, ri.loadLabel(pm).toString()));
            }
        }
    }

    public List<AppInfo> getApps() {
        return apps;
    }
}
