package ads.appnext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * One ad of one network. T is the type the adapter reports its events for.
 */
public abstract class AdAdapter<T> implements AdObject, AdEventTracker.ParamsSupplier {

    protected AdConfig adConfig;
    protected AdInfo adInfo;
    /** The main-thread handler the notify helpers report through. */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void load(Context context, Map<String, Object> params, AdListener<T> listener);

    public abstract void destroy();

    @Override
    public Map<String, Object> getParams() {
        return adInfo != null ? adInfo.toParams() : null;
    }
}
