/*
 * Runs in one of two modes, fixed in onCreate by whether arguments are present: with a
 * "billDetailsList" argument it only lists those rows, otherwise it shows the type spinner and id
 * field. In form mode a tap goes through onClick for validation, then into sendRequest, which
 * shows a blocking progress dialog and hands the JSON to the shared NetworkClient with this
 * fragment as both listeners. onResponse or onErrorResponse then closes the dialog. A successful
 * reply is turned into display-name/value pairs and starts a fresh host activity that recreates
 * this fragment in list mode. progressDialog and requestManager are written by sendRequest and
 * read by the callbacks, so a reply is only handled after a send.
 */
package app.bbps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.bbps.ui2.PayBillDetailsAdapter;
import app.image.SecurePrefs;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second complaints tab of the KDCC bill payments. Without arguments it asks for the complaint
 * type and id and requests the complaint status; the status rows come back to a new
 * KDCCBBPSActivity ("Track Complaint" flow), which shows them here from "billDetailsList".
 */
public final class TrackComplaintFragment extends Fragment implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    public View rootView;
    public Spinner complaintTypeSpinner;
    public EditText complaintIdInput;
    public String[] spinnerValues;
    /**
     * Complaint type code sent with the request; SpinnerItemListener keeps it current, and onClick
     * never reads it back from the spinner itself.
     */
    public String selectedValue = "";
    /**
     * Null selects the form mode and non-null, filled from the arguments, selects the list mode.
     */
    public ArrayList<KDCCPayBillDetailsModel> billDetails;
    public ProgressDialog progressDialog;
    public NetworkClient requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read here, before onCreateView, because the view code branches on whether this list
            // arrived.
            billDetails = getArguments().getParcelableArrayList("billDetailsList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_kdcc_track_complaint, container, false);
        complaintTypeSpinner = rootView.findViewById(R.id.spn_complaint_type);
        complaintIdInput = rootView.findViewById(R.id.et_complaint_id);
        Button trackButton = rootView.findViewById(R.id.btn_track);
        View formLayout = rootView.findViewById(R.id.ll_track_form);
        RecyclerView detailsList = rootView.findViewById(R.id.rv_paybill_details);

        // In list mode the host must be a KDCCBBPSActivity or the cast fails, and requireNonNull
        // throws if the fragment is detached.
        if (billDetails != null) {
            ((KDCCBBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(getString(R.string.bbps_track_complaint));
            formLayout.setVisibility(View.GONE);
            detailsList.setLayoutManager(new LinearLayoutManager(getActivity()));
            detailsList.setAdapter(new PayBillDetailsAdapter(getActivity(), billDetails));
        } else {
            spinnerValues = getResources().getStringArray(R.array.bbps_complaint_hexa_type);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), R.layout.spinner_text, spinnerValues);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            complaintTypeSpinner.setAdapter(adapter);
            complaintTypeSpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
            trackButton.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is rejected, so the first entry of the resource array works as a prompt
        // rather than as a real type.
        if (complaintTypeSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_error_bbps_complaint_type));
            return;
        }
        // Trimmed, so an id made only of spaces counts as empty.
        String complaintId = complaintIdInput.getText().toString().trim();
        if (complaintId.isEmpty()) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter complaint id");
            return;
        }
        BillRequestBuilder builder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.BBPSComplaintServices, BaseRequest.Action.GetComplaintStatus);
        builder.inputParam = new JSONObject();
        try {
            builder.inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParam.put("language", "en_US");
            builder.inputParam.put("entityId", "VSB");
            builder.inputParam.put("subAction", "GetComplaintStatus");
            builder.inputParam.put("complaintType", selectedValue);
            builder.inputParam.put("complaintId", complaintId);
            // The parameters are nested under inputParam, and entityId is repeated at the top
            // level of the request body.
            builder.requestBody.put("inputParam", builder.inputParam);
            builder.requestBody.put("entityId", "VSB");
        } catch (JSONException e) {
        }
        sendRequest(getActivity(), builder.requestBody, getString(R.string.please_wait), "GetComplaintStatus");
    }

    public void sendRequest(Context context, JSONObject request, String message, String requestType) {
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog is only created for a live Activity; with any other context, or a
            // finishing activity, none is shown and dismissProgress later does nothing.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            requestManager = NetworkClient.getInstance(context);
            requestManager.sendRequest(requestType, request, this, this, getActivity(), rootView);
        } else {
            // Closes a dialog left over from an earlier request before reporting the missing
            // network.
            dismissProgress();
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        dismissProgress();
        try {
            // The client comes from getInstance and is shared, so the reply is handled only if the
            // last request it sent is tagged GetComplaintStatus; any other reply is dropped
            // silently.
            if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("GetComplaintStatus")) {
                // "00" means found: bbpsResponse.ComplaintResponse.Row must be an array of objects
                // that each have DisplayName and Value, and any missing key throws into the catch,
                // which shows unable_to_process.
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONArray rows = response.getJSONObject("bbpsResponse").getJSONObject("ComplaintResponse").getJSONArray("Row");
                    ArrayList<KDCCPayBillDetailsModel> details = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        details.add(new KDCCPayBillDetailsModel(rows.getJSONObject(i).getString("DisplayName"), rows.getJSONObject(i).getString("Value")));
                    }
                    Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                    // The new activity learns the flow from flowIdentifier and gets the rows under
                    // the same key that onCreate reads.
                    intent.putExtra("flowIdentifier", "Track Complaint");
                    intent.putParcelableArrayListExtra("billDetailsList", details);
                    startActivity(intent);
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject error = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    AppUtils.showSnackbar(rootView, getContext(), error.getString("ErrMsg"));
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), response.getString("msg"));
                }
            }
        } catch (Exception e) {
            AppUtils.showSnackbar(rootView, getContext(), rootView.getResources().getString(R.string.unable_to_process));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
    }
}
