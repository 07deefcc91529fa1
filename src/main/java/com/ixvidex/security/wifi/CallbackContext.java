/*
 * Callback pair that reports an operation's outcome as either a success message or an error
 * message.
 */
package com.ixvidex.security.wifi;

public interface CallbackContext {
    public void success(String message);

    public void error(String message);
}
