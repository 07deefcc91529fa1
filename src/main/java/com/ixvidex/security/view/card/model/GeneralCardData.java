package com.ixvidex.security.view.card.model;

/**
 * Data of one general card on the result page. temperature is the raw CPU temperature in °C for
 * CPUCOOLING, or -1 for a normal one (and for the other types).
 */
public class GeneralCardData {

    public enum GeneralCardType {
        SCAN, BATTERY, WIFI, CLEAN, PHONEBOOSTER, SDSCAN, CPUCOOLING, NOTIFICATION_CLEANER
    }

    private final GeneralCardType type;
    private final String title;
    private final String desc;
    private final String buttonText;
    private final int iconRes;
    private final int temperature;

    public GeneralCardData(GeneralCardType type, String title, String desc, String buttonText,
                           int iconRes, int temperature) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.buttonText = buttonText;
        this.iconRes = iconRes;
        this.temperature = temperature;
    }

    public GeneralCardType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTemperature() {
        return temperature;
    }
}
