/*
 * Error dialog callback that, on accept, opens this app's details page in the system settings half
 * a second later. Cancel does nothing.
 */
package app.dashboard.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;

import java.util.Objects;

public final class BurdwanSettingsRedirectListener implements ErrorDialogListener {
   public final BurdwanDashboardNavigationActivity activity;

   public BurdwanSettingsRedirectListener(BurdwanDashboardNavigationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
      // Opens the app's system settings page shortly after the dialog is accepted
      new Handler().postDelayed(new Runnable() {
         // Handler() with no arguments binds to the calling thread's looper, so this run()
         // executes on that thread after the 500 ms delay.
         @Override
         public final void run() {
            Context context = activity;
            String str = BurdwanDashboardNavigationActivity.TAG;
            // Throws NullPointerException if the activity reference is null, before any intent is
            // built.
            Objects.requireNonNull(context);
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package: URI built from the application's own package name selects which app's
            // details page the settings screen shows.
            intent.setData(Uri.fromParts("package", JnkApplication.instance.getPackageName(), null));
            // NEW_TASK starts the settings screen in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
         }
      }, 500L);
   }

   @Override
   public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

   }
}
