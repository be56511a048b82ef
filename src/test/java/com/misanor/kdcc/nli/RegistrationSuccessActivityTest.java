/*
 * Robolectric test of the success screen shown after registration. Tapping Proceed must start
 * RegistrationActivity, naming this activity in the parent_activity extra, and must finish the
 * success screen.
 */
package com.misanor.kdcc.nli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After registration: Proceed goes back to the registration screen as its own parent. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationSuccessActivityTest {

    @Test
    public void proceedOpensRegistrationAndCloses() {
        RegistrationSuccessActivity success = Robolectric.buildActivity(RegistrationSuccessActivity.class).setup().get();

        success.findViewById(R.id.btn_proceed).performClick();

        // getNextStartedActivity takes the intent from Robolectric's record of started activities,
        // so the click must come first.
        Intent next = shadowOf(success).getNextStartedActivity();
        assertEquals("com.misanor.kdcc.registration.RegistrationActivity", next.getComponent().getClassName());
        assertEquals("com.misanor.kdcc.nli.RegistrationSuccessActivity", next.getStringExtra("parent_activity"));
        assertTrue(success.isFinishing());
    }
}
