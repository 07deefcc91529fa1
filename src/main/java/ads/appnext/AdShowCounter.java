package ads.appnext;

/**
 * How many start-page ads were shown since the app started.
 */
public class AdShowCounter {

    private static int count;

    public static void increase() {
        count++;
    }
}
