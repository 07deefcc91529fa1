/*
 * Renders an optimisation card from GeneralCardData and routes a tap on its icon, button or body
 * to a screen chosen by the card's type. For the CPU cooling type the title can carry a styled
 * temperature suffix once the reading reaches a hot threshold. Every tap first reports an
 * analytics result derived from the type, then starts an activity. For the battery, boost and CPU
 * types, elapsed time since a stored timestamp decides between running the task again and opening
 * the result screen with zero or current figures. When the context is an Activity, most branches
 * suppress the transition animation.
 */
package com.ixvidex.security.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.view.card.model.GeneralCardData;
import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.act.BatterySaverActivity;
import com.obvivik.smart.security.act.CpuCoolActivity;
import com.obvivik.smart.security.act.DeepScannerActivity;
import com.obvivik.smart.security.act.JunkCleanActivity;
import com.obvivik.smart.security.act.MainActivity;
import com.obvivik.smart.security.act.PhoneBoostActivity;
import com.obvivik.smart.security.act.ResultSafetyActivity;
import com.obvivik.smart.security.act.wifi.AllCheckActivity;
import com.facebook.R;

import dr.security.drlibrary.LibConstants;

import java.util.List;

import ads.appnext.AnalyseReporter;
import ads.appnext.BaseCard;
import ads.appnext.BatteryUtils;
import ads.appnext.CpuUtils;
import ads.appnext.NotificationCleanerHelper;
import ads.appnext.AppPreferences;

public class GeneralCard extends BaseCard<GeneralCardData> {

    public static interface CardCallback {
        void onCardRemoved();
    }

    CardCallback callback;
    private Handler handler = new Handler();

