/*
 * Supplies the request header map; it always returns a new, empty, mutable HashMap, so callers may
 * add to it.
 */
package ge.myvideo.tv.library.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with the API requests.
 */
public final class HeaderConfig {

    private HeaderConfig() {
    }

    public static Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
