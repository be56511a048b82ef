/*
 * Accepting an error dialog finishes the held activity whatever the tag, while cancelling it
 * leaves the activity open; it lets any dialog close its screen.
 */
package com.misanor.kdcc.utils;

import android.app.Activity;

public final class ActivityFinishListener implements ErrorDialogListener {
    public final Activity activity;

    public ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
        activity.finish();
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
        // Do nothing
    }
}
