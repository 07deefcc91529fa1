/*
 * Result page shown after a job ends. It starts with a header line chosen from the ProcessType
 * extra, then a function card and an app-lock card when it has apps. A removable fast-charge card
 * follows, then one general card per GeneralCardType and one common card per CommonCardType. An ad
 * card is added last when a preloaded one is ready. The activity stays registered on EventBus
 * while it lives and finishes when a HideSafeResultActivity event is posted.
 */
package com.obvivik.smart.security.act;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.view.card.FastChrageCard;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.CommonCardData;
import com.ixvidex.security.view.card.model.GeneralCardData;
import com.obvivik.smart.security.R;

import ads.appnext.AdCardData;
import ads.appnext.AdCardHolder;
import ads.appnext.AdData;
import ads.appnext.AdManager;
import ads.appnext.AppLockCard;
import ads.appnext.AppLockCardData;
import ads.appnext.BaseCard;
import ads.appnext.CardData;
import ads.appnext.CommonCard;
import ads.appnext.CpuUtils;
import ads.appnext.DisplayUtils;
import de.greenrobot.event.EventBus;
import ads.appnext.FunctionCardData;
import ads.appnext.FunctionCardViewHolder;

/**
 * The result page: a one-line outcome for the finished job, then the result cards.
 */
public class ResultSafetyActivity extends Activity {

    private LinearLayout container;
    private FastChrageCard fastChargeCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        // Paired with unregister in onDestroy; without it the hide event never reaches this
        // activity.
        EventBus.getDefault().register(this);
        container = findViewById(R.id.card_container);
        // May be null when no process type was passed; resultText then falls back to the safe
        // message.
        AppEntity.ProcessType type = (AppEntity.ProcessType) getIntent().getSerializableExtra(Constant.ProcessKey.ProcessType);
        TextView header = new TextView(this);
        header.setText(resultText(type));
        // padded and sized as the cards' titles
        int padding = DisplayUtils.dip2px(this, 16);
        header.setPadding(padding, padding, padding, padding);
        header.setTextSize(16);
        container.addView(header);
        addCard(new FunctionCardViewHolder(this, new FunctionCardData(type)));
        AppLockCardData lock = new AppLockCardData(this);
        if (!lock.getApps().isEmpty()) {
            addCard(new AppLockCard(this, lock));
        }
        // The callback removes the card's root view through the fastChargeCard field, so it relies
        // on that field being assigned here before the card is removed.
        fastChargeCard = new FastChrageCard(this, new CardData(), new FastChrageCard.CardCallback() {
            @Override
            public void onCardRemoved() {
                container.removeView(fastChargeCard.rootView);
            }
        });
        addCard(fastChargeCard);
        Resources r = getResources();
        int cpu = CpuUtils.getCpuTemperature();
        String[] generalTitles = r.getStringArray(R.array.general_card_titles);
        String[] generalDescs = r.getStringArray(R.array.general_card_descs);
        TypedArray generalIcons = r.obtainTypedArray(R.array.general_card_icons);
        // Titles, descriptions and icons are looked up by ordinal, so the general_card_* arrays
        // must list entries in the enum's order and hold at least as many items as there are
        // constants.
        for (GeneralCardData.GeneralCardType t : GeneralCardData.GeneralCardType.values()) {
            int i = t.ordinal();
            // Temperature is the reading only for CPUCOOLING at 50 or more, else -1: a reading of
            // 62 gives 62, a reading of 45 gives -1, and every other type gets -1.
            addCard(new GeneralCard(this, new GeneralCardData(t, generalTitles[i], generalDescs[i], getString(R.string.card_btn_go),
                    generalIcons.getResourceId(i, 0), t == GeneralCardData.GeneralCardType.CPUCOOLING && cpu >= 50 ? cpu : -1), null));
        }
        String[] commonTitles = r.getStringArray(R.array.common_card_titles);
        String[] commonContents = r.getStringArray(R.array.common_card_contents);
        TypedArray commonIcons = r.obtainTypedArray(R.array.common_card_icons);
        // Same ordinal lookup for the common_card_* arrays; all common cards share the
        // card_common_bg background.
        for (CommonCardData.CommonCardType t : CommonCardData.CommonCardType.values()) {
            int i = t.ordinal();
            addCard(new CommonCard(this, new CommonCardData(t, commonTitles[i], commonContents[i], getString(R.string.card_btn_go),
                    commonIcons.getResourceId(i, 0), R.drawable.card_common_bg)));
        }
        generalIcons.recycle();
        commonIcons.recycle();
        // Keyed by the "result_page" placement; no ad card is added when it returns null.
        AdData ad = AdManager.getInstance().takePreloadedAd("result_page");
        if (ad != null) {
            addCard(new AdCardHolder(this, new AdCardData("result_page", "result_page", ad)));
        }
    }

    /**
     * Adds the card's view to the container and then binds it, so cards show in the order they are
     * added.
     */
    private void addCard(BaseCard<?> card) {
        container.addView(card.getView(container));
        card.bindViews();
    }

    /** The outcome line; type is null when nothing passed one. */
    private String resultText(AppEntity.ProcessType type) {
        // Extras are read only for the types whose message needs them; each value is passed on as
        // a format argument with whatever type the sender stored.
        Bundle extras = getIntent().getExtras();
        if (type == AppEntity.ProcessType.CPU_COOLER) {
            // Only a SCANED result gets the cooled message with the dropped and current
            // temperatures; a missing extra defaults to EMPTY and so shows the normal message.
            if (getIntent().getIntExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY) == Constant.DoneWithType.SCANED) {
                return getString(R.string.result_cpu_cooled, extras.get(Constant.ProcessKey.CpuClean.CPUDropedTempRature),
                        extras.get(Constant.ProcessKey.CpuClean.CPUTempRature));
            }
            return getString(R.string.result_cpu_normal);
        } else if (type == AppEntity.ProcessType.PHONE_BOOST) {
            return getString(R.string.result_boost, extras.get(Constant.ProcessKey.PhoneBoost.CleanSpace),
                    extras.get(Constant.ProcessKey.PhoneBoost.UseMemory));
        } else if (type == AppEntity.ProcessType.CLEAN) {
            return getString(R.string.result_clean, extras.get(Constant.ProcessKey.Booster.CleanSpace));
        } else if (type == AppEntity.ProcessType.BATTERY) {
            return getString(R.string.result_battery, extras.get(Constant.ProcessKey.Battery.SaveTimeHour),
                    extras.get(Constant.ProcessKey.Battery.SaveTimeMinute), extras.get(Constant.ProcessKey.Battery.PhoneTimeOn),
                    extras.get(Constant.ProcessKey.Battery.WifiTimeOn), extras.get(Constant.ProcessKey.Battery.VidioTimeOn));
        } else if (type == AppEntity.ProcessType.NOTIFICATION_CLEANER) {
            return getString(R.string.result_notification);
        }
        // Fallback for a null type and for any type not matched above, such as a security scan.
        return getString(R.string.result_safe);
    }

    /**
     * EventBus calls this on the main thread because of its name; it closes this page when the
     * hide event is posted.
     */
    public void onEventMainThread(ScanResultEvent.HideSafeResultActivity event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
