package ads.appnext;

import android.content.Context;

import com.obvivik.smart.security.MyApp;
import com.obvivik.smart.security.act.MainActivity;

/**
 * The app-lock module's link to the host app: its context, the screen it jumps to and its stat
 * names.
 */
public class LockerConfig {

    public static final String STAT_CLEAN_CONFIRM = "locker_clean_confirm";

    private static final LockerConfig INSTANCE = new LockerConfig();

    public static LockerConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return MyApp.getContext();
    }

    public Class<?> getJumpTargetClass() {
        return MainActivity.class;
    }
}
