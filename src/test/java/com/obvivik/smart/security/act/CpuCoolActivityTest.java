/*
 * Tests CpuCoolActivity under Robolectric. running() fakes the process list and installs a package
 * for each process other than the app's own, and scan() creates the screen, waits for the "cooler
 * cpu" worker, then brings the screen up and advances the main looper. KillRecorder logs every
 * package the cool-down kills, in order, so tests can compare exact lists. Cases cover filtering,
 * killing the selected rows once, the tap guard, leaving mid-scan, an empty scan and the three
 * ways out.
 */
package com.obvivik.smart.security.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.obvivik.smart.security.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.appnext.AppPreferences;
import ads.appnext.WorkerPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Registers KillRecorder as the ActivityManager shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CpuCoolActivityTest.KillRecorder.class)
public class CpuCoolActivityTest {

    /** Records every killBackgroundProcesses call (Robolectric keeps only the last one). */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * Static and so shared by all tests; setUp clears it so each test sees only its own kills.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        KillRecorder.killed.clear();
        Locale.setDefault(Locale.US);
    }

    /** Gives the device one running process per package and installs the other apps. */
    private void running(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < packages.length; i++) {
            // Pids start at 100, so the third package gets pid 102, and each process lists itself
            // as its only package.
            processes.add(new ActivityManager.RunningAppProcessInfo(packages[i], 100 + i, new String[]{packages[i]}));
            // The app's own package gets a process but no install, since it is already present.
            if (packages[i].equals(app.getPackageName())) {
                continue;
            }
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packages[i];
            // The label "App " plus the package name is what rowName assertions match.
            info.applicationInfo.nonLocalizedLabel = "App " + packages[i];
            // A "system." prefix sets FLAG_SYSTEM, which is how "system.phone" becomes a system
            // app that the list must leave out.
            info.applicationInfo.flags = packages[i].startsWith("system.") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** Creates the screen, lets the "cooler cpu" worker finish its scan, then shows the result. */
    private CpuCoolActivity scan() throws InterruptedException {
        // Only create runs here, so the scan queued from onCreate can finish before start and
        // resume show its result.
        ActivityController<CpuCoolActivity> controller = Robolectric.buildActivity(CpuCoolActivity.class).create();
        CountDownLatch scanned = new CountDownLatch(1);
        // The latch task is queued after the scan, so its countdown means the scan has run; this
        // relies on the pool running posted work in turn.
        WorkerPool.get("cooler cpu").post(scanned::countDown);
        assertTrue(scanned.await(10, TimeUnit.SECONDS));
        controller.start().postCreate(null).resume().visible();
        // Four seconds of looper time let posted results and timed animations complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return controller.get();
    }

    /**
     * getChildAt indexes laid-out children, so a row number equals an adapter position only while
     * the list is unscrolled.
     */
    private static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void scanListsTheNonWhitelistedProcessesAndTheTemperatureInTheLocaleUnit() throws Exception {
        // Five processes reduce to two rows: the duplicate com.maps collapses, the system app and
        // the app's own process are dropped, and order of first appearance is kept.
        running("com.maps", "system.phone", app.getPackageName(), "com.chat", "com.maps");
        CpuCoolActivity activity = scan();

        RecyclerView list = activity.findViewById(R.id.recycler_scan_cpu);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("App com.maps", rowName(list, 0));
        assertEquals("App com.chat", rowName(list, 1));
        assertEquals("°F", ((TextView) activity.findViewById(R.id.tv_unit)).getText().toString());
        // readings at or below 50 °C become 50..59 °C, so at least 122 °F is shown
        int shown = Integer.parseInt(((TextView) activity.findViewById(R.id.tv_temprature)).getText().toString());
        assertTrue("shown " + shown, shown >= 122);
        // A non-empty list starts nothing on its own.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void coolDownKillsEachSelectedProcessOnceAndOpensTheResultPage() throws Exception {
        running("com.maps", "com.chat", "com.mail");
        CpuCoolActivity activity = scan();
        RecyclerView list = activity.findViewById(R.id.recycler_scan_cpu);
        list.getChildAt(1).findViewById(R.id.cb_select).performClick();

        View cool = activity.findViewById(R.id.clean_btn);
        assertEquals("Cool down", ((TextView) cool).getText().toString());
        cool.performClick();
        // a second click within 2 s is ignored: it would start the removal again
        cool.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(List.of("com.maps", "com.mail"), KillRecorder.killed);
        // The stored timestamp is what the home screen's CPU card checks to open the result page
        // instead of the cooler.
        assertTrue(AppPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0) > 0);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.CPU_COOLER, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(Constant.DoneWithType.SCANED, result.getIntExtra(Constant.ProcessKey.DoneWithType, -1));
        assertTrue(result.getStringExtra(Constant.ProcessKey.CpuClean.CPUTempRature).matches("\\d+°F"));
        assertTrue(result.getStringExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature).matches("\\d+°F"));
        // A second read returns null, so exactly one result page was started.
        assertNull("one result page", shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterSevenRemovalsTheRestOfTheListIsClearedInOneGoAndStillKilled() throws Exception {
        // Nine processes go beyond the seven one-by-one removals, so the last two are cleared
        // together.
        running("p1.a", "p2.a", "p3.a", "p4.a", "p5.a", "p6.a", "p7.a", "p8.a", "p9.a");
        CpuCoolActivity activity = scan();
        View cool = activity.findViewById(R.id.clean_btn);
        // 2100 ms of looper time passes the 2 s guard in simulated time only, so the sleep below
        // also advances the wall clock.
        cool.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // a tap after the 2 s guard (wall clock), while the removal still runs, starts no second one
        Thread.sleep(2000);
        cool.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // All nine are killed in list order, including those cleared in the single final step.
        assertEquals(List.of("p1.a", "p2.a", "p3.a", "p4.a", "p5.a", "p6.a", "p7.a", "p8.a", "p9.a"), KillRecorder.killed);
        RecyclerView list = activity.findViewById(R.id.recycler_scan_cpu);
        assertEquals(0, list.getAdapter().getItemCount());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull("one result page", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheScanOpensNoResultPage() throws Exception {
        running("system.phone");
        CountDownLatch left = new CountDownLatch(1);
        // This task blocks the worker until the latch opens, so the scan queued by create cannot
        // run before the activity is destroyed.
        WorkerPool.get("cooler cpu").post(() -> {
            try {
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ActivityController<CpuCoolActivity> controller = Robolectric.buildActivity(CpuCoolActivity.class).create();
        controller.destroy();
        // Releasing the worker lets the pending scan run against the destroyed activity.
        left.countDown();
        CountDownLatch scanned = new CountDownLatch(1);
        WorkerPool.get("cooler cpu").post(scanned::countDown);
        assertTrue(scanned.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The destroyed screen must start nothing once its scan completes.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withNoProcessesTheResultPageOpensAtOnce() throws Exception {
        // Only a system process runs, so the scan finds nothing to list.
        running("system.phone");
        CpuCoolActivity activity = scan();
        // With an empty list the result page opens without any tap, marked SCANED, and the screen
        // finishes.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Constant.DoneWithType.SCANED, result.getIntExtra(Constant.ProcessKey.DoneWithType, -1));
        assertTrue(activity.isFinishing());
        assertTrue(KillRecorder.killed.isEmpty());
    }

    @Test
    public void backTheNavigationIconAndTheHomeArrowLeave() throws Exception {
        running("com.maps");
        CpuCoolActivity activity = scan();
        // A fresh screen is scanned for each exit, because each exit finishes the one before.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        activity = scan();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is its ImageButton child, so every ImageButton child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());

        activity = scan();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // None of the three exits kills anything.
        assertTrue(KillRecorder.killed.isEmpty());
    }
}
