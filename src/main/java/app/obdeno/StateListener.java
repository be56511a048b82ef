/*
 * Receives start and stop requests, each carrying a Callback.
 */
package app.obdeno;

public interface  StateListener {
    void onStart(Callback callback);

    void onStop(Callback callback);
}
