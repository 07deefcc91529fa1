package ads.appnext;

import java.util.HashMap;
import java.util.Map;

/**
 * What is known about an ad once it is loaded; reported with its events.
 */
public class AdInfo {

    private String country;
    private String ecpm;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("country", country);
        params.put("ecpm", ecpm);
        return params;
    }
}
