/*
 * Trims the text before matching it against Android's Patterns.EMAIL_ADDRESS, so leading or
 * trailing spaces do not fail it; the message comes from a string resource.
 */
package rules;

import android.content.Context;
import android.util.Patterns;

import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Fails unless the field holds an email address.
 */
public final class EmailRule extends ValidationRule {

    public EmailRule(Context context) {
        super(context, context.getString(R.string.str_invalid_email));
    }

    @Override
    public boolean isValid(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
