/*
 * Robolectric tests of the ad stack: AdManager and AdDialogManager loads, preloading, the
 * OrderController waterfall, single network adapters, event reporting and the load timeout. Each
 * test feeds a Recorder, which lists listener callbacks by name in arrival order, then runs the
 * main looper with idle so queued work finishes, and compares the whole list. Reported analytics
 * are checked through the EventSink log tag. Screens come from building BatterySaverActivity, so
 * ad views have a window to attach to.
 */
package ads.appnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.loopme.LoopMeBannerView;
import com.obvivik.smart.security.R;
import com.obvivik.smart.security.act.BatterySaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** Records the callbacks by name; the display events arrive through logEvent. */
    static class Recorder<T> extends AdStateListener<T> {
        /**
         * Tests compare this entire list, so an extra, missing or reordered callback fails them.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onLoad(T ad) {
            events.add("load");
        }

        @Override
        public void onLoaded(T ad) {
            events.add("loaded");
        }

        @Override
        public void onFailed(T ad, int code, String msg, Object err) {
            // The code and message are joined in, giving entries such as failed 1 fake always
            // fail!, which tests match exactly.
            events.add("failed " + code + " " + msg);
        }

        @Override
        protected void logEvent(T ad, String event) {
            // Whatever event name the base class passes is stored unchanged, so expectations must
            // use those exact names, for example onImpression.
            events.add(event);
        }
    }

    /**
     * JUnit makes a new test object for each test method, so this list never carries events from
     * one test into the next.
     */
    private final Recorder<AdData> recorder = new Recorder<>();

    private static void idle() {
        // Runs the tasks already due on the main looper. Before this call a test sees only what
        // happened synchronously, which is why the first checks expect just load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity activity() {
        // setup creates, starts and resumes the activity, so it is visible when returned.
        return Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
    }

    /** A container on a shown screen, so that ad views get attached to a window. */
    private static FrameLayout container() {
        Activity activity = activity();
        FrameLayout container = new FrameLayout(activity);
        // The container replaces the activity's layout, so views added to it are attached to a
        // window.
        activity.setContentView(container);
        return container;
    }

    private static boolean reported(String event) {
        // ShadowLog keeps android.util.Log output, and the reporter's events are checked under the
        // EventSink tag. A prefix match ignores the parameters printed after the name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventSink")) {
            if (item.msg.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> network(String network, String type) {
        // One waterfall entry: the placement name plus the network and ad type that choose the
        // adapter; the inmobi tests add an ad_id.
        Map<String, Object> params = new HashMap<>();
        params.put("placement", "test");
        params.put("network", network);
        params.put("type", type);
        return params;
    }

    @Test
    public void appnextNativeLoadsIntoTheContainerAndReportsNamedEvents() {
        FrameLayout container = container();
        // Only load is recorded synchronously; loaded and the display callbacks arrive after idle.
        AdManager.getInstance().loadAd("start_page", container, R.layout.start_full_ad_content_layout, recorder, false);
        assertEquals(Arrays.asList("load"), recorder.events);
        idle();
        assertEquals(Arrays.asList("load", "loaded", "onBind", "onShown", "onImpression"), recorder.events);
        assertNotNull(container.findViewById(R.id.ad_cta));
        assertTrue(reported("start_page_NativeAdAdapter_load "));
        // The parameters print as a map whose order is not fixed, so both orders of country and
        // ecpm are accepted.
        assertTrue("loaded carries the ad's params", reported("start_page_NativeAdAdapter_loaded {country=null, ecpm=0.0}")
                || reported("start_page_NativeAdAdapter_loaded {ecpm=0.0, country=null}"));

        // A click on the ad's root view must add a sixth callback, onClicked, and a clicked
        // report.
        container.getChildAt(0).performClick();
        assertEquals("onClicked", recorder.events.get(5));
        assertTrue(reported("start_page_NativeAdAdapter_clicked"));
    }

    @Test
    public void loopmeBannerLoadsAtTheAskedSizeAndShowsWhenAttached() {
        FrameLayout container = container();
        // 300 by 100 is in dp; the banner's layout params must hold the pixel values from
        // DisplayUtils.dip2px at the test screen density.
        AdManager.getInstance().loadAd("realtime", container, R.layout.auto_scan_ad_content_layout, 300, 100, recorder, false);
        idle();
        // There is no onBind, unlike the native ad, because the banner view is added as it comes.
        assertEquals(Arrays.asList("load", "loaded", "onShown", "onImpression"), recorder.events);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof LoopMeBannerView);
        assertEquals(DisplayUtils.dip2px(container.getContext(), 300), banner.getLayoutParams().width);
        assertEquals(DisplayUtils.dip2px(container.getContext(), 100), banner.getLayoutParams().height);
    }

    @Test
    public void resultInterstitialIsShownOnceLoaded() {
        // No container is given. The interstitial is shown once loaded and is dismissed within the
        // same idle, so the cycle ends with onDismissed.
        AdDialogManager.getInstance().loadAd("result_int", R.layout.dialog_result_ad_layout, recorder);
        idle();
        assertEquals(Arrays.asList("load", "loaded", "onShown", "onImpression", "onDismissed"), recorder.events);
        assertTrue(reported("result_int_StartappInterstitialAdapter_dismissed"));
    }

    @Test
    public void adCardsShowThePreloadedResultAdAndTheEmptyHomeFrame() {
        // A preload with no listener; the loaded ad is kept under result_page.
        AdManager.getInstance().preloadAd("result_page", R.layout.item_card_ad_content_layout, null);
        idle();
        AdData ad = AdManager.getInstance().takePreloadedAd("result_page");
        assertNotNull(ad);
        // takePreloadedAd hands the ad over and removes it, so a second call for the same
        // placement returns null.
        assertNull("taken only once", AdManager.getInstance().takePreloadedAd("result_page"));

        FrameLayout container = container();
        // A card built on the preloaded ad must put exactly one view into ad_layout, and a click
        // on it is reported as a FacebookNativeListAd event.
        AdCardHolder card = new AdCardHolder(container.getContext(), new AdCardData("result_page", "result_page", ad));
        container.addView(card.getView(container));
        card.bindViews();
        ViewGroup adLayout = container.findViewById(R.id.ad_layout);
        assertEquals(1, adLayout.getChildCount());
        assertNotNull(adLayout.findViewById(R.id.light));
        adLayout.getChildAt(0).performClick();
        assertTrue(reported("result_page_FacebookNativeListAd_clicked"));

        // With a null ad the home card still inflates, and its item_card_view is a LinearLayout.
        AdCard home = new AdCard(container.getContext(), new AdCardData("home", "home", null));
        View homeView = home.getView(container);
        home.bindViews();
        assertTrue(homeView.findViewById(R.id.item_card_view) instanceof LinearLayout);
    }

    @Test
    public void preloadedAdIsReusedOnlyWithTheSameLayout() {
        AdManager.getInstance().preloadAd("start_page", R.layout.start_full_ad_content_layout, null);
        idle();
        AdManager.getInstance().loadAd("start_page", container(), R.layout.auto_scan_ad_content_layout, recorder, true);
        // Reuse is allowed, but the layout differs from the preload's, so the request starts a new
        // load instead.
        assertEquals("another layout loads anew", Arrays.asList("load"), recorder.events);
        // This lets that new load finish before the second request.
        idle();

        Recorder<AdData> second = new Recorder<>();
        FrameLayout container = container();
        AdManager.getInstance().loadAd("start_page", container, R.layout.start_full_ad_content_layout, second, true);
        // With the same layout as the preload, the ad is handed over without a load callback, so
        // the list starts at loaded and one view is added.
        assertEquals(Arrays.asList("loaded", "onBind", "onShown", "onImpression"), second.events);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void waterfallMovesToTheNextNetworkAndFailsOnlyAfterTheLast() {
        FrameLayout container = container();
        // The fake network fails, so the controller moves on to appnext. Each attempt adds a load,
        // giving two loads before loaded.
        new OrderController(container.getContext(), "test", Arrays.asList(network("fake", "any"), network("appnext", "native")),
                container, R.layout.start_full_ad_content_layout, recorder).start();
        idle();
        assertEquals(Arrays.asList("load", "load", "loaded", "onBind", "onShown", "onImpression"), recorder.events);

        Recorder<AdData> failing = new Recorder<>();
        // Three entries that all fail give only two load callbacks and one failed callback with
        // code 1 and the fake network's message. No idle is needed, so these failures happen
        // during start.
        new OrderController(container.getContext(), "test", Arrays.asList(network("fake", "any"), network("none", "native"), network("fake", "any")),
                container, R.layout.start_full_ad_content_layout, failing).start();
        assertEquals(Arrays.asList("load", "load", "failed 1 fake always fail!"), failing.events);
    }

    @Test
    public void inmobiRefusesANonNumericAdIdAndANonActivityContext() {
        Application app = RuntimeEnvironment.getApplication();
        InmobiHelper.initSdk(app, "stand-in-inmobi");
        Activity activity = activity();
        // ad_id must parse as a number and the context must be an Activity; either fault fails the
        // load with code 2, and with both met the banner loads.
        assertEquals("failed 2 adId error:abc", loadInmobiBanner(activity, "abc"));
        assertEquals("failed 2 context not a activity!", loadInmobiBanner(app, "1001"));
        assertEquals("loaded", loadInmobiBanner(activity, "1001"));
    }

    private static String loadInmobiBanner(Context context, String adId) {
        Map<String, Object> params = network("inmobi", "banner");
        params.put("ad_id", adId);
        Recorder<BannerAdapter> listener = new Recorder<>();
        new InmobiBannerAd().load(context, params, listener);
        idle();
        // The last recorded callback is the outcome of the load after the looper has run.
        return listener.events.get(listener.events.size() - 1);
    }

    @Test
    public void interstitialsReportTheirShowOnce() {
        InmobiHelper.initSdk(RuntimeEnvironment.getApplication(), "stand-in-inmobi");
        // Each interstitial goes through load and loaded, then show gives each display callback
        // once, ending with onDismissed.
        List<String> shown = Arrays.asList("load", "loaded", "onShown", "onImpression", "onDismissed");
        assertEquals(shown, show(new InmobiInterstitialAd(), network("inmobi", "interstitial")));
        assertEquals(shown, show(new LoopmeInterstitialAd(), network("loopme", "interstitial")));
    }

    private static List<String> show(InterstitialAdBase ad, Map<String, Object> params) {
        params.put("ad_id", "1001");
        Recorder<InterstitialAdBase> listener = new Recorder<>();
        ad.load(activity(), params, listener);
        idle();
        // show is called only after idle has completed the load.
        ad.show();
        idle();
        return listener.events;
    }

    @Test
    public void destroyedAdsReportNothingMore() {
        InmobiHelper.initSdk(RuntimeEnvironment.getApplication(), "stand-in-inmobi");
        Map<String, Object> params = network("inmobi", "banner");
        params.put("ad_id", "1001");
        Recorder<BannerAdapter> bannerEvents = new Recorder<>();
        InmobiBannerAd banner = new InmobiBannerAd();
        banner.load(activity(), params, bannerEvents);
        idle();
        // The view is taken before destroy; a click on it afterwards must not reach the listener.
        View view = banner.getView();
        banner.destroy();
        view.performClick();
        assertFalse(bannerEvents.events.contains("onClicked"));

        Recorder<NativeListAdBase> listEvents = new Recorder<>();
        FacebookNativeListAd list = new FacebookNativeListAd();
        list.load(activity(), network("facebook", "native_list"), listEvents);
        // destroy comes right after load and before idle, and it must stop the pending result, so
        // only the synchronous load is recorded.
        list.destroy();
        idle();
        assertEquals(Arrays.asList("load"), listEvents.events);
    }

    @Test
    public void reporterNamesEventsAndMergesTheSupplierParamsOverItsOwn() {
        final List<String> sent = new ArrayList<>();
        EventSink.EventSinkConfig sink = new EventSink.EventSinkConfig() {
            @Override
            public void send(String event, Map<String, Object> args) {
                // TreeMap sorts the arguments by key, so the expected strings have a fixed order.
                sent.add(event + " " + new TreeMap<>(args));
            }
        };
        Map<String, Object> fixed = new HashMap<>();
        fixed.put("a", 1);
        fixed.put("b", 1);
        // Fixed parameters a=1 and b=1 for the unit placement; the supplier then gives b=2.
        EventReporter<FakeAdAdapter> reporter = new EventReporter<>(sink, "unit", fixed);
        final Map<String, Object> supplied = new HashMap<>();
        supplied.put("b", 2);
        reporter.setParamsSupplier(new AdEventTracker.ParamsSupplier() {
            @Override
            public Map<String, Object> getParams() {
                return supplied;
            }
        });
        FakeAdAdapter ad = new FakeAdAdapter();
        reporter.onLoaded(ad);
        reporter.onFailed(ad, 1, "no fill", new AdError(7, "boom"));
        // The supplier's b=2 overrides the fixed b=1. A failure adds code, msg and err, where err
        // is the AdError's message, boom.
        assertEquals(Arrays.asList("unit_FakeAdAdapter_loaded {a=1, b=2}",
                "unit_FakeAdAdapter_failed {a=1, b=2, code=1, err=boom, msg=no fill}"), sent);
    }

    @Test
    public void trackerFailsALoadThatDoesNotAnswerInTime() {
        Recorder<String> late = new Recorder<>();
        AdTracker<String> tracker = new AdTracker<>();
        tracker.setup("ad", 1000, late, LoggerFactory.getLogger("test"));
        tracker.start();
        // With a 1000 ms timeout, nothing fires at 999 ms. One more millisecond triggers failed
        // with code 3 and message timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(late.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("failed 3 timeout"), late.events);

        Recorder<String> answered = new Recorder<>();
        AdTracker<String> second = new AdTracker<>();
        second.setup("ad", 1000, answered, LoggerFactory.getLogger("test"));
        second.start();
        // Answering in time cancels the timeout. The listener records nothing at all, so the
        // tracker's onLoaded does not pass loaded on to it.
        second.onLoaded("ad");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(answered.events.isEmpty());
    }
}
