/*
 * Two-button confirm dialog. The constructor stores the texts and the callback through setParams,
 * and turns off cancelling on an outside touch. onCreate inflates the layout and bindViews fills
 * in the texts, using fallbacks for null values. A tap on either button calls the matching
 * callback method and then dismisses.
 */
package ads.appnext;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.Iface.IDialogCallBack;
import com.obvivik.smart.security.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {


    Context context;
    IDialogCallBack callback;
    String alertText;
    String negativeText;
    String positiveText;

    private View cancelView;
    private View continueView;


    private void setParams(Context context, String alertText, String negativeText, String positiveText, IDialogCallBack callback) {

        this.callback = callback;
        this.alertText = alertText;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        // This runs from the constructor after super, so the dialog already exists when
        // outside-touch cancelling is turned off.
        setCanceledOnTouchOutside(false);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_alert, null);
        setContentView(view);
        bindViews(view);

    }

    private void bindViews(View rootView) {
        TextView tv_alertName = rootView.findViewById(R.id.tv_alert);
        // A null alert text shows as empty instead of being passed to setText as null.
        if (alertText == null) alertText = "";
        tv_alertName.setText(alertText);

        TextView tv_negative = rootView.findViewById(R.id.tv_negative);

        // A null label is replaced by the interrupt_cancel string and written back to the field;
        // the positive label below works the same way with interrupt_continue.
        if (negativeText == null) {
            negativeText = context.getResources().getString(R.string
                    .interrupt_cancel);
        }

        tv_negative.setText(negativeText);

        TextView tv_postive = rootView.findViewById(R.id.tv_postive);
        if (positiveText == null) {
            positiveText = context.getResources().getString(R.string
                    .interrupt_continue);
        }

        tv_postive.setText(positiveText);
        cancelView = rootView.findViewById(R.id.interrupt_cancel);
        continueView = rootView.findViewById(R.id.interrupt_continue);

        // The dialog itself listens to both buttons and tells them apart by view id in onClick.
        cancelView.setOnClickListener(this);
        continueView.setOnClickListener(this);
    }

    public ConfirmDialog(Context context, String alertText, String negativeText,
                         String positiveText,
                         IDialogCallBack dialogCallBack) {
        super(context, R.style.upgrade_dialog_style);
        setParams(context, alertText, negativeText, positiveText, dialogCallBack);
    }

    @Override
    public void onClick(View v) {
        // With no callback, neither button does anything, not even dismiss.
        if (callback != null) {
            switch (v.getId()) {
                // Cancel calls onNegePostive and continue calls onPostive, each before the dialog
                // is dismissed.
                case R.id.interrupt_cancel:
                    callback.onNegePostive();
                    dismiss();
                    break;
                case R.id.interrupt_continue:
                    callback.onPostive();
                    dismiss();
                    break;
            }
        }
    }


}
