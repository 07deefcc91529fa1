/*
 * Turns every ad listener callback into a named event sent to an EventSink. Each name comes from
 * AdHelper.eventName with the ad unit id, the ad object and the event type. Each event's
 * parameters are the fixed params from construction merged with whatever the ParamsSupplier
 * returns at that moment. Failures add code, message and a readable error text. Clicks on
 * selectable ads are also remembered in static fields shared by all instances.
 */
package ads.appnext;

import com.facebook.ads.AdError;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.loopme.common.LoopMeError;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventReporter<T extends AdObject> implements AdEventTracker<T> {
    private final EventSink.EventSinkConfig sink;

    private final String adUnitId;
    private final Map<String, Object> params;

    private AdEventTracker.ParamsSupplier paramsSupplier;

    private static long lastShownTime = 0;
    /**
     * Static and shared by every reporter; written only in reportClicked and never cleared here.
     */
    private static Map<String, Object> lastShownParams = null;

    public EventReporter(EventSink.EventSinkConfig sink, String adUnitId, Map<String, Object> params) {
        if (sink == null) {
            throw new IllegalArgumentException("can not be null!");
        }
        if (adUnitId == null) {
            throw new IllegalArgumentException("can not be null!");
        }
        this.sink = sink;
        this.adUnitId = adUnitId;
        // Wrapped read-only so events cannot change it; the caller's map itself is not copied.
        this.params = (params != null) ? Collections.unmodifiableMap(params) : null;
    }

    @Override
    public void onLoad(T adObject) {
        reportLoad(adObject);
    }

    public void reportLoad(T adObject) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.LOAD);
        sendEvent(eventName, mergeParams(this.params, currentParams()));
    }

    @Override
    public void onLoaded(T adObject) {
        reportLoaded(adObject);
    }

    public void reportLoaded(T adObject) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.LOADED);
        sendEvent(eventName, mergeParams(this.params, currentParams()));
    }

    /**
     * Checks known SDK error types in order and returns their message, falling back to toString;
     * null gives null. Each instanceof has its own try because the check itself can throw when
     * that SDK's class is absent.
     */
    static String errorMessage(Object err) {
        String msg = null;
        if (err != null) {
            try {
                if (err instanceof AdError) {
                    return ((AdError) err).getErrorMessage();
                }
            } catch (Throwable e) {
                // error type unavailable at runtime
            }
            try {
                if (err instanceof InMobiAdRequestStatus) {
                    return ((InMobiAdRequestStatus) err).getMessage();
                }
            } catch (Throwable e) {
                // error type unavailable at runtime
            }
            try {
                if (err instanceof MoPubErrorCode) {
                    return err.toString();
                }
            } catch (Throwable e) {
                // error type unavailable at runtime
            }
            try {
                if (err instanceof LoopMeError) {
                    return ((LoopMeError) err).getMessage();
                }
            } catch (Throwable e) {
                // error type unavailable at runtime
            }
            msg = err.toString();
        }
        return msg;
    }

    @Override
    public void onFailed(T adObject, int code, String msg, Object err) {
        reportFailed(adObject, code, msg, err);
    }

    @SuppressWarnings("unused")
    public void reportFailed(T adObject, int code, String msg, Object err) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.FAILED);
        // A mutable copy is needed because this.params is read-only; code, msg and err are added,
        // and supplier values merged afterwards win on a clash, so a supplier key "code" replaces
        // the numeric code.
        Map<String, Object> params = (this.params != null) ? new HashMap<String, Object>(this.params) : new HashMap<String, Object>();
        params.put("code", code);
        params.put("msg", msg);
        params.put("err", errorMessage(err));
        sendEvent(eventName, mergeParams(params, currentParams()));
    }

    @Override
    public void onBind(T adObject) {
        reportBind(adObject);
    }

    public void reportBind(T adObject) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.BIND);
        sendEvent(eventName, mergeParams(this.params, currentParams()));
    }

    @Override
    public void onShown(T adObject) {
        reportShown(adObject);
    }

    public void reportShown(T adObject) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.SHOWN);
        sendEvent(eventName, mergeParams(this.params, currentParams()));
    }

    @Override
    public void onImpression(T adObject) {
        reportImpression(adObject);
    }

    public void reportImpression(T adObject) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.IMPRESSION);
        sendEvent(eventName, mergeParams(this.params, currentParams()));
    }

    @Override
    public void onDismissed(T adObject) {
        reportDismissed(adObject);
    }

    public void reportDismissed(T adObject) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.DISMISSED);
        sendEvent(eventName, mergeParams(this.params, currentParams()));
    }

    @Override
    public void onClicked(T adObject) {
        reportClicked(adObject);
    }

    public void reportClicked(T adObject) {
        // Params are merged once, and the same map is both sent and remembered, so lastShownParams
        // matches the reported click.
        Map<String, Object> params = mergeParams(this.params, currentParams());
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.CLICKED);
        sendEvent(eventName, params);
        // Only clicks on SelectableAd objects update the static time and params; other ad types
        // leave them unchanged.
        if (adObject instanceof SelectableAd) {
            lastShownTime = System.currentTimeMillis();
            lastShownParams = params;
        }
    }

    @Override
    public void onLeave(T adObject) {
        reportLeave(adObject);
    }

    public void reportLeave(T adObject) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.LEAVE);
        sendEvent(eventName, mergeParams(this.params, currentParams()));
    }

    @Override
    public void onRewarded(T adObject, RewardInfo rewardInfo) {
        reportRewarded(adObject, rewardInfo);
    }

    public void reportRewarded(T adObject, RewardInfo rewardInfo) {
        String eventName = AdHelper.eventName(adUnitId, adObject, EventType.REWARDED);
        // rewardInfo is not added, so a reward event carries only the usual merged params.
        sendEvent(eventName, mergeParams(this.params, currentParams()));
    }

    @Override
    public AdEventTracker.ParamsSupplier getParamsSupplier() {
        return paramsSupplier;
    }

    @Override
    public void setParamsSupplier(AdEventTracker.ParamsSupplier supplier) {
        paramsSupplier = supplier;
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so a clone is a new reporter with the same sink, ad unit id, params
        // and supplier.
        return copy();
    }

    @Override
    public EventReporter<T> copy() {
        // The already read-only params are wrapped again by the constructor; the supplier is
        // shared, not copied.
        EventReporter<T> eventReporter = new EventReporter<>(sink, adUnitId, params);
        eventReporter.setParamsSupplier(paramsSupplier);
        return eventReporter;
    }

    public Map<String, Object> currentParams() {
        // Asked on every event, so each report carries the supplier's values at that moment; null
        // when no supplier is set.
        return (paramsSupplier != null) ? paramsSupplier.getParams() : null;
    }

    public void sendEvent(String event, Map<String, Object> args) {
        sink.send(event, args);
    }

    @Override
    public void trackEvent(String eventCategory, String eventAction, String event) {
        sink.track(eventCategory, eventAction, event);
    }

    public static Map<String, Object> mergeParams(Map<String, Object> base, Map<String, Object> overrides) {
        Map<String, Object> args = null;
        // Returns null only when both maps are null; otherwise a new HashMap where overrides wins
        // over base, so {a=1} and {a=2, b=3} give {a=2, b=3}.
        if ((base != null) || (overrides != null)) {
            args = new HashMap<>();
            if (base != null) {
                args.putAll(base);
            }
            if (overrides != null) {
                args.putAll(overrides);
            }
        }
        return args;
    }

    /**
     * Milliseconds of the last SelectableAd click reported by any instance, or 0 if there was
     * none.
     */
    public static long lastShownTime() {
        return lastShownTime;
    }

    public static Map<String, Object> lastShownParams() {
        return lastShownParams;
    }

}
