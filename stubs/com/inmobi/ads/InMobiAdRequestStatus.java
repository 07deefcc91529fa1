/*
 * Stand-in for the InMobi SDK (com.inmobi), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    private final int code;
    private final String msg;

    public InMobiAdRequestStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }

    public int getStatusCode() {
        return code;
    }
}
