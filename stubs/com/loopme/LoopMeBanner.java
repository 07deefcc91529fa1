/*
 * Stand-in for the LoopMe SDK (com.loopme), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.loopme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class LoopMeBanner {

    private Listener listener;
    private LoopMeBannerView view;
    private boolean loaded;
    private boolean paused;

    public static LoopMeBanner getInstance(String appKey, Context context) {
        return new LoopMeBanner();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A tap on the bound view is the banner's click. */
    public void bindView(LoopMeBannerView view) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoopMeBannerClicked(LoopMeBanner.this);
                }
            }
        });
    }

    /**
     * Here a load always succeeds after one post to the main looper; the LoopMe SDK fetches the ad
     * over the network and can fail.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onLoopMeBannerLoadSuccess(LoopMeBanner.this);
                }
            }
        });
    }

    /**
     * In this stub, show draws nothing: it only calls onLoopMeBannerShow if a load has finished.
     * The LoopMe SDK renders the ad into the bound view.
     */
    public void show() {
        if (loaded && listener != null) {
            listener.onLoopMeBannerShow(this);
        }
    }

    public LoopMeBannerView getBannerView() {
        return view;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        listener = null;
        view = null;
    }

    public interface Listener {
        void onLoopMeBannerLoadSuccess(LoopMeBanner banner);

        void onLoopMeBannerLoadFail(LoopMeBanner banner);

        void onLoopMeBannerShow(LoopMeBanner banner);

        void onLoopMeBannerHide(LoopMeBanner banner);

        void onLoopMeBannerClicked(LoopMeBanner banner);

        void onLoopMeBannerLeaveApp(LoopMeBanner banner);

        void onLoopMeBannerExpired(LoopMeBanner banner);

        void onVideoStarted(LoopMeBanner banner);

        void onVideoFinished(LoopMeBanner banner);
    }
}
