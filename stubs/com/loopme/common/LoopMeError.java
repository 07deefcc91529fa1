/*
 * Stand-in for the LoopMe SDK (com.loopme), which is not rebuilt here: only the members the app
 * calls. Loads answer on the main looper with a blank ad.
 */
package com.loopme.common;

public class LoopMeError {

    private final String message;

    public LoopMeError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
