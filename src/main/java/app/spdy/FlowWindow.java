/*
 * Holds one mutable long, available, with no methods or locking of its own.
 */
package app.spdy;

public final class FlowWindow {
    public long available;

}
