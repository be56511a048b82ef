/*
 * Looks up the account holder's name once the user leaves the account-number field: on focus loss
 * with non-blank text it builds an account-detail request and sends it through the fragment under
 * the tag "accountHolderName".
 */
package app.payee2;

import android.view.View;

import com.misanor.kdcc.common.services.BaseRequest;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import beneficiary.BeneficiaryRequest;

import org.json.JSONObject;

public final class AccountNameFocusListener implements View.OnFocusChangeListener {
    public final AddPayeeFragment fragment;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Blank or whitespace-only input sends nothing; the check trims, but the untrimmed text is
        // what goes into the request.
        if (!hasFocus && !fragment.jnkAccountNumberInput.getText().toString().trim().isEmpty()) {
            final String accNumber = fragment.jnkAccountNumberInput.getText().toString();
            BeneficiaryRequest benefDetails = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.AccountHolderNameAccNumber, BaseRequest.Action.AccountHolderNameAccNumber);
            JSONObject getAccHolderReq = benefDetails.buildAccountDetailRequest(accNumber);
            fragment.sendRequest(fragment.getActivity(), getAccHolderReq, "", fragment.getString(R.string.please_wait), "accountHolderName");
        }
    }

    public AccountNameFocusListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }
}
