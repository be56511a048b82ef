/*
 * Date-picker callback for the statement end date. It writes toApiDate as year, month and day with
 * month and day zero-padded to two digits, writes toDisplayDate as day/month/year, and shows the
 * display form in toDateView.
 */
package app.payee2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        String sb2 = new StringBuilder(String.valueOf(dayOfMonth)).toString();
        if (sb2.length() < 2) {
            sb2 = "0" + sb2;
        }
        // monthOfYear is zero-based, so index 0 becomes "01" and index 11 becomes "12".
        String sb3 = new StringBuilder(String.valueOf(monthOfYear + 1)).toString();
        if (sb3.length() < 2) {
            sb3 = "0" + sb3;
        }
        this.fragment.toApiDate = ((year) + sb3) + sb2;
        this.fragment.toDisplayDate = sb2 + "/" + sb3 + "/" + year;
        this.fragment.toDateView.setText(this.fragment.toDisplayDate);
    }

    public ToDateSetListener(StatementDetailsFragment fundTransferFragment) {
        this.fragment = fundTransferFragment;
    }

    public final StatementDetailsFragment fragment;
}
