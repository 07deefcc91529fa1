/*
 * Only constants live here, grouped into nested static classes per feature: string keys for Intent
 * extras and int codes for their values. The feature keys carry their class name as a prefix, e.g.
 * Booster.CleanSpace. Because of that, PhoneBoost.CleanSpace stays a separate key even though both
 * fields are called CleanSpace.
 */
package com.ixvidex.security.constant;

/**
 * Intent keys and codes shared by the cards, the host screens and the scan screens.
 */
public class Constant {

    public static class IntentAction {
        public static final String INTNT_TYPE = "INTNT_TYPE";
    }

    public static class ProcessKey {
        /** Value: an AppEntity.ProcessType. */
        public static final String ProcessType = "ProcessType";
        /** Value: one of the int codes of ProcessTypeFromSource. */
        public static final String ProcessTypeSource = "ProcessTypeSource";
        /** Value: one of the int codes of Constant.DoneWithType. */
        public static final String DoneWithType = "DoneWithType";

        public static class ProcessTypeFromSource {
            /**
             * Eight distinct codes from 1 to 8, one per place a process can be started from. None
             * of them is 0.
             */
            public static final int fromHomeCard = 1, fromHomeHomeCard = 2, fromFunctionCard = 3,
                    fromGeneralCard = 4, fromResultCard = 5, fromResultCommonCard = 6,
                    fromScanResultUsageCard = 7, fromsidebar = 8;
        }

        public static class Battery {
            /**
             * Each key is prefixed with Battery. so it cannot clash with an extra of the same
             * field name in another group.
             */
            public static final String BatteryScanType = "Battery.BatteryScanType",
                    SaveTimeHour = "Battery.SaveTimeHour", SaveTimeMinute = "Battery.SaveTimeMinute",
                    PhoneTimeOn = "Battery.PhoneTimeOn", WifiTimeOn = "Battery.WifiTimeOn",
                    VidioTimeOn = "Battery.VidioTimeOn";
        }

        public static class Booster {
            public static final String CleanSpace = "Booster.CleanSpace";
        }

        public static class PhoneBoost {
            public static final String CleanSpace = "PhoneBoost.CleanSpace", UseMemory = "PhoneBoost.UseMemory";
        }

        public static class CpuClean {
            public static final String CPUTempRature = "CpuClean.CPUTempRature",
                    CPUDropedTempRature = "CpuClean.CPUDropedTempRature";
        }
    }

    public static class DoneWithType {
        /**
         * These two are the only codes defined for the DoneWithType key.
         */
        public static final int EMPTY = 0, SCANED = 1;
    }
}
