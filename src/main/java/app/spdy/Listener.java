package app.spdy;

public interface Listener {

    /**
     * Shared no-op instance for use when no listener is needed.
     */
    public static final Listener NONE = new Listener() {
    };
}
