package app.banking.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Objects;

/**
 * Stores the chosen primary date in two text forms and shows the display form.
 */
public final class PrimaryDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final TransactionPinFragment fragment;

    public PrimaryDatePickerListener(TransactionPinFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String string = String.valueOf(dayOfMonth);
        // DatePicker months start at 0, so 1 is added; day and month are then padded to two
        // digits.
        String string2 = String.valueOf(month + 1);
        if(string.length() < 2) {
            string = "0" + string;
        }
        if(string2.length() < 2) {
            string2 = "0" + string2;
        }
        // 5 March 2024 gives the compact form "20240305" and the display form "05/03/2024".
        this.fragment.primaryIsoDate = year + string2 + string;
        this.fragment.primaryDisplayDate = string + "/" + string2 + "/" + year;
        String string3 = string + string2 + year;
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        try {
            TransactionPinFragment fragment2 = this.fragment;
            // The parse result is discarded, so a failed parse only logs and the date strings are
            // kept anyway.
            dateFormat.parse(string3);
            Objects.requireNonNull(fragment2);
        } catch(ParseException exception) {
            exception.printStackTrace();
        }
        this.fragment.primaryDateView.setText(this.fragment.primaryDisplayDate);
    }
}
