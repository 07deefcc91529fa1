package com.ixvidex.security.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import ads.appnext.ProcessInfo;

/**
 * Holder for app-wide types: process-card data and the enums for settings rows, gaps, cards,
 * tasks, sources and scan progress.
 */
public class AppEntity {

    /**
     * Serializable; its only field is an enum, which Java serializes by constant name, not by
     * ordinal.
     */
    public static class ProcessCardData implements Serializable {
        ProcessType type;

        public void processData() {
        }

    }

    public enum AppSetItemType {
        TOGGLE,
        TOGGLECHECK,
        MORE,
        MIDTEXT
    }

    public enum GapType {
        NONE,
        GAPLINE,
        GPAGROUP,
    }

    /**
     * Renaming or removing a constant breaks reading data serialized under the old name;
     * reordering constants does not.
     */
    public enum ProcessType implements Serializable {
        SECURITY_SCAN,    //病毒扫描卡片
        CLEAN,     //清理卡片
        BATTERY,  //电池卡片
        DEEP_SCAN,//深度扫描卡片
        PRIVACY_CLEAN,  //隐私清理卡片
        PHONE_BOOST,    //手机加速卡片
        NOTIFY,

        CPU_COOLER, //CPU散热

        NOTIFICATION_CLEANER,  //通知栏清理

    }

    public static class BatteryProcessData extends ProcessCardData {

    }


    public enum TaskType {

        APP_CONFIG,

        HEART_BEAT,

        NET_CONNETED,

        UPDATE_CONFIG,

        APP_CONF_FILE,

        AD_CONFIG,

        PUSH_CONFIG,

    }


    public enum PermissonActivitySourceType implements Serializable {

        ONKEYSCAN,

        NOTIFYCHECK,

    }


    /**
     * 扫描进度状态
     */
    public enum ScanState implements Serializable {
        START,        //开始
        PROTECTECTIONCHECK, //防护检查
        SCANVIRUSEND,  //病毒扫描结束
        SCANJUNKEND,   //垃圾扫描结束
        END,        //结束
    }


    /**
     * A running process as the CPU cooler lists it. Two wrappers are equal when they hold the
     * same package. Everything found is cooled unless its row is unchecked.
     */
    public static class ProcessInfoWrapper {
        public ProcessInfo processInfo;
        public Drawable appIcon;
        public boolean selected = true;

        @Override
        public boolean equals(Object o) {
            return o instanceof ProcessInfoWrapper
                    && processInfo.getPackageName().equals(((ProcessInfoWrapper) o).processInfo.getPackageName());
        }

        @Override
        public int hashCode() {
            return processInfo.getPackageName().hashCode();
        }
    }
}
