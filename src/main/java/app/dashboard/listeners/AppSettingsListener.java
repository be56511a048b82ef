/*
 * Handles the accept and cancel callbacks of an error dialog. Cancelling does nothing. Accepting
 * schedules a launch of the system settings page for this package, started through the dashboard
 * activity kept from construction.
 */
package app.dashboard.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;

/** Listener for App settings callback. */
public final class AppSettingsListener implements ErrorDialogListener {
	private final DashBoardNavigationActivity activity;

	public AppSettingsListener(DashBoardNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
	}

	@Override
	public void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
		// Opens this app's details screen in the system settings after a short delay
		new Handler().postDelayed(() -> {
			// Builds a package: URI from the application's own package name, so the details screen
			// targets this app. The no-argument Handler posts to the looper of the thread that
			// created it, and the runnable runs 500 ms after acceptance.
			Uri packageUri = Uri.fromParts("package", JnkApplication.instance.getPackageName(), null);
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
			// FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}, 500);
	}
}
