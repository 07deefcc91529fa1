/*
 * A ToastView whose content is the permission_toast_view layout, inflated into itself. A click
 * anywhere on it calls the inherited dismiss.
 */
package org.nt.notifylib.view;

import android.content.Context;
import android.view.View;

import com.obvivik.smart.security.R;

import ads.appnext.ToastView;

/**
 * Full-screen hint over the system overlay-permission page; a tap dismisses it.
 */
public class PermissionToastView extends ToastView {

    public PermissionToastView(Context context) {
        super(context);
        inflate(context, R.layout.permission_toast_view, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
