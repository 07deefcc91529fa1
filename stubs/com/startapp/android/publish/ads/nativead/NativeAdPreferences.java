/*
 * Stand-in for the Startapp SDK (com.startapp.android.publish), which is not rebuilt here: only
 * the members the app calls. Loads answer on the main looper with a blank ad.
 */
package com.startapp.android.publish.ads.nativead;

/** Only the number of ads matters to the stand-in. */
public class NativeAdPreferences {

    int adsNumber = 1;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
