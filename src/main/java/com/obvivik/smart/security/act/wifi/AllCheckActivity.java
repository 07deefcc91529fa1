package com.obvivik.smart.security.act.wifi;

import android.app.Activity;

/**
 * A screen that other screens open; it shows its manifest label.
 */
public class AllCheckActivity extends Activity {
}
