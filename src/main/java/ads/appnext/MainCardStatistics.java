package ads.appnext;

import dr.security.drlibrary.LibConstants;

/**
 * Reports a click on a home card.
 */
public class MainCardStatistics {

    public static void report(LibConstants.AnalyseMainCardEnum card) {
        Analytics.getInstance().trackEvent("main_card", card.name());
    }
}
