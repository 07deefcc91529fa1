/*
 * Stand-in for the Appnext SDK (com.appnext), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.appnext.core;

public class ECPM {

    private final float ecpm;

    public ECPM(float ecpm) {
        this.ecpm = ecpm;
    }

    public float getEcpm() {
        return ecpm;
    }
}
