/*
 * Stand-in for the Appnext SDK (com.appnext), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.callbacks.OnVideoEnded;

/** The video ends between opened and closed. */
public abstract class Video extends com.appnext.core.Ad {

    private OnVideoEnded onVideoEnded;

    public Video(Context context, String placementId) {
        super(context, placementId);
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    @Override
    protected void onShown() {
        if (onVideoEnded != null) {
            onVideoEnded.videoEnded();
        }
    }
}
