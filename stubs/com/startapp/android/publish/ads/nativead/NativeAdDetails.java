/*
 * Stand-in for the Startapp SDK (com.startapp.android.publish), which is not rebuilt here: only
 * the members the app calls. Loads answer on the main looper with a blank ad.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.util.Log;

/** A blank native ad: no texts, images or rating. */
public class NativeAdDetails {

    public String getImageUrl() {
        return null;
    }

    public String getSecondaryImageUrl() {
        return null;
    }

    public String getPackacgeName() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public Boolean isApp() {
        return null;
    }

    public Double getRating() {
        return null;
    }

    public void sendClick(Context context) {
        Log.d("StartAppNativeAd", "click");
    }

    public void sendImpression(Context context) {
        Log.d("StartAppNativeAd", "impression");
    }
}
