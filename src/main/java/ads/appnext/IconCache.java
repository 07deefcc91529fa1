/*
 * One shared map from package name to icon drawable. getCache returns the live map, not a copy, so
 * an entry one caller adds is seen by all.
 */
package ads.appnext;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * App icons by package name.
 */
public class IconCache {

    private static final IconCache INSTANCE = new IconCache();

    private final Map<String, Drawable> cache = new HashMap<>();

    public static IconCache getInstance() {
        return INSTANCE;
    }

    public Map<String, Drawable> getCache() {
        return cache;
    }
}
