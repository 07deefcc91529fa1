package com.obvivik.smart.security;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its context is the one app-wide context the other classes reach through
 * getContext().
 */
public class MyApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
