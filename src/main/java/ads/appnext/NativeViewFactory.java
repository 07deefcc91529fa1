package ads.appnext;

import android.view.ViewGroup;

/**
 * Builds the views a native ad is drawn into.
 */
public interface NativeViewFactory {

    NativeViewHolder createHolder(ViewGroup parent);
}
