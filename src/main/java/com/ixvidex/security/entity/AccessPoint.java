package com.ixvidex.security.entity;

/**
 * A Wi-Fi access point, as the wifi listeners hand it on.
 */
public class AccessPoint {
}
