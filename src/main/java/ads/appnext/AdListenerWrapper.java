/*
 * Fans each AdListener callback out to up to three listeners held in a fixed array. Every method
 * loops over the same array, so the delivery order and the skipping of nulls are the same for all
 * ten callbacks. AdDialogManager builds one with only the caller's listener and adds its own
 * onLoaded step.
 */
package ads.appnext;

/**
 * Hands every callback to the load tracker, the event reporter and the caller's listener, in this
 * order; a null one is skipped.
 */
public class AdListenerWrapper<T> implements AdListener<T> {

    /**
     * Indices 0, 1 and 2 hold the tracker, the reporter and the caller's listener; the array is
     * not changed after construction.
     */
    private final AdListener<? super T>[] listeners;

    @SuppressWarnings("unchecked")
    public AdListenerWrapper(AdListener<? super T> tracker, AdListener<? super T> reporter, AdListener<? super T> listener) {
        // A generic array cannot be created directly, hence the raw array and the unchecked
        // warning it suppresses.
        listeners = new AdListener[]{tracker, reporter, listener};
    }

    @Override
    public void onLoad(T ad) {
        // An exception from one listener ends the loop, so the listeners after it miss that event.
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onLoad(ad);
            }
        }
    }

    @Override
    public void onLoaded(T ad) {
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onLoaded(ad);
            }
        }
    }

    @Override
    public void onFailed(T ad, int code, String msg, Object err) {
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onFailed(ad, code, msg, err);
            }
        }
    }

    @Override
    public void onBind(T ad) {
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onBind(ad);
            }
        }
    }

    @Override
    public void onShown(T ad) {
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onShown(ad);
            }
        }
    }

    @Override
    public void onImpression(T ad) {
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onImpression(ad);
            }
        }
    }

    @Override
    public void onDismissed(T ad) {
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onDismissed(ad);
            }
        }
    }

    @Override
    public void onClicked(T ad) {
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onClicked(ad);
            }
        }
    }

    @Override
    public void onLeave(T ad) {
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onLeave(ad);
            }
        }
    }

    @Override
    public void onRewarded(T ad, RewardInfo rewardInfo) {
        // The reward info is passed on as received.
        for (AdListener<? super T> l : listeners) {
            if (l != null) {
                l.onRewarded(ad, rewardInfo);
            }
        }
    }
}
