/*
 * trim removes whitespace only at the ends, so "   " fails while " a " passes.
 */
package rules;

import android.app.Activity;

/**
 * Fails when the field is empty or holds only spaces.
 */
public final class RequiredFieldRule extends ValidationRule {

    public RequiredFieldRule(Activity activity, String message) {
        super(activity, message);
    }

    @Override
    public boolean isValid(String text) {
        return !text.trim().isEmpty();
    }
}
