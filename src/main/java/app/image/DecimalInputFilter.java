/*
 * Limits a text field to a decimal amount by building the text the edit would produce and keeping
 * the edit only if that whole text matches the pattern.
 */
package app.image;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DecimalInputFilter implements InputFilter {

    public Pattern mPattern;
    public DecimalInputFilter(int digit) {
        // The integer part may be empty, a lone 0, or a digit from 1 to 9 followed by up to
        // digit+1 digits or commas. It may be followed by a dot with up to two decimals, and an
        // empty text or a lone dot also match. With digit 5, 12.34 passes while 12.345 and 05
        // fail.
        mPattern = Pattern.compile("(([1-9]{1}[0123456789,]{0," + (digit + 1) + "})?||[0]{1})((\\.[0-9]{0," + (2) + "})?)||(\\.)?");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,int dstart, int dend) {

        // Remove the string out of destination that is to be replaced
        String newVal = dest.toString().substring(0, dstart)
                + dest.toString().substring(dend, dest.toString().length());
        // Add the new string in
        newVal = newVal.substring(0, dstart) + source.toString()
                + newVal.substring(dstart, newVal.length());
        Matcher matcher = mPattern.matcher(newVal);
        if (matcher.matches()) {
            return null;
        }

        // Replaces the insertion with nothing; a pure deletion already has an empty source, so it
        // still goes through.
        return "";
    }

}
