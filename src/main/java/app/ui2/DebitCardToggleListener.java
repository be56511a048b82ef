/*
 * Switches the OTP fragment between debit-card and branch entry when the debit-card toggle
 * changes. Each switch clears the fields of the mode being left, swaps which section is visible
 * and restyles the toggle. It also replaces the fragment's validationGroup with a new group that
 * holds only the rules for the fields now shown.
 */
package app.ui2;

import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.validation.ValidationGroup;
import app.validation.field.FieldValidator;
import rules.LengthRule;
import rules.RequiredFieldRule;

public final class DebitCardToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final OtpEntryFragment fragment;

    public DebitCardToggleListener(OtpEntryFragment otpEntryFragment) {
        fragment = otpEntryFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
        if (z) {
            // The branch fields are cleared on entering debit-card mode, so their values are not
            // carried over when the user switches back.
            fragment.branchTokenField.setText("");
            fragment.customerIdField.setText("");
            fragment.debitCardSection.setVisibility(View.VISIBLE);
            fragment.branchSection.setVisibility(View.GONE);
            fragment.debitCardToggleButton.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
            fragment.debitCardToggleButton.setTextColor(fragment.resources.getColor(R.color.colorTextPrimaryDashboard));
            OtpEntryFragment otpEntryFragment = fragment;
            // A new group discards the branch rules; rebuilding it, rather than adding to it,
            // keeps rules from piling up across repeated toggles.
            otpEntryFragment.validationGroup = new ValidationGroup(otpEntryFragment.activity);
            FieldValidator debitCardValidator = new FieldValidator(fragment.debitCardField);
            debitCardValidator.addRule(new RequiredFieldRule(fragment.activity, fragment.getString(R.string.empty_debit_card)));
            // The card field gets a length rule of 19. Both of its rules use the empty-card
            // message, so a length failure shows the same text as an empty field.
            debitCardValidator.addRule(new LengthRule(fragment.activity, 19, fragment.getString(R.string.empty_debit_card)));
            fragment.validationGroup.addValidator(debitCardValidator);
            FieldValidator atmPinValidator = new FieldValidator(fragment.atmPinField);
            atmPinValidator.addRule(new RequiredFieldRule(fragment.activity, fragment.getString(R.string.empty_atm_pin)));
            // The ATM PIN gets a length rule of 4; like the card, both of its rules share one
            // message.
            atmPinValidator.addRule(new LengthRule(fragment.activity, 4, fragment.getString(R.string.empty_atm_pin)));
            fragment.validationGroup.addValidator(atmPinValidator);
            FieldValidator expiryMonthValidator = new FieldValidator(fragment.expiryMonthField);
            expiryMonthValidator.addRule(new RequiredFieldRule(fragment.activity, fragment.getString(R.string.empty_expiry_date)));
            // Expiry month and year are separate fields, each with a length rule of 2 and the same
            // expiry message.
            expiryMonthValidator.addRule(new LengthRule(fragment.activity, 2, fragment.getString(R.string.empty_expiry_date)));
            fragment.validationGroup.addValidator(expiryMonthValidator);
            FieldValidator expiryYearValidator = new FieldValidator(fragment.expiryYearField);
            expiryYearValidator.addRule(new RequiredFieldRule(fragment.activity, fragment.getString(R.string.empty_expiry_date)));
            expiryYearValidator.addRule(new LengthRule(fragment.activity, 2, fragment.getString(R.string.empty_expiry_date)));
            fragment.validationGroup.addValidator(expiryYearValidator);
            TextView textView = fragment.proceedButton;
            Resources resources = fragment.getResources();
            // Entering debit-card mode resets the proceed button's label to the proceed string.
            textView.setText(resources.getString(R.string.proceed));
            return;
        }
        // The spinner is reset to its first entry only when its layout is visible.
        if (fragment.spinnerLayout.getVisibility() == View.VISIBLE) {
            fragment.spinner.setSelection(0);
        }
        // All four debit-card fields are cleared on leaving debit-card mode, mirroring the branch
        // fields cleared on entry.
        fragment.atmPinField.setText("");
        fragment.debitCardField.setText("");
        fragment.expiryMonthField.setText("");
        fragment.expiryYearField.setText("");
        fragment.debitCardSection.setVisibility(View.GONE);
        fragment.branchSection.setVisibility(View.VISIBLE);
        fragment.debitCardToggleButton.setBackgroundResource(R.drawable.bg_btn_outline_rb);
        fragment.debitCardToggleButton.setTextColor(fragment.resources.getColor(R.color.colorMidGray));
        OtpEntryFragment otpEntryFragment2 = fragment;
        otpEntryFragment2.validationGroup = new ValidationGroup(otpEntryFragment2.activity);
        // Branch mode checks the branch token with a required rule and a length rule of 6, and the
        // customer id with a required rule only.
        FieldValidator branchTokenValidator = new FieldValidator(fragment.branchTokenField);
        branchTokenValidator.addRule(new RequiredFieldRule(fragment.activity, fragment.getString(R.string.empty_branch_token)));
        branchTokenValidator.addRule(new LengthRule(fragment.activity, 6, fragment.getString(R.string.empty_branch_token)));
        fragment.validationGroup.addValidator(branchTokenValidator);
        FieldValidator customerIdValidator = new FieldValidator(fragment.customerIdField);
        customerIdValidator.addRule(new RequiredFieldRule(fragment.activity, fragment.getString(R.string.empty_customer_id)));
        fragment.validationGroup.addValidator(customerIdValidator);
    }
}
