package ads.appnext;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the overlay toasts: a view that tells its listener when it is dismissed, so the owner
 * can take it off the window manager.
 */
public class ToastView extends FrameLayout {

    public interface ToastDismissListener {
        void onDismiss();
    }

    private ToastDismissListener dismissListener;

    public ToastView(Context context) {
        super(context);
    }

    public void setOnPopViewDimissListener(ToastDismissListener listener) {
        dismissListener = listener;
    }

    protected void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
