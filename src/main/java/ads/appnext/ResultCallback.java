/*
 * Callback base whose four methods all do nothing, so a subclass overrides only the notifications
 * it needs.
 */
package ads.appnext;

import android.os.Bundle;

public class ResultCallback {

    public void onResultCode(int resultCode, Bundle result) {
    }

    public void onMessageReceived(String message, Bundle result) {
    }

    public void onBundleReceived(Bundle result) {
    }

    public void onEventReceived(String action, Bundle result) {
    }
}
