/*
 * Confirmation dialog whose message is either the clipboard text (caller 22) or the formatted junk
 * size (any other caller), with a Clean button. The Forward callback is built before the super
 * call so it can be handed to ConfirmDialog. It is then kept so a ProcessData listener can be
 * attached later. On Clean it clears the matching data through ScanManager and then notifies that
 * listener.
 */
package com.ixvidex.security.view;

import android.content.Context;

import com.ixvidex.security.Iface.IDialogCallBack;
import com.ixvidex.security.mgr.ScanManager;
import com.obvivik.smart.security.R;

import ads.appnext.CommonUtils;
import ads.appnext.ConfirmDialog;

/**
 * Shows what the clipboard (caller 22) or the junk files (caller 11) hold; Clean empties it and
 * reports dataCleaned.
 */
public class ScanResultDialog extends ConfirmDialog {

    public interface ProcessData {
        void dataCleaned();
    }

    private final Forward forward;

    public ScanResultDialog(Context context, int caller) {
        this(context, caller, new Forward(caller));
    }

    private ScanResultDialog(Context context, int caller, Forward forward) {
        // The caller value picks both this message and the clear action in onPostive, so the two
        // checks must stay in step; the message is read once, when the dialog is built.
        super(context, caller == 22 ? ScanManager.getInstance().getClipboardData()
                        : CommonUtils.formatSize(ScanManager.getInstance().getGarbageSize()),
                null, context.getString(R.string.btn_clean), forward);
        this.forward = forward;
    }

    public void setProcessData(ProcessData processData) {
        forward.processData = processData;
    }

    private static class Forward implements IDialogCallBack {
        private final int caller;
        ProcessData processData;

        Forward(int caller) {
            this.caller = caller;
        }

        @Override
        public void onPostive() {
            if (caller == 22) {
                ScanManager.getInstance().clearClipboard();
            } else {
                ScanManager.getInstance().cleanGarbage();
            }
            // Runs after the clear and without a null check, so setProcessData must be called
            // before Clean can be pressed.
            processData.dataCleaned();
        }

        @Override
        public void onNegePostive() {
        }
    }
}
