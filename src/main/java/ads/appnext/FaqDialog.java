/*
 * An information dialog that passes an OK label as the third text and empty callbacks for both
 * buttons.
 */
package ads.appnext;

import android.content.Context;

import com.ixvidex.security.Iface.IDialogCallBack;
import com.obvivik.smart.security.R;

/**
 * Explains real-time protection; either button closes it.
 */
public class FaqDialog extends ConfirmDialog {

    public FaqDialog(Context context) {
        super(context, context.getString(R.string.faq_content), null, context.getString(R.string.btn_ok),
                new IDialogCallBack() {
                    // Neither button runs any code beyond what ConfirmDialog does itself.
                    @Override
                    public void onPostive() {
                    }

                    @Override
                    public void onNegePostive() {
                    }
                });
    }
}
