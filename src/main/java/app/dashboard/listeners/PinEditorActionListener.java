/*
 * Runs the same PIN check as the confirm button when the user presses enter or the keyboard's done
 * action in the PIN field, passing a valid PIN to disableServices and closing the sheet.
 */
package app.dashboard.listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final TripuraDashBoardNavigationActivity activity;
    public final PinEntryEditText pinField;
    public final BottomSheetDialog dialog;

    public PinEditorActionListener(TripuraDashBoardNavigationActivity activity,
                            PinEntryEditText pinField, BottomSheetDialog dialog) {
        this.activity = activity;
        this.pinField = pinField;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // React to the enter key or the keyboard's "done" action
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            // Get PIN
            activity.accountBalance = pinField.getText().toString();
            // Same rules as PinConfirmClickListener: empty text or fewer than four characters
            // shows a toast and keeps the sheet open, and the typed text stays in the activity's
            // accountBalance field either way.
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
        // Returning false on every path, including after a valid PIN, leaves the action
        // unconsumed, so the field's default handling for it still runs.
        return false;
    }
}
