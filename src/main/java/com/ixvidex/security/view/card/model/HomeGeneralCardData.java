/*
 * Immutable holder for one home-screen general card: its type, title, description, done text and
 * icon resource id, all set in the constructor.
 */
package com.ixvidex.security.view.card.model;

/**
 * Data of one general card on the home screen.
 */
public class HomeGeneralCardData {

    /**
     * MainActivity builds home cards for BATTERY and SDSCAN, each with its own home_* strings and
     * drawable.
     */
    public enum GeneralCardType {
        BATTERY, SDSCAN, NOTIFICATION_CLEANER
    }

    private final GeneralCardType cardType;
    private final String title;
    private final String description;
    /**
     * Filled from the home_*_done strings in MainActivity.
     */
    private final String doneText;
    private final int iconResId;

    public HomeGeneralCardData(GeneralCardType cardType, String title, String description,
                               String doneText, int iconResId) {
        this.cardType = cardType;
        this.title = title;
        this.description = description;
        this.doneText = doneText;
        this.iconResId = iconResId;
    }

    public GeneralCardType getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDoneText() {
        return doneText;
    }

    public int getIconResId() {
        return iconResId;
    }
}
