package ads.appnext;

import android.content.Context;

/**
 * A rewarded video, shown by show() once loaded.
 */
public abstract class RewardedAdBase extends AdAdapter<RewardedAdBase> {

    public abstract void show();

    public abstract void onPause(Context context);

    public abstract void onResume(Context context);

    public abstract void onDestroy(Context context);
}
