/*
 * A shared Runnable whose run does nothing, for callers that need one.
 */
package app.api;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override public final void run() { }
}
