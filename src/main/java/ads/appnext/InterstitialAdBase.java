package ads.appnext;

/**
 * A full-screen ad, shown by show() once loaded.
 */
public abstract class InterstitialAdBase extends AdAdapter<InterstitialAdBase> {

    public abstract void show();
}
