/*
 * Collects a from date, a to date and an optional payment id, checks the range and asks the server
 * for matching payments. Tapping either date field opens a date picker capped at the present
 * moment, and that picker's listener fills the field. The search tap validates the input, builds
 * the request through BbpsRequestBuilder and passes it to sendRequest, which shows a progress
 * dialog and sends it through the shared NetworkClient. onResponse maps each result object into a
 * PaymentRecord and pushes TransactionListFragment with the list in a Bundle. Failures end in a
 * dialog or a snackbar.
 */
package app.bbps2;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.misanor.kdcc.bbps.BbpsHost;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.model.PaymentRecord;
import app.bbps.net.NetworkClient;
import app.nav.UiHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches past bill payments by date range and, optionally, payment id. The payments found are
 * listed by TransactionListFragment.
 */
public final class SearchBillPaymentFragment extends Fragment implements View.OnClickListener, ErrorDialogListener,
        Response.Listener<JSONObject>, Response.ErrorListener {

    public View rootView;
    public EditText fromDateInput, toDateInput, paymentIdInput;
    public ProgressDialog progressDialog;
    public NetworkClient requestManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_search_bill_payment, container, false);
        fromDateInput = rootView.findViewById(R.id.et_from_date);
        toDateInput = rootView.findViewById(R.id.et_to_date);
        paymentIdInput = rootView.findViewById(R.id.et_payment_id);
        Button searchButton = rootView.findViewById(R.id.btn_search);

        fromDateInput.setOnClickListener(this);
        toDateInput.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        ((BbpsHost) Objects.requireNonNull(getActivity())).setToolbarTitle(getString(R.string.bbps_transaction_history));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both date fields and the search button, and the view id tells them
        // apart.
        switch (v.getId()) {
            case R.id.et_from_date:
                // Each picker gets a listener bound to the field it fills.
                showDatePicker(new DatePickerListener(fromDateInput));
                break;
            case R.id.et_to_date:
                showDatePicker(new DateSetListener(toDateInput));
                break;
            case R.id.btn_search:
                String fromDate = fromDateInput.getText().toString().trim();
                String toDate = toDateInput.getText().toString().trim();
                // Both dates are required; an empty one shows its label as the message and stops
                // the search.
                if (fromDate.isEmpty()) {
                    AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.bbps_lbl_from_date));
                    break;
                }
                if (toDate.isEmpty()) {
                    AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.bbps_lbl_to_date));
                    break;
                }
                boolean isGreater = false;
                try {
                    // Must match the format the pickers write. A from date one day after the to
                    // date makes after() true and is rejected, while equal dates pass because
                    // after() is strict.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date from = dateFormat.parse(fromDate);
                    Date to = dateFormat.parse(toDate);
                    isGreater = from.after(to);
                } catch (ParseException e) {
                    // the pickers always write dd-MM-yyyy
                }
                // If either date failed to parse, isGreater stays false and the search goes ahead
                // without the range check.
                if (isGreater) {
                    AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.Start_date_greater_than_end_date));
                    break;
                }
                BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.RetrievePayment, BBPSBaseRequest.Action.RetrievePayment);
                // The payment id is optional, so it is passed trimmed even when blank.
                JSONObject request = builder.buildPaymentStatusRequest(fromDate, toDate, paymentIdInput.getText().toString().trim());
                sendRequest(getActivity(), request, getString(R.string.please_wait), "RetrievePayment");
                break;
        }
    }

    public void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), listener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        // Set on the same dialog's picker after show(); it blocks choosing any day after the
        // current moment.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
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
            // Handled only if the shared client's last request is tagged RetrievePayment; any
            // other reply is dropped.
            if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("RetrievePayment")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    // "00" needs responseParameter.result to be an array; an empty array still
                    // opens the list fragment, with zero records.
                    JSONArray payments = response.getJSONObject("responseParameter").getJSONArray("result");
                    ArrayList<PaymentRecord> records = new ArrayList<>();
                    for (int i = 0; i < payments.length(); i++) {
                        JSONObject payment = payments.getJSONObject(i);
                        PaymentRecord record = new PaymentRecord();
                        // optString returns an empty string for an absent key instead of throwing,
                        // so one incomplete row doesn't abort the list. message and billerType are
                        // left null here.
                        record.billerId = payment.optString("billerid");
                        record.billerName = payment.optString("biller_name");
                        record.amount = payment.optString("payment_amount");
                        record.paymentStatus = payment.optString("payment_status");
                        record.paymentId = payment.optString("paymentid");
                        record.paymentDate = payment.optString("txn_date_time");
                        record.billerCategory = payment.optString("biller_category");
                        record.customerId = payment.optString("customerid");
                        records.add(record);
                    }
                    Bundle bundle = new Bundle();
                    // ArrayList and PaymentRecord are both Serializable, which is what lets the
                    // list travel under this key.
                    bundle.putSerializable("SearchPaymentDetailsList", records);
                    // Added through the parent fragment manager into bbps_container, over this
                    // fragment.
                    UiHelper.addFragment(getParentFragmentManager(), new TransactionListFragment(), R.id.bbps_container, bundle);
                } else {
                    // Any status other than "00" shows the server's msg in a one-button dialog; a
                    // missing msg throws and falls through to the snackbar below.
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
