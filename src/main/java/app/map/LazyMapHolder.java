/*
 * Wraps a required MapDelegate and builds one MapHandle from its handle on the first getMap call,
 * caching it for later calls. A RemoteException is turned into the unchecked
 * RuntimeRemoteException.
 */
package app.map;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.HashMap;
import java.util.Objects;

import delegates.MapDelegate;
import handles.MapHandle;

public final class LazyMapHolder {
    public final MapDelegate delegate;

    public MapHandle map;

    public LazyMapHolder(MapDelegate delegate) {
        new HashMap();
        new HashMap();
        Objects.requireNonNull(delegate, "null reference");
        this.delegate = delegate;
    }

    public final MapHandle getMap() {
        try {
            // If getHandle throws, map stays null, so the next call tries again.
            if (this.map == null) {
                this.map = new MapHandle(this.delegate.getHandle());
            }
            return this.map;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
