package com.obvivik.smart.security;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.act.AutoScanActivity;
import com.obvivik.smart.security.act.CpuCoolActivity;
import com.obvivik.smart.security.act.ScanResultActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Start" path, not part of the default test run (surefire's default includes are
 * Test*, *Test, *Tests, *TestCase). Run:
 *   mvn -q test -Dtest=Launch [-Dlaunch=com.obvivik.smart.security.act.MainActivity] [-Dlaunch.png=target/launch.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch", "com.obvivik.smart.security.act.MainActivity");
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (cls == ScanResultActivity.class) {
            // opened as the rescan opens it: after a scan, for a security scan
            ScanManager.getInstance().scan(RuntimeEnvironment.getApplication());
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        }
        if (cls == CpuCoolActivity.class) {
            // two other apps running, so the cooler has something to list
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                    new ActivityManager.RunningAppProcessInfo("com.example.maps", 1, new String[]{"com.example.maps"}),
                    new ActivityManager.RunningAppProcessInfo("com.example.chat", 2, new String[]{"com.example.chat"})));
        }
        // its icon cycle never ends, so frames may only run as the clock is moved on, in steps,
        // until the first icon has risen and holds
        boolean endless = cls == AutoScanActivity.class;
        ShadowChoreographer.setPaused(endless);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (endless) {
            for (int i = 0; i < 4; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            }
        }
        // let async work (e.g. Lottie's composition loader) post back to the main thread
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // a screen that finishes at once and starts another hands on to it, as on a device
        Intent next;
        while (controller.get().isFinishing() && (next = shadowOf(controller.get()).getNextStartedActivity()) != null
                && next.getComponent() != null) {
            name = next.getComponent().getClassName();
            controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        // a dialog the screen shows is printed and drawn over it
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;

        System.out.println("=== " + name + " (" + decor.getWidth() + "x" + decor.getHeight() + ") visible texts:");
        printTexts(decor);
        if (dialogDecor != null) {
            System.out.println("=== dialog:");
            printTexts(dialogDecor);
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogDecor != null) {
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        File png = new File(System.getProperty("launch.png", "target/launch.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png + " (" + png.length() + " bytes)");
        controller.pause().stop().destroy();
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("  " + v.getClass().getSimpleName() + ": " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
