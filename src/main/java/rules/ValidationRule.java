/*
 * Subclasses supply isValid; the message is fixed at construction and returned by getMessage for
 * the caller to show. The context is kept for subclasses.
 */
package rules;

import android.content.Context;

/**
 * One check on a field's text, with the message shown when the text fails it.
 */
public abstract class ValidationRule {
    public final Context context;
    public final String message;

    public ValidationRule(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public abstract boolean isValid(String text);
}
