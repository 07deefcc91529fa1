/*
 * Hosts the LockerView held by PasswordVerifier in a full-screen activity. showLockerTopActivity
 * launches it from the config context in a fresh task kept out of history and recents.
 * hideLockerTopActivity finishes it through ActivityStack, which onCreate registers it with. Each
 * creation or new intent re-reads the view, detaches it from any previous parent and attaches it
 * to layout_root; if the verifier holds no view, the activity hides itself. Back sends the user
 * home instead of closing the lock.
 */
package com.obvivik.smart.security.locker.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import ads.appnext.ActivityStack;
import ads.appnext.ActivityStyler;
import ads.appnext.LockerConfig;
import ads.appnext.LockerHelper;
import ads.appnext.LockerView;
import ads.appnext.Logger;
import ads.appnext.PasswordVerifier;
import com.obvivik.smart.security.R;

public class LockerTopActivity extends Activity {
    static String TAG = "showLockerTopActivity";
    /**
     * One shared params instance fills the whole root, so the lock view covers the screen on every
     * attach.
     */
    public static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * The view currently attached here; onDestroy uses it to decide whether to detach, then clears
     * it.
     */
    LockerView lockerView = null;

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG + " onResume LockerTopActivity");
    }

    public static void showLockerTopActivity() {
        Logger.log(TAG + " showLockerTopActivity");
        Intent intent = new Intent(LockerConfig.getInstance().getContext(), LockerTopActivity.class);
        // NEW_TASK lets a plain context start it, CLEAR_TASK with CLEAR_TOP empties the task
        // before launching, and NO_HISTORY plus EXCLUDE_FROM_RECENTS keep it off the back stack
        // and the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        LockerConfig.getInstance().getContext().startActivity(intent);
    }

    public static void hideLockerTopActivity() {
        Logger.log(TAG + " hideLockerTopActivity");
        ActivityStack.getInstance().finishActivity(LockerTopActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Back is always consumed and both branches go to the home screen, instead of
            // finishing this activity and revealing what lies beneath.
            case KeyEvent.KEYCODE_BACK:
                if (lockerView != null) {
                    LockerHelper.returnToHome(LockerConfig.getInstance().getContext());
                } else {
                    LockerHelper.returnToHome(LockerConfig.getInstance().getContext());
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStyler.apply(this);
        setContentView(R.layout.activity_locker_top);
        // Registering here is what lets hideLockerTopActivity find and finish this instance.
        ActivityStack.getInstance().push(this);
        handleIntent(getIntent());
        Logger.log(TAG + " onCreate LockerTopActivity");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(TAG + " onCreate onNewIntent");
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        // The view is re-read on each intent rather than kept from before, so this hosts whatever
        // the verifier holds now.
        lockerView = PasswordVerifier.getInstance().getLockerView();
        if (lockerView == null) {
            hideLockerTopActivity();
        } else {
            // A view can have only one parent, so it is pulled out of its previous host first;
            // removeAllViews empties that whole container.
            ViewGroup parent = (ViewGroup) lockerView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            ViewGroup view = findViewById(R.id.layout_root);
            if (view == null) {
                finish();
            }
            view.addView(lockerView, MATCH_PARENT_PARAMS);
        }
    }

    /**
     * Detaches the shared view so the next host can attach it, unless a newer host already holds it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lockerView != null) {
            ViewGroup parent = (ViewGroup) lockerView.getParent();
            // Comparing with this instance's own layout_root tells the cases apart, since an older
            // instance can be destroyed after a newer one has attached the view.
            if (parent != null && parent == findViewById(R.id.layout_root)) {
                parent.removeAllViews();
            }
            lockerView = null;
        }
    }
}
