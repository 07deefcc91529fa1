package ads.appnext;

import com.obvivik.smart.security.MyApp;

/**
 * Loads a full-screen placement and shows it as soon as it is loaded.
 */
public class AdDialogManager {

    private static AdDialogManager instance;

    public static synchronized AdDialogManager getInstance() {
        if (instance == null) {
            instance = new AdDialogManager();
        }
        return instance;
    }

    /** Every event also goes to the listener, which may be null. */
    public void loadAd(String placement, int layoutId, AdListener<? super OrderController> listener) {
        AdManager.getInstance().preloadAd(placement, layoutId, new AdListenerWrapper<OrderController>(null, null, listener) {
            @Override
            public void onLoaded(OrderController ad) {
                super.onLoaded(ad);
                // with no container, only a full-screen ad shows; a view ad stays preloaded
                ad.showIn(MyApp.getContext(), null, null);
            }
        });
    }
}
