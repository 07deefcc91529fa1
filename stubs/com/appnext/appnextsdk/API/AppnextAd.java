/*
 * Stand-in for the Appnext SDK (com.appnext), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.appnext.appnextsdk.API;

/** A blank ad: no texts, images or rating, and an eCPM of 0. */
public class AppnextAd {

    public String getImageURLWide() {
        return null;
    }

    public String getImageURL() {
        return null;
    }

    public String getAdPackage() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public float getECPM() {
        return 0;
    }

    public String getButtonText() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getStoreRating() {
        return null;
    }
}