    public GeneralCard(Context mContext, GeneralCardData data, CardCallback callback) {
        super(mContext, data);
        this.callback = callback;
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void bindViews() {
        // One shared listener is attached to the icon, the button and the whole card, so tapping
        // any of them gives the same report and navigation.
        bindTitle(rootView.findViewById(R.id.title));
        ((TextView)rootView.findViewById(com.appnext.R.id.desc)).setText(data.getDesc());
        ((Button)rootView.findViewById(com.obvivik.smart.security.R.id.tv_btn)).setText(data.getButtonText());
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(data.getIconRes());
        rootView.findViewById(R.id.icon)
                .setOnClickListener(clickListener);
        rootView.findViewById(com.obvivik.smart.security.R.id.tv_btn)
                .setOnClickListener(clickListener);
        rootView.setOnClickListener(clickListener);

    }

    @Override
    protected void inflateView(ViewGroup parent) {
        rootView = inflater.inflate(com.obvivik.smart.security.R.layout.item_card_optimize, parent, false);
    }

    /**
     * 设置标题
     */
    private void bindTitle(TextView tv) {
        String title = data.getTitle();
        // The temperature is converted and the unit read from ScanManager for every type, though
        // only the CPU cooling branch below uses them.
        long temp = ScanManager.getInstance().convertTemperature(data.getTemperature());
        String tempSuffix = ScanManager.getInstance().getTemperatureUnit();
        boolean needTempHighLight;
        // 50 °C and 122 °F are the same temperature, so the threshold holds in either unit; any
        // unit string other than exactly "°C" is compared against 122.
        if (tempSuffix.equals("°C")) {
            needTempHighLight = (temp >= 50L);
        } else {
            needTempHighLight = (temp >= 122L);
        }
        // The leading space separates the number from the title, e.g. temp 55 with "°C" gives "
        // 55°C".
        String tempStr = " " + temp + tempSuffix;
        // Only a CPU cooling card at or above the threshold gets the styled suffix; every other
        // case shows the bare title with no temperature.
        if(data.getType() == GeneralCardData.GeneralCardType.CPUCOOLING) {
            if (needTempHighLight) {
                setSpannedText(tv, title, tempStr);
            } else {
                tv.setText(title);
            }
        } else {
            tv.setText(title);
        }
    }

    private void setSpannedText(TextView tv, String title, String tempStr) {
        // The span covers just the temperature suffix: title "CPU hot" (7 chars) plus " 55°C" (5
        // chars) styles characters 7 to 12.
        int spanPos = title.length();
        int spanLen = tempStr.length() + spanPos;
        SpannableStringBuilder ssb = new SpannableStringBuilder(title + tempStr);
        ssb.setSpan(new TextAppearanceSpan(context, com.obvivik.smart.security.R.style.card_coolingtxt), spanPos, spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The report is sent before the switch, so a type handled only by default still
            // reports its mapped result, which may be NONE.
            AnalyseReporter.report(resolveDealResult(data.getType()));
            switch (data.getType()) {
                case SCAN: {
                    // The rescan intent type string tells MainActivity to start a new scan rather
                    // than open normally.
                    Intent intent = new Intent(v.getContext(), MainActivity.class);
                    intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                            "com.obvivik.smart.security.INTNT_TYPE_RESCAN");
                    context.startActivity(intent);

                }
                break;
                case BATTERY:
                    // 180000 ms is 3 minutes. With no stored time the default 0 makes the
                    // difference the whole epoch time, so a first use always runs the saver.
                    if (System.currentTimeMillis() - AppPreferences.getInstance().getLong(
                            "Battery_LAST_TIME", 0l) > 180000L) {

                        Intent intentD = new Intent(context, BatterySaverActivity.class);
                        intentD.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        context.startActivity(intentD);
                    } else {
                        // Within 3 minutes of the last run, the result screen opens directly with
                        // estimated save time and usage times instead of running the saver again.
                        Intent intentD = new Intent(context, ResultSafetyActivity.class);
                        List<Integer> list = BatteryUtils
                                .getSaveTime(context);
                        intentD.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        intentD.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
                        intentD.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
                        // The save-time list is read by position: index 0 is hours and index 1 is
                        // minutes.
                        intentD.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, list.get(0));
                        intentD.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, list.get(1));
                        intentD.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtils.getPhoneTimeOn(context));
                        intentD.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtils.getWifiTimeOn(context));
                        intentD.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtils.getVideoTimeOn(context));
                        context.startActivity(intentD);

                        // overridePendingTransition only works on an Activity, so the instant,
                        // animation-free switch applies only when the card's context is one.
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                    break;
                case WIFI: {
                    Intent intentWifi = new Intent(context, AllCheckActivity.class);
                    context.startActivity(intentWifi);
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
                break;
                case CLEAN:
                    // Without detected junk, the result screen opens with a cleaned space of 0
                    // instead of the cleaning flow.
                    if (ScanManager.getInstance().hasGarbage()) {
                        Intent intentD = new Intent(context, JunkCleanActivity.class);
                        intentD.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        context.startActivity(intentD);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    } else {
                        Intent intentD = new Intent(context, ResultSafetyActivity.class);
                        intentD.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        intentD.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                        intentD.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                        context.startActivity(intentD);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                    break;
                case PHONEBOOSTER:
                    // 300000 ms is 5 minutes. A boost within that window goes straight to the
                    // result screen with zero cleaned space and zero memory freed.
                    if (System.currentTimeMillis() - AppPreferences.getInstance().getLong(
                            "PHONE_BOOST_LAST_TIME", 0l) > 300000L) {

                        Intent intentD = new Intent(context, PhoneBoostActivity.class);
                        intentD.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        context.startActivity(intentD);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    } else {
                        Intent intentD = new Intent(context, ResultSafetyActivity.class);
                        intentD.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        intentD.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                        intentD.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                        intentD.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                        context.startActivity(intentD);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                    break;
                case SDSCAN:
                        // Unlike most branches, this one passes the card-click intent type and
                        // keeps the default transition animation.
                        Intent intentScan = new Intent(v.getContext(), DeepScannerActivity.class);
                        intentScan.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        intentScan.putExtra(Constant.IntentAction.INTNT_TYPE,
                                "com.obvivik.smart.security.INTNT_TYPE_CARD_CLICK");
                        context.startActivity(intentScan);
                    break;
                case CPUCOOLING:
                    // Same 5-minute window as the booster. Inside it, the result screen shows the
                    // current CPU temperature with a drop of 0 and an empty done state.
                    if (System.currentTimeMillis() - AppPreferences.getInstance().getLong(
                            "CPU_COOLER_LAST_TIME", 0l) >
                            300000L) {
                        Intent intent = new Intent(context, CpuCoolActivity.class);
                        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    } else {
                        Intent intent = new Intent(context, ResultSafetyActivity.class);
                        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                        intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuUtils.getCpuTemperature());
                        intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                        intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                    break;
                case NOTIFICATION_CLEANER:
                    // With permission, the cleaner is opened through the application context,
                    // given the source and the result activity's class name; whether it opened is
                    // not acted on.
                    if (NotificationCleanerHelper.hasPermission(context)) {
                        if (NotificationCleanerHelper
                                .openCleaner(MyApp.getContext(), Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard, ResultSafetyActivity.class.getName())) {
                        }
                    } else {
                        // Permission is requested only when the card lives in a
                        // ResultSafetyActivity; from any other context the tap does nothing beyond
                        // the report.
                        if (context instanceof ResultSafetyActivity) {
                            NotificationCleanerHelper.requestPermission(((ResultSafetyActivity) context));
                        }
                    }
                    break;
                // Types without a case, such as any added later, do nothing after the report.
                default:
                    return;
            }
        }
    };


    /**
     * Maps the card type to the analytics result sent on tap. SCAN, WIFI and any unlisted type
     * fall through to NONE.
     */
    private LibConstants.AnalyseDealResultEnum resolveDealResult(GeneralCardData.GeneralCardType optimizeType) {
        LibConstants.AnalyseDealResultEnum result = LibConstants.AnalyseDealResultEnum.NONE;
        if(optimizeType == GeneralCardData.GeneralCardType.BATTERY) {
            result = LibConstants.AnalyseDealResultEnum.BATTERY_INNER;
        } else if(optimizeType == GeneralCardData.GeneralCardType.CLEAN) {
            result = LibConstants.AnalyseDealResultEnum.CLEAN_INNER;
        } else if(optimizeType == GeneralCardData.GeneralCardType.PHONEBOOSTER) {
            result = LibConstants.AnalyseDealResultEnum.BOOST_INNER;
        } else if(optimizeType == GeneralCardData.GeneralCardType.SDSCAN) {
            result = LibConstants.AnalyseDealResultEnum.FILE_SCAN;
        } else if(optimizeType == GeneralCardData.GeneralCardType.CPUCOOLING) {
            // A temperature of -1 is reported as a normal CPU, and any other value as high,
            // without checking the threshold used for the title.
            if(data.getTemperature() == -1) {
                result = LibConstants.AnalyseDealResultEnum.CPU_NORMAL;
            } else {
                result = LibConstants.AnalyseDealResultEnum.CPU_HIGH;
            }
        } else if(optimizeType == GeneralCardData.GeneralCardType.NOTIFICATION_CLEANER) {
            result = LibConstants.AnalyseDealResultEnum.NOTIFICATION_CLEANER;
        }
        return result;
    }
}
