/*
 * Wraps an SDK video ad as a RewardedAdBase, choosing a full-screen or a rewarded video by the sub
 * type in params. load wires tracking and the listener, and registers SDK callbacks that map load,
 * error, open, click, close and video end onto the listener. It then starts the request. show and
 * destroy act on the stored Video, while the lifecycle hooks only log.
 */
package ads.appnext;

import android.content.Context;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.fullscreen.Video;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

import java.util.Map;

public class RewardedVideoAdapter extends RewardedAdBase {
    private static final Logger log = LoggerFactory.getLogger("AdRewardedVideoAppnext");

    private Video video;
    private AdListener<RewardedAdBase> loadCallback;

    @Override
    public void load(final Context context, final Map<String, Object> params, AdListener<RewardedAdBase> inputCallback) {
        adConfig = AdHelper.getAdConfig(params);
        AdTracker<RewardedAdBase> tracker = new AdTracker<>();
        final AdEventTracker<RewardedAdBase> reporter = AdHelper.createEventTracker(AdHelper.getAdUnitId(params), this);
        final AdListenerWrapper<RewardedAdBase> callback = new AdListenerWrapper<>(tracker, reporter, inputCallback);
        tracker.setup(this, AdHelper.getTimeout(params), callback, log);
        // Stored before the library check, so show reports through the same wrapper as the load
        // events.
        loadCallback = callback;
        if (!AdHelper.isLibraryAvailable()) {
            log.debug("onFailed library not exist");
            AdHelper.notifyFailed(handler, callback, this,
                    6, "library not exist", "library not exist");
            return;
        }
        String adId = AdHelper.getAdId(params);
        int subType = AdHelper.getSubType(params);
        final Video ad;
        // Only the FULL_SCREEN value picks FullScreenVideo; every other sub type falls back to
        // RewardedVideo.
        if (subType == AdSubType.FULL_SCREEN.getValue()) {
            ad = new FullScreenVideo(context, adId);
        } else {
            ad = new RewardedVideo(context, adId);
        }
        ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                log.debug("adLoaded");
                // No ECPM lookup follows here: loaded is forwarded straight away, and this class
                // never sets adInfo.
                callback.onLoaded(RewardedVideoAdapter.this);
            }
        });
        ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                log.debug("adError:" + s);
                // Every SDK error is reported as code 1, with its message as both the text and the
                // error object.
                callback.onFailed(RewardedVideoAdapter.this,
                        1, s, s);
            }
        });
        ad.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                log.debug("adOpened");
                // Opening the video is what counts as the impression.
                callback.onImpression(RewardedVideoAdapter.this);
            }
        });
        ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                log.debug("adClicked");
                callback.onClicked(RewardedVideoAdapter.this);
            }
        });
        ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                log.debug("onAdClosed");
                callback.onDismissed(RewardedVideoAdapter.this);
            }
        });
        // Only the video-ended event grants a reward, with an empty RewardInfo. It is registered
        // for both video types.
        ad.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                log.debug("videoEnded");
                callback.onRewarded(RewardedVideoAdapter.this, new AdListener.RewardInfo() {});
            }
        });
        log.debug("loadAd adId:" + adId + " subType:" + subType);
        // All callbacks are registered before loadAd. The Video is stored only after the tracker
        // starts.
        ad.loadAd();
        callback.onLoad(this);
        tracker.start();
        this.video = ad;
    }

    @Override
    public void show() {
        log.debug("show loaded:" + (video != null ? video.isAdLoaded() : false));
        // Shows only when loaded; otherwise nothing happens and no show event is sent.
        if (video != null && video.isAdLoaded()) {
            video.showAd();
            AdHelper.notifyShow(handler, loadCallback, this);
        }
    }

    @Override
    public void onPause(Context context) {
        // These hooks only log: pausing, resuming or destroying the host does not touch the video,
        // which is released only in destroy.
        log.debug("on pause:" + video);
    }

    @Override
    public void onResume(Context context) {
        log.debug("on resume:" + video);
    }

    @Override
    public void onDestroy(Context context) {
        log.debug("on destroy:" + video);
    }

    @Override
    public void destroy() {
        log.debug("destroy:" + video);
        // Before any load the field is null and nothing is released.
        if (video != null) {
            video.destroy();
        }
    }
}
