package app.api;

import com.google.android.gms.common.api.Status;

/**
 * @param <R> the type of the provided {@link Result}.
 */
public abstract class ResultCallbacks<R extends Result> {

    /**
     * Used to report a {@link Status} result.
     */
    public interface StatusCallback {
        /**
         * Called once the call finishes, with its final status.
         */
        void onResult(Status status);
    }
}
