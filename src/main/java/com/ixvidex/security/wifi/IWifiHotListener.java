/*
 * Receives Wi-Fi connection state changes (connected, connecting, disconnected or authentication
 * failed), each with the access point involved.
 */
package com.ixvidex.security.wifi;

import com.ixvidex.security.entity.ConnectAccessPoint;

public interface IWifiHotListener {

    void onWifiConnected(ConnectAccessPoint aps);

    void onWifiConnecting(ConnectAccessPoint aps);

    void onWifiDisconnected(ConnectAccessPoint aps);

    void onWifiAuthenticationFailure(ConnectAccessPoint aps);
}
