package ads.appnext;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animates the rows that lists add and remove.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
