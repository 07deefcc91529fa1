/*
 * Battery card whose tap hands off to AdManager.openFeature with the key "BATTERY". Unlike the
 * other home cards here, it binds no description, logs no analytics and posts no CardClickEvent.
 */
package ads.appnext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvivik.smart.security.R;

public class BatteryCardHolder extends BaseCard<BatteryCardData> {

    public BatteryCardHolder(Context context, BatteryCardData data) {
        super(context, data);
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
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().openFeature(context, "BATTERY");
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent only supplies layout parameters.
        rootView = inflater.inflate(R.layout.item_card_battery_layout, parent, false);
    }
}
