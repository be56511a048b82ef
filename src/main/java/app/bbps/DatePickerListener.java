/*
 * Writes the date chosen in a date picker dialog into the given text field as dd/MM/yyyy, the
 * pattern that SubmitComplaintClickListener parses.
 */
package app.bbps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final EditText editText;

    public DatePickerListener(EditText et) {
        this.editText = et;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        String dayStr = String.valueOf(day);
        if(dayStr.length() < 2) {
            dayStr = "0" + dayStr;
        }

        // The picker's month is zero-based, so 1 is added. For example, month 2 and day 5 become
        // "05/03/" followed by the year.
        String monthStr = String.valueOf(month+1);
        if(monthStr.length() < 2) {
            monthStr = "0" + monthStr;
        }

        editText.setText(dayStr +"/" + monthStr + "/"+  year);
    }
}
