/*
 * Error dialog callback for the Burdwan dashboard that closes the app when the user accepts, and
 * ignores a cancel.
 */
package app.dashboard.listeners;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;

public final class BurdwanErrorDialogListener implements ErrorDialogListener {
   public final BurdwanDashboardNavigationActivity activity;

   public BurdwanErrorDialogListener(BurdwanDashboardNavigationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
      // finishAffinity finishes this activity and the activities of the same affinity below it in
      // its task; finish is then called on the activity as well.
      activity.finishAffinity();
      activity.finish();
   }

   @Override
   public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
   }
}
