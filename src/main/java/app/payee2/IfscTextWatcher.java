/*
 * Validates the code typed into ifscCodeInput as it changes: once the field holds exactly 11
 * characters it hides the keyboard and sends a validation request through the fragment under the
 * tag "validateIfscService"; at any other length it clears and hides the branch name. The entity
 * id and the code go into an inputParam object, which is nested in the request body beside a copy
 * of the entity id.
 */
package app.payee2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.common.services.BaseRequest;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import beneficiary.BeneficiaryRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class IfscTextWatcher implements TextWatcher {
    public final AddPayeeFragment fragment;

    public IfscTextWatcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String ifscCode = fragment.ifscCodeInput.getText().toString();
        // Only an exact length of 11 fires; pasting 12 characters sends nothing and clears the
        // branch, and deleting back from 11 to 10 clears it too.
        if (s.length() == 11) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.ifscCodeInput.getWindowToken(), 0);
            FragmentActivity activity = fragment.getActivity();
            BeneficiaryRequest validateIfsc = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.IFSCValidation, BaseRequest.Action.IFSCValidation);
            // inputParams is replaced with a fresh object, and that same object is then nested
            // under "inputParam" in the request body.
            JSONObject inputParam = validateIfsc.inputParams = new JSONObject();
            try {
                inputParam.put("entityId", "DEMO");
                validateIfsc.inputParams.put("ifsc", ifscCode);
                validateIfsc.response.put("inputParam", validateIfsc.inputParams);
                validateIfsc.response.put("entityId", "DEMO");
            } catch (JSONException e) {
                String msg = e.getMessage();
            }
            fragment.sendRequest(activity, validateIfsc.response, "", fragment.getString(R.string.please_wait), "validateIfscService");
        } else {
            fragment.branchNameText.setText("");
            fragment.branchNameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
