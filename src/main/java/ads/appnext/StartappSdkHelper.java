/*
 * Initialises the Startapp SDK at most once per process and lets the adapters check whether that
 * succeeded; also maps the shared ad mode values onto Startapp's modes.
 */
package ads.appnext;

import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class StartappSdkHelper {
    private static final Logger LOG = LoggerFactory.getLogger(StartappSdkHelper.class.getSimpleName());

    /**
     * Set only after StartAppSDK.init returns without throwing; an empty token or an exception
     * leaves it false, so a later init call may try again.
     */
    private static boolean inited = false;

    public static void init(Context app, String packageName, String appToken, boolean isChild) {
        try {
            if ((!StringUtils.isEmpty(appToken)) && (!inited)) {
                StartAppSDK.init(app, packageName, appToken, isChild);
                inited = true;
            }
        } catch (Throwable e) {
            // Throwable is caught, so a missing SDK class or a failing init only logs a warning.
            LOG.warn("init: ", e);
        }
    }

    public static boolean isInited() {
        return inited;
    }

    public static StartAppAd.AdMode toAdMode(int adModeValue) {
        AdModeEnum adModeEnum = AdModeEnum.fromValue(adModeValue);
        // AUTOMATIC is the default, so a value that maps to none of the listed modes ends up
        // AUTOMATIC.
        StartAppAd.AdMode adMode = StartAppAd.AdMode.AUTOMATIC;
        if (adModeEnum == AdModeEnum.AUTOMATIC) {
            adMode = StartAppAd.AdMode.AUTOMATIC;
        } else if (adModeEnum == AdModeEnum.FULLPAGE) {
            adMode = StartAppAd.AdMode.FULLPAGE;
        } else if (adModeEnum == AdModeEnum.OFFERWALL) {
            adMode = StartAppAd.AdMode.OFFERWALL;
        } else if (adModeEnum == AdModeEnum.REWARDED_VIDEO) {
            adMode = StartAppAd.AdMode.REWARDED_VIDEO;
        } else if (adModeEnum == AdModeEnum.VIDEO) {
            adMode = StartAppAd.AdMode.VIDEO;
        } else if (adModeEnum == AdModeEnum.OVERLAY) {
            adMode = StartAppAd.AdMode.OVERLAY;
        }
        return adMode;
    }

}
