package com.ixvidex.security.entity;

/**
 * Events posted on the app's event bus.
 */
public class EventBusEvent {

    /** The start-page ad dialog closed. */
    public static class CloseScreenAd {
    }
}
