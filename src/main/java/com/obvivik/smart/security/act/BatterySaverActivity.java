package com.obvivik.smart.security.act;

import android.app.Activity;

/**
 * A screen that other screens open; it shows its manifest label.
 */
public class BatterySaverActivity extends Activity {
}
