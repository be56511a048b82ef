/*
 * Resets the recharge form whenever the watched mobile number has fewer than 10 characters. It
 * shows an underlined verify prompt, hides the operator, plan, amount and account sections, and
 * moves the operator and circle spinners back to their first entry. Reaching 10 or more characters
 * changes nothing here.
 */
package app.bbps2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class MobileNumberWatcher implements TextWatcher {

    public final BbpsRechargeFragment fragment;

    public MobileNumberWatcher(BbpsRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
        // This runs on every edit that leaves fewer than 10 characters, e.g. deleting one digit of
        // a 10-digit number, so the sections stay hidden until other code shows them again.
        if (s.length() < 10) {
            fragment.verifyText.setVisibility(View.VISIBLE);
            fragment.verifyText.setText(fragment.getResources().getString(R.string.str_verify));
            fragment.verifyText.setPaintFlags(
                    fragment.verifyText.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
            );
            fragment.operatorText.setVisibility(View.GONE);
            fragment.planButton.setVisibility(View.GONE);
            fragment.amountLayout.setVisibility(View.GONE);
            fragment.fromAccountText.setVisibility(View.GONE);
            fragment.amountContainer.setVisibility(View.GONE);
            fragment.accountLayout.setVisibility(View.GONE);
            // Selecting position 0 makes BillerSelectListener and CircleSelectListener skip their
            // work, since both act only above position 0, so fields they set earlier keep their
            // values.
            fragment.seriesSpinner.setSelection(0);
            fragment.circleSpinner.setSelection(0);
            fragment.bsnlPlanLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
