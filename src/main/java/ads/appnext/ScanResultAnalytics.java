/*
 * Every public method forwards one event to the shared Analytics instance through send, as a fixed
 * event name plus one string value. Lists become that value through their own string form.
 */
package ads.appnext;

import java.util.List;

import dr.security.drlibrary.LibConstants;

/**
 * The scan result page's events, each sent as one analytics event.
 */
public class ScanResultAnalytics {

    private static void send(String name, String value) {
        Analytics.getInstance().trackEvent(name, value);
    }

    public static void logResultPageShown() {
        send("scan_result_page", "shown");
    }

    public static void logItemClicked(LibConstants.AnalyseScanResultEnum item) {
        send("scan_result_item_click", item.name());
    }

    public static void logTrojanAction(String source, String action, List<String> packageNames) {
        // The value is source, action and the list joined by commas, the list in its toString
        // form, e.g. home,uninstall,[a.b, c.d]. A null list shows as null.
        send("scan_result_trojan", source + "," + action + "," + packageNames);
    }

    public static void logUsageGuide(String from) {
        send("scan_result_usage_guide", from);
    }

    public static void logUsageDialogShown(String from) {
        send("scan_result_usage_dialog", from);
    }

    public static void logProcessAllClicked() {
        send("scan_result_process_all", "click");
    }

    public static void logViewedItems(List<LibConstants.AnalyseScanResultEnum> items) {
        // String.valueOf turns a null list into the text null instead of throwing.
        send("scan_result_viewed", String.valueOf(items));
    }

    public static void reportDeepScanProcessed() {
        send("deep_scan_result", "processed");
    }
}
