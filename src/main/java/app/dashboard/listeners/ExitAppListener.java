/*
 * Error-dialog callback for the Tripura dashboard activity. Cancelling is a no-op, and accepting
 * closes the app's activities.
 */
package app.dashboard.listeners;

import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;

/** Listener for ErrorDialog callbacks. */
public final class ExitAppListener implements ErrorDialogListener {
    private final TripuraDashBoardNavigationActivity activity;

    public ExitAppListener(TripuraDashBoardNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
        // finishAffinity finishes this activity and the activities below it in the task that share
        // its affinity. finish is then called on this one as well.
        activity.finishAffinity();
        activity.finish();
    }
}
