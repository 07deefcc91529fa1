package ads.appnext;

import dr.security.drlibrary.LibConstants;

/**
 * Reports what a result card did.
 */
public class AnalyseReporter {

    public static void report(LibConstants.AnalyseDealResultEnum result) {
        Analytics.getInstance().trackEvent("deal_result", result.name());
    }
}
