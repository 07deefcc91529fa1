/*
 * A placement's waterfall of ad networks, tried in list order. start() begins with the first
 * entry, and each failure destroys that adapter and moves on to the next. The first adapter to
 * load is stored and drawn into the container, or kept for attach() when there is no container
 * yet. The field current names the adapter being tried, and callbacks from any other adapter are
 * dropped. The listener receives this controller in place of the adapter.
 */
package ads.appnext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * The waterfall of one placement: loads its networks in order until one succeeds, then draws the
 * ad into the container, or keeps it for later when there is none. Every event of the current
 * adapter reaches the listener with this controller as the ad.
 */
public class OrderController extends AdData implements AdListener<AdAdapter> {

    private static final Logger LOG = LoggerFactory.getLogger("OrderController");

    private final Context context;
    private final List<Map<String, Object>> networks;
    private ViewGroup container;
    private AdListener<? super OrderController> listener;
    private AdAdapter current;
    /**
     * Position in networks of the entry being tried; it starts at -1 so that the first loadNext
     * moves it to 0.
     */
    private int index = -1;

    public OrderController(Context context, String placement, List<Map<String, Object>> networks,
                           ViewGroup container, int layoutId, AdListener<? super OrderController> listener) {
        super(placement, layoutId);
        this.context = context;
        this.networks = networks;
        this.container = container;
        this.listener = listener;
    }

    public void start() {
        // This code and message reach the listener only when networks is empty: index becomes 0,
        // which is not below a size of 0, so onFailed(1, "no network") is called at once.
        loadNext(1, "no network", null);
    }

    @SuppressWarnings("unchecked")
    private void loadNext(int code, String msg, Object err) {
        index++;
        if (index >= networks.size()) {
            // Clearing current makes any late callback from the last adapter fail the ad ==
            // current checks.
            current = null;
            LOG.debug(getPlacement() + " failed on every network: " + msg);
            if (listener != null) {
                listener.onFailed(this, code, msg, err);
            }
            return;
        }
        Map<String, Object> params = networks.get(index);
        // The lookup key is the entry's "network" and "type" values joined by a slash; a missing
        // value shows up as "null" in the key, and that key finds no adapter.
        Class<? extends AdAdapter> type = AdManager.ADAPTERS.get(params.get("network") + "/" + params.get("type"));
        if (type == null) {
            // An entry without an adapter is skipped by recursion, and its message replaces the
            // earlier one, so the final onFailed reports the last error only.
            loadNext(1, "no adapter for " + params, null);
            return;
        }
        try {
            // Class.newInstance needs an accessible no-argument constructor; without one the
            // exception is caught below and the next network is tried.
            current = type.newInstance();
        } catch (Exception e) {
            loadNext(1, "cannot create " + type, e);
            return;
        }
        LOG.debug(getPlacement() + " loads " + type.getSimpleName());
        // current is set before load, so callbacks that arrive during load already pass the ad ==
        // current check.
        current.load(context, params, this);
    }

    /** Hands a preloaded controller to a screen: the ad is reported loaded and drawn at once. */
    public void attach(ViewGroup container, AdListener<? super OrderController> listener) {
        // Used after a load that had no container: the stored ad is reported as loaded to the new
        // listener and drawn at once.
        this.container = container;
        this.listener = listener;
        if (listener != null) {
            listener.onLoaded(this);
        }
        show();
    }

    private void show() {
        showIn(context, container, new NativeViewFactory() {
            @Override
            public NativeViewHolder createHolder(ViewGroup parent) {
                return new NativeViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
            }
        });
    }

    @Override
    public void onLoad(AdAdapter ad) {
        if (ad == current && listener != null) {
            listener.onLoad(this);
        }
    }

    @Override
    public void onLoaded(AdAdapter ad) {
        if (ad != current) {
            return;
        }
        // The winner goes into the inherited adapter field before the listener hears of it.
        adapter = ad;
        if (listener != null) {
            listener.onLoaded(this);
        }
        // With no container the ad is only kept, and attach() draws it later.
        if (container != null) {
            show();
        }
    }

    @Override
    public void onFailed(AdAdapter ad, int code, String msg, Object err) {
        if (ad != current) {
            return;
        }
        LOG.debug(getPlacement() + " " + ad.getClass().getSimpleName() + " failed " + code + ":" + msg);
        // The failed adapter is released before the next one starts; its code, message and error
        // are carried forward.
        ad.destroy();
        loadNext(code, msg, err);
    }

    @Override
    public void onBind(AdAdapter ad) {
        if (ad == current && listener != null) {
            listener.onBind(this);
        }
    }

    @Override
    public void onShown(AdAdapter ad) {
        if (ad == current && listener != null) {
            listener.onShown(this);
        }
    }

    @Override
    public void onImpression(AdAdapter ad) {
        if (ad == current && listener != null) {
            listener.onImpression(this);
        }
    }

    @Override
    public void onDismissed(AdAdapter ad) {
        if (ad == current && listener != null) {
            listener.onDismissed(this);
        }
    }

    @Override
    public void onClicked(AdAdapter ad) {
        if (ad == current && listener != null) {
            listener.onClicked(this);
        }
    }

    @Override
    public void onLeave(AdAdapter ad) {
        if (ad == current && listener != null) {
            listener.onLeave(this);
        }
    }

    @Override
    public void onRewarded(AdAdapter ad, RewardInfo rewardInfo) {
        if (ad == current && listener != null) {
            listener.onRewarded(this, rewardInfo);
        }
    }
}
