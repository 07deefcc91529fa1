package com.dr.avl;

/**
 * Constants of the scan engine.
 */
public class DALConstants {

    public enum AppType {
        IGNORED
    }
}
