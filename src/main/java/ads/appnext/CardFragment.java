/*
 * Abstract support-library Fragment with no members, extended by LoadableCardFragment.
 */
package ads.appnext;

import android.support.v4.app.Fragment;

public abstract class CardFragment extends Fragment {
}
