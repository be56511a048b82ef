/*
 * Abstract source of the Looper a client runs on. Its two marker interfaces type the connection
 * callbacks and failure listener that Api.ClientBuilder.buildClientLegacy passes on to
 * buildClient.
 */
package app.api;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import java.util.Collections;
import java.util.WeakHashMap;

/**
 * Provides the looper used by a client.
 */
@Deprecated
public abstract class LegacyLooperProvider {

    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Deprecated
    public interface LegacyClientOptions extends ConnectionCallbacks {
    }

    @Deprecated
    public interface LegacyClientCallbacks extends OnConnectionFailedListener {
    }

    public abstract Looper getLooper();
}
