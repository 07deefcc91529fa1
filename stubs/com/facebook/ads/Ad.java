/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt here:
 * only the members the app calls. Loads answer on the main looper with a blank ad.
 */
package com.facebook.ads;

public interface Ad {
}
