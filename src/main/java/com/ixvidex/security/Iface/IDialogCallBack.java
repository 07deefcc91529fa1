package com.ixvidex.security.Iface;

/**
 * ConfirmDialog's button callback: onPostive for continue, onNegePostive for cancel.
 */
public interface IDialogCallBack {
    void onPostive();

    void onNegePostive();
}
