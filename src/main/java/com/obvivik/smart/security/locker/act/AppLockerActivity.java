package com.obvivik.smart.security.locker.act;

import android.app.Activity;

/**
 * A screen that other screens open; it shows its manifest label.
 */
public class AppLockerActivity extends Activity {
}
