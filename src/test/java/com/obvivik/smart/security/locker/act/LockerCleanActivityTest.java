/*
 * Robolectric tests for the clean flow: LockerCleanActivity either shows a CleanDialog at once or,
 * when app lock is on, first starts LockerTopActivity. That lock screen hosts the LockerView held
 * by the PasswordVerifier singleton, and only a correct password there lets the dialog appear.
 * Closing the lock finishes both activities with no dialog. State lives in singletons
 * (NotiMsgManager, PreferenceManager, PasswordVerifier), so setUp seeds one message and each lock
 * screen is built from the intent the clean activity started. One test drives LockerView directly
 * with a recording callback to check how wrong passwords are counted.
 */
package com.obvivik.smart.security.locker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivik.smart.security.R;
import com.supo.applock.Iterface.ILockerInterface;
import com.supo.applock.entity.MsgDetailInfo;
import com.supo.applock.mgr.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ads.appnext.CleanDialog;
import ads.appnext.LockerView;
import ads.appnext.NotiMsgManager;
import ads.appnext.PasswordVerifier;

@RunWith(RobolectricTestRunner.class)
public class LockerCleanActivityTest {

    /**
     * Collects callback names from recorder in call order, separated by semicolons, so one string
     * comparison checks both which callbacks fired and their sequence.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        // NotiMsgManager outlives each test, so it is emptied and then given exactly one message;
        // the Continue and Cancel assertions rely on the list being non-empty beforehand.
        NotiMsgManager.getInstance().clearAll();
        NotiMsgManager.getInstance().addMessage("com.example.mail", "Mail", new MsgDetailInfo());
    }

    /**
     * Both the password and the enabled flag are set; LockerCleanActivity routes through the lock
     * screen only in the tests that call this.
     */
    private void lockWith(String password) {
        PreferenceManager.getInstance().setSecurityPassword(password);
        PreferenceManager.getInstance().setAppLockEnabled(true);
    }

    /**
     * Pops the oldest unread started intent, so successive calls walk through the start order;
     * null means nothing was started since the last pop.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Types a password and presses OK, the same path a user takes, so the view's own validation
     * and tip text run.
     */
    private static void enter(LockerView view, String pwd) {
        ((EditText) view.findViewById(R.id.et_locker_pwd)).setText(pwd);
        view.findViewById(R.id.btn_locker_ok).performClick();
    }

    /**
     * Only the four verification callbacks are recorded; the jump and photo callbacks are left
     * empty because no test checks them.
     */
    private final ILockerInterface recorder = new ILockerInterface() {
        public void onPwdCorrect() { calls.append("correct;"); }
        public void onPwdError() { calls.append("error;"); }
        public void onErrorTooMore() { calls.append("tooMore;"); }
        public void onDestroyView() { calls.append("close;"); }
        public void onJumpToMain() { }
        public void onTakePhoto() { }
        public void onSavePhoto() { }
    };

