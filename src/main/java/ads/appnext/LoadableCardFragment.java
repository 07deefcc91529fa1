/*
 * Abstract card fragment that sets activityCreated once the host's onActivityCreated has run.
 */
package ads.appnext;

import android.os.Bundle;

public abstract class LoadableCardFragment extends CardFragment {

    private boolean activityCreated = false;
    private boolean dataLoaded = false;
    private boolean autoRefresh = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }
}
