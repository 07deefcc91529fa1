package com.dr.avl.entity.info;

/**
 * The outcome of a security scan.
 */
public class VirusEntity {

    /** From the best to the worst outcome. */
    public enum SecurityLevel {
        SAFETY, OPTIMIZABLE, RISK, DANGER
    }
}
