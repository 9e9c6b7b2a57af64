/*
 * Holds a static map that lives as long as the process; clear() empties it.
 */
package utils.main.util.cache;

import java.util.HashMap;

/**
 * Short-lived in-memory values.
 */
public class TempCache {

    private static HashMap<String, Object> cache = new HashMap<String, Object>();

    public static void clear() {
        cache.clear();
    }
}
