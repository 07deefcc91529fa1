package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a loaded ad into an already inflated ad view.
 */
public class AdViewBinder {

    public static void bind(Context context, AdData ad, final View adView) {
        ad.showIn(context, (ViewGroup) adView.getParent(), new NativeViewFactory() {
            @Override
            public NativeViewHolder createHolder(ViewGroup parent) {
                return new NativeViewHolder(adView);
            }
        });
    }
}
