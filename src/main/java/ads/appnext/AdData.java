/*
 * Ties a placement to its layout and, once loaded, to the adapter that shows it. showIn picks its
 * action by the adapter's type: full-screen adapters show themselves, while native, native-list
 * and banner adapters have their views added to the given container.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A placement's ad: the loaded adapter (null until loaded) and the layout it is drawn with.
 */
public class AdData {

    private final String placement;
    private final int layoutId;
    /**
     * Left null here and set elsewhere once a load succeeds; while it is null, showIn adds
     * nothing.
     */
    protected AdAdapter adapter;

    public AdData(String placement, int layoutId) {
        this.placement = placement;
        this.layoutId = layoutId;
    }

    public String getPlacement() {
        return placement;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public AdAdapter getAdapter() {
        return adapter;
    }

    /**
     * Draws a view ad into the container (nothing without one) and shows a full-screen ad.
     */
    public void showIn(Context context, ViewGroup container, NativeViewFactory factory) {
        // Full-screen types are tested before the container check, so they still show when the
        // container is null, as AdDialogManager passes it.
        if (adapter instanceof InterstitialAdBase) {
            ((InterstitialAdBase) adapter).show();
        } else if (adapter instanceof RewardedAdBase) {
            ((RewardedAdBase) adapter).show();
        } else if (container == null) {
            return;
        } else if (adapter instanceof NativeAdBase) {
            addView(container, ((NativeAdBase) adapter).createView(context, factory, container));
        } else if (adapter instanceof NativeListAdBase && ((NativeListAdBase) adapter).getNativeAds() != null) {
            // Each item of a list adapter adds its own view, in list order.
            for (NativeAdBase item : ((NativeListAdBase) adapter).getNativeAds()) {
                addView(container, item.createView(context, factory, container));
            }
        } else if (adapter instanceof BannerAdapter) {
            addView(container, ((BannerAdapter) adapter).getView());
        }
    }

    private static void addView(ViewGroup container, View v) {
        // addView throws for a child that already has a parent, so such a view is skipped instead
        // of being added twice.
        if (v != null && v.getParent() == null) {
            container.addView(v);
        }
    }

    @Override
    public String toString() {
        return placement + ":" + adapter;
    }
}
