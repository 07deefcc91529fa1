package com.ixvidex.security.view.card.model;

/**
 * Base of the home-screen card data.
 */
public abstract class BaseHomeCardData {

    public enum HomeCardType {
        ScoreCard, FunctionCard
    }

    public abstract HomeCardType getHomeType();
}
