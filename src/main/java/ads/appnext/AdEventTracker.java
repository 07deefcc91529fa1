/*
 * Listener that also records events: it carries a supplier of per-event parameters, can copy
 * itself and tracks free-form category, action and label events.
 */
package ads.appnext;

import java.util.Map;

public interface AdEventTracker<T extends AdObject> extends AdListener<T> {

    void setParamsSupplier(ParamsSupplier supplier);

    ParamsSupplier getParamsSupplier();

    AdEventTracker<T> copy();

    void trackEvent(String category, String action, String label);

    interface ParamsSupplier {
        Map<String, Object> getParams();
    }

}
