package app.banking.forms;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Sets the nominee minor flag from the birth date, shows the matching section, and fills the field
 * with dd/MM/yyyy.
 */
public final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final NomineeFragment nomineeFragment;
    public final EditText dateField;

    public BirthDateSetListener(NomineeFragment nomineeFragment, EditText dateField) {
        this.nomineeFragment = nomineeFragment;
        this.dateField = dateField;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Full dates are compared, so someone turning 18 later this year still counts as a
        // minor. For example, a 2007 birthday still to come in 2025 gives "Y".
        Calendar adultDate = Calendar.getInstance();
        adultDate.set(year + 18, monthOfYear, dayOfMonth);
        if (adultDate.after(Calendar.getInstance())) {
            nomineeFragment.minorFlag = "Y";
            nomineeFragment.showOnlySection(nomineeFragment.minorSection, nomineeFragment.adultSection);
            // Minors also get the guardian layout, and adults have it hidden.
            nomineeFragment.guardianLayout.setVisibility(View.VISIBLE);
        }else{
            nomineeFragment.minorFlag = "N";
            nomineeFragment.showOnlySection(nomineeFragment.adultSection, nomineeFragment.minorSection);
            nomineeFragment.guardianLayout.setVisibility(View.GONE);
        }

        String dayStr = String.valueOf(dayOfMonth);
        String day = dayStr.length() < 2 ?  "0" + dayStr : dayStr;
        String monStr = String.valueOf(monthOfYear + 1);
        String monthStr = monStr.length() < 2 ?  "0" + monStr : monStr;
        nomineeFragment.birthDate = day + '/' + monthStr + '/' + year;
        dateField.setText(nomineeFragment.birthDate);
    }
}
