package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A native ad, drawn by createView into a holder from the factory. The asset getters return null
 * where a network has no such asset.
 */
public abstract class NativeAdBase extends AdAdapter<NativeAdBase> {

    public abstract View createView(Context context, NativeViewFactory factory, ViewGroup parent);

    public Object getImageUrl() {
        return null;
    }

    public Object getWideImageUrl() {
        return null;
    }

    public Object getSecondaryImageUrl() {
        return null;
    }

    public Object getAdObject() {
        return null;
    }

    public Object getIconObject() {
        return null;
    }

    public String asString(Object o) {
        return o != null ? o.toString() : null;
    }

    public String getPackageName() {
        return null;
    }

    public String getSponsoredText() {
        return null;
    }

    public String getButtonText() {
        return null;
    }

    public String getSocialContext() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getAdTitle(Object o) {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }
}
