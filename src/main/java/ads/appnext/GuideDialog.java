package ads.appnext;

import android.content.Context;

import com.ixvidex.security.Iface.IDialogCallBack;
import com.obvivik.smart.security.R;

/**
 * Tells the user that notifications are now collected. Either button closes it.
 */
public class GuideDialog extends ConfirmDialog {

    public GuideDialog(Context context) {
        super(context, context.getString(R.string.msg_guide_content), null, null, new IDialogCallBack() {
            @Override
            public void onPostive() {
            }

            @Override
            public void onNegePostive() {
            }
        });
    }
}
