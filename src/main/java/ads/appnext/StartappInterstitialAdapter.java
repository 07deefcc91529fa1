/*
 * Loads and shows a Startapp full-screen ad through the common interstitial adapter API. load
 * wraps the caller's listener with an internal and an external tracker and checks that the SDK
 * library exists and was initialised. It then requests an ad in the configured mode and turns SDK
 * callbacks into onLoaded, onFailed and onRewarded. show works only once the SDK reports the ad
 * ready, and it routes display callbacks through the wrapped listener that load saved. destroy
 * only logs.
 */
package ads.appnext;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Map;

public class StartappInterstitialAdapter extends InterstitialAdBase {
    private static final Logger LOG = LoggerFactory.getLogger("AdInterstitialStartapp");

    private StartAppAd startAppAd;
    /**
     * Set by load before the library checks, so it exists even when load failed; show's display
     * callbacks report through it.
     */
    private AdListener<InterstitialAdBase> listener;

    @SuppressWarnings("unchecked")
    @Override
    public void load(Context context, Map<String, Object> args, AdListener<InterstitialAdBase> inputListener) {
        this.adConfig = AdHelper.getAdConfig(args);
        AdTracker tracker = new AdTracker<>();
        AdEventTracker externalTracker = AdHelper.createEventTracker(AdHelper.getAdUnitId(args), this);
        final AdListener listener = new AdListenerWrapper<InterstitialAdBase>(tracker, externalTracker, inputListener);
        tracker.setup(this, AdHelper.getTimeout(args), listener, LOG);
        this.listener = listener;
        // Failure codes are 6 when the SDK library is absent and 4 when StartappSdkHelper.init has
        // not succeeded; neither branch creates a StartAppAd, so show later does nothing.
        if (!AdHelper.isLibraryAvailable()) {
            LOG.debug("onFailed library not exist");
            AdHelper.notifyFailed(handler, listener, StartappInterstitialAdapter.this, 6, "library not exist", "library not exist");
        } else if (!StartappSdkHelper.isInited()) {
            LOG.debug("onFailed not inited!");
            AdHelper.notifyFailed(handler, listener, StartappInterstitialAdapter.this, 4, "not inited", "not inited");
        } else {
            final StartAppAd startAppAd = new StartAppAd(context);
            // The integer mode from args goes through StartappSdkHelper.toAdMode, which falls back
            // to AUTOMATIC for unmatched values.
            StartAppAd.AdMode adMode = StartappSdkHelper.toAdMode(AdHelper.getAdMode(args));
            LOG.debug("loadAd adMode:" + adMode);
            startAppAd.loadAd(adMode, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    LOG.debug("onReceiveAd");
                    listener.onLoaded(StartappInterstitialAdapter.this);
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    LOG.debug("onFailedToReceiveAd");
                    // Every SDK-side failure gets the same code 1 and "fail" text; the Ad argument
                    // is not inspected.
                    listener.onFailed(StartappInterstitialAdapter.this, 1, "fail", "fail");
                }
            });
            // A finished video is reported as a reward with an empty RewardInfo, so receivers get
            // no amount or type.
            startAppAd.setVideoListener(new VideoListener() {
                @Override
                public void onVideoCompleted() {
                    LOG.debug("onVideoCompleted");
                    listener.onRewarded(StartappInterstitialAdapter.this, new AdListener.RewardInfo() {
                    });
                }
            });
            // onLoad is reported after the request is handed to the SDK, and startAppAd is stored
            // last, so show finds it only after this branch ran.
            listener.onLoad(StartappInterstitialAdapter.this);
            tracker.start();
            this.startAppAd = startAppAd;
        }
    }

    @Override
    public void show() {
        LOG.debug("show loaded:" + ((startAppAd != null) ? startAppAd.isReady() : false));
        // Nothing is shown or reported when load never reached the request or the SDK has not
        // signalled readiness yet.
        if ((startAppAd != null) && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    LOG.debug("adHidden");
                    listener.onDismissed(StartappInterstitialAdapter.this);
                }

                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    LOG.debug("adDisplayed");
                    listener.onImpression(StartappInterstitialAdapter.this);
                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    LOG.debug("adClicked");
                    listener.onClicked(StartappInterstitialAdapter.this);
                }

                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    // Only logged; the listener receives no failure for an ad that was not
                    // displayed.
                    LOG.debug("adNotDisplayed");
                }
            });
            // Showing is reported right after showAd is called rather than from adDisplayed, which
            // separately reports the impression.
            AdHelper.notifyShow(handler, listener, StartappInterstitialAdapter.this);
        }
    }

    @Override
    public void destroy() {
        LOG.debug("destroy:" + startAppAd);
    }

}
