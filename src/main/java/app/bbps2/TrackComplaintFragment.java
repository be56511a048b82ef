/*
 * Sends a RetrieveComplaint request built from two stored values and the typed complaint id, then
 * shows what comes back. onClick fills the builder's inputParams and request and passes the
 * request to sendRequest. sendRequest opens a non-cancelable progress dialog and hands the request
 * to the shared NetworkClient, with this fragment as both listeners. onResponse closes the dialog,
 * maps each result object to a BBPSComplaintModel and adds ComplaintDetailsFragment with the list.
 * Other statuses or parse errors end in a dialog or a snackbar.
 */
package app.bbps2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.bbps.model.BBPSComplaintModel;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import json.JsonMapper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second complaints tab: retrieves the customer's complaints (all of them, or the one whose id is
 * entered) and lists them in ComplaintDetailsFragment.
 */
public final class TrackComplaintFragment extends Fragment implements View.OnClickListener, ErrorDialogListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    public View rootView;
    public EditText complaintIdInput;
    public ProgressDialog progressDialog;
    public NetworkClient requestManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_track_complaint, container, false);
        complaintIdInput = rootView.findViewById(R.id.et_complaint_id);
        Button trackButton = rootView.findViewById(R.id.btn_track);
        trackButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // No checks run before the send, so a blank id field goes out as an empty complaintId.
        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.RetrieveComplaint, BBPSBaseRequest.Action.RetrieveComplaint);
        builder.inputParams = new JSONObject();
        try {
            // mobileNo and customerId are read from the secure store under FKDC and THMD on every
            // tap.
            builder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            builder.inputParams.put("complaintId", complaintIdInput.getText().toString().trim());
            // The parameters are nested under inputParam, with entityId at the top level of the
            // request.
            builder.request.put("inputParam", builder.inputParams);
            builder.request.put("entityId", "VSB");
        } catch (JSONException e) {
            // the request is sent with the parameters added so far
        }
        sendRequest(getActivity(), builder.request, getString(R.string.please_wait), "RetrieveComplaint");
    }

    public void sendRequest(Context context, JSONObject request, String message, String action) {
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog is only created for a live Activity; otherwise none is shown and
            // dismissProgress does nothing.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            requestManager = NetworkClient.getInstance(context);
            requestManager.sendRequest(action, request, this, this, getActivity(), rootView);
        } else {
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
            // Handled only if the shared client's last request is tagged RetrieveComplaint; any
            // other reply is dropped.
            if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("RetrieveComplaint")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONArray result = response.getJSONObject("responseParameter").getJSONArray("result");
                    ArrayList<BBPSComplaintModel> complaints = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        // Each row is turned back into text and mapped by JsonMapper into a
                        // BBPSComplaintModel; a row that fails to map throws, and then no list is
                        // shown.
                        complaints.add(new JsonMapper().fromJson(result.getJSONObject(i).toString(), BBPSComplaintModel.class));
                    }
                    Bundle bundle = new Bundle();
                    // putParcelableArrayList only accepts the list because BBPSComplaintModel is
                    // Parcelable.
                    bundle.putParcelableArrayList("COMPLAINT_LIST", complaints);
                    // Uses the activity's fragment manager, so the details screen goes into
                    // bbps_container over this tab; requireNonNull throws if the fragment is
                    // detached.
                    UiHelper.addFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            new ComplaintDetailsFragment(), R.id.bbps_container, bundle);
                } else {
                    // Any status other than "00" shows the server's msg in a one-button dialog; a
                    // missing msg throws into the snackbar below.
                    AppUtils.showNoInternetDialog(getContext(), this, response.getString("msg"),
                            Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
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

    /**
     * Both dialog callbacks are empty, so the error dialog only closes.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
