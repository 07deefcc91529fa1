package com.ixvidex.security.event;

/**
 * Bus events of the scan result pages.
 */
public class ScanResultEvent {

    /** Posted before a new result page opens: an open ResultSafetyActivity finishes on it. */
    public static class HideSafeResultActivity {
    }

    /** Posted when the result page has handled some of its findings. */
    public static class HandleDatas {
    }
}
