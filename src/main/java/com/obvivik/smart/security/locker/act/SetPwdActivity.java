/*
 * One text field and a Save button. A non-empty entry is written to the shared app-lock
 * preferences, after which hasSecurityPassword reports true, and the screen closes.
 */
package com.obvivik.smart.security.locker.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obvivik.smart.security.R;
import com.supo.applock.mgr.PreferenceManager;

/**
 * Sets a new lock password; saving it also turns app lock on.
 */
public class SetPwdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        final EditText pwdView = findViewById(R.id.et_pwd);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdView.getText().toString();
                // An empty field does nothing: the screen stays open and no preference changes, so
                // this screen never switches app lock on without a password.
                if (!TextUtils.isEmpty(pwd)) {
                    // Both writes use SharedPreferences.apply, which updates the in-memory values
                    // at once and saves to disk in the background.
                    PreferenceManager.getInstance().setSecurityPassword(pwd);
                    PreferenceManager.getInstance().setAppLockEnabled(true);
                    finish();
                }
            }
        });
    }
}
