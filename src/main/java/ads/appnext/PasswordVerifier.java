package ads.appnext;

import com.obvivik.smart.security.locker.act.LockerTopActivity;
import com.supo.applock.Iterface.ILockerInterface;

/**
 * Owns the one locker view that asks for the lock password. With showOnTop it is shown by
 * LockerTopActivity in a task of its own.
 */
public class PasswordVerifier {

    private static final PasswordVerifier INSTANCE = new PasswordVerifier();

    private LockerView lockerView;

    public static PasswordVerifier getInstance() {
        return INSTANCE;
    }

    public void verify(String tag, ILockerInterface callback, boolean showOnTop) {
        Logger.log("verify " + tag);
        lockerView = new LockerView(LockerConfig.getInstance().getContext(), callback);
        if (showOnTop) {
            LockerTopActivity.showLockerTopActivity();
        }
    }

    public void dismiss() {
        lockerView = null;
        LockerTopActivity.hideLockerTopActivity();
    }

    public LockerView getLockerView() {
        return lockerView;
    }
}
