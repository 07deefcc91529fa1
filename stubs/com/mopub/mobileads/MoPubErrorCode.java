/*
 * Stand-in for the MoPub SDK's error codes (com.mopub.mobileads), which are not rebuilt here: the
 * app only checks an error against this type.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
