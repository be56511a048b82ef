/*
 * Writes the date chosen in a DatePickerDialog into an EditText as day/month/year, with day and
 * month padded to two digits.
 */
package app.bbps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

public final class PaymentDatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final EditText editText;

    public PaymentDatePickerListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String dayStrn = String.valueOf(dayOfMonth);
        if (dayStrn.length() < 2)
            dayStrn = "0" + dayStrn;
        // DatePicker months count from 0, so one is added first; for example, day 5 with
        // monthOfYear 2 is written as "05/03/" followed by the year.
        String monthStrn = String.valueOf(monthOfYear + 1);
        if (monthStrn.length() < 2) {
            monthStrn = "0" + monthStrn;
        }
        String _date = dayStrn + "/" + monthStrn + "/" + year;
        editText.setText(_date);
    }
}
