/*
 * Counts every character, spaces included: with length 10, "98765 4321" passes and "9876543210 "
 * fails.
 */
package rules;

import android.app.Activity;

/**
 * Fails unless the field holds exactly the given number of characters.
 */
public final class LengthRule extends ValidationRule {
    public final int length;

    public LengthRule(Activity activity, int length, String message) {
        super(activity, message);
        this.length = length;
    }

    @Override
    public boolean isValid(String text) {
        return text.length() == length;
    }
}
