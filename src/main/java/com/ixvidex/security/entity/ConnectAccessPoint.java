package com.ixvidex.security.entity;

/**
 * The access point the device is connected to, as the wifi listeners hand it on.
 */
public class ConnectAccessPoint {
}
