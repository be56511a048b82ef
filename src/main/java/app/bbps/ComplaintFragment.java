/*
 * Runs the complaint form. onCreateView binds the views and fills the fixed spinners from string
 * arrays. It gives the category, location and biller spinners a hint list until replies arrive,
 * and wires the controls to listener objects that receive this fragment and so share its public
 * fields. The complaint type decides which sections are visible. sendRequest posts a body under a
 * caller-given tag, and onResponse uses the tag of the last request to decide which part of
 * bbpsResponse to read. Category, location and biller lists refill their spinners with a Select
 * entry at index 0, and a RegisterComplaint reply starts KDCCBBPSActivity with the registered
 * complaint's details.
 */
package app.bbps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCBillerDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCCategory;
import com.misanor.kdcc.kdccbbps.model.KDCCComplaintsDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCLocationModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import json.JsonMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First complaints tab of the KDCC bill payments: the complaint form. Its spinners, radio buttons
 * and submit button are driven by the listeners beside it; a registered complaint opens the
 * "Biller Complaint" receipt.
 */
public final class ComplaintFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    public View layoutView;
    public Spinner complaintTypeSpinner, participationSpinner, categorySpinner, locationSpinner, billerSpinner, reasonSpinner;
    public View categoryLayout, locationLayout, billerLayout, agentLayout, transactionIdLayout, transactionDetailsLayout;
    public EditText descriptionInput, agentIdInput, transactionIdInput, fromDateInput, toDateInput;
    public ArrayList<KDCCCategory> categories;
    // Filled by the GetLocations reply and shown in the location spinner.
    public ArrayList<KDCCLocationModel> billers;
    // Filled by the GetBillers reply and shown in the biller spinner.
    public ArrayList<KDCCBillerDetailsModel> locations;
    /**
     * All start empty; this class writes only complaintType and participationType, and it reads
     * selectedReason when a registration reply arrives.
     */
    public String billerId = "", categoryId = "", participationType = "", selectedReason = "", complaintType = "";
    /**
     * Kept as fields so a spinner position can be mapped back to its string; complaintTypes must
     * stay the same array that is given to the complaint type adapter.
     */
    public String[] complaintTypes, participationTypes, billerReasons, agentReasons, defaultReasons;
    /**
     * Read when the complaint type changes; while it is false, a Transaction complaint shows the
     * transaction id field.
     */
    public boolean isDateRangeSearch;
    public ProgressDialog progressDialog;
    /**
     * Replaced on every send; onResponse reads the tag of its last request.
     */
    public NetworkClient requestManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_bbps_raise_complaint, container, false);
        complaintTypeSpinner = layoutView.findViewById(R.id.spn_complaint_type);
        participationSpinner = layoutView.findViewById(R.id.spn_participation_type);
        categorySpinner = layoutView.findViewById(R.id.spn_biller_category);
        locationSpinner = layoutView.findViewById(R.id.spn_biller_lcation);
        billerSpinner = layoutView.findViewById(R.id.spn_biller);
        reasonSpinner = layoutView.findViewById(R.id.spn_complaint_reason);
        categoryLayout = layoutView.findViewById(R.id.rl_biller_category);
        locationLayout = layoutView.findViewById(R.id.rl_biller_location);
        billerLayout = layoutView.findViewById(R.id.rl_biller);
        agentLayout = layoutView.findViewById(R.id.til_agent_id);
        transactionIdLayout = layoutView.findViewById(R.id.til_trans_id);
        transactionDetailsLayout = layoutView.findViewById(R.id.rgraiseComplaintOptions);
        descriptionInput = layoutView.findViewById(R.id.et_complaint_description);
        agentIdInput = layoutView.findViewById(R.id.et_agent_id);
        transactionIdInput = layoutView.findViewById(R.id.et_trans_id);
        fromDateInput = layoutView.findViewById(R.id.et_from_date);
        toDateInput = layoutView.findViewById(R.id.et_to_date);
        RadioButton searchByTransIdButton = layoutView.findViewById(R.id.rb_search_by_trans_id);
        RadioButton searchByDurationButton = layoutView.findViewById(R.id.rb_search_by_duration);
        Button submitButton = layoutView.findViewById(R.id.btn_submit);

        complaintTypes = getResources().getStringArray(R.array.bbps_complaint_hexa_type);
        participationTypes = getResources().getStringArray(R.array.participation_type);
        billerReasons = getResources().getStringArray(R.array.bbps_biller_complaint_reasons);
        agentReasons = getResources().getStringArray(R.array.bbps_agent_complaint_reasons);
        defaultReasons = getResources().getStringArray(R.array.bbps_transaction_complaint_reasons);
        populateSpinner(complaintTypeSpinner, complaintTypes);
        populateSpinner(participationSpinner, participationTypes);
        // The reason spinner starts with the transaction reasons, and the complaint type listener
        // resets it to these whenever the type is not Service.
        populateSpinner(reasonSpinner, defaultReasons);
        // The same hint list serves as a placeholder in all three spinners until the category,
        // location and biller replies replace it.
        String[] hint = getResources().getStringArray(R.array.hint);
        populateSpinner(categorySpinner, hint);
        populateSpinner(locationSpinner, hint);
        populateSpinner(billerSpinner, hint);

        complaintTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Trace: Service shows participation, reason and description and hides the
                // transaction details; Transaction shows reason, description and the transaction
                // details, plus the id field unless isDateRangeSearch is set; any other type hides
                // all of these. Matching ignores case.
                complaintType = complaintTypes[position];
                boolean service = complaintType.equalsIgnoreCase("Service");
                boolean transaction = complaintType.equalsIgnoreCase("Transaction");
                layoutView.findViewById(R.id.rl_participation_type).setVisibility(service ? View.VISIBLE : View.GONE);
                layoutView.findViewById(R.id.rl_complaint_reason).setVisibility(service || transaction ? View.VISIBLE : View.GONE);
                layoutView.findViewById(R.id.til_complaint_description).setVisibility(service || transaction ? View.VISIBLE : View.GONE);
                transactionDetailsLayout.setVisibility(transaction ? View.VISIBLE : View.GONE);
                transactionIdLayout.setVisibility(transaction && !isDateRangeSearch ? View.VISIBLE : View.GONE);
                // Leaving Service hides every biller and agent section, clears participationType
                // and resets the reasons; choosing Service leaves those sections as they were.
                if (!service) {
                    categoryLayout.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.GONE);
                    billerLayout.setVisibility(View.GONE);
                    agentLayout.setVisibility(View.GONE);
                    participationType = "";
                    populateSpinner(reasonSpinner, defaultReasons);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The listener class names do not follow the controls they are attached to; each listener
        // gets this fragment, and the pairing here decides which control drives which.
        participationSpinner.setOnItemSelectedListener(new BillerTypeSelectedListener(this));
        reasonSpinner.setOnItemSelectedListener(new ParticipationSelectedListener(this));
        categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
        locationSpinner.setOnItemSelectedListener(new BillerSelectedListener(this));
        billerSpinner.setOnItemSelectedListener(new BillerLocationSelectedListener(this));
        searchByTransIdButton.setOnCheckedChangeListener(new ServiceCheckedListener(this));
        searchByDurationButton.setOnCheckedChangeListener(new TransactionCheckedListener(this));
        // Tapping either date field opens a picker bound to that same field.
        fromDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(fromDateInput);
            }
        });
        toDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(toDateInput);
            }
        });
        submitButton.setOnClickListener(new SubmitComplaintClickListener(this));
        return layoutView;
    }

    /**
     * Replacing the adapter drops the previous selection; requireNonNull throws if the fragment
     * has no activity.
     */
    public void populateSpinner(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), R.layout.spinner_text, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Dates after today cannot be picked; no minimum is set, and the two date fields are not
     * compared here.
     */
    public void showDatePicker(EditText editText) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), new DatePickerListener(editText),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * The requestType given here becomes the tag that onResponse later matches; the wait dialog
     * shows the given message.
     */
    public void sendRequest(Context context, JSONObject request, String message, String requestType) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            requestManager = NetworkClient.getInstance(context);
            requestManager.sendRequest(requestType, request, this, this, getActivity(), layoutView);
        } else {
            // When offline, any earlier wait dialog is closed and a snackbar is shown; nothing is
            // sent.
            dismissProgress();
            AppUtils.showSnackbar(layoutView, getContext(), getString(R.string.no_network));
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
            // The branch is chosen by the tag of the most recently sent request.
            String tag = requestManager.getLastRequest().getTag().toString();
            // Status 00 means bbpsResponse holds the result; 01 means its Error array holds the
            // reason; any other status shows the top-level msg.
            if (response.has("status") && response.getString("status").equals("00")) {
                JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");
                if (tag.equalsIgnoreCase("GetBillercategoryService")) {
                    JSONArray arr = bbpsResponse.getJSONObject("BillerCategories").getJSONArray("Category");
                    categories = new ArrayList<>();
                    // The Select entry at index 0 keeps spinner positions equal to list indexes,
                    // so position i names categories.get(i).
                    categories.add(new KDCCCategory());
                    categories.get(0).setCatName("Select");
                    for (int i = 0; i < arr.length(); i++) {
                        categories.add(new JsonMapper().fromJson(arr.getJSONObject(i).toString(), KDCCCategory.class));
                    }
                    String[] names = new String[categories.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = categories.get(i).getCatName();
                    }
                    populateSpinner(categorySpinner, names);
                } else if (tag.equalsIgnoreCase("BBPSUtilityService")) {
                    // billers receives the Location entries of a BBPSUtilityService reply and
                    // feeds the location spinner; its Select entry has an empty id.
                    JSONArray arr = bbpsResponse.getJSONArray("Location");
                    billers = new ArrayList<>();
                    KDCCLocationModel select = new KDCCLocationModel();
                    select.setId("");
                    select.setName("Select");
                    billers.add(select);
                    for (int i = 0; i < arr.length(); i++) {
                        billers.add(new JsonMapper().fromJson(arr.getJSONObject(i).toString(), KDCCLocationModel.class));
                    }
                    String[] names = new String[billers.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = billers.get(i).getName();
                    }
                    populateSpinner(locationSpinner, names);
                } else if (tag.equalsIgnoreCase("FetchBillService")) {
                    // locations receives the Biller entries of a FetchBillService reply and feeds
                    // the biller spinner, again after a Select entry with an empty id.
                    JSONArray arr = bbpsResponse.getJSONObject("Billers").getJSONArray("Biller");
                    locations = new ArrayList<>();
                    KDCCBillerDetailsModel select = new KDCCBillerDetailsModel();
                    select.setBlrId("");
                    select.setBlrName("Select");
                    locations.add(select);
                    for (int i = 0; i < arr.length(); i++) {
                        locations.add(new JsonMapper().fromJson(arr.getJSONObject(i).toString(), KDCCBillerDetailsModel.class));
                    }
                    String[] names = new String[locations.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = locations.get(i).getBlrName();
                    }
                    populateSpinner(billerSpinner, names);
                } else if (tag.equalsIgnoreCase("RegisterComplaint")) {
                    // Each complaint row is mapped to a parcelable model and passed on with the
                    // reference ids from bbpsResponse.
                    JSONArray rows = bbpsResponse.getJSONObject("ComplaintResponse").getJSONArray("Row");
                    ArrayList<KDCCComplaintsDetailsModel> details = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        details.add(new JsonMapper().fromJson(rows.getJSONObject(i).toString(), KDCCComplaintsDetailsModel.class));
                    }
                    Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                    intent.putExtra("flowIdentifier", "Biller Complaint");
                    intent.putExtra("msg", response.optString("msg"));
                    intent.putExtra("BlrId", bbpsResponse.optString("BlrId"));
                    intent.putExtra("Biller", bbpsResponse.optString("BlrName"));
                    // Disposition and Description come from this form's current state, not from
                    // the reply.
                    intent.putExtra("Disposition", selectedReason);
                    intent.putExtra("Description", descriptionInput.getText().toString());
                    intent.putExtra("AgntRefId", bbpsResponse.optString("AgntRefId"));
                    intent.putExtra("RefId", bbpsResponse.optString("RefId"));
                    intent.putParcelableArrayListExtra("billDetailsList", details);
                    startActivity(intent);
                }
            } else if (response.has("status") && response.getString("status").equals("01")) {
                // Only the first error's ErrMsg is shown.
                JSONObject error = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                AppUtils.showSnackbar(layoutView, getContext(), error.getString("ErrMsg"));
            } else {
                AppUtils.showSnackbar(layoutView, getContext(), response.getString("msg"));
            }
        } catch (Exception e) {
            // Any failure while reading the reply, such as a missing key, ends in the generic
            // unable_to_process snackbar.
            AppUtils.showSnackbar(layoutView, getContext(), layoutView.getResources().getString(R.string.unable_to_process));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A transport error only closes the wait dialog; no message is shown.
        dismissProgress();
    }
}
