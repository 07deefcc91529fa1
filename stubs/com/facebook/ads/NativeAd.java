/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt here:
 * only the members the app calls. Loads answer on the main looper with a blank ad.
 */
package com.facebook.ads;

import android.content.Context;

/** A blank native ad: it has no texts. */
public class NativeAd implements Ad {

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void destroy() {
    }

    @Override
    public String toString() {
        return "NativeAd(" + placementId + ")";
    }
}
