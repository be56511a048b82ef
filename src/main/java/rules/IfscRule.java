/*
 * Matches the whole text without trimming and accepts upper-case letters only, so "sbin0001234",
 * or the valid code followed by a space, fails.
 */
package rules;

import android.content.Context;

import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Fails unless the field holds an IFSC: four letters, a zero, then six letters or digits, for
 * example SBIN0001234.
 */
public final class IfscRule extends ValidationRule {

    public IfscRule(Context context) {
        super(context, context.getString(R.string.str_valid_ifsc_code));
    }

    @Override
    public boolean isValid(String text) {
        return text.matches("[A-Z]{4}0[A-Z0-9]{6}");
    }
}
