/*
 * Adapts a MapCallback to the CallbackStub type that FragmentDelegate.setCallback takes, holding
 * it in callback.
 */
package app.map;

import delegates.CallbackStub;

public final class StreetViewCallbackWrapper extends CallbackStub {

    public final MapCallback callback;

    public StreetViewCallbackWrapper(MapCallback mapCallback) {
        super();
        this.callback = mapCallback;
    }
}
