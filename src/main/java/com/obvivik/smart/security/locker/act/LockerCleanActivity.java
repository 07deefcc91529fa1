/*
 * Shows a clean confirmation dialog, asking for the lock password first when both the clean lock
 * and app lock preferences are on. onCreate picks the path: with clean lock off, the dialog opens
 * at once. With it on, verifyAndClean asks PasswordVerifier to verify under the "CLEAN" tag, and
 * only a correct password opens the dialog. Cancelling the dialog or closing the verifier view
 * finishes the activity, and confirming logs an analytics event before finishing.
 */
package com.obvivik.smart.security.locker.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.supo.applock.Iterface.ILockerInterface;
import com.supo.applock.mgr.PreferenceManager;

import ads.appnext.CleanDialog;
import ads.appnext.LockerConfig;
import ads.appnext.PasswordVerifier;
import com.obvivik.smart.security.R;
import ads.appnext.Analytics;

public class LockerCleanActivity extends Activity {

    /**
     * A new dialog is built on each showCleanDialog call; the field is null until the first one.
     */
    private CleanDialog cleanDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_clean_activity);
        if (PreferenceManager.getInstance().isCleanLockEnabled()) {
            verifyAndClean();
        }else {
            showCleanDialog();
        }
    }

    private void showCleanDialog() {
        cleanDialog = new CleanDialog(LockerCleanActivity.this);
        cleanDialog.setListener(new CleanDialog.CleanDialogListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                onCleanConfirmed();
            }
        });
        cleanDialog.show();
    }

    private void verifyAndClean() {
        // Clean lock on with app lock off skips verification, so a password is asked only when
        // both preferences are set.
        if (PreferenceManager.getInstance().isAppLockEnabled()) {
            PasswordVerifier.getInstance().verify("CLEAN", new ILockerInterface() {
                @Override
                public void onPwdCorrect() {
                    Log.d("Clean Success", "onPwdCorrect");
                    // The dialog is shown before the verifier is dismissed, so the clean dialog is
                    // already up as the lock view goes away.
                    showCleanDialog();
                    PasswordVerifier.getInstance().dismiss();
                }

                // Wrong passwords and too many errors leave the verifier up and the activity open.
                @Override
                public void onPwdError() {

                }

                @Override
                public void onErrorTooMore() {

                }

                // Closing the lock view without a correct password ends the activity, so the
                // dialog never appears.
                @Override
                public void onDestroyView() {
                    PasswordVerifier.getInstance().dismiss();
                    finish();
                }

                @Override
                public void onJumpToMain() {
                    PasswordVerifier.getInstance().dismiss();
                }

                @Override
                public void onTakePhoto() {

                }

                @Override
                public void onSavePhoto() {

                }
            }, true);
        } else {
            showCleanDialog();
        }
    }

    private void onCleanConfirmed() {
        // Only confirmation is logged; cancelling finishes without an event.
        Analytics.getInstance().logEvent(LockerConfig.STAT_CLEAN_CONFIRM);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
