package ads.appnext;

import android.view.View;

/**
 * An ad that is a view of its own.
 */
public abstract class BannerAdapter extends AdAdapter<BannerAdapter> {

    public abstract View getView();

    public abstract void pause();

    public abstract void resume();
}
