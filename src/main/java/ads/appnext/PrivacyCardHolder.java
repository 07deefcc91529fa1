/*
 * Privacy home card. bindViews fills in the description when the data has one. A tap starts
 * PrivacyListActivity, then logs an analytics event and posts a CardClickEvent.
 */
package ads.appnext;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivik.smart.security.act.PrivacyListActivity;
import com.appnext.R;
import de.greenrobot.event.EventBus;

public class PrivacyCardHolder extends BaseCard<PrivacyCardData> {

    public PrivacyCardHolder(Context context, PrivacyCardData data) {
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
        // The desc view keeps its layout text when the description is null or empty.
        if (!TextUtils.isEmpty(data.getDescription())) {
            final TextView descTV = rootView.findViewById(R.id.desc);
            descTV.setText(data.getDescription());
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with no extras and no transition override, so the target gets the
                // default animation and no source marker.
                final Intent intent = new Intent(context, PrivacyListActivity.class);
                context.startActivity(intent);
                Analytics.getInstance().logEvent("main_card_inspector");
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(com.obvivik.smart.security.R.layout.item_card_home_privacy_layout, parent, false);
    }
}
