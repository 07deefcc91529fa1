/*
 * Home screen that stacks a fixed list of cards into the card_container layout. When the
 * INTNT_TYPE extra equals the rescan action, a security scan runs on the "scan" worker. Once the
 * scan returns, ScanResultActivity is opened from the UI thread with the SECURITY_SCAN process
 * type. Otherwise, a first creation shows a ScreenAdDialog. In both cases the cards are built
 * straight away from ScanManager's current values, without waiting for the scan.
 */
package com.obvivik.smart.security.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.view.card.model.HomeGeneralCardData;
import com.obvivik.smart.security.R;

import ads.appnext.AdCard;
import ads.appnext.AdCardData;
import ads.appnext.AppLockCardData;
import ads.appnext.AppLockCardHolder;
import ads.appnext.BaseCard;
import ads.appnext.BatteryCardData;
import ads.appnext.BatteryCardHolder;
import ads.appnext.CpuCardData;
import ads.appnext.CpuCardHolder;
import ads.appnext.CpuUtils;
import ads.appnext.FunctionHomeCardData;
import ads.appnext.GeneralCardViewHolder;
import ads.appnext.HomeFunctionCardViewHolder;
import ads.appnext.MessageLockCardData;
import ads.appnext.MessageLockCardHolder;
import ads.appnext.MixCardData;
import ads.appnext.MixCardHolder;
import ads.appnext.NotificationCardData;
import ads.appnext.NotificationCardHolder;
import ads.appnext.PrivacyCardData;
import ads.appnext.PrivacyCardHolder;
import ads.appnext.ProcessCardData;
import ads.appnext.ProcessCardHolder;
import ads.appnext.RateCardViewHolder;
import ads.appnext.ScoreHomeCardData;
import ads.appnext.ScreenAdDialog;
import ads.appnext.ShareCardData;
import ads.appnext.ShareCardViewHolder;
import ads.appnext.WifiCardData;
import ads.appnext.WifiCardHolder;
import ads.appnext.WorkerPool;

/**
 * The launcher: the home screen that hosts the home cards. A RESCAN start runs a security scan
 * and opens its result; a fresh normal start shows the start-page ad.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        // The constant string comes first, so a missing extra gives null and simply fails the
        // match instead of throwing.
        if ("com.obvivik.smart.security.INTNT_TYPE_RESCAN".equals(getIntent().getStringExtra(Constant.IntentAction.INTNT_TYPE))) {
            // The scan is run on a worker thread rather than in onCreate; the follow-up
            // startActivity is posted back to the UI thread through runOnUiThread.
            WorkerPool.get("scan").post(new Runnable() {
                @Override
                public void run() {
                    ScanManager.getInstance().scan(MainActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, ScanResultActivity.class)
                                    .putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN));
                        }
                    });
                }
            });
        } else if (savedInstanceState == null) {
            new ScreenAdDialog(this).show();
        }
        LinearLayout container = findViewById(R.id.card_container);
        ScanManager sm = ScanManager.getInstance();
        // Cards appear in array order, top to bottom. The CPU card's text is the current CPU
        // reading passed through convertTemperature, with getTemperatureUnit appended. The share
        // card gets the virus and privacy-risk app counts and the junk size as they stand at this
        // moment.
        BaseCard<?>[] cards = {
                new HomeFunctionCardViewHolder(this, new FunctionHomeCardData()),
                new MixCardHolder(this, new MixCardData()),
                new CpuCardHolder(this, new CpuCardData(getString(R.string.card_cpu_desc,
                        sm.convertTemperature(CpuUtils.getCpuTemperature()) + sm.getTemperatureUnit()))),
                new BatteryCardHolder(this, new BatteryCardData()),
                new AppLockCardHolder(this, new AppLockCardData(this)),
                new MessageLockCardHolder(this, new MessageLockCardData()),
                new NotificationCardHolder(this, new NotificationCardData()),
                new PrivacyCardHolder(this, new PrivacyCardData()),
                new ProcessCardHolder(this, new ProcessCardData()),
                new WifiCardHolder(this, new WifiCardData()),
                new GeneralCardViewHolder(this, new HomeGeneralCardData(HomeGeneralCardData.GeneralCardType.BATTERY,
                        getString(R.string.home_battery_title), getString(R.string.home_battery_desc),
                        getString(R.string.home_battery_done), R.drawable.card_bottom_battery)),
                new GeneralCardViewHolder(this, new HomeGeneralCardData(HomeGeneralCardData.GeneralCardType.SDSCAN,
                        getString(R.string.home_sdscan_title), getString(R.string.home_sdscan_desc),
                        getString(R.string.home_sdscan_done), R.drawable.card_bottom_deep_scan)),
                new ShareCardViewHolder(this, new ShareCardData(sm.getVirusApps().size(),
                        sm.getPrivacyRiskApps().size(), sm.getGarbageSize())),
                new RateCardViewHolder(this, new ScoreHomeCardData()),
                new AdCard(this, new AdCardData("home", "home", null))};
        // Each card's view is added to the container before bindViews, so binding works on a view
        // that is already attached.
        for (BaseCard<?> card : cards) {
            container.addView(card.getView(container));
            card.bindViews();
        }
    }
}
