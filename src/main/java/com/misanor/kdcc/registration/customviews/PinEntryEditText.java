/*
 * An AppCompatEditText whose only addition is setting its maximum length from code instead of from
 * layout attributes.
 */
package com.misanor.kdcc.registration.customviews;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a PIN or an OTP whose length is set at run time.
 */
public class PinEntryEditText extends AppCompatEditText {

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the field's filters with one that stops input after maxLength characters.
     */
    public void setMaxLength(int maxLength) {
        // The new array replaces every filter set before, including one from an XML maxLength or
        // from an earlier call; with maxLength 4, a fifth typed digit is dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
