/*
 * onClick drives the screen. The two date views open pickers capped at today; FromDateSetListener
 * and ToDateSetListener receive the fragment. The view button checks that fromApiDate and
 * toApiDate are set, empties the list and calls requestStatement with an empty serial. Each reply
 * appends its rows to statements, which the adapter was built with. The adapter's footerListener
 * calls onLastItemBound, which asks for the page after the last row's serial number until a row is
 * flagged as the last transaction. account comes from the arguments and is read by every request.
 */
package app.payee2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.StatementDetailsModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.payee.StatementAdapter;
import beneficiary.BeneficiaryRequest;
import json.JsonMapper;

/**
 * Account statement between two chosen dates for the account passed as "STATEMENT_MODEL". The
 * reply's transactions are listed; when the last row is shown and it is not the account's last
 * transaction, the rows after it are fetched and appended.
 */
public final class StatementDetailsFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, StatementAdapter.StatementCallback {
    public View rootView;
    public AccountModel account;
    public TextView fromDateView, toDateView, emptyText;
    /**
     * The API dates go into the request and are compared as text. The display dates are not read
     * in this class.
     */
    public String fromApiDate, toApiDate, fromDisplayDate, toDisplayDate;
    public Button viewButton;
    public RecyclerView recyclerView;
    public StatementAdapter adapter;
    /**
     * Passed to the adapter when it is built, and every change made here is followed by a notify
     * call on that adapter.
     */
    public ArrayList<StatementDetailsModel> statements = new ArrayList<>();
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // account stays null when the fragment has no arguments.
        if (getArguments() != null) {
            account = getArguments().getParcelable("STATEMENT_MODEL");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statement_details, container, false);
        fromDateView = rootView.findViewById(R.id.tvFromDate);
        toDateView = rootView.findViewById(R.id.tvToDate);
        emptyText = rootView.findViewById(R.id.tvNoStatement);
        viewButton = rootView.findViewById(R.id.btnViewStatement);
        recyclerView = rootView.findViewById(R.id.rvStatement);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StatementAdapter(getContext(), statements);
        // This lets the adapter call back onLastItemBound when it shows the last row.
        adapter.footerListener = this;
        recyclerView.setAdapter(adapter);
        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onClick(View view) {
        // The current moment gives each picker its starting date and its latest selectable date.
        Calendar calendar = Calendar.getInstance();
        int id = view.getId();
        if (id == R.id.tvFromDate) {
            DatePickerDialog picker = new DatePickerDialog(getActivity(), new FromDateSetListener(this),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Dates after today cannot be picked.
            picker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            picker.show();
        } else if (id == R.id.tvToDate) {
            DatePickerDialog picker = new DatePickerDialog(getActivity(), new ToDateSetListener(this),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            picker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            picker.show();
        } else if (id == R.id.btnViewStatement) {
            // Both dates must be chosen before anything is sent.
            if (TextUtils.isEmpty(fromApiDate) || TextUtils.isEmpty(toApiDate)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select From and To date");
            } else if (fromApiDate.compareTo(toApiDate) > 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "From date must not be after To date");
            } else {
                // A new query starts from an empty list, and the "" serial asks for the first
                // page.
                statements.clear();
                adapter.notifyDataSetChanged();
                requestStatement("");
            }
        }
    }

    /** Asks for the statement between the chosen dates, after the given serial number ("" from the start). */
    public final void requestStatement(String afterSerialNo) {
        BeneficiaryRequest request = new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.AccountStatementService, BaseRequest.Action.AccountStatementService);
        request.inputParams = new JSONObject();
        try {
            request.inputParams.put("language", "en_US");
            // mobileNo and customerId are read from SecurePrefs under the keys FKDC and THMD.
            request.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.inputParams.put("accNum", account.getAccNum());
            request.inputParams.put("accountType", account.getAccTypeCode());
            request.inputParams.put("fromDate", fromApiDate);
            request.inputParams.put("toDate", toApiDate);
            request.inputParams.put("serialNo", afterSerialNo);
            // The parameters are nested under "inputParam" in request.response, and that object is
            // what gets sent.
            request.response.put("inputParam", request.inputParams);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        Activity activity = getActivity();
        if (AppUtils.isNetworkConnected(activity)) {
            // The progress is skipped for a finishing activity, but the request is still sent.
            if (!activity.isFinishing()) {
                progressDialog = ProgressDialog.show(activity, "", getString(R.string.please_wait), true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(activity);
            // The fragment is both the success and the error listener, under the tag
            // AccountStatementService.
            networkClient.sendRequest("AccountStatementService", request.response, this, this, activity, rootView);
        } else {
            // Offline, nothing is sent and the list stays as it is, which may be empty after a
            // view request cleared it.
            AppUtils.showSnackbar(rootView, activity, getString(R.string.no_network));
        }
    }

    @Override
    public final void onLastItemBound() {
        // This runs when the adapter binds the last row, so the list has at least one row. If that
        // row has isLastTran "N" and serialNo "40", requestStatement("40") follows. "Y", in any
        // case, stops the paging.
        StatementDetailsModel last = statements.get(statements.size() - 1);
        if (!"Y".equalsIgnoreCase(last.getIsLastTran())) {
            // Posted, since the adapter is still binding the row that triggered this.
            recyclerView.post(() -> requestStatement(last.getSerialNo()));
        }
    }

    @Override
    public final void onResponse(Object response) {
        dismissProgress();
        try {
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.has("data")) {
                jsonResponse = jsonResponse.getJSONObject("data");
            }
            if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                JSONArray details = jsonResponse.getJSONObject("responseParameter").getJSONArray("transactionDetails");
                // With 20 rows held and 10 received, start is 20 and rows 20 to 29 are announced
                // as inserted.
                int start = statements.size();
                for (int i = 0; i < details.length(); i++) {
                    // Each array element is read as a string and mapped to a
                    // StatementDetailsModel.
                    statements.add(new JsonMapper().fromJson(details.getString(i), StatementDetailsModel.class));
                }
                adapter.notifyItemRangeInserted(start, details.length());
            } else {
                AppUtils.showSnackbar(rootView, getActivity(), jsonResponse.getString("msg"));
            }
            // This also runs after a failure status, so the empty text appears whenever the list
            // is still empty after a reply.
            emptyText.setText("No transactions found");
            emptyText.setVisibility(statements.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A network error only closes the progress; the list is left unchanged.
        dismissProgress();
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
