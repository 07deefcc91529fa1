/*
 * A plain AppCompat button whose one addition, setBtnTitle, sets its text; only the XML-inflation
 * constructor exists, so it is built from layouts.
 */
package com.obvivik.smart.security.v;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The CPU cooler's action button.
 */
public class ProgressButton extends AppCompatButton {

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnTitle(String title) {
        setText(title);
    }
}
