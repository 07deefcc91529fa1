/*
 * Robolectric tests for the page shown after a job finishes: each test builds ResultSafetyActivity
 * from an intent, usually made by result(), and reads the children of card_container in order.
 * Child 0 is a header whose text depends on the intent's process type and extras. The rest are
 * cards whose clicks start other screens, checked through target() and next() from
 * MainActivityTest. Tests that change the default Locale rely on tearDown to put back the value
 * captured when JUnit created the test instance.
 */
package com.obvivik.smart.security.act;

import static com.obvivik.smart.security.act.MainActivityTest.next;
import static com.obvivik.smart.security.act.MainActivityTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.mgr.ScanFixture;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.GeneralCardData;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.act.wifi.AllCheckActivity;
import com.obvivik.smart.security.locker.act.AppLockerActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.appnext.AppPreferences;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ResultSafetyActivityTest {

    /**
     * Captured when JUnit creates the instance, which happens once per test, so it holds the
     * default from before the test body ran.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // The instance is discarded; only what its constructor does before each test matters.
        new ScanFixture();
    }

    @After
    public void tearDown() {
        // Needed because cpuCardHighlightsAHighTemperatureInTheLocalesUnit switches to US and then
        // UK; without the reset later tests would format with the last locale set.
        Locale.setDefault(locale);
    }

    private static ResultSafetyActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the cards exist when the
        // activity is returned.
        return Robolectric.buildActivity(ResultSafetyActivity.class, intent).setup().get();
    }

    private static Intent result(AppEntity.ProcessType type) {
        return new Intent(RuntimeEnvironment.getApplication(), ResultSafetyActivity.class)
                .putExtra(Constant.ProcessKey.ProcessType, type);
    }

    private static ViewGroup cards(ResultSafetyActivity activity) {
        return activity.findViewById(R.id.card_container);
    }

    private static String header(Intent intent) {
        // The header is child 0 of the container; the cast fails if another view type ends up
        // first.
        return ((TextView) cards(open(intent)).getChildAt(0)).getText().toString();
    }

    @Test
    public void headerTellsTheOutcomeOfEachJob() {
        // A finished CPU job with DoneWithType SCANED puts both string extras into the text: 3°F
        // dropped, 99°F now.
        assertEquals("CPU cooled by 3°F, now 99°F", header(result(AppEntity.ProcessType.CPU_COOLER)
                .putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.SCANED)
                .putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, "3°F")
                .putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, "99°F")));
        // Without DoneWithType the CPU header reports a normal temperature, even though a
        // temperature extra is present.
        assertEquals("CPU temperature is normal", header(result(AppEntity.ProcessType.CPU_COOLER)
                .putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, 40)));
        assertEquals("Freed 0, memory in use 0", header(result(AppEntity.ProcessType.PHONE_BOOST)
                .putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0).putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0)));
        assertEquals("Junk cleaned: 0", header(result(AppEntity.ProcessType.CLEAN).putExtra(Constant.ProcessKey.Booster.CleanSpace, 0)));
        assertEquals("Battery extended by 1h 2m. Talk a, Wi-Fi b, video c", header(result(AppEntity.ProcessType.BATTERY)
                .putExtra(Constant.ProcessKey.Battery.SaveTimeHour, 1).putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, 2)
                .putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, "a").putExtra(Constant.ProcessKey.Battery.WifiTimeOn, "b")
                .putExtra(Constant.ProcessKey.Battery.VidioTimeOn, "c")));
        assertEquals("Notifications cleaned", header(result(AppEntity.ProcessType.NOTIFICATION_CLEANER)));
        // An intent with no process type still gets a header, the default safe message.
        assertEquals("Your phone is safe", header(new Intent(RuntimeEnvironment.getApplication(), ResultSafetyActivity.class)));
    }

    @Test
    public void olderResultPageClosesWhenANewOneIsAnnounced() {
        ResultSafetyActivity activity = open(result(AppEntity.ProcessType.SECURITY_SCAN));
        // Announces a newer result page; the page already open must finish itself.
        EventBus.getDefault().post(new ScanResultEvent.HideSafeResultActivity());
        // Runs whatever the post left on the main looper, so the subscriber has acted before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachResultCardOpensItsTarget() {
        // Stored before the page is built so it reads 0 for the last CPU cooling time while
        // choosing its cards; the count of 16 below is checked against that state.
        AppPreferences.getInstance().putLong("CPU_COOLER_LAST_TIME", 0);
        ViewGroup cards = cards(open(result(AppEntity.ProcessType.SECURITY_SCAN)));
        // header, function card, fast-charge card, then the 8 general and the 5 common cards
        assertEquals(3 + 8 + 5, cards.getChildCount());
        String[] general = {MainActivity.class.getName(), BatterySaverActivity.class.getName(),
                AllCheckActivity.class.getName(), ResultSafetyActivity.class.getName(), PhoneBoostActivity.class.getName(),
                DeepScannerActivity.class.getName(), CpuCoolActivity.class.getName(),
                Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS};
        // General cards follow the three leading children, so general card i sits at index 3 + i.
        for (int i = 0; i < general.length; i++) {
            assertEquals(general[i], target(cards.getChildAt(3 + i)));
        }
        String[] common = {Intent.ACTION_VIEW, AppLockerActivity.class.getName(), Intent.ACTION_VIEW,
                BatterySaverActivity.class.getName(), PhoneBoostActivity.class.getName()};
        for (int i = 0; i < common.length; i++) {
            // Common cards start at 11, which is 3 leading children plus 8 general cards.
            View card = cards.getChildAt(11 + i);
            card.findViewById(R.id.btn_ok).performClick();
            Intent intent = next();
            // Explicit intents are compared by target class and implicit ones by action, so one
            // array can hold both kinds.
            assertEquals(common[i], intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
            if (i == 0) assertEquals("market://details?id=com.example.cleaner", intent.getDataString());
            if (i == 2) assertEquals("https://www.facebook.com/", intent.getDataString());
        }
        // Clicking the second common card, the one that opens AppLockerActivity, is what sets this
        // flag.
        assertTrue(AppPreferences.getInstance().getBoolean("app_locker_visited", false));
    }

    @Test
    public void appLockCardListsUpToFourAppsAndOpensTheLocker() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Five launcher entries, one more than the four rows the card may show, so the limit is
        // actually reached.
        for (int i = 0; i < 5; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.app" + i;
            info.activityInfo.name = "Main";
            info.nonLocalizedLabel = "App " + i;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
        ViewGroup cards = cards(open(result(AppEntity.ProcessType.SECURITY_SCAN)));
        // With launcher apps present, index 2 holds the card that carries the app list.
        View lock = cards.getChildAt(2);
        assertEquals(4, ((ViewGroup) lock.findViewById(R.id.recyclerView)).getChildCount());
        lock.findViewById(R.id.btn_ok).performClick();
        Intent intent = next();
        assertEquals(AppLockerActivity.class.getName(), intent.getComponent().getClassName());
        // The locker learns it was opened from a result card; getIntExtra falls back to 0 if the
        // extra is absent.
        assertEquals(Constant.ProcessKey.ProcessTypeFromSource.fromResultCard,
                intent.getIntExtra(Constant.ProcessKey.ProcessTypeSource, 0));
    }

    @Test
    public void fastChargeCardFlipsOnceAndRemovesItself() {
        ViewGroup cards = cards(open(result(AppEntity.ProcessType.SECURITY_SCAN)));
        View fastCharge = cards.getChildAt(2);
        // The second click lands while the first flip is running and must not start another one.
        fastCharge.performClick();
        fastCharge.performClick();
        // 600 ms of looper time is enough for the flip to end with ll_card_end visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, fastCharge.findViewById(R.id.ll_card_end).getVisibility());
        // A further 600 ms lets the removal run; indexOfChild returns -1 once the card is no
        // longer a child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(-1, cards.indexOfChild(fastCharge));
    }

    private static CharSequence cpuTitle(int celsius) {
        ResultSafetyActivity activity = open(result(AppEntity.ProcessType.SECURITY_SCAN));
        // Builds a CPU cooling card outside the page's own list; the last argument is the
        // temperature in Celsius.
        GeneralCard card = new GeneralCard(activity, new GeneralCardData(GeneralCardData.GeneralCardType.CPUCOOLING,
                "CPU", "desc", "GO", R.drawable.card_icon_scan, celsius), null);
        // getView inflates the card against the card container, and bindViews then fills it;
        // rootView is read only after both calls.
        card.getView(cards(activity));
        card.bindViews();
        return ((TextView) card.rootView.findViewById(R.id.title)).getText();
    }

    @Test
    public void cpuCardHighlightsAHighTemperatureInTheLocalesUnit() {
        // In the US locale 55 °C is shown in Fahrenheit: 55 × 9 / 5 + 32 = 131.
        Locale.setDefault(Locale.US);
        CharSequence high = cpuTitle(55);
        assertEquals("CPU 131°F", high.toString());
        // The appended temperature is styled by exactly one TextAppearanceSpan, so the title must
        // stay a Spanned.
        assertEquals(1, ((Spanned) high).getSpans(0, high.length(), TextAppearanceSpan.class).length);
        // 45 °C leaves the plain title; in the UK 55 keeps its °C value and 49 still gives the
        // plain title.
        assertEquals("CPU", cpuTitle(45).toString());
        Locale.setDefault(Locale.UK);
        assertEquals("CPU 55°C", cpuTitle(55).toString());
        assertEquals("CPU", cpuTitle(49).toString());
    }
}
