package ads.appnext;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a promoted app, or its market page when it is not installed.
 */
public class GuideLauncher {

    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            MarketUtils.openMarket(context, packageName);
        }
    }
}
