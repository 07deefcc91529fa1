/*
 * Stand-in for the Appnext SDK (com.appnext), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;

public class FullScreenVideo extends Video {

    public FullScreenVideo(Context context, String placementId) {
        super(context, placementId);
    }
}
