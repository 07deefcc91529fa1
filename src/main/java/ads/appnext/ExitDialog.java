/*
 * A confirm dialog shown when the message lock is left. Its two button callbacks only forward to
 * the listener given at construction.
 */
package ads.appnext;

import android.content.Context;

import com.ixvidex.security.Iface.IDialogCallBack;
import com.obvivik.smart.security.R;

/**
 * Offers password protection when the message lock is left.
 */
public class ExitDialog extends ConfirmDialog {

    public interface ExitDialogListener {
        void onConfirm();

        void onCancel();
    }

    public ExitDialog(Context context, final ExitDialogListener listener) {
        super(context, context.getString(R.string.msg_exit_dialog_content), null, null, new IDialogCallBack() {
            @Override
            public void onPostive() {
                // onPostive maps to the listener's onConfirm, and onNegePostive maps to onCancel.
                listener.onConfirm();
            }

            @Override
            public void onNegePostive() {
                listener.onCancel();
            }
        });
    }
}
