/*
 * Stores a picked date on the fragment as yyyyMMdd in secondaryIsoDate, as a parsed Date in
 * secondaryParsedDate and as dd/MM/yyyy in secondaryDisplayDate, then shows the display form in
 * secondaryDateView.
 */
package app.banking.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SecondaryDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final TransactionPinFragment fragment;

    public SecondaryDatePickerListener(TransactionPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String paddedDay = String.valueOf(dayOfMonth);
        // Month index is zero-based, so +1; single digits get a leading zero, e.g. day 9 and month
        // index 10 give "09" and "11".
        String paddedMonth = String.valueOf(month + 1);
        if(paddedDay.length() < 2) {
            paddedDay = "0" + paddedDay;
        }
        if(paddedMonth.length() < 2) {
            paddedMonth = "0" + paddedMonth;
        }
        this.fragment.secondaryIsoDate = year + paddedMonth + paddedDay;
        String dayMonthYear = paddedDay + paddedMonth + year;
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        try {
            // On a ParseException the stack trace is printed and secondaryParsedDate keeps its
            // earlier value, while the string fields are still updated.
            this.fragment.secondaryParsedDate = dateFormat.parse(dayMonthYear);
        }
        catch(ParseException exception) {
            exception.printStackTrace();
        }
        fragment.secondaryDisplayDate = paddedDay + "/" + paddedMonth + "/" + year;
        this.fragment.secondaryDateView.setText(this.fragment.secondaryDisplayDate);
    }
}