    @Test
    public void withoutAppLockTheCleanDialogShowsAtOnceAndContinueClears() {
        // No password was set, so setup starts no other activity and the dialog shows immediately.
        LockerCleanActivity activity = Robolectric.buildActivity(LockerCleanActivity.class).setup().get();
        assertNull(nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CleanDialog && dialog.isShowing());
        // Continue empties the shared message list and finishes the activity.
        dialog.findViewById(R.id.interrupt_continue).performClick();
        assertTrue(NotiMsgManager.getInstance().getMessages().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAppLockTheCleanDialogWaitsForTheRightPassword() {
        lockWith("1234");
        LockerCleanActivity activity = Robolectric.buildActivity(LockerCleanActivity.class).setup().get();
        Intent top = nextStarted();
        assertEquals(LockerTopActivity.class.getName(), top.getComponent().getClassName());
        // While the password check is pending no dialog may show yet.
        assertNull(ShadowDialog.getLatestDialog());

        LockerTopActivity lockScreen = Robolectric.buildActivity(LockerTopActivity.class, top).setup().get();
        LockerView view = PasswordVerifier.getInstance().getLockerView();
        // The lock screen must display the very LockerView instance PasswordVerifier holds, as the
        // first child of layout_root.
        assertSame(view, ((ViewGroup) lockScreen.findViewById(R.id.layout_root)).getChildAt(0));

        // A wrong entry only sets the tip text; the dialog stays hidden.
        enter(view, "0000");
        assertEquals("Wrong password, try again", ((TextView) view.findViewById(R.id.tv_locker_tip)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // The correct password shows the dialog, finishes the lock screen and clears
        // PasswordVerifier's view reference, so a later lock screen finds nothing pending.
        enter(view, "1234");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CleanDialog && dialog.isShowing());
        assertTrue(lockScreen.isFinishing());
        assertNull(PasswordVerifier.getInstance().getLockerView());
        // Cancel finishes the activity but leaves the single seeded message in place.
        dialog.findViewById(R.id.interrupt_cancel).performClick();
        assertFalse(NotiMsgManager.getInstance().getMessages().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheLockLeavesAndBackOnTheLockGoesHome() {
        lockWith("1234");
        LockerCleanActivity activity = Robolectric.buildActivity(LockerCleanActivity.class).setup().get();
        LockerTopActivity lockScreen = Robolectric.buildActivity(LockerTopActivity.class, nextStarted()).setup().get();

        // Back on the lock screen is consumed (returns true) and sends the user to the home screen
        // instead of finishing the lock, so backing out does not reach the clean activity.
        assertTrue(lockScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(lockScreen.isFinishing());

        // The close button's effect is posted, so the main looper must be idled before both
        // activities report finishing.
        PasswordVerifier.getInstance().getLockerView().findViewById(R.id.btn_locker_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(lockScreen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void showingTheLockAgainKeepsThePasswordOnTheNewScreenWhenTheOldOneGoes() {
        lockWith("1234");
        Robolectric.buildActivity(LockerCleanActivity.class).setup();
        ActivityController<LockerTopActivity> old = Robolectric.buildActivity(LockerTopActivity.class, nextStarted()).setup();
        // A second lock screen starts while the first is alive; destroying the old one afterwards
        // must not detach the shared LockerView from the new screen.
        LockerTopActivity.showLockerTopActivity();
        LockerTopActivity shown = Robolectric.buildActivity(LockerTopActivity.class, nextStarted()).setup().get();
        old.destroy();
        assertSame(PasswordVerifier.getInstance().getLockerView(), ((ViewGroup) shown.findViewById(R.id.layout_root)).getChildAt(0));
    }

    @Test
    public void everyWrongPasswordIsReportedAndTheFifthInARowAlsoAsTooMany() {
        lockWith("1234");
        LockerView view = new LockerView(RuntimeEnvironment.getApplication(), recorder);
        // Four wrong entries each report only error; the fifth consecutive one also reports
        // tooMore.
        for (int i = 0; i < 4; i++) {
            enter(view, "1111");
        }
        assertEquals("error;error;error;error;", calls.toString());
        enter(view, "1111");
        assertEquals("error;error;error;error;error;tooMore;", calls.toString());
        // A sixth wrong entry reports only error, so tooMore fires once at the fifth; after a
        // correct entry a wrong one again reports just error, and the field is left empty.
        enter(view, "1111");
        enter(view, "1234");
        enter(view, "1111");
        assertEquals("error;error;error;error;error;tooMore;error;correct;error;", calls.toString());
        assertEquals("", ((EditText) view.findViewById(R.id.et_locker_pwd)).getText().toString());
    }

    @Test
    public void aLockWithoutAPendingPasswordCheckClosesAtOnce() {
        // Dismissing PasswordVerifier first leaves no pending check, and a lock screen started
        // then finishes during setup.
        PasswordVerifier.getInstance().dismiss();
        LockerTopActivity lockScreen = Robolectric.buildActivity(LockerTopActivity.class).setup().get();
        assertTrue(lockScreen.isFinishing());
    }
}
