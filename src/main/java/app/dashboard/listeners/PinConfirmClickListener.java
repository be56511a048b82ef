/*
 * Checks the PIN typed into the bottom sheet's PIN field when the confirm button is tapped, and on
 * success passes the trimmed PIN to the activity's static disableServices and closes the sheet.
 */
package app.dashboard.listeners;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final TripuraDashBoardNavigationActivity activity;
    public final PinEntryEditText pinField;
    public final BottomSheetDialog dialog;

    public PinConfirmClickListener(TripuraDashBoardNavigationActivity activity, PinEntryEditText pinField,
                            BottomSheetDialog dialog) {
        this.activity = activity;
        this.pinField = pinField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The raw text is stored in the activity's accountBalance field first and both checks run
        // on that stored copy; empty text gives the empty-PIN toast, fewer than four characters
        // the invalid-PIN toast, and in both cases the sheet stays open.
        activity.accountBalance = pinField.getText().toString();
        if (TextUtils.isEmpty(activity.accountBalance))
            AppUtils.showToast(activity, activity.getString(R.string.str_empty_mtpin));
        else if (activity.accountBalance.length() < 4)
            AppUtils.showToast(activity, activity.getString(R.string.str_valid_mtpin));
        else {
            // Hand the entered PIN to the activity
            TripuraDashBoardNavigationActivity.disableServices(activity, pinField.getText().toString().trim());
            dialog.dismiss();
        }
    }
}
