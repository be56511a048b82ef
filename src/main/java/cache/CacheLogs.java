package cache;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.Internal;

public abstract class CacheLogs {
    /**
     * Named after OkHttpClient, so records go to that class's logger rather than one named for
     * CacheLogs.
     */
    public final static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(OkHttpClient.class.getName());
    /**
     * Shared static listener; it stays null until something assigns it.
     */
    public static Internal listener;
}
