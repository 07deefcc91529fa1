/*
 * Stand-in for the Startapp SDK (com.startapp.android.publish), which is not rebuilt here: only
 * the members the app calls. Loads answer on the main looper with a blank ad.
 */
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
