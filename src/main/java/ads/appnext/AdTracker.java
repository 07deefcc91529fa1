/*
 * Wraps one main-thread Runnable that reports a timeout failure. setup stores the ad, the delay
 * and the listener; start posts the runnable; an onLoaded or onFailed callback removes it. The
 * other callbacks do nothing.
 */
package ads.appnext;

import android.os.Handler;
import android.os.Looper;

/**
 * Load watchdog: once started, it fails the load with code 3 "timeout" unless a result arrives
 * within the timeout. A timeout of 0 or less, or no setup, watches nothing.
 */
public class AdTracker<T> implements AdListener<T> {

    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread calls
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private T ad;
    private long timeoutMs;
    private AdListener<T> listener;
    private Logger log;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            log.debug("load timeout after " + timeoutMs + "ms");
            // Goes only to the listener given to setup, with the ad stored there rather than any
            // ad a callback carried.
            listener.onFailed(ad, 3, "timeout", null);
        }
    };

    /**
     * Later calls replace the stored values, and a runnable that is already posted reads the new
     * ones when it fires.
     */
    public void setup(T ad, long timeoutMs, AdListener<T> listener, Logger log) {
        this.ad = ad;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
        this.log = log;
    }

    public void start() {
        if (listener != null && timeoutMs > 0) {
            // A second start posts a second timeout; one removeCallbacks clears both.
            handler.postDelayed(timeout, timeoutMs);
        }
    }

    @Override
    public void onLoad(T ad) {
    }

    @Override
    public void onLoaded(T ad) {
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onFailed(T ad, int code, String msg, Object err) {
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onBind(T ad) {
    }

    @Override
    public void onShown(T ad) {
    }

    @Override
    public void onImpression(T ad) {
    }

    @Override
    public void onDismissed(T ad) {
    }

    @Override
    public void onClicked(T ad) {
    }

    @Override
    public void onLeave(T ad) {
    }

    @Override
    public void onRewarded(T ad, RewardInfo rewardInfo) {
    }
}
