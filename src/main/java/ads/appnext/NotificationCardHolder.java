/*
 * Notification cleaner home card. bindViews shows the data's description when one is set. A tap
 * logs an analytics event, hands off to NotificationCleanerHelper.openCleaner and posts a
 * CardClickEvent.
 */
package ads.appnext;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.act.ResultSafetyActivity;
import com.appnext.R;
import de.greenrobot.event.EventBus;

public class NotificationCardHolder extends BaseCard<NotificationCardData> {

    public NotificationCardHolder(Context context, NotificationCardData data) {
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
        // An empty or null description leaves the layout's default text.
        if (!TextUtils.isEmpty(data.getDescription())) {
            final TextView descTV = rootView.findViewById(R.id.desc);
            descTV.setText(data.getDescription());
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("main_card_nt_clean");
                // Uses the application context from MyApp rather than the holder's context. It
                // passes the home-card source and the name of ResultSafetyActivity as a string.
                NotificationCleanerHelper.openCleaner(MyApp.getContext(), Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard, ResultSafetyActivity.class.getName());
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        // The layout comes from com.obvivik.smart.security.R; the desc id above comes from the
        // imported com.appnext.R.
        rootView = inflater.inflate(com.obvivik.smart.security.R.layout.item_card_home_notification_layout, parent, false);
    }
}
