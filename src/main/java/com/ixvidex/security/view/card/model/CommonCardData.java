/*
 * Immutable holder for one result-page common card: its type, texts, and icon and background
 * resource ids, all fixed in the constructor.
 */
package com.ixvidex.security.view.card.model;

/**
 * Data of one common card on the result page.
 */
public class CommonCardData {

    /**
     * ResultSafetyActivity looks up the common_card_* resource arrays by each constant's ordinal,
     * so reordering or adding constants must be matched in those arrays.
     */
    public enum CommonCardType {
        PHONEBOOSTER, PROTECTION, FACEBOOK, POWWERSAVE, COOLDOWN
    }

    private final CommonCardType type;
    private final String title;
    private final String content;
    private final String buttonText;
    /**
     * ResultSafetyActivity passes 0 here when the icon array holds no resource at that index.
     */
    private final int iconRes;
    private final int backgroundRes;

    public CommonCardData(CommonCardType type, String title, String content, String buttonText,
                          int iconRes, int backgroundRes) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
    }

    public CommonCardType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
