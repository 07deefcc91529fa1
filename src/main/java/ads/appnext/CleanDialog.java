/*
 * The constructor passes no callback, so setListener installs one before the dialog is answered.
 * Confirm clears all notification messages and then tells the listener.
 */
package ads.appnext;

import android.content.Context;

import com.ixvidex.security.Iface.IDialogCallBack;
import com.obvivik.smart.security.R;

/**
 * Asks before clearing the locked notifications; Continue clears them.
 */
public class CleanDialog extends ConfirmDialog {

    public interface CleanDialogListener {
        void onCancel();

        void onConfirm();
    }

    public CleanDialog(Context context) {
        super(context, context.getString(R.string.clean_dialog_content), null, null, null);
    }

    public void setListener(final CleanDialogListener listener) {
        callback = new IDialogCallBack() {
            @Override
            public void onPostive() {
                // Clearing comes first, so the listener's onConfirm runs with the messages already
                // gone.
                NotiMsgManager.getInstance().clearAll();
                listener.onConfirm();
            }

            @Override
            public void onNegePostive() {
                listener.onCancel();
            }
        };
    }
}
