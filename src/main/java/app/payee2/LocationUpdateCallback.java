package app.payee2;

import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.location.LocationResult;

/**
 * Receives location results for the fund transfer screen. After any non-null fix it asks the
 * fragment's location client to remove this callback, so updates stop after the first usable
 * location.
 */
public final class LocationUpdateCallback extends w2.b_2 {
    public final FundTransferFragment fragment;

    public LocationUpdateCallback(FundTransferFragment fundTransferFragment) {
        this.fragment = fundTransferFragment;
    }

    @Override
    public final void a(LocationResult locationResult) {
        // A null result carries no locations, so nothing is unregistered and later updates keep
        // arriving.
        if (locationResult == null) {
            return;
        }
        for (Location location : locationResult.b) {
            if (location != null) {
                // The coordinates are read but not kept. The only effect of a fix is the
                // unregistration below.
                location.getLatitude();
                location.getLongitude();
                FundTransferFragment fundTransferFragment = this.fragment;
                e2.b_2 client = fundTransferFragment.locationClient;
                // The client may already be null, and then this location is ignored. With several
                // locations in one batch, the removal request can be sent more than once.
                if (client != null) {
                    LocationUpdateCallback callback = fundTransferFragment.locationCallback;
                    String simpleName = w2.b_2.class.getSimpleName();
                    h2.i_2.f(callback, "Listener must not be null");
                    // The listener key is built from the callback class's simple name. An empty
                    // name would make the key invalid, hence this check.
                    if (TextUtils.isEmpty(simpleName)) {
                        throw new IllegalArgumentException("Listener type must not be empty");
                    }
                    // Post the listener key of this callback to the client's API manager
                    f2.h_2.a_2 listenerKey = new f2.h_2.a_2<>(callback, simpleName);
                    f2.e_2 apiManager = client.j;
                    d3.d_2 taskSource = new d3.d_2<>();
                    apiManager.g(taskSource, 0, client);
                    f2.v0_2 request = new f2.v0_2(listenerKey, taskSource);
                    Handler handler = apiManager.n;
                    handler.sendMessage(handler.obtainMessage(13, new f2.j0_2(request, apiManager.i.get(), client)));
                    d3.o_2 task = taskSource.a;
                    o2.a_2 continuation = new o2.a_2();
                    d3.m_2 executor = d3.e_2.a;
                    d3.o_2 resultTask = new d3.o_2<>();
                    task.b.a(new d3.f_2<>(executor, continuation, resultTask));
                    task.h();
                }
            }
        }
    }
}
