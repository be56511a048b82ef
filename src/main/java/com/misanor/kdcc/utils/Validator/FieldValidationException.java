/*
 * Carries both the message for the user and the EditText at fault, so the code that catches it can
 * act without knowing which rule failed.
 */
package com.misanor.kdcc.utils.Validator;

import android.widget.EditText;

/**
 * Thrown by a field validator for the first rule a field breaks; ValidationGroup focuses that
 * field and selects its text.
 */
public class FieldValidationException extends Exception {
    public EditText field;

    public FieldValidationException(String message, EditText field) {
        super(message);
        this.field = field;
    }
}
