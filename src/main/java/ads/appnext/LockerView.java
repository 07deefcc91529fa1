/*
 * A vertical white layout inflated from locker_view, with a password field, a tip line and OK and
 * Close buttons. OK compares the text with PreferenceManager's security password. A match resets
 * the error count and reports correct; a miss clears the field, shows the wrong-password tip and
 * reports an error. The count lives only in this view, so a new LockerView starts from zero.
 */
package ads.appnext;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.smart.security.R;
import com.supo.applock.Iterface.ILockerInterface;
import com.supo.applock.mgr.PreferenceManager;

/**
 * Password entry: the input is checked against the stored lock password and the outcome goes to
 * the callback. Five wrong entries in a row also report onErrorTooMore; Close reports
 * onDestroyView.
 */
public class LockerView extends LinearLayout {

    /**
     * After this many misses in a row onErrorTooMore is reported and the count restarts, so the
     * tenth miss reports it again.
     */
    private static final int MAX_ERRORS = 5;

    private final ILockerInterface callback;
    private final EditText pwdView;
    private final TextView tipView;
    private int errorCount;

    public LockerView(Context context, ILockerInterface callback) {
        super(context);
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.locker_view, this);
        pwdView = findViewById(R.id.et_locker_pwd);
        tipView = findViewById(R.id.tv_locker_tip);
        findViewById(R.id.btn_locker_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
        findViewById(R.id.btn_locker_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LockerView.this.callback.onDestroyView();
            }
        });
    }

    private void checkPassword() {
        String input = pwdView.getText().toString();
        // equals is called on the entered text, which toString never makes null. A null stored
        // password simply never matches.
        if (input.equals(PreferenceManager.getInstance().getSecurityPassword())) {
            errorCount = 0;
            callback.onPwdCorrect();
            return;
        }
        // Misses 1 to 4 report only onPwdError. Miss 5 reports onPwdError, then onErrorTooMore,
        // and resets the count to 0.
        errorCount++;
        pwdView.setText("");
        tipView.setText(R.string.locker_pwd_wrong);
        callback.onPwdError();
        if (errorCount >= MAX_ERRORS) {
            errorCount = 0;
            callback.onErrorTooMore();
        }
    }
}
