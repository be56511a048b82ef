/*
 * Date-picker callback that stores the chosen start date on StatementDetailsFragment in two forms:
 * fromApiDate as year, month and day run together, and fromDisplayDate as day/month/year, which is
 * also shown in fromDateView.
 */
package app.payee2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        String sb3 = new StringBuilder(String.valueOf(dayOfMonth)).toString();
        if (sb3.length() < 2) {
            sb3 = "0" + sb3;
        }
        // DatePicker months start at 0, hence the +1. Day 5 and month index 2 become "05" and
        // "03", so the API value is the year followed by "0305" and the display value is "05/03/"
        // followed by the year.
        String sb2 = new StringBuilder(String.valueOf(monthOfYear + 1)).toString();
        if (sb2.length() < 2) {
            sb2 = "0" + sb2;
        }
        this.fragment.fromApiDate = ((year) + sb2) + sb3;
        this.fragment.fromDisplayDate = sb3 + "/" + sb2 + "/" + year;
        this.fragment.fromDateView.setText(this.fragment.fromDisplayDate);
    }

    public FromDateSetListener(StatementDetailsFragment fundTransferFragment) {
        this.fragment = fundTransferFragment;
    }

    public final StatementDetailsFragment fragment;
}
