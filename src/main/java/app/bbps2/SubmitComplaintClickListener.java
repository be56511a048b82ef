/*
 * Sends a complaint when the confirmation sheet's submit button is tapped: it closes the sheet,
 * reads the complaint type, transaction id, reason and description from the fragment's views,
 * builds the input parameters with the stored mobile number and customer id, and passes the
 * request to the fragment's sendRequest.
 */
package app.bbps2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.image.SecurePrefs;

/**
 * "Submit Complaint" button on the confirmation sheet: dismisses the sheet and fires the
 * RaiseComplaintService request.
 */
public final class SubmitComplaintClickListener implements View.OnClickListener {

    public final RaiseComplaintFragment fragment;
    public final BottomSheetDialog dialog;

    public SubmitComplaintClickListener(RaiseComplaintFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        RaiseComplaintFragment f = fragment;
        // Both spinners need a selected item, since toString is called on each selection.
        String complaintType = f.complaintTypeSpinner.getSelectedItem().toString();
        String txnId = f.transIdInput.getText().toString();
        String disposition = f.complaintReasonSpinner.getSelectedItem().toString();
        String complaintDesc = f.complaintDescriptionInput.getText().toString();

        // When searching by duration, the type sent is always Transaction, whatever the spinner
        // shows.
        if (f.searchByDurationButton.isChecked()) {
            complaintType = "Transaction";
        }

        BbpsRequestBuilder requestBuilder = new BbpsRequestBuilder(f.getActivity(), BBPSBaseRequest.SubAction.RaiseComplaintService, BBPSBaseRequest.Action.RaiseComplaintService);
        // The builder's own request object is filled in place and then sent.
        JSONObject requestNode = requestBuilder.request;
        try {
            requestBuilder.inputParams = new JSONObject();

            // Mobile number and customer id come from SecurePrefs, not from the form.
            requestBuilder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            requestBuilder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            requestBuilder.inputParams.put("txnId", txnId);
            requestBuilder.inputParams.put("complaintType", complaintType);
            requestBuilder.inputParams.put("disposition", disposition);
            requestBuilder.inputParams.put("complaintDesc", complaintDesc);
            // These two fields are sent as empty strings.
            requestBuilder.inputParams.put("participationType", "");
            requestBuilder.inputParams.put("complaintReason", "");

            requestNode.put("inputParam", requestBuilder.inputParams);
            requestNode.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }

        f.sendRequest(f.getActivity(), requestNode, f.getString(R.string.please_wait), "RaiseComplaintService");
    }

}
