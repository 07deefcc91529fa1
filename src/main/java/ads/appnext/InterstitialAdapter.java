/*
 * Wraps an SDK interstitial behind the app's InterstitialAdBase contract. load builds a tracker,
 * an event reporter and a wrapping listener, and stores that listener for show. It then either
 * fails at once with code 6 when the SDK library is absent, or registers SDK callbacks, starts the
 * request and starts the tracker. A load is reported complete only after a follow-up ECPM lookup
 * returns, whether that lookup succeeds or fails. show and destroy act on the Interstitial kept
 * from the last load call.
 */
package ads.appnext;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.ECPM;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnECPMLoaded;

import java.util.Map;

public class InterstitialAdapter extends InterstitialAdBase {
    private static final Logger log = LoggerFactory.getLogger("AdInterstitialAppnext");

    private Interstitial interstitial;
    private AdListener<InterstitialAdBase> loadCallback;

    @Override
    public void load(Context context, Map<String, Object> params, AdListener<InterstitialAdBase> inputCallback) {
        adConfig = AdHelper.getAdConfig(params);
        AdTracker<InterstitialAdBase> tracker = new AdTracker<>();
        AdEventTracker<InterstitialAdBase> reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
        final AdListenerWrapper<InterstitialAdBase> callback = new AdListenerWrapper<>(tracker, reporter, inputCallback);
        tracker.setup(this, AdHelper.getTimeout(params), callback, log);
        // Stored before the library check, so show reports through the same wrapper that the load
        // events use.
        loadCallback = callback;
        // This check runs after tracker.setup, so a missing library is still reported as code 6
        // through the tracked callback.
        if (!AdHelper.isLibraryAvailable()) {
            log.debug("onFailed library not exist");
            AdHelper.notifyFailed(handler, callback, this,
                    6, "library not exist", "library not exist");
            return;
        }
        String adId = AdHelper.getAdId(params);
        final Interstitial ad = new Interstitial(context, adId);
        ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                log.debug("adLoaded");
                // The loaded event is not forwarded directly: onLoaded fires only from one of the
                // two ECPM callbacks below, so adInfo is settled before listeners hear of the
                // load.
                ad.getECPM(new OnECPMLoaded() {
                    @Override
                    public void ecpm(ECPM ecpm) {
                        log.debug("OnECPMLoaded:" + ecpm);
                        adInfo = AdHelper.createAdInfo();
                        // A non-null ECPM is stored as text, so 1.5f becomes "1.5". A null result
                        // still creates adInfo, but with a null ECPM.
                        adInfo.setEcpm(ecpm != null ? Float.toString(ecpm.getEcpm()) : null);
                        callback.onLoaded(InterstitialAdapter.this);
                    }
                    @Override
                    public void error(String s) {
                        log.debug("OnECPMLoaded error:" + s);
                        // On ECPM failure the load still counts as successful, but adInfo is left
                        // null rather than holding an empty record.
                        adInfo = null;
                        callback.onLoaded(InterstitialAdapter.this);
                    }
                });
            }
        });
        ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                log.debug("adError:" + s);
                // Every SDK error maps to code 1, with the SDK message used as both the message
                // and the error object.
                callback.onFailed(InterstitialAdapter.this,
                        1, s, s);
            }
        });
        ad.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                log.debug("adOpened");
                callback.onImpression(InterstitialAdapter.this);
            }
        });

        ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                log.debug("adClicked");
                callback.onClicked(InterstitialAdapter.this);
            }
        });

        ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                log.debug("onAdClosed");
                callback.onDismissed(InterstitialAdapter.this);
            }
        });
        log.debug("loadAd adId:" + adId);
        // Every callback is registered before loadAd is called. onLoad and tracker.start follow
        // the request, and the field is assigned last.
        ad.loadAd();
        callback.onLoad(this);
        tracker.start();
        interstitial = ad;
    }

    @Override
    public void show() {
        log.debug("show loaded:" + (interstitial != null ? interstitial.isAdLoaded() : false));
        // Showing requires both a prior load and the SDK reporting the ad as loaded. Otherwise the
        // call does nothing and no show event is sent.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.showAd();
            AdHelper.notifyShow(handler, loadCallback, this);
        }
    }

    @Override
    public void destroy() {
        log.debug("destroy:" + interstitial);
        // Before any load the field is null and nothing is released.
        if (interstitial != null) {
            interstitial.destroy();
        }
    }
}
