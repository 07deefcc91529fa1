package com.obvivik.smart.security.locker.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Message settings, a screen that shows its manifest label.
 */
public class MsgSettingActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgSettingActivity.class));
    }
}
