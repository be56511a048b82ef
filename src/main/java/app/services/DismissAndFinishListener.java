/*
 * Dialog button handler that dismisses the dialog and then finishes the held SplashActivity.
 */
package app.services;

import android.content.DialogInterface;

import com.misanor.kdcc.SplashActivity;

public final class DismissAndFinishListener implements DialogInterface.OnClickListener {

    /**
     * Splash activity variable
     */
    public final SplashActivity activity;

    public DismissAndFinishListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing first detaches the dialog before its host activity finishes.
        dialogInterface.dismiss();
        activity.finish();
    }
}
