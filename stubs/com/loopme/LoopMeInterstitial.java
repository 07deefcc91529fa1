/*
 * Stand-in for the LoopMe SDK (com.loopme), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Nothing to draw: show reports shown, then hidden. */
public class LoopMeInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean ready;

    public static LoopMeInterstitial getInstance(String appKey, Context context) {
        return new LoopMeInterstitial();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onLoopMeInterstitialLoadSuccess(LoopMeInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Here show opens nothing and reports shown, then hidden, back to back on the main looper. The
     * LoopMe SDK keeps the ad on screen until the user closes it.
     */
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoopMeInterstitialShow(LoopMeInterstitial.this);
                    listener.onLoopMeInterstitialHide(LoopMeInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    public interface Listener {
        void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

        void onVideoCompleted(LoopMeInterstitial interstitial);
    }
}
