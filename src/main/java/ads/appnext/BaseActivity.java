package ads.appnext;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvidex.security.constant.Constant;
import com.supo.applock.Iterface.ILockerInterface;
import com.supo.applock.mgr.PreferenceManager;

/**
 * Base of the app's AppCompat screens: the preference store, the source code of the intent that
 * opened the screen, new intents handed to handleIntent, and an optional swipe-right to go back.
 */
public class BaseActivity extends AppCompatActivity {

    protected AppPreferences preferences = AppPreferences.getInstance();
    protected int processTypeSource;

    private GestureDetector swipeBackDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processTypeSource = getIntent().getIntExtra(Constant.ProcessKey.ProcessTypeSource, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
    }

    /** A subclass reports that its init is done; the page is then shown at once. */
    protected void onInitFinished() {
        onPageShown();
    }

    protected void onPageShown() {
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            if (swipeBackDetector == null) {
                swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (e1 == null) {
                            return false;
                        }
                        float dx = e2.getX() - e1.getX();
                        float dy = e2.getY() - e1.getY();
                        if (dx > getWindow().getDecorView().getWidth() / 3f && dx > Math.abs(dy)) {
                            finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
            swipeBackDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The lock-password dialog a subclass may show; passwordCallback answers it. */
    protected PasswordDialog passwordDialog;

    /** A correct password turns app lock on and closes the dialog; Close just closes it. */
    protected ILockerInterface passwordCallback = new ILockerInterface() {
        @Override
        public void onPwdCorrect() {
            PreferenceManager.getInstance().setAppLockEnabled(true);
            passwordDialog.dismiss();
        }

        @Override
        public void onPwdError() {
        }

        @Override
        public void onErrorTooMore() {
        }

        @Override
        public void onDestroyView() {
            passwordDialog.dismiss();
        }

        @Override
        public void onJumpToMain() {
        }

        @Override
        public void onTakePhoto() {
        }

        @Override
        public void onSavePhoto() {
        }
    };
}
