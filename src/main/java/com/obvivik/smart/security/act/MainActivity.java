package com.obvivik.smart.security.act;

import android.app.Activity;
import android.os.Bundle;

import com.obvivik.smart.security.R;

import ads.appnext.ScreenAdDialog;

/**
 * The launcher: the home screen that hosts the home cards.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        // the start-page ad, on a normal start only (not when the screen is re-created)
        if (savedInstanceState == null) {
            new ScreenAdDialog(this).show();
        }
    }
}
