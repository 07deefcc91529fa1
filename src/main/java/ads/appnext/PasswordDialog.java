/*
 * An untitled dialog over the activity, with a LockerView as its content and the callback passed
 * through to that view.
 */
package ads.appnext;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.supo.applock.Iterface.ILockerInterface;

/**
 * The lock password entry in a dialog.
 */
public class PasswordDialog extends Dialog {

    public PasswordDialog(Activity activity, ILockerInterface callback) {
        super(activity);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new LockerView(activity, callback));
    }
}
