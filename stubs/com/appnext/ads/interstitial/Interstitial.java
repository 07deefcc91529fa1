/*
 * Stand-in for the Appnext SDK (com.appnext), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnECPMLoaded;

public class Interstitial extends com.appnext.core.Ad {

    public Interstitial(Context context, String placementId) {
        super(context, placementId);
    }

    /** The stand-in has no eCPM figure to give. */
    public void getECPM(final OnECPMLoaded callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.error("no eCPM");
            }
        });
    }
}
