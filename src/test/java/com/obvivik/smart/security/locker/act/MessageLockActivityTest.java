/*
 * Robolectric tests for MessageLockActivity and the screens it leads to. A MsgNotificationListener
 * built in setUp receives notifications sent through post(), moves them from the status bar into
 * NotiMsgManager, and the activity lists them per app in an expandable list under a fixed tip
 * group. Other tests cover the permission gates: missing notification access sends the user to a
 * recommend screen, and missing overlay permission opens settings and polls until it is granted.
 * Also covered are the clean-all animation that clears messages and opens MainActivity, and the
 * back-key exit dialog that offers to turn on app lock. Every activity controller is kept and
 * destroyed in tearDown.
 */
package com.obvivik.smart.security.locker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.act.MainActivity;
import com.supo.applock.constant.Constant;
import com.supo.applock.entity.MsgDetailInfo;
import com.supo.applock.entity.NotiMsgInfo;
import com.supo.applock.mgr.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nt.notifylib.view.PermissionToastView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.appnext.ExitDialog;
import ads.appnext.GuideDialog;
import ads.appnext.MsgNotificationListener;
import ads.appnext.NotiMsgManager;
import ads.appnext.PasswordDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageLockActivityTest {

    /**
     * The application context; its package name decides which notifications count as the app's
     * own.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every activity built through start(), destroyed in tearDown;
     * leavingWithoutOverlayPermissionStopsThePoll removes and destroys its own entry early so it
     * is not destroyed twice.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MsgNotificationListener listener;

    @Before
    public void setUp() {
        // Clears the singleton message store and grants both permissions, so each test starts
        // empty and granted and removes a permission only where it tests that gate.
        NotiMsgManager.getInstance().clearAll();
        grantNotificationAccess(true);
        ShadowSettings.setCanDrawOverlays(true);
        // The test calls onListenerConnected itself right after creating the service, before any
        // notification is posted.
        listener = Robolectric.buildService(MsgNotificationListener.class).create().get();
        listener.onListenerConnected();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    private void grantNotificationAccess(boolean granted) {
        // The secure setting lists the component names of granted listeners; writing this app's
        // listener component grants access and writing an empty string revokes it.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                granted ? context.getPackageName() + "/ads.appnext.MsgNotificationListener" : "");
    }

    /** An app posts a notification; the system shows it and hands it to the listener. */
    private void post(String pkg, int id, long when, String title) {
        Notification notification = new Notification.Builder(context, "c")
                .setContentTitle(title).setContentText(title + " text").setWhen(when).build();
        // The shadow registers the notification as active and returns its key; the loop finds the
        // matching StatusBarNotification and hands it to onNotificationPosted, and idling then
        // runs any work the listener posted.
        String key = shadowOf(listener).addActiveNotification(pkg, id, notification);
        for (android.service.notification.StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                listener.onNotificationPosted(sbn);
            }
        }
        idle();
    }

    /**
     * Runs everything already due on the main looper without advancing the clock, so delayed work
     * still waits for idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The controller is registered before setup so tearDown destroys it even when setup finishes
     * the activity; idling lets work posted during creation run.
     */
    private MessageLockActivity start() {
        ActivityController<MessageLockActivity> controller = Robolectric.buildActivity(MessageLockActivity.class);
        controllers.add(controller);
        MessageLockActivity activity = controller.setup().get();
        idle();
        return activity;
    }

    /**
     * The adapter yields NotiMsgInfo for groups and MsgDetailInfo for children; these casts rely
     * on that.
     */
    private static String groupPkg(ExpandableListAdapter adapter, int group) {
        return ((NotiMsgInfo) adapter.getGroup(group)).getPkgName();
    }

    private static String childTitle(ExpandableListAdapter adapter, int group, int child) {
        return ((MsgDetailInfo) adapter.getChild(group, child)).getTitle();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Group 0 is the app's own tip row; mail, posted first, comes before chat, and within mail the
     * message with when 3000 precedes the one with 1000 even though it arrived after start. No
     * active notifications left means every collected one was taken out of the status bar.
     */
    @Test
    public void postedNotificationsAreListedPerAppNewestFirstBelowTheTipAndLeaveTheStatusBar() {
        post("com.example.mail", 1, 1000, "Mail 1");
        post("com.example.chat", 2, 2000, "Chat 1");
        MessageLockActivity activity = start();
        post("com.example.mail", 3, 3000, "Mail 2");

        ExpandableListAdapter adapter = activity.listView.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals(context.getPackageName(), groupPkg(adapter, 0));
        assertEquals("Notifications are kept safe", childTitle(adapter, 0, 0));
        assertEquals("com.example.mail", groupPkg(adapter, 1));
        assertEquals("Mail 2", childTitle(adapter, 1, 0));
        assertEquals("Mail 1", childTitle(adapter, 1, 1));
        assertEquals("com.example.chat", groupPkg(adapter, 2));
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void ownNotificationsAndOngoingOnesStayInTheStatusBar() {
        // Notifications from this app and ongoing ones are skipped: nothing is stored and both
        // stay active until clearAll removes them.
        post(context.getPackageName(), 1, 1000, "Own");
        Notification ongoing = new Notification.Builder(context, "c").setContentTitle("Music").setOngoing(true).build();
        String key = shadowOf(listener).addActiveNotification("com.example.music", 2, ongoing);
        listener.onNotificationPosted(listener.getActiveNotifications(new String[]{key})[0]);

        assertTrue(NotiMsgManager.getInstance().getMessages().isEmpty());
        assertEquals(2, listener.getActiveNotifications().length);
        MsgNotificationListener.clearAll();
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void theHeaderSwitchStopsCollecting() {
        MessageLockActivity activity = start();
        // Turning the header switch off stores the preference; a later post leaves the list with
        // only the tip group and the notification in the status bar.
        activity.headerView.findViewById(R.id.switchCompat).performClick();
        assertFalse(PreferenceManager.getInstance().isMsgLockSwitchOn());

        post("com.example.mail", 1, 1000, "Mail 1");
        assertEquals(1, activity.listView.getExpandableListAdapter().getGroupCount());
        assertEquals(1, listener.getActiveNotifications().length);
    }

    @Test
    public void theTipRowAndTheSettingsMenuOpenMessageSettings() {
        post("com.example.mail", 1, 1000, "Mail 1");
        MessageLockActivity activity = start();
        ExpandableListAdapter adapter = activity.listView.getExpandableListAdapter();
        // A message row opens nothing; only the tip row and the settings menu item open
        // MsgSettingActivity.
        adapter.getChildView(1, 0, true, null, activity.listView).performClick();
        assertNull(nextStarted());

        View tip = adapter.getChildView(0, 0, true, null, activity.listView);
        assertEquals("Notifications are kept safe", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        tip.performClick();
        assertEquals(MsgSettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_set);
        assertEquals(MsgSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cleanAllPlaysTheAnimationThenClearsAndOpensTheMainScreen() throws Exception {
        post("com.example.mail", 1, 1000, "Mail 1");
        MessageLockActivity activity = start();
        // Clean all shows the animation container and marks the safety tips dismissed at once, but
        // the messages remain until the animation has run.
        activity.findViewById(R.id.bt_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_vp).getVisibility());
        assertTrue(PreferenceManager.getInstance().isSafeTipsDismissed());

        LottieAnimationView animation = (LottieAnimationView) activity.findViewById(R.id.animation_view);
        // Lottie loads its composition off the main thread, so the test sleeps and idles up to 100
        // times, about two seconds, until it is ready.
        for (int i = 0; i < 100 && animation.getComposition() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(NotiMsgManager.getInstance().getMessages().isEmpty());
        // Two seconds of looper time let the animation end, after which the store is empty,
        // MainActivity is started with these extras and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(NotiMsgManager.getInstance().getMessages().isEmpty());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("listSize", 0));
        assertEquals(113, main.getIntExtra(Constant.JUMP_TO_LOCK_TARGET, 0));
        assertEquals(1000, main.getIntExtra(Constant.JUMP_TO_LOCK_TARGET_ISFROM, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNotificationAccessTheRecommendScreenAsksForIt() {
        // Without listener access the activity finishes at once and starts the recommend screen,
        // whose enable button opens listener settings and finishes that screen.
        grantNotificationAccess(false);
        MessageLockActivity activity = start();
        assertTrue(activity.isFinishing());
        Intent recommend = nextStarted();
        assertEquals(MsgLockerRecommendActivity.class.getName(), recommend.getComponent().getClassName());

        MsgLockerRecommendActivity screen = Robolectric.buildActivity(MsgLockerRecommendActivity.class, recommend).setup().get();
        screen.findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutOverlayPermissionItAsksShowsTheHintAndComesBackWhenGranted() {
        // Without overlay permission the activity opens overlay settings, and a second later a
        // PermissionToastView hint window is added, which tapping removes.
        ShadowSettings.setCanDrawOverlays(false);
        MessageLockActivity activity = start();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        View hint = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(hint instanceof PermissionToastView);
        hint.performClick();
        assertFalse(windows.getViews().contains(hint));

        // Once permission is granted, the poll notices within half a second, restarts
        // MessageLockActivity and shows the GuideDialog.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MessageLockActivity.class.getName(), nextStarted().getComponent().getClassName());
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
    }

    @Test
    public void leavingWithoutOverlayPermissionStopsThePoll() {
        ShadowSettings.setCanDrawOverlays(false);
        MessageLockActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The permission check is a Runnable re-posted on the activity's handler; destroying the
        // activity must remove it, and remove(0) takes out this test's only controller so tearDown
        // skips it.
        assertTrue(activity.handler.hasCallbacks(activity.checkPermissionRunnable));
        controllers.remove(0).destroy();
        assertFalse(activity.handler.hasCallbacks(activity.checkPermissionRunnable));
    }

    /**
     * Sends back as a key event, idles for posted work and returns the newest dialog, which may be
     * an older one if back showed none.
     */
    private Dialog pressBack(MessageLockActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The first back offers the ExitDialog and Cancel finishes; on a new activity back shows no
     * new dialog, since the latest is still the first one, and finishes directly, so the offer is
     * made only once.
     */
    @Test
    public void theExitDialogIsOfferedOnceAndCancelLeaves() {
        MessageLockActivity activity = start();
        Dialog exit = pressBack(activity);
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.interrupt_cancel).performClick();
        assertTrue(activity.isFinishing());

        MessageLockActivity again = start();
        assertEquals(exit, pressBack(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void continuingWithoutPasswordSetsOneAndTurnsAppLockOn() {
        MessageLockActivity activity = start();
        // With no stored password, Continue starts SetPwdActivity; saving an empty field keeps it
        // open, while saving 1234 stores the password, enables app lock and finishes it.
        pressBack(activity).findViewById(R.id.interrupt_continue).performClick();
        Intent setPwd = nextStarted();
        assertEquals(SetPwdActivity.class.getName(), setPwd.getComponent().getClassName());

        SetPwdActivity screen = Robolectric.buildActivity(SetPwdActivity.class, setPwd).setup().get();
        screen.findViewById(R.id.btn_save).performClick();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("1234");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("1234", PreferenceManager.getInstance().getSecurityPassword());
        assertTrue(PreferenceManager.getInstance().isAppLockEnabled());
        assertTrue(screen.isFinishing());

        // After the password is saved, handleExit finishes the message lock activity.
        activity.handleExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continuingWithAPasswordAsksForItBeforeTurningAppLockOn() {
        // With a stored password, Continue shows a PasswordDialog instead; a wrong entry sets the
        // tip and leaves app lock off, the right one enables it and closes the dialog while the
        // activity stays open.
        PreferenceManager.getInstance().setSecurityPassword("1234");
        MessageLockActivity activity = start();
        pressBack(activity).findViewById(R.id.interrupt_continue).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PasswordDialog && dialog.isShowing());

        EditText pwd = dialog.findViewById(R.id.et_locker_pwd);
        pwd.setText("9999");
        dialog.findViewById(R.id.btn_locker_ok).performClick();
        assertEquals("Wrong password, try again",
                ((TextView) dialog.findViewById(R.id.tv_locker_tip)).getText().toString());
        assertFalse(PreferenceManager.getInstance().isAppLockEnabled());

        pwd.setText("1234");
        dialog.findViewById(R.id.btn_locker_ok).performClick();
        assertTrue(PreferenceManager.getInstance().isAppLockEnabled());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
