package cache;

import http.HttpCache;
import http.HttpCache.HttpCacheListener;

public abstract class CacheLogs {
    /**
     * Named after HttpCache, so records go to that class's logger rather than one named for
     * CacheLogs.
     */
    public final static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(HttpCache.class.getName());
    /**
     * Shared static listener; it stays null until something assigns it.
     */
    public static HttpCacheListener listener;
}
