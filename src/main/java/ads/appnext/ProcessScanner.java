package ads.appnext;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes, one entry per package each process hosts. Duplicates are
 * left to the caller.
 */
public class ProcessScanner {

    public static List<ProcessInfo> getRunningProcesses(Context context) {
        List<ProcessInfo> processes = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        if (running == null) {
            return processes;
        }
        for (ActivityManager.RunningAppProcessInfo info : running) {
            if (info.pkgList == null) {
                continue;
            }
            for (String pkg : info.pkgList) {
                processes.add(new ProcessInfo(pkg));
            }
        }
        return processes;
    }
}
