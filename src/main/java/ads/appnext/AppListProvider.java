/*
 * Returns the installed applications whose info lacks the system flag, in the order the package
 * manager lists them.
 */
package ads.appnext;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListProvider {

    /** The installed apps that are not part of the system. */
    public static List<ApplicationInfo> getInstalledApps(Context context) {
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // An updated system app keeps FLAG_SYSTEM, so it is left out as well.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(app);
            }
        }
        return apps;
    }
}
