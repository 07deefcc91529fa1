/*
 * Stand-in for the InMobi SDK (com.inmobi), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A blank native ad; a bound view reports the impression and its clicks. */
public class InMobiNative {

    private NativeAdListener listener;
    private NativeAdEventsListener eventsListener;

    public InMobiNative(long placementId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void setNativeAdEventListener(NativeAdEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadSuccessful(InMobiNative.this, new AdMetaInfo());
                }
            }
        });
    }

    /** A blank ad has no texts or images. */
    public String getAdTitle() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getAdIconUrl() {
        return null;
    }

    /** Drops the listeners: a destroyed ad reports nothing more. */
    public void destroy() {
        listener = null;
        eventsListener = null;
    }

    public static void bind(View view, final InMobiNative ad) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.eventsListener != null) {
                    ad.eventsListener.onAdClicked(ad);
                }
            }
        });
        if (ad.eventsListener != null) {
            ad.eventsListener.onAdImpressed(ad);
        }
    }

    public static void unbind(View view) {
        view.setOnClickListener(null);
    }

    public interface NativeAdListener {
        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdLoadSuccessful(InMobiNative ad, AdMetaInfo info);

        void onAdDisplayed(InMobiNative ad);
    }

    public interface NativeAdEventsListener {
        void onAdClicked(InMobiNative ad);

        void onAdImpressed(InMobiNative ad);
    }
}
