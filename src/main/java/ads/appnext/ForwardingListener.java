/*
 * Base listener that passes each callback on to an optional next listener in a chain. Load, loaded
 * and failed are forwarded as they are. Display and interaction events first go to the subclass's
 * logEvent and then to next.
 */
package ads.appnext;

public abstract class ForwardingListener<T> implements AdListener<T> {
    /**
     * Null when built with the no-argument constructor; every method checks it, so such a listener
     * only logs.
     */
    final AdListener<T> next;

    public ForwardingListener(AdListener<T> next) {
        this.next = next;
    }

    public ForwardingListener() {
        this.next = null;
    }

    @Override
    public void onLoad(T item) {
        if (next != null) {
            next.onLoad(item);
        }
    }

    @Override
    public void onLoaded(T item) {
        if (next != null) {
            next.onLoaded(item);
        }
    }

    @Override
    public void onFailed(T item, int code, String msg, Object err) {
        if (next != null) {
            next.onFailed(item, code, msg, err);
        }
    }

    @Override
    public void onBind(T item) {
        // logEvent runs before forwarding, so it records the event even if next throws.
        logEvent(item, "onBind");
        if (next != null) {
            next.onBind(item);
        }
    }

    @Override
    public void onShown(T item) {
        logEvent(item, "onShown");
        if (next != null) {
            next.onShown(item);
        }
    }

    @Override
    public void onImpression(T item) {
        logEvent(item, "onImpression");
        if (next != null) {
            next.onImpression(item);
        }
    }

    @Override
    public void onDismissed(T item) {
        logEvent(item, "onDismissed");
        if (next != null) {
            next.onDismissed(item);
        }
    }

    @Override
    public void onClicked(T item) {
        logEvent(item, "onClicked");
        if (next != null) {
            next.onClicked(item);
        }
    }

    @Override
    public void onLeave(T item) {
        logEvent(item, "onLeave");
        if (next != null) {
            next.onLeave(item);
        }
    }

    @Override
    public void onRewarded(T item, RewardInfo rewardInfo) {
        logEvent(item, "onRewarded");
        if (next != null) {
            next.onRewarded(item, rewardInfo);
        }
    }

    /**
     * Receives the callback's name as a plain string such as "onClicked"; never called for the
     * three load-phase callbacks.
     */
    protected abstract void logEvent(T adObject, String event);

}
