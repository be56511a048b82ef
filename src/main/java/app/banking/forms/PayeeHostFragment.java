/*
 * Shows the interest paid and tax deducted for one of the user's accounts in a chosen financial
 * year. onCreateView fills the account spinner behind a placeholder and rebuilds the year list
 * from UserModel.pendingValue; onClick checks both choices and sends GetIntrestCertificateTDS
 * through NetworkClient with this fragment as both listeners. onResponse writes the two amounts
 * into resultView on status "00" and otherwise hides it and shows the server message, while
 * onErrorResponse only reports a failed connection. The progress dialog opened in onClick is
 * closed by whichever callback runs.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.image.SecurePrefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interest certificate: for an account and a financial year, GetIntrestCertificateTDS gives the
 * interest paid and the tax deducted, shown on the screen.
 */
public final class PayeeHostFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, ErrorDialogListener {
    public View rootView;
    public Resources resources;
    public Spinner accountSpinner;
    public Spinner yearSpinner;
    public Button submitButton;
    public TextView resultView;
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interest_certificate, container, false);
        resources = getResources();
        // The title is only set when the host is NavigationDetailsActivity; other hosts keep their
        // own.
        if (getActivity() instanceof NavigationDetailsActivity) {
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(resources.getString(R.string.str_interest_cert));
        }
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        yearSpinner = rootView.findViewById(R.id.spn_financial_year);
        submitButton = rootView.findViewById(R.id.btn_submit);
        resultView = rootView.findViewById(R.id.tv_result);
        // Position 0 is a placeholder that onClick rejects; this screen lists getAccounts, not the
        // transfer accounts used by the stop-cheque form.
        AccountModel placeholder = new AccountModel();
        placeholder.setAccNum("Account Number");
        accounts.add(placeholder);
        accounts.addAll(UserModel.getInstance().getAccounts());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));
        // The years start from the bank's current financial year, the FinancialYear of
        // FetchAllAccountsService that the dashboard keeps, and go back as many as the list holds.
        String[] yearList = resources.getStringArray(R.array.financial_year);
        String financialYear = UserModel.getInstance().pendingValue;
        // Index 0 keeps the resource's first entry, which onClick treats as no choice. The first
        // four characters of pendingValue give a start year Y: entry 1 becomes "Y-(Y+1)", entry 2
        // "(Y-1)-Y", one year earlier per step. An empty pendingValue leaves the resource entries
        // unchanged; a value whose first four characters are not digits makes parseInt throw.
        for (int i = 1; i < yearList.length && !financialYear.isEmpty(); i++) {
            int start = Integer.parseInt(financialYear.substring(0, 4)) - i + 1;
            yearList[i] = start + "-" + (start + 1);
        }
        ArrayAdapter<String> years = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, yearList);
        years.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(years);
        submitButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Position 0 in either spinner is the placeholder, so a request is only built once both
        // hold a real choice.
        if (accountSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_empty_nominee_account_number));
            return;
        }
        if (yearSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please select Financial Year");
            return;
        }
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.GetIntrestCertificateTDS, BaseRequest.Action.GetIntrestCertificateTDS);
        request.payload = new JSONObject();
        try {
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("accNum", accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum());
            // The year goes as the spinner's visible text, in the "Y-(Y+1)" form built in
            // onCreateView.
            request.payload.put("financialYear", yearSpinner.getSelectedItem().toString());
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        Context context = getActivity();
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog is only opened on a live Activity, so progressDialog may stay null or
            // still hold an older dialog.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
            // This tag is matched later in onResponse against NetworkClient.lastRequest.
            networkClient.sendRequest("GetIntrestCertificateTDS", request.response, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (result.has("data")) {
                // Unwraps an optional data object so status and responseParameter are read from
                // one level.
                result = result.getJSONObject("data");
            }
            // Replies for other tags only close the dialog.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetIntrestCertificateTDS")) {
                if (result.has("status") && result.getString("status").equals("00")) {
                    // getJSONObject throws when responseParameter is absent, so the catch branch
                    // runs and resultView is left as it was.
                    JSONObject param = result.getJSONObject("responseParameter");
                    // Missing amounts default to "0", so a reply without tdsDeducted still shows a
                    // zero deduction formatted by AppUtils.formatCurrency.
                    resultView.setText("Interest Paid: " + AppUtils.formatCurrency(Double.parseDouble(param.optString("interestPaid", "0")))
                            + "\nTDS Deducted: " + AppUtils.formatCurrency(Double.parseDouble(param.optString("tdsDeducted", "0"))));
                    resultView.setVisibility(View.VISIBLE);
                } else {
                    // Any earlier result is hidden before the error dialog, so a failed query
                    // never leaves old figures on screen.
                    resultView.setVisibility(View.GONE);
                    AppUtils.showNoInternetDialog(getContext(), this, result.optString("msg"), Constants.ErroDialogTag.CommonError, getString(R.string.str_okay), "");
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Connection failures leave both selections and any shown result as they are.
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
