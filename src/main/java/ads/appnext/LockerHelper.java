package ads.appnext;

import android.content.Context;
import android.content.Intent;

public class LockerHelper {

    /** Shows the home screen, leaving the current task in the background. */
    public static void returnToHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
