package utils.main.util.cache;

import java.util.HashMap;

/**
 * In-memory values of the logged-in user.
 */
public class UserCache {

    private static HashMap<String, Object> cache = new HashMap<String, Object>();

    public static void clearAllCache() {
        cache.clear();
    }
}
