/*
 * Stand-in for the Appnext SDK (com.appnext), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.appnext.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/** A full-screen ad with nothing to draw: showAd reports opened, then closed. */
public abstract class Ad {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClosed onAdClosed;
    private boolean loaded;

    public Ad(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (onAdLoaded != null) {
                    onAdLoaded.adLoaded(placementId);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onAdOpened != null) {
                    onAdOpened.adOpened();
                }
                onShown();
                if (onAdClosed != null) {
                    onAdClosed.onAdClosed();
                }
            }
        });
    }

    /** What a kind of ad reports between opened and closed. */
    protected void onShown() {
    }

    public void destroy() {
        loaded = false;
    }
}
