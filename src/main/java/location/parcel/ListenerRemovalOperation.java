/*
 * Forwards its stored callback and listener, together with an adapter wrapping the supplied task,
 * to the client's B object.
 */
package location.parcel;

import android.os.RemoteException;

import com.google.android.gms.internal.location.zzbd;

public final class ListenerRemovalOperation extends f2.k_2 {
    public final zzbd callback;
    public final f2.h_2 listener;

    public ListenerRemovalOperation(f2.h_2 holder, zzbd zzbd, f2.h_2 listener) {
        super(holder);
        this.callback = zzbd;
        this.listener = listener;
    }

    @Override
    public final void a(e2.a_2.b_2 client, d3.d_2 task) throws RemoteException {
        t2.p locationClient = (t2.p) client;
        w2.a_2.a_3 adapter = new w2.a_2.a_3(task);
        zzbd callback = this.callback;
        f2.h_2 listener = this.listener;
        // Locks on B, so this call cannot run at the same time as other code that synchronizes on
        // the same object.
        synchronized (locationClient.B) {
            locationClient.B.b(callback, listener, adapter);
        }
    }
}
