/*
 * Shows an ad card. When the card data carries an ad, bindViews clears the ad container and fills
 * it with an ad view that AdManager builds for the data's placement. It then binds the ad into
 * that view through AdViewBinder and starts a light effect on a view found inside it.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvivik.smart.security.R;

public class AdCardHolder extends BaseCard<AdCardData> {

    boolean hasAd = false;
    LightHelper lightEffect;
    View lightView;

    public AdCardHolder(Context context, AdCardData adCardData) {
        super(context, adCardData);
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // rootView is the layout that inflateView assigns, so inflateView must run before this
        // lookup.
        final ViewGroup adLayout = rootView.findViewById(R.id.ad_layout);
        if (null != data.getAd()) {
            hasAd = true;
            // Clearing first keeps a rebind from stacking a second ad view next to the old one.
            adLayout.removeAllViews();
            AdViewBinder.bind(context, data.getAd(), AdManager.getInstance().inflateAdView(adLayout, data.getAdPlacement(), R.layout.item_card_ad_content_layout, true));
            lightView = adLayout.findViewById(com.appnext.R.id.light);
            lightEffect = new LightHelper(lightView);
            lightEffect.start();
        }
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_ad_layout, parent, false);
    }
}
