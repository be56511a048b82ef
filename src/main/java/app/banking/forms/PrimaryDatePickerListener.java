/*
 * Receives the date chosen in a date picker and stores it on the fragment in two zero-padded
 * forms, yyyyMMdd in primaryIsoDate and dd/MM/yyyy in primaryDisplayDate, then shows the display
 * form in primaryDateView.
 */
package app.banking.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Objects;

public final class PrimaryDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final TransactionPinFragment fragment;

    public PrimaryDatePickerListener(TransactionPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String paddedDay = String.valueOf(dayOfMonth);
        // DatePicker months are zero-based, hence the +1; day 5 with month index 2 becomes "05"
        // and "03", so the ISO form ends in "0305" and the display form starts "05/03/".
        String paddedMonth = String.valueOf(month + 1);
        if(paddedDay.length() < 2) {
            paddedDay = "0" + paddedDay;
        }
        if(paddedMonth.length() < 2) {
            paddedMonth = "0" + paddedMonth;
        }
        this.fragment.primaryIsoDate = year + paddedMonth + paddedDay;
        this.fragment.primaryDisplayDate = paddedDay + "/" + paddedMonth + "/" + year;
        String dayMonthYear = paddedDay + paddedMonth + year;
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        try {
            dateFormat.parse(dayMonthYear);
            Objects.requireNonNull(this.fragment);
        } catch(ParseException exception) {
            exception.printStackTrace();
        }
        this.fragment.primaryDateView.setText(this.fragment.primaryDisplayDate);
    }
}
