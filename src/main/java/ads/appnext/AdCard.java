/*
 * Chooses one of two ad card layouts from the card data's view type and, on bind, looks up the ad
 * content container. Inflation happens once through the base class getView, and bindViews then
 * runs loadAd, which logs and finds the container; onPrepare and onRecycle do nothing.
 */
package ads.appnext;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvidex.security.view.card.model.BaseCardData;
import com.obvivik.smart.security.R;

import org.dragonboy.alog.ALog;

public class AdCard extends BaseCard<AdCardData> {

    private LinearLayout contentLayout;

    private final String adTag = "AdCard";

    private View nopaddingView = null;
    private View defaultView = null;

    public AdCard(Context context, AdCardData data) {
        super(context, data);
    }

    @Override
    public View getView(ViewGroup parent) {
        return super.getView(parent);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    protected void inflateView(ViewGroup parent) {
        // NOPADDING selects the layout without padding; every other view type, including a null
        // one, falls through to the regular layout.
        if (data.getViewType() == BaseCardData.CardViewType.NOPADDING) {
            rootView = inflater.inflate(R.layout.item_card_ad_nopadding, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.item_card_ad, parent, false);
        }
    }

    @Override
    public void bindViews() {

        loadAd(data.getPosition());
    }

    private void loadAd(final String pos) {
        long loadTime = System.currentTimeMillis();
        ALog.d(adTag, Log.INFO, "Ad_item view ad loading");
        // rootView is only set once getView has inflated it, so bindViews must run after getView
        // or this lookup fails.
        contentLayout = rootView.findViewById(R.id.item_card_view);
    }
}
