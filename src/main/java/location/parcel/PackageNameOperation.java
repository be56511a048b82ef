package location.parcel;

/**
 * Asks the connected service for a result keyed by the caller's package name and
 * completes the task with it.
 */
public final class PackageNameOperation extends f2.l_2 {
    @Override
    public final void a(e2.a_2.b_2 client, d3.d_2 taskCompletionSource) {
        // The cast requires the client to be a t2.p.
        final t2.j serviceHolder = ((t2.p) client).B;
        // Runs before d() is used to reach the service.
        serviceHolder.a.a();

        taskCompletionSource.b(((t2.f_2) serviceHolder.a.d()).m(serviceHolder.b.getPackageName()));
    }
}
