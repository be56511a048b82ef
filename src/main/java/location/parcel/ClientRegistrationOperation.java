/*
 * Keeps the given adapter and passes the listener key to the superclass constructor.
 */
package location.parcel;

public final class ClientRegistrationOperation extends f2.m_2<t2.p, w2.b_2> {
    public final w2.a_2 adapter;

    public ClientRegistrationOperation(w2.a_2 adapter, f2.h_2.a_2 listenerKey) {
        super(listenerKey);
        this.adapter = adapter;
    }
}
