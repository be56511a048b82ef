/*
 * Writes a date chosen in a picker into one text field as day, month and year joined by hyphens,
 * with day and month padded to two digits.
 */
package app.bbps2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

/**
 * Date picker callback that writes the picked date into the given field as dd-MM-yyyy.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final EditText text;

    public DateSetListener(EditText text) {
        this.text = text;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        if (day.length() < 2) {
            day = "0" + day;
        }
        // The picker's month is zero-based, so index 2 becomes 3 and then "03"; a day of 5
        // likewise becomes "05".
        String month = String.valueOf(monthOfYear + 1);
        if (month.length() < 2) {
            month = "0" + month;
        }

        text.setText(day + "-" + month + "-" + year);
    }

}
