package ads.appnext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class DrawableLoader {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable load(Context context, int res) {
        return ContextCompat.getDrawable(context, res);
    }
}
