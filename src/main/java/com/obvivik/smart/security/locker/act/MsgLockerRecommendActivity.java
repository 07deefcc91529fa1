/*
 * Prompts for notification access, which the message lock needs. Its single button opens the
 * system notification-listener settings page and closes this screen. start launches it through
 * whatever context it is given.
 */
package com.obvivik.smart.security.locker.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.obvivik.smart.security.R;

/**
 * Asks for notification access, which the message lock needs, and opens the system page for it.
 */
public class MsgLockerRecommendActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgLockerRecommendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_locker_recommend);
        findViewById(R.id.btn_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                // Finishing right after the launch means Back from the settings page skips this
                // prompt instead of showing it again.
                finish();
            }
        });
    }
}
