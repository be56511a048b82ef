/*
 * Pairs a non-null Fragment with the FragmentDelegate it drives. Map callbacks are forwarded to
 * that delegate by wrapping each MapCallback in a StreetViewCallbackWrapper, and a RemoteException
 * is rethrown unchecked.
 */
package app.map;

import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.Objects;

import delegates.FragmentDelegate;
import lifecycle.LifecycleDelegate;

public final class MapFragmentDelegate implements LifecycleDelegate {

    public final FragmentDelegate remoteDelegate;
    public final Fragment fragment;

    public MapFragmentDelegate(Fragment fragment, FragmentDelegate remoteDelegate) {
        // remoteDelegate is stored without the null check that fragment gets.
        this.remoteDelegate = remoteDelegate;
        Objects.requireNonNull(fragment, "null reference");
        this.fragment = fragment;
    }

    public final void registerCallback(MapCallback callback) {
        try {
            this.remoteDelegate.setCallback(new StreetViewCallbackWrapper(callback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
