package ads.appnext;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityStyler {

    /** Makes the screen full-screen; called before setContentView. */
    public static void apply(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
