/*
 * Searches the customer's bill payments in one of two modes picked by a radio group: a transaction
 * reference id, or a from and to date. onCheckedChanged swaps the matching input sections. onClick
 * either opens the date pickers or validates the active mode and builds a GetTransactionStatus
 * body with BillRequestBuilder, and sendRequest posts that body tagged GetTransactionStatus.
 * onResponse maps the returned Transaction array to models and adds TransactionListFragment into
 * bbps_container with the reply's reference ids.
 */
package app.bbps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCSearchBillPayDetailsModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import json.JsonMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the customer's bill payments for the KDCC bill payments, by transaction reference id or
 * by a date range on the registered mobile number; the payments found are listed by
 * TransactionListFragment.
 */
public final class PaymentFormFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    public View rootView;
    public Resources resources;
    // The "by date range" option; ButtonToggleListener restyles it as it is checked and unchecked.
    public CompoundButton radioButton;
    public View transactionIdLayout, dateRangeLayout;
    public EditText transactionIdInput, fromDateInput, toDateInput;
    public ProgressDialog progressDialog;
    public NetworkClient requestManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_kdcc_payment_form, container, false);
        resources = getResources();
        RadioGroup searchTypeGroup = rootView.findViewById(R.id.rg_search_type);
        // Its checked state, not the group's last checkedId, decides at search time whether the
        // date range or the transaction id is sent.
        radioButton = rootView.findViewById(R.id.rb_search_by_duration);
        transactionIdLayout = rootView.findViewById(R.id.til_trans_id);
        dateRangeLayout = rootView.findViewById(R.id.ll_date_range);
        transactionIdInput = rootView.findViewById(R.id.et_trans_id);
        fromDateInput = rootView.findViewById(R.id.et_from_date);
        toDateInput = rootView.findViewById(R.id.et_to_date);
        Button searchButton = rootView.findViewById(R.id.btn_search);

        ((KDCCBBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_transaction_history));
        searchTypeGroup.setOnCheckedChangeListener(this);
        // ButtonToggleListener receives this fragment; the group listener above still handles the
        // section swap.
        radioButton.setOnCheckedChangeListener(new ButtonToggleListener(this));
        fromDateInput.setOnClickListener(this);
        toDateInput.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the date-range button, including -1 after the group is
        // cleared, shows the transaction id field.
        boolean byDate = checkedId == R.id.rb_search_by_duration;
        transactionIdLayout.setVisibility(byDate ? View.GONE : View.VISIBLE);
        dateRangeLayout.setVisibility(byDate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_from_date:
                // The from and to fields use different listener classes, each bound to its own
                // field.
                showDatePicker(new PaymentDatePickerListener(fromDateInput));
                break;
            case R.id.et_to_date:
                showDatePicker(new DatePickerListener(toDateInput));
                break;
            case R.id.btn_search:
                // The builder is made before validation; an early return below simply drops it.
                BillRequestBuilder builder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.GetTransactionStatus);
                builder.inputParam = new JSONObject();
                try {
                    builder.inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                    builder.inputParam.put("language", "en_US");
                    builder.inputParam.put("entityId", "VSB");
                    builder.inputParam.put("subAction", "GetTransactionStatus");
                    if (radioButton.isChecked()) {
                        String fromDate = fromDateInput.getText().toString().trim();
                        String toDate = toDateInput.getText().toString().trim();
                        // The snackbar texts here are the from and to label strings.
                        if (fromDate.isEmpty()) {
                            AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.bbps_lbl_from_date));
                            return;
                        }
                        if (toDate.isEmpty()) {
                            AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.bbps_lbl_to_date));
                            return;
                        }
                        // Both dates are parsed as dd/MM/yyyy; a from date later than the to date
                        // is rejected, while the same day passes because after is strict. If
                        // parsing fails, the order check is skipped and the texts are sent as
                        // entered.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            if (dateFormat.parse(fromDate).after(dateFormat.parse(toDate))) {
                                AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.Start_date_greater_than_end_date));
                                return;
                            }
                        } catch (ParseException e) {
                            // the pickers always write dd/MM/yyyy
                        }
                        // The dates go to the server as the entered strings, not reformatted.
                        builder.inputParam.put("fromDate", fromDate);
                        builder.inputParam.put("toDate", toDate);
                    } else {
                        String transactionId = transactionIdInput.getText().toString().trim();
                        if (transactionId.isEmpty()) {
                            AppUtils.showSnackbar(rootView, getActivity(), "Please enter transaction id");
                            return;
                        }
                        // In id mode only txnRefId is added; no dates are sent.
                        builder.inputParam.put("txnRefId", transactionId);
                    }
                    // The filled inputParam is nested in requestBody, which is what sendRequest
                    // posts.
                    builder.requestBody.put("inputParam", builder.inputParam);
                    builder.requestBody.put("entityId", "VSB");
                } catch (JSONException e) {
                }
                // Every failed check returns before this point, so only a form that passed its
                // mode's checks is sent.
                sendRequest(getActivity(), builder.requestBody, getString(R.string.please_wait), "GetTransactionStatus");
                break;
        }
    }

    public void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), listener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        // Dates after today cannot be picked; the picker opens on today.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    public void sendRequest(Context context, JSONObject request, String message, String requestType) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            requestManager = NetworkClient.getInstance(context);
            requestManager.sendRequest(requestType, request, this, this, getActivity(), rootView);
        } else {
            // When offline, any earlier wait dialog is closed and only a snackbar is shown.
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
            // Only replies whose last request tag is GetTransactionStatus are handled; others are
            // dropped after the dialog closes.
            if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("GetTransactionStatus")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");
                    // An empty Transaction array still opens the list, with no rows.
                    JSONArray transactions = bbpsResponse.getJSONArray("Transaction");
                    ArrayList<KDCCSearchBillPayDetailsModel> payments = new ArrayList<>();
                    for (int i = 0; i < transactions.length(); i++) {
                        payments.add(new JsonMapper().fromJson(transactions.getJSONObject(i).toString(), KDCCSearchBillPayDetailsModel.class));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("billDetailsList", payments);
                    bundle.putString("TXN_ID", bbpsResponse.optString("RefId"));
                    bundle.putString("AGENT_ID", bbpsResponse.optString("AgntRefId"));
                    // The list is added through the parent fragment manager into bbps_container,
                    // with the reply's RefId and AgntRefId passed as TXN_ID and AGENT_ID.
                    UiHelper.addFragment(getParentFragmentManager(), new TransactionListFragment(), R.id.bbps_container, bundle);
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject error = response.getJSONObject("bbpsResponse").getJSONArray("Error").getJSONObject(0);
                    AppUtils.showSnackbar(rootView, getContext(), error.getString("ErrMsg"));
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), response.getString("msg"));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A transport error only closes the wait dialog; nothing is shown to the user.
        dismissProgress();
    }
}
