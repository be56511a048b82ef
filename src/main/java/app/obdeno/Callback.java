/*
 * Lifecycle notifications for a begin, an end or a cancellation.
 */
package app.obdeno;

public interface Callback {
    void onBegin();

    void onEnd();

    void onCancel();
}
