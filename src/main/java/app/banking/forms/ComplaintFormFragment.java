/*
 * Collects an account and a reason and sends a single ReIssueDebitCard request. onCreateView fills
 * the account spinner with a placeholder at position 0 followed by the card accounts, attaches a
 * character counter to the reason box, and wires the submit button. The button checks both inputs
 * before calling submit. submit builds the wrapped request and hands it to NetworkClient with this
 * fragment as both listeners. The reply or failure comes back to onResponse or onErrorResponse,
 * which close any progress dialog and report the outcome.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.image.SecurePrefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the reissue of an ATM / debit card for an account, with a reason of at most 200
 * characters, through ReIssueDebitCard.
 */
public final class ComplaintFormFragment extends Fragment implements Response.Listener, Response.ErrorListener {
    public View rootView;
    public Spinner accountSpinner;
    public EditText reasonInput;
    public TextView charCountView;
    public TextView resultView;
    /**
     * Index 0 is the "Account Number" placeholder, which is why position 0 fails validation.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reissue_card, container, false);
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        reasonInput = rootView.findViewById(R.id.et_description);
        charCountView = rootView.findViewById(R.id.tv_char_count);
        resultView = rootView.findViewById(R.id.tv_result);
        AccountModel placeholder = new AccountModel();
        placeholder.setAccNum("Account Number");
        accounts.add(placeholder);
        accounts.addAll(UserModel.getInstance().getAccountsForCards());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));
        reasonInput.addTextChangedListener(new CharCounterWatcher(this));
        ((Button) rootView.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: the placeholder account
                // first, then a reason that is empty after trimming, so a reason made only of
                // spaces is rejected.
                if (accountSpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.error_empty_nominee_account_number));
                } else if (TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Please enter the reason");
                } else {
                    submit();
                }
            }
        });
        return rootView;
    }

    /**
     * Reads the selected account and the trimmed reason at call time, and relies on the click
     * handler's checks having passed.
     */
    public void submit() {
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.ReIssueDebitCard, BaseRequest.Action.ReIssueDebitCard);
        request.payload = new JSONObject();
        try {
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("accNum", accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum());
            // The trimmed text is sent, so leading and trailing spaces never reach the server.
            request.payload.put("reason", reasonInput.getText().toString().trim());
            // The payload is nested under inputParam, with entityId also set on the outer object
            // that is sent.
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        Context context = getActivity();
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog is shown only for a live Activity; the request is sent either way.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
            // ReIssueDebitCard is the tag this request is sent under.
            networkClient.sendRequest("ReIssueDebitCard", request.response, this, this, getActivity(), rootView);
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
            // Some replies wrap their body in data; unwrapping it makes msg readable in both
            // shapes.
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            // The server's msg is shown whatever the status, so success and refusal are reported
            // the same way; a missing msg leaves the view empty.
            resultView.setText(result.optString("msg"));
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure only closes the dialog and shows a connection-failed snackbar; resultView
        // keeps its previous text.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }
}
