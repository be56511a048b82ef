/*
 * Dialog button handler that sends the user to the app's store listing and then closes every
 * activity in the task.
 */
package app.services;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.misanor.kdcc.SplashActivity;

public final class StoreRedirectListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public StoreRedirectListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String packageName = activity.getPackageName();
        try {
            // Tries activity.appUrl first. If no app can handle it, falls back to a market: link
            // built from this package's name.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.appUrl)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        }
        // finishAffinity also closes the activities below this one in the task.
        activity.finishAffinity();
        activity.finish();
    }
}
