package app.api;

/**
 * @param <R> the type of the response.
 */
public interface PendingResult<R extends Result> {

    /**
     * Requests that the pending call stop.
     */
    void cancel();
}
