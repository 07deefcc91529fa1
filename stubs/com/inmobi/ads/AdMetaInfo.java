/*
 * Stand-in for the InMobi SDK (com.inmobi), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.inmobi.ads;

public class AdMetaInfo {
}
