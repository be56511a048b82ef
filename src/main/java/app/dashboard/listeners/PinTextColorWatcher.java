/*
 * Recolours the PIN sheet's title and PIN field as the user types, switching both to the primary
 * dark colour once the text reaches four characters and back to the secondary text colour below
 * that.
 */
package app.dashboard.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinTextColorWatcher implements TextWatcher {
    public final TripuraDashBoardNavigationActivity activity;
    public final TextView titleView;
    public final PinEntryEditText pinField;

    public PinTextColorWatcher(TripuraDashBoardNavigationActivity activity, TextView titleView,
                        PinEntryEditText pinField) {
        this.activity = activity;
        this.titleView = titleView;
        this.pinField = pinField;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: with three characters entered both views use colorTextSecondary; the fourth
        // switches both to colorPrimaryDark, matching the four-character minimum the confirm
        // checks require.
        if (s.length() < 4) {
            titleView.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
            pinField.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
        } else {
            titleView.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            pinField.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Only onTextChanged does work; this callback and afterTextChanged are required by TextWatcher
     * and left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
