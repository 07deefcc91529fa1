package ads.appnext;

/**
 * Called as the user leaves the CPU cooler; it reports the exit.
 */
public class ExitHelper {

    public static void onExit() {
        Analytics.getInstance().logEvent("cpu_exit");
    }
}
