package com.ixvidex.security.event;

/**
 * Bus events about what the screens show.
 */
public class ScreenStatusBean {

    /** Posted when the count of open problems changes. */
    public static class RiskCountBean {
    }
}
