/*
 * Formats a picked date as dd/MM/yyyy into the payee fragment's selectedDate. The date goes into
 * the field only if it plus 90 days is not before now. The Calendar passed in is shared with the
 * caller and is overwritten on each pick.
 */
package app.banking.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class ExpiryDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PayeeAddFragment payeeFragment;
    public final Calendar calendar;
    public final EditText dateField;

    public ExpiryDateSetListener(PayeeAddFragment payeeFragment, Calendar calendar, EditText dateField) {
        this.payeeFragment = payeeFragment;
        this.calendar = calendar;
        this.dateField = dateField;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The zero-based month is shifted up by one, and both day and month are zero-padded, so
        // day 5 of month index 0 becomes 05/01.
        String dayStr = String.valueOf(dayOfMonth);
        String day = dayStr.length() < 2 ? "0" + dayStr : dayStr;
        String monStr = String.valueOf(month + 1);
        String monthStr = monStr.length() < 2 ? "0" + monStr : monStr;
        this.payeeFragment.selectedDate = day + '/' + monthStr + '/' + year;
        Date date = null;
        Date currentDate = null;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy").parse(payeeFragment.selectedDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            currentDate = new Date();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.calendar.setTime(date);
        // Field 5 is Calendar.DATE, so this moves the picked date 90 days forward.
        this.calendar.add(5, 90);
        // A date picked 100 days ago lands 10 days in the past and is rejected with a toast. One
        // picked 30 days ago, or any future date, is kept.
        if (calendar.getTime().compareTo(currentDate) < 0) {
            dateField.setText("");
            Toast.makeText(payeeFragment.getContext(), "It's more than 90 days. Please select correct date", Toast.LENGTH_SHORT).show();
        } else {
            dateField.setText(payeeFragment.selectedDate);
        }
    }
}
