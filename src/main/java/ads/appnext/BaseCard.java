/*
 * Holds the context, the data and a root view that is inflated lazily for all card types. getView
 * calls the subclass's inflateView only while rootView is null, and runs onPrepare on every call.
 * bindViews is an empty hook that subclasses override to fill rootView once it exists.
 */
package ads.appnext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCard<T> {

    public Context context;
    public T data;

    protected LayoutInflater inflater;

    public View rootView;

    public BaseCard(Context context, T data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(this.context);
    }

    public View getView(ViewGroup parent) {
        // Later calls reuse the same view and ignore the new parent.
        if (rootView == null) {
            inflateView(parent);
        }
        onPrepare();
        return rootView;
    }

    protected abstract void onPrepare();

    protected abstract void onRecycle();


    //each card type should have a layout
    protected abstract void inflateView(ViewGroup parent);

    public void bindViews() {

    }

}
