/*
 * Creates the map fragment delegate once both activity and fragmentManager are set, then replays
 * the callbacks queued in pendingCallbacks. initializeMap returns at once while either of those is
 * null, or once the inherited delegate field is set.
 */
package app.map;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.f_2;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;

import delegates.DelegateFactory;
import delegates.FragmentDelegate;
import lifecycle.LifecycleHelper;
import lifecycle.ObjectWrapper;

public final class MapFragmentInitializer extends LifecycleHelper {
    public Activity activity;
    public final Fragment fragment;
    public f_2 fragmentManager;
    /**
     * MapCallback objects waiting for a delegate; initializeMap registers them and then clears the
     * list.
     */
    public final ArrayList pendingCallbacks = new ArrayList();

    public MapFragmentInitializer(Fragment fragment) {
        this.fragment = fragment;
    }

    public final void initializeMap() {
        Activity currentActivity = this.activity;
        if (currentActivity != null && this.fragmentManager != null && this.delegate == null) {
            try {
                boolean initialized = MapsInitializer.a;
                synchronized (MapsInitializer.class) {
                    MapsInitializer.a(currentActivity);
                }
                FragmentDelegate remoteDelegate = DelegateFactory.getCreator(this.activity).createFragmentDelegate(new ObjectWrapper<>(this.activity));
                // A null delegate ends the call with the queue kept.
                if (remoteDelegate == null) {
                    return;
                }
                // The loop below reads this.delegate, so it depends on the inherited field being
                // set by the time this call returns.
                this.fragmentManager.c(new MapFragmentDelegate(this.fragment, remoteDelegate));
                Iterator it = this.pendingCallbacks.iterator();
                while (it.hasNext()) {
                    ((MapFragmentDelegate) this.delegate).registerCallback((MapCallback) it.next());
                }
                this.pendingCallbacks.clear();
            } catch (RemoteException e) {
                // Remote failures are rethrown unchecked. A
                // GooglePlayServicesNotAvailableException is caught and the method returns,
                // leaving delegate unset and the queue intact for a later call.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
            }
        }
    }
}
