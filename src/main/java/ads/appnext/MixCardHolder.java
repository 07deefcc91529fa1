/*
 * Home card with three tap targets: junk clean, phone boost and battery. Each target posts a
 * CardClickEvent, logs its own analytics event and then opens its feature. Phone boost and battery
 * read their last-run time from AppPreferences; if the feature ran recently (five and three
 * minutes respectively), they go straight to ResultSafetyActivity with zeroed or computed figures.
 * Junk clean instead branches on whether ScanManager reports garbage. None of these methods writes
 * the timestamps it reads.
 */
package ads.appnext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.act.BatterySaverActivity;
import com.obvivik.smart.security.act.JunkCleanActivity;
import com.obvivik.smart.security.act.PhoneBoostActivity;
import com.obvivik.smart.security.act.ResultSafetyActivity;

import java.util.List;
import de.greenrobot.event.EventBus;

public class MixCardHolder extends BaseCard<MixCardData> {

    public MixCardHolder(Context context, MixCardData data) {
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
        // Here the CardClickEvent is posted first, before analytics and the launch, the reverse of
        // the order in the single-target cards.
        rootView.findViewById(R.id.ll_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
                Analytics.getInstance().logEvent("main_card_clean");
                openJunkClean();
            }
        });
        rootView.findViewById(R.id.ll_phone_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
                Analytics.getInstance().logEvent("main_card_phonebooster");
                openPhoneBoost();

            }
        });
        rootView.findViewById(R.id.ll_battery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CardEvents.CardClickEvent());
                Analytics.getInstance().logEvent("main_card_battery");
                openBattery();
            }
        });
    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_home_mix_layout, parent, false);
    }


    //启动 JunkClean
    private void openJunkClean() {
        // The source marker is recorded on both branches, before the garbage check.
        CleanSourceRecorder.record("1");
        // With no garbage, the result screen opens straight away with a cleaned space of 0.
        if (com.ixvidex.security.mgr.ScanManager.getInstance().hasGarbage()) {
            final Intent intent = new Intent(context, JunkCleanActivity.class);
            // This path tags the source as fromsidebar, not fromHomeCard, and keeps the default
            // transition.
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
            context.startActivity(intent);
        } else {
            final Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            context.startActivity(intent);
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    //启动 PhoneBoost
    private void openPhoneBoost() {
        // A key that was never written defaults to 0, so the first tap always runs the full boost.
        final long lastPhoneBoostDate = AppPreferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L);
        final long between = (System.currentTimeMillis() - lastPhoneBoostDate);
        // The window is 300000 ms. Example: a boost 6 minutes ago gives between = 360000 > 300000,
        // so PhoneBoostActivity opens. At 4 minutes (240000) the result screen opens with cleaned
        // space and used memory both 0.
        if (between > 5 * 60 * 1000) {
            final Intent intent = new Intent(context, PhoneBoostActivity.class);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
            // Both phone boost branches use the fromHomeHomeCard source.
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            context.startActivity(intent);
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(0, 0);
        } else {
            final Intent intent = new Intent(context, ResultSafetyActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            context.startActivity(intent);
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private void openBattery() {


        final long lastBatteryDate = AppPreferences.getInstance().getLong("Battery_LAST_TIME", 0L);
        final long between = (System.currentTimeMillis() - lastBatteryDate);
        // 3 * 60 * 1000 is 180000 ms, a shorter window than phone boost uses. Example: a run 4
        // minutes ago gives 240000 > 180000, so BatterySaverActivity opens; a run 2 minutes ago
        // gives 120000, so the result screen opens.
        if (between > 3 * 60 * 1000) {
            final Intent intent = new Intent(context, BatterySaverActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            context.startActivity(intent);
        } else {
            final Intent intent = new Intent(context, ResultSafetyActivity.class);
            // The list is read as hours at index 0 and minutes at index 1. It must hold at least
            // two entries, or get throws IndexOutOfBoundsException.
            final List<Integer> batteryTime = BatteryUtils.getSaveTime(context);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
            intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, batteryTime.get(0));
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, batteryTime.get(1));
            // The phone, Wi-Fi and video on-times are taken from BatteryUtils at the moment of the
            // tap.
            intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtils.getPhoneTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtils.getWifiTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtils.getVideoTimeOn(context));
            context.startActivity(intent);
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
