/*
 * Declares an empty callback type with a shared no-op instance, NONE, for callers that need a
 * non-null Callback.
 */
package app.spdy;

public interface Callback {
    Callback NONE = new Callback() {
    };

}
