/*
 * Date-set callback that writes the picked date into an EditText as day-month-year, padding day
 * and month to two digits.
 */
package app.bbps2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final EditText editText;

    public DatePickerListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String date = "";
        String mo = String.valueOf(day);
        date += mo.length()<2?"0"+mo:mo; //Day
        // DatePicker months are zero-based, so March arrives as 2 and is written as "03".
        month=month+1;
        String ye = String.valueOf(month);

        date += "-"+(ye.length() < 2 ? "0" + ye : ye); // month
        date += "-"+year; // year

        editText.setText(date);
    }
}
