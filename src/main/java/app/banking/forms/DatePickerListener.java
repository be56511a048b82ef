/*
 * Writes the date picked in a DatePickerDialog into an EditText as two-digit day, two-digit month
 * and year separated by slashes.
 */
package app.banking.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final EditText editText;

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        if (day.length() < 2) {
            day = "0".concat(day);
        }

        // monthOfYear is zero-based, so it is shifted by one and padded. For example, day 5 with
        // month index 2 becomes "05/03/" followed by the year.
        String month = String.valueOf(monthOfYear + 1);
        if (month.length() < 2) {
            month = "0".concat(month);
        }

        String date = day + "/" + month + "/" + year;
        this.editText.setText(date);
    }

    public DatePickerListener(EditText editText) {
        this.editText = editText;
    }
}
