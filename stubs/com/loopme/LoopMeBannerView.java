/*
 * Stand-in for the LoopMe SDK (com.loopme), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.loopme;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The blank view a banner is shown in, sized in px: a plain grey placeholder. */
public class LoopMeBannerView extends FrameLayout {

    public LoopMeBannerView(Context context, int widthPx, int heightPx) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
        setBackgroundColor(0xFFB0BEC5);
    }
}
