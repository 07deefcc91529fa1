/*
 * Home card that opens the app locker when tapped. The click marks the locker as visited in
 * preferences, starts AppLockerActivity tagged with the home-card source, logs an analytics event
 * and posts a CardClickEvent on the default EventBus, in that order.
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvidex.security.constant.Constant;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.locker.act.AppLockerActivity;
import de.greenrobot.event.EventBus;

public class AppLockCardHolder extends BaseCard<AppLockCardData> {

    public AppLockCardHolder(Context context, AppLockCardData data) {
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
                openAppLocker();
                Analytics.getInstance().logEvent("main_card_applock");
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_home_app_locker_layout, parent, false);
    }

    //启动 AppLocker
    private void openAppLocker() {
        // The visited flag is written before the activity starts, so it stays set even if the
        // launch throws.
        AppPreferences.getInstance().setAppLockerVisited(true);
        final Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
        context.startActivity(intent);
        // Only an Activity can override its transition. With any other Context the launch keeps
        // the default animation.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(0, 0);
    }
}
