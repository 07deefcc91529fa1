/*
 * A mutable holder for one app's notifications: package, display name, icon and a list of
 * MsgDetailInfo entries, each set separately by whoever builds the group.
 */
package com.supo.applock.entity;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One app's group of stored notifications, newest first.
 */
public class NotiMsgInfo {

    private String pkgName;
    private String appName;
    private Drawable appIcon;
    private List<MsgDetailInfo> msgDetailInfos;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show here; it is null
     * until setMsgDetailInfos is called.
     */
    public List<MsgDetailInfo> getMsgDetailInfos() {
        return msgDetailInfos;
    }

    public void setMsgDetailInfos(List<MsgDetailInfo> msgDetailInfos) {
        this.msgDetailInfos = msgDetailInfos;
    }
}
