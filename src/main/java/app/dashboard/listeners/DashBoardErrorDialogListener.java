/*
 * Error dialog callback for DashBoardNavigationActivity. Accepting finishes the activity along
 * with those of the same affinity below it in its task. Cancelling is ignored.
 */
package app.dashboard.listeners;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;

public final class DashBoardErrorDialogListener implements ErrorDialogListener {
   public final DashBoardNavigationActivity activity;

   public DashBoardErrorDialogListener(DashBoardNavigationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
      activity.finishAffinity();
      activity.finish();
   }

   @Override
   public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
   }
}
