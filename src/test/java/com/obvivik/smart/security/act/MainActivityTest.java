/*
 * Drives MainActivity's home screen under Robolectric. setUp builds a ScanFixture and the
 * activity, and each test clicks a card or button in card_container and reads the next started
 * intent through next() or target(). Cards are addressed by fixed positions, so the constants must
 * follow the container's order. Many cases first seed AppPreferences last-run timestamps or run
 * ScanManager.scan, because what a card opens depends on recent runs and scan results. The share,
 * rate, notification and rescan paths are covered too.
 */
package com.obvivik.smart.security.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.mgr.ScanFixture;
import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.locker.act.AppLockerActivity;
import com.obvivik.smart.security.locker.act.MessageLockActivity;
import com.obvivik.smart.security.act.wifi.AllCheckActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.appnext.AppPreferences;
import ads.appnext.FunctionCardData;
import ads.appnext.FunctionCardViewHolder;
import ads.appnext.FunctionHomeCardData;
import ads.appnext.HomeFunctionCardViewHolder;
import ads.appnext.ScreenAdDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // home card order in the container
    private static final int FUNCTION = 0, MIX = 1, CPU = 2, BATTERY = 3, APP_LOCK = 4, MSG_LOCK = 5,
            NOTIFICATION = 6, PRIVACY = 7, PROCESS = 8, WIFI = 9, GENERAL_BATTERY = 10, GENERAL_SDSCAN = 11,
            SHARE = 12, RATE = 13, AD = 14;

    private ScanFixture fixture;
    private MainActivity activity;
    private ViewGroup cards;

    @Before
    public void setUp() {
        fixture = new ScanFixture();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        cards = activity.findViewById(R.id.card_container);
    }

    static Intent next() {
        // The looper is idled first so clicks that post their start run. Reading from the
        // application shadow catches starts from any context, and each call consumes one intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String target(View clicked) {
        clicked.performClick();
        Intent intent = next();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private View card(int index) {
        return cards.getChildAt(index);
    }

    /**
     * Zero means the feature never ran; currentTimeMillis means it just ran and is inside its
     * cool-down window.
     */
    private static void lastRun(String key, long time) {
        AppPreferences.getInstance().putLong(key, time);
    }

    @Test
    public void launcherShowsEveryHomeCardAndTheStartPageAd() {
        assertEquals(15, cards.getChildCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScreenAdDialog);
        String unit = ScanManager.getInstance().getTemperatureUnit();
        assertTrue(((TextView) card(CPU).findViewById(R.id.desc)).getText().toString().endsWith(unit));
        // Before any scan the share card's virus count reads 0.
        assertEquals("0", ((TextView) card(SHARE).findViewById(R.id.tv_virus)).getText().toString());
    }

    @Test
    public void eachHomeCardOpensItsTarget() {
        assertEquals(BatterySaverActivity.class.getName(), target(card(BATTERY)));
        assertEquals(AppLockerActivity.class.getName(), target(card(APP_LOCK)));
        // Opening the app-lock card also stores the app_locker_visited flag.
        assertTrue(AppPreferences.getInstance().getBoolean("app_locker_visited", false));
        assertEquals(MessageLockActivity.class.getName(), target(card(MSG_LOCK)));
        assertEquals(PrivacyListActivity.class.getName(), target(card(PRIVACY)));
        assertEquals(ProcessInfoActivity.class.getName(), target(card(PROCESS)));
        assertEquals(AllCheckActivity.class.getName(), target(card(WIFI)));
        assertEquals(BatterySaverActivity.class.getName(), target(card(GENERAL_BATTERY)));
        assertEquals(DeepScannerActivity.class.getName(), target(card(GENERAL_SDSCAN)));
        // The ad card starts no activity.
        assertNull(target(card(AD)));
    }

    @Test
    public void cooldownWindowsAndKnownJunkPickTheScreenOrTheResultPage() throws Exception {
        lastRun("CPU_COOLER_LAST_TIME", 0);
        assertEquals(CpuCoolActivity.class.getName(), target(card(CPU)));
        lastRun("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        card(CPU).performClick();
        Intent result = next();
        assertEquals(AppEntity.ProcessType.CPU_COOLER, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // A CPU cool-down that just ran opens the result page marked EMPTY instead of the cooler.
        assertEquals(Constant.DoneWithType.EMPTY, result.getIntExtra(Constant.ProcessKey.DoneWithType, -1));

        View mix = card(MIX);
        lastRun("PHONE_BOOST_LAST_TIME", 0);
        assertEquals(PhoneBoostActivity.class.getName(), target(mix.findViewById(R.id.ll_phone_boost)));
        lastRun("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());
        assertEquals(ResultSafetyActivity.class.getName(), target(mix.findViewById(R.id.ll_phone_boost)));
        lastRun("Battery_LAST_TIME", 0);
        assertEquals(BatterySaverActivity.class.getName(), target(mix.findViewById(R.id.ll_battery)));
        lastRun("Battery_LAST_TIME", System.currentTimeMillis());
        mix.findViewById(R.id.ll_battery).performClick();
        result = next();
        assertEquals(AppEntity.ProcessType.BATTERY, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // A recent battery run opens the result page with a PhoneTimeOn string.
        assertNotNull(result.getStringExtra(Constant.ProcessKey.Battery.PhoneTimeOn));

        // With no junk found the clean button opens the result page; after a 2048-byte cache file
        // and a scan it opens JunkCleanActivity.
        assertEquals(ResultSafetyActivity.class.getName(), target(mix.findViewById(R.id.ll_clean)));
        fixture.addCacheFile(2048);
        ScanManager.getInstance().scan(activity);
        assertEquals(JunkCleanActivity.class.getName(), target(mix.findViewById(R.id.ll_clean)));
    }

    @Test
    public void functionCardSlotsOpenTheFeatureOfTheirType() throws Exception {
        // Known junk and never-run timestamps make each feature open its own screen rather than a
        // result page.
        fixture.addCacheFile(2048);
        ScanManager.getInstance().scan(activity);
        lastRun("CPU_COOLER_LAST_TIME", 0);
        lastRun("PHONE_BOOST_LAST_TIME", 0);
        // Indexed by card type from 0 to 4, so any type outside that range fails the test.
        String[] byType = {DeepScannerActivity.class.getName(), JunkCleanActivity.class.getName(),
                PhoneBoostActivity.class.getName(), BatterySaverActivity.class.getName(), CpuCoolActivity.class.getName()};
        int[] slots = {R.id.iv_to_one, R.id.iv_to_two, R.id.iv_to_three};
        // Each of four rounds builds fresh card data, and every slot must open the screen of its
        // own card's type, both on the home card and on the result card.
        for (int round = 0; round < 4; round++) {
            FunctionHomeCardData home = new FunctionHomeCardData();
            FunctionCardData result = new FunctionCardData(AppEntity.ProcessType.CLEAN);
            View homeCard = bind(new HomeFunctionCardViewHolder(activity, home));
            View resultCard = bind(new FunctionCardViewHolder(activity, result));
            for (int i = 0; i < 3; i++) {
                assertEquals(byType[home.getCards().get(i).getType()], target(homeCard.findViewById(slots[i])));
                assertEquals(byType[result.getCards().get(i).getType()], target(resultCard.findViewById(slots[i])));
            }
        }
    }

    /**
     * The view is inflated with cards as parent before bindViews fills it.
     */
    private View bind(ads.appnext.BaseCard<?> card) {
        View view = card.getView(cards);
        card.bindViews();
        return view;
    }

    @Test
    public void shareCardShowsTheScanCountsAndSharesTheImage() throws Exception {
        // READ_CONTACTS makes this app the single privacy finding counted on the share card.
        fixture.installApp("com.example.risky", "plain", android.Manifest.permission.READ_CONTACTS);
        fixture.addCacheFile(2048);
        ScanManager.getInstance().scan(activity);
        // A new MainActivity is built so the share card reads the counts from the finished scan.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View share = ((ViewGroup) activity.findViewById(R.id.card_container)).getChildAt(SHARE);
        assertEquals("1", ((TextView) share.findViewById(R.id.tv_private)).getText().toString());
        // 2048 bytes are shown as 2.0KB.
        assertEquals("2.0KB", ((TextView) share.findViewById(R.id.tv_junk)).getText().toString());
        share.findViewById(R.id.btn_ok).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps a send intent whose stream is a content URI that the resolver can
        // open.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertNotNull(activity.getContentResolver().openInputStream(image));
    }

    @Test
    public void rateCardStoresItsFlagAndOpensTheMarketOncePerSecond() throws Exception {
        View rate = card(RATE).findViewById(R.id.btn_ok);
        rate.performClick();
        Intent market = next();
        assertEquals("market://details?id=com.obvivik.smart.security", market.getDataString());
        assertTrue(AppPreferences.getInstance().getBoolean("IS_ALREADY_SCORE", false));
        // A second tap within a second starts nothing; after a wall-clock sleep of 1000 ms a tap
        // opens the market again.
        rate.performClick();
        assertNull(next());
        Thread.sleep(1000);
        rate.performClick();
        assertNotNull(next());
    }

    @Test
    public void notificationCardAsksForAccessWithoutItAndCleansWithIt() {
        // Without notification-listener access the card opens the listener settings screen.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, target(card(NOTIFICATION)));
        // Writing the secure setting with the listener's component grants access.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/ads.appnext.MsgNotificationListener");
        ads.appnext.MsgNotificationListener listener =
                Robolectric.buildService(ads.appnext.MsgNotificationListener.class).create().get();
        // The listener connects and then gets one active notification to clean.
        listener.onListenerConnected();
        shadowOf(listener).addActiveNotification("com.example.chat", 1,
                new android.app.Notification.Builder(activity, "c").setContentTitle("hi").build());
        card(NOTIFICATION).performClick();
        Intent result = next();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.NOTIFICATION_CLEANER, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // Cleaning leaves the listener with no active notifications.
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void rescanRunsTheScanAndOpensItsResultWithoutTheAd() throws Exception {
        ShadowDialog.reset();
        Intent rescan = new Intent(activity, MainActivity.class)
                .putExtra(Constant.IntentAction.INTNT_TYPE, "com.obvivik.smart.security.INTNT_TYPE_RESCAN");
        Robolectric.buildActivity(MainActivity.class, rescan).setup();
        Intent result = null;
        // Polls up to 100 times at 50 ms, about 5 s, since the scan's result page is started later
        // rather than during setup.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            result = next();
        }
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.SECURITY_SCAN, result.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
