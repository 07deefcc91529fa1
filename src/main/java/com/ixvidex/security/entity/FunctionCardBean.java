package com.ixvidex.security.entity;

/**
 * One slot of a function card. type: 0 deep scan, 1 junk, 2 boost, 3 battery, 4 cpu.
 */
public class FunctionCardBean {

    private final int titleId;
    private final int imgId;
    private final int type;

    public FunctionCardBean(int titleId, int imgId, int type) {
        this.titleId = titleId;
        this.imgId = imgId;
        this.type = type;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getImgId() {
        return imgId;
    }

    public int getType() {
        return type;
    }
}
