/*
 * Dialog button handler that dismisses the dialog and then finishes the held SplashActivity,
 * behaving like DismissAndFinishListener.
 */
package app.services;

import android.content.DialogInterface;

import com.misanor.kdcc.SplashActivity;

public final class DismissFinishListener implements DialogInterface.OnClickListener {

    /**
     * Splash activity variable
     */
    public final SplashActivity activity;

    public DismissFinishListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dismiss comes first so the dialog closes before its host activity goes away.
        dialogInterface.dismiss();
        activity.finish();
    }
}
