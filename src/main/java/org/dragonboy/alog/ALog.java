package org.dragonboy.alog;

import android.util.Log;

public class ALog {

    /** level is an android.util.Log priority (Log.VERBOSE, Log.INFO, ...). */
    public static void d(String tag, int level, String msg) {
        Log.println(level, tag, msg);
    }
}
