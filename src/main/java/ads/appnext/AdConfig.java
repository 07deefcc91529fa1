/*
 * Reads the per-load count and call-to-action from a network's param map, and falls back to
 * defaults when the map or a key is absent.
 */
package ads.appnext;

import java.util.Map;

/**
 * Per-load options from a network's params: "count" (default 1) and "cta".
 */
public class AdConfig {

    private final int adCount;
    private final String callToAction;

    public AdConfig(Map<String, Object> params) {
        Object count = params != null ? params.get("count") : null;
        // Any Number is truncated, so 2.7 gives 2; the text "2" is not a Number and gives 1.
        adCount = count instanceof Number ? ((Number) count).intValue() : 1;
        Object cta = params != null ? params.get("cta") : null;
        // A value of any other type is turned into text, so 5 gives "5".
        callToAction = cta != null ? cta.toString() : null;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public String toString() {
        return "AdConfig{adCount=" + adCount + ", callToAction=" + callToAction + "}";
    }
}
