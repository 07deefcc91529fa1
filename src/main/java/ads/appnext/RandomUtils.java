package ads.appnext;

import java.util.Random;

public class RandomUtils {

    /** A random int from min (inclusive) to max (exclusive). */
    public static int randomInt(int min, int max) {
        return min + new Random().nextInt(max - min);
    }
}
