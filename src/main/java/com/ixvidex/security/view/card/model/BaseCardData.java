/*
 * Abstract base for result-page card data; each subclass reports its CardType through getType.
 */
package com.ixvidex.security.view.card.model;

/**
 * Base of the result-page card data.
 */
public abstract class BaseCardData {

    public enum CardType {
        ScanSummerCard, ScanWeekCard, IgnoreCard, PagerCard, ShareCard, FuncitonCard
    }

    public enum CardViewType {
        NORMAL, NOPADDING
    }

    public abstract CardType getType();
}
