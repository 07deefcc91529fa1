package ads.appnext;

import android.view.View;
import android.widget.ImageView;

public class ViewUtils {

    /** The view as an ImageView, or null when it is none. */
    public static ImageView toImageView(View v) {
        return v instanceof ImageView ? (ImageView) v : null;
    }
}
