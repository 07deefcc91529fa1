/*
 * Receives one Wi-Fi scan's list of access points together with the access point the device is
 * currently connected to.
 */
package com.ixvidex.security.wifi;

import com.ixvidex.security.entity.AccessPoint;
import com.ixvidex.security.entity.ConnectAccessPoint;

import java.util.List;

public interface IScanResultListener {

    void onGetScanResult(List<AccessPoint> aps, ConnectAccessPoint connectedPoint);

}
