package ads.appnext;

/**
 * The callbacks of one ad's life: load, result, display and interaction.
 */
public interface AdListener<T> {

    void onLoad(T ad);

    void onLoaded(T ad);

    void onFailed(T ad, int code, String msg, Object err);

    void onBind(T ad);

    void onShown(T ad);

    void onImpression(T ad);

    void onDismissed(T ad);

    void onClicked(T ad);

    void onLeave(T ad);

    void onRewarded(T ad, RewardInfo rewardInfo);

    /** What a reward granted; the networks hand in no details. */
    interface RewardInfo {
    }
}
