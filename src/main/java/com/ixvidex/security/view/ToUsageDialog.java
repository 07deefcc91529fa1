/*
 * Dialog asking for usage access, with the message taken from resources and null button texts
 * passed to ConfirmDialog. A Forward callback is created before the super call and kept, so the
 * OnBtnClickListener set later receives onContinue for the positive button and onCancel for the
 * negative one.
 */
package com.ixvidex.security.view;

import android.content.Context;

import com.ixvidex.security.Iface.IDialogCallBack;
import com.obvivik.smart.security.R;

import ads.appnext.ConfirmDialog;

/**
 * Asks the user to allow usage access: Continue or Cancel.
 */
public class ToUsageDialog extends ConfirmDialog {

    public interface OnBtnClickListener {
        void onContinue();

        void onCancel();
    }

    private final Forward forward;

    public ToUsageDialog(Context context) {
        this(context, new Forward());
    }

    private ToUsageDialog(Context context, Forward forward) {
        super(context, context.getString(R.string.usage_dialog_text), null, null, forward);
        this.forward = forward;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        forward.listener = listener;
    }

    private static class Forward implements IDialogCallBack {
        OnBtnClickListener listener;

        @Override
        public void onPostive() {
            // Neither callback checks for null, so setOnBtnClickListener must be called before the
            // dialog is shown.
            listener.onContinue();
        }

        @Override
        public void onNegePostive() {
            listener.onCancel();
        }
    }
}
