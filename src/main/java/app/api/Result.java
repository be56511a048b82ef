package app.api;

import com.google.android.gms.common.api.Status;

/**
 * Holds the status of an Api call.
 */
public interface Result {

    /**
     * Status of the finished call.
     */
    Status getStatus();
}
