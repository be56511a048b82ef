/*
 * Handles the confirm tap on the PIN sheet: it closes the sheet, checks the typed PIN against the
 * required length, and then sends a payment request. When online validation is on, the request
 * reuses the validation id, bill id and authenticators already held on the fragment. Otherwise it
 * reads each biller parameter from the fragment's shared spinner and edit-text lists, checks the
 * edit fields for emptiness and regex match, rebuilds the authenticator array and sends an adhoc
 * request. All state is read from and written back to the BillPayFragment passed in.
 */
package app.bbps2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Confirm" button on the MTPIN bottom sheet: ensures a PIN of the required length was entered,
 * collects and validates the user input fields against the biller parameters, then fires the
 * MakePayment request.
 */
public final class ConfirmPaymentClickListener implements View.OnClickListener {

    public final BillPayFragment fragment;

    public ConfirmPaymentClickListener(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed first on every path, so after a failed check the user has to reopen
        // it to retry; the PIN field still holds its text for the read below.
        fragment.bottomSheetDialog.dismiss();

        BillPayFragment f = fragment;
        // The PIN is kept on the fragment and passed to the request builder in both payment paths.
        f.extraText = f.pinEntryEdit.getText().toString();

        if (TextUtils.isEmpty(f.extraText)) {
            AppUtils.showToast(f.getActivity(), f.getString(R.string.str_empty_tpin));
        } else if (f.extraText.length() < f.userId) {
            AppUtils.showToast(f.getActivity(), "Please enter " + f.userIdText + " digit Transaction PIN");

        } else if (f.onlineValidation.equalsIgnoreCase("Y")) {
            // The online-validation path skips field checks and sends the stored authenticators,
            // validation id, bill id and customer fee with the instapay type.
            BbpsRequestBuilder requestBuilder = new BbpsRequestBuilder(f.getActivity(), BBPSBaseRequest.SubAction.MakePayment, BBPSBaseRequest.Action.MakePayment);
            JSONObject request = requestBuilder.buildBillPaymentRequest(f.billerId, f.authenticatorArray, f.extraText,
                    f.accountType, f.accountNumber, f.ifscCode, f.mmid,
                    f.accountHolderName, f.amountEdit.getText().toString(),
                    f.remarkEdit.getText().toString(), f.validationId, f.billId,
                    f.bouConvFee, f.customerConvFee, "instapay", f.isBbps, f.encryptionRequired);

            f.sendRequest(f.getActivity(), request, f.getString(R.string.please_wait), "MakePayment");

        } else {
            String[] inputParamsArray;
            int j = 0;
            int inputLength = 0;

            // fieldTypes, spinnerViews and editTextViews are static lists on BillPayFragment, and
            // fieldTypes is indexed in step with parameters.
            inputParamsArray = new String[BillPayFragment.fieldTypes.size()];
            // Both are replaced on each tap, so a retry does not keep entries from an earlier
            // attempt.
            f.inputJson = new JSONObject();
            f.authenticatorArray = new JSONArray();

            // Two cursors walk the views: j counts spinner fields and inputLength counts all other
            // fields, so types S, E, E map to spinner 0, edit 0, edit 1.
            for (int i = 0; i < f.parameters.size(); i++) {

                if (BillPayFragment.fieldTypes.get(i).equalsIgnoreCase("S")) {
                    inputParamsArray[i] = (((Spinner) BillPayFragment.spinnerViews.get(j)).getSelectedItem()).toString();
                    j++;
                } else {
                    inputParamsArray[i] = BillPayFragment.editTextViews.get(inputLength).getText().toString();
                    inputLength++;
                }

                // A failed put is ignored, leaving that parameter out of inputJson.
                try {
                    f.inputJson.put(f.parameters.get(i).getParameter_name(), inputParamsArray[i]);

                } catch (Exception ignore) {
                }
            }


            // With amount validation on, an edit field that passes its own checks also requires
            // the recharge amount field to be non-blank.
            if (f.paymentAmountValidation.equalsIgnoreCase("Y")) {
                // a counts only E fields and indexes editTextViews; spinner fields are skipped by
                // both validation loops.
                int a = 0;
                for (int i = 0; i < f.parameters.size(); i++) {
                    try {
                        if (BillPayFragment.fieldTypes.get(i).equalsIgnoreCase("E")) {
                            // Each failing case shows the parameter's error message on the field
                            // and stops the loop.
                            if (BillPayFragment.editTextViews.get(a).getText().toString().equalsIgnoreCase("")) {
                                BillPayFragment.editTextViews.get(a).setError(f.parameters.get(i).getError_message());
                                BillPayFragment.editTextViews.get(0).requestFocus();
                                f.fieldsValid = false;
                                break;
                            } else {
                                if (!f.matchesRegex(BillPayFragment.editTextViews.get(a).getText().toString(), f.parameters.get(i).getRegex())) {
                                    BillPayFragment.editTextViews.get(a).setError(f.parameters.get(i).getError_message());
                                    BillPayFragment.editTextViews.get(a).requestFocus();
                                    f.fieldsValid = false;
                                    break;
                                } else {
                                    if (f.dthAmountEdit.getText().toString().trim().isEmpty()) {
                                        AppUtils.showSnackbar(f.rootView, f.getActivity(), "Please enter recharge amount");
                                        f.fieldsValid = false;
                                        break;
                                    } else {
                                        // The loop stops at the first failing field, so a later
                                        // valid field cannot clear an earlier failure.
                                        f.fieldsValid = true;
                                    }
                                }
                            }
                            a++;
                        }
                    } catch (Exception ignore) {
                    }
                }
            } else {
                // Same checks as above without the recharge amount test; if no E field exists,
                // neither loop assigns fieldsValid and it keeps its earlier value.
                int a = 0;
                for (int i = 0; i < f.parameters.size(); i++) {
                    try {
                        if (BillPayFragment.fieldTypes.get(i).equalsIgnoreCase("E")) {
                            if (BillPayFragment.editTextViews.get(a).getText().toString().equalsIgnoreCase("")) {
                                BillPayFragment.editTextViews.get(a).setError(f.parameters.get(i).getError_message());
                                BillPayFragment.editTextViews.get(0).requestFocus();
                                f.fieldsValid = false;
                                break;
                            } else {
                                if (!f.matchesRegex(BillPayFragment.editTextViews.get(a).getText().toString(), f.parameters.get(i).getRegex())) {
                                    BillPayFragment.editTextViews.get(a).setError(f.parameters.get(i).getError_message());
                                    BillPayFragment.editTextViews.get(a).requestFocus();
                                    f.fieldsValid = false;
                                    break;
                                } else {
                                    f.fieldsValid = true;
                                }
                            }
                            a++;
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
            // Each parameter becomes one entry holding its seq, its name and the value collected
            // into inputJson, in parameter order.
            if (f.fieldsValid) {
                for (int i = 0; i < f.parameters.size(); i++) {
                    try {
                        // A new object per parameter keeps each array entry distinct.
                        f.authenticatorJson = new JSONObject();
                        f.authenticatorJson.put("seq", f.parameters.get(i).getSeq());
                        f.authenticatorJson.put("parameter_name", f.parameters.get(i).getParameter_name());
                        f.authenticatorJson.put("value", f.inputJson.getString(f.parameters.get(i).getParameter_name()));
                        f.authenticatorArray.put(f.authenticatorJson);

                    } catch (Exception e) {
                        // A failed entry is skipped and the remaining parameters are still added.
                        e.getMessage();
                    }
                }

                BbpsRequestBuilder requestBuilder = new BbpsRequestBuilder(f.getActivity(), BBPSBaseRequest.SubAction.MakePayment, BBPSBaseRequest.Action.MakePayment);

                // This adhoc request differs from the online one: validation id and bill id are
                // null, the customer fee is "0" and the type is adhoc.
                JSONObject request = requestBuilder.buildBillPaymentRequest(f.billerId,
                        f.authenticatorArray,
                        f.extraText,
                        f.accountType,
                        f.accountNumber,
                        f.ifscCode,
                        f.mmid,
                        f.accountHolderName,
                        f.amountEdit.getText().toString(),
                        f.remarkEdit.getText().toString(),
                        null,
                        null,
                        f.bouConvFee,
                        "0",
                        "adhoc",
                        f.isBbps,
                        f.encryptionRequired);

                // Sent with the MakePayment tag, the same tag as the online path.
                f.sendRequest(f.getActivity(), request, f.getString(R.string.please_wait), "MakePayment");
            }
        }
    }

}
