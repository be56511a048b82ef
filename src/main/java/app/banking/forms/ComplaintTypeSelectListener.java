/*
 * Reacts to a choice in the complaint form fragment's type spinner. Choosing the first entry
 * resets the sub-type spinner to the fixed list from resources. Any other entry stores the chosen
 * type on the fragment and sends a GetInsSubArea request through the fragment's sendRequest,
 * carrying that type and the fragment's category.
 */
package app.banking.forms;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.image.SecurePrefs;

import org.json.JSONException;
import org.json.JSONObject;

// Complaint Type Spinner Item Select Listener
public final class ComplaintTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final ComplaintFormFragment2 fragment;

    public ComplaintTypeSelectListener(ComplaintFormFragment2 complaintFormFragment2) {
        this.fragment = complaintFormFragment2;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Position 0 counts as no type chosen, so no request is sent for it.
        if (i == 0) {
            ComplaintFormFragment2 complaintFormFragment2 = this.fragment;
            complaintFormFragment2.populateSpinner(complaintFormFragment2.subTypeSpinner,
                    complaintFormFragment2.resources.getStringArray(R.array.str_complaint_sub_type));
        } else {
            ComplaintFormFragment2 complaintFormFragment22 = this.fragment;
            // selectedType is set here because it is read back into the payload a few lines below.
            complaintFormFragment22.selectedType = complaintFormFragment22.typeSpinner.getSelectedItem().toString();

            ComplaintFormFragment2 complaintFormFragment23 = this.fragment;
            FragmentActivity act = complaintFormFragment23.getActivity();

            ServiceRequest request = new ServiceRequest(
                    BaseRequest.SubAction.GetInsSubArea, BaseRequest.Action.GetInsSubArea);
            String secureValue = SecurePrefs.getInstance().getSecureValue("FKDC");
            String typeString = complaintFormFragment23.selectedType;
            String category = complaintFormFragment23.category;

            // payload holds the inner parameters and is nested under "inputParam" in
            // request.response, which is the body that gets sent.
            JSONObject inputParams = request.payload = new JSONObject();
            try {
                inputParams.put("entityId", "VSB");
                request.payload.put("allFieldData", typeString);
                request.payload.put("mobileNo", secureValue);
                request.payload.put("category", category);
                request.payload.put("language", "en_US");
                request.response.put("inputParam", request.payload);
                request.response.put("entityId", "VSB");
            } catch (JSONException e) {
            }
            // A JSONException stops the fields from being filled but does not stop the send. The
            // request then goes out with whatever fields were put before the failure.
            complaintFormFragment23.sendRequest(act, request.response, "", "GetInsSubArea");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
