/*
 * Formats the date picked in a DatePickerDialog as day/month/year, keeps it in selectedDate for
 * later reads, and shows it in the EditText.
 */
package app.bbps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

public final class TrackDatePickerListener implements DatePickerDialog
        .OnDateSetListener {

    public final EditText editText;
    public String selectedDate;

    public TrackDatePickerListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String dayStrn = String.valueOf(dayOfMonth);
        // Only the day is zero-padded, not the month; day 5 with monthOfYear 2 gives "05/3/"
        // followed by the year.
        if (dayStrn.length() < 2)
            selectedDate = "0" + dayStrn + "/" + (monthOfYear + 1) +
                    "/" + year;
        else
            selectedDate = dayStrn + "/" + (monthOfYear + 1) +
                    "/" + year;

        editText.setText(selectedDate);
    }
}
