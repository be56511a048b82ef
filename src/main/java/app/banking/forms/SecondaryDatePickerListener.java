package app.banking.forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Stores the chosen secondary date as a compact string, a parsed Date and a display string.
 */
public final class SecondaryDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final TransactionPinFragment fragment;

    public SecondaryDatePickerListener(TransactionPinFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String string = String.valueOf(dayOfMonth);
        // The 0-based month gets 1 added and is padded to two digits, e.g. 9 July 2024 gives
        // "20240709".
        String string2 = String.valueOf(month + 1);
        if(string.length() < 2) {
            string = "0" + string;
        }
        if(string2.length() < 2) {
            string2 = "0" + string2;
        }
        this.fragment.secondaryIsoDate = year + string2 + string;
        String string3 = string + string2 + year;
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        try {
            // If parsing fails, secondaryParsedDate keeps its previous value while the string
            // forms still change.
            this.fragment.secondaryParsedDate = dateFormat.parse(string3);
        }
        catch(ParseException exception) {
            exception.printStackTrace();
        }
        fragment.secondaryDisplayDate = string + "/" + string2 + "/" + year;
        this.fragment.secondaryDateView.setText(this.fragment.secondaryDisplayDate);
    }
}
