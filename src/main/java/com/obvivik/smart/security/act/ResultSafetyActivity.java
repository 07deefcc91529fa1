package com.obvivik.smart.security.act;

import android.app.Activity;
import android.os.Bundle;

import com.obvivik.smart.security.R;

/**
 * The result page that hosts the result cards.
 */
public class ResultSafetyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
    }
}
