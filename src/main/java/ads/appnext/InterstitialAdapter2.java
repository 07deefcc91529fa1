package ads.appnext;

/**
 * A full-screen ad, shown by show() once loaded.
 */
public abstract class InterstitialAdapter2 extends AdAdapter<InterstitialAdapter2> {

    public abstract void show();
}
