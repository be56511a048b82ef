/*
 * Callers add rules with addRule and then call validate; a pass returns normally, while a failure
 * both marks the EditText and throws, so the caller can catch the exception and stop.
 */
package app.validation.field;

import android.widget.EditText;

import com.misanor.kdcc.utils.Validator.FieldValidationException;

import java.util.ArrayList;
import java.util.List;

import rules.ValidationRule;

/**
 * Checks one field against its rules in the order they were added; the first rule that fails puts
 * its message on the field and stops the check.
 */
public final class FieldValidator {
    public final EditText field;
    public final List<ValidationRule> rules = new ArrayList<>();

    public FieldValidator(EditText field) {
        this.field = field;
    }

    public void addRule(ValidationRule rule) {
        rules.add(rule);
    }

    public void validate() throws FieldValidationException {
        // The text is read once, so every rule sees the same string; with no rules added, validate
        // always returns without error.
        String text = field.getText().toString();
        for (ValidationRule rule : rules) {
            if (!rule.isValid(text)) {
                field.setError(rule.getMessage());
                throw new FieldValidationException(rule.getMessage(), field);
            }
        }
    }
}
