/*
 * Builds a screen that fetches the user's complaints and prints them as plain text. onCreateView
 * fills the account spinner with an "All Accounts" entry at position 0, followed by the transfer
 * accounts. The track button calls onClick, which sends one ComplaintFetch request through
 * NetworkClient with this fragment as both listeners. The answer comes back to onResponse or
 * onErrorResponse, which close any progress dialog onClick opened and write the result into
 * resultView or a snackbar. rootView must exist before any of this, since every message is shown
 * against it.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.image.SecurePrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Track complaints: ComplaintFetch lists the user's complaints (for the chosen account, or all)
 * with their status.
 */
public final class AccountSelectFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    public View rootView;
    public Spinner accountSpinner;
    public Button trackButton;
    public TextView resultView;
    /**
     * Index 0 holds the "All Accounts" placeholder added in onCreateView, so spinner positions map
     * directly onto this list.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    /**
     * Set only when onClick finds a live Activity and stays null otherwise, which is why both
     * callbacks check it before dismissing.
     */
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_track_complaint, container, false);
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        trackButton = rootView.findViewById(R.id.btn_submit);
        resultView = rootView.findViewById(R.id.tv_result);
        AccountModel placeholder = new AccountModel();
        placeholder.setAccNum("All Accounts");
        accounts.add(placeholder);
        accounts.addAll(UserModel.getInstance().getAccountsForTransfer());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));
        accountSpinner.setOnItemSelectedListener(new SelectedItemListener(this));
        trackButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.ComplaintFetch, BaseRequest.Action.ComplaintFetch);
        request.payload = new JSONObject();
        try {
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            // Position 0 is the placeholder, so it sends an empty accNum to ask for every account;
            // any other position sends that account's number, e.g. position 2 sends the second
            // real account.
            request.payload.put("accNum", accountSpinner.getSelectedItemPosition() == 0 ? "" : accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum());
            // The payload travels nested under inputParam, with entityId repeated on the outer
            // object that is sent.
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        Context context = getActivity();
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog needs a window, so it is skipped when the context is not an Activity or
            // the Activity is finishing; the request is still sent.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
            // ComplaintFetch is the tag that onResponse later compares against before reading the
            // answer.
            networkClient.sendRequest("ComplaintFetch", request.response, this, this, getActivity(), rootView);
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
            // Some replies wrap the real body in a data object; unwrapping it first lets the same
            // status and msg lookups serve both shapes.
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            // A reply is acted on only when the tag read from NetworkClient.lastRequest is
            // ComplaintFetch; any other tag leaves resultView unchanged.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ComplaintFetch")) {
                // Status 00 is success; any other status, or none, shows the server's msg instead.
                if (result.has("status") && result.getString("status").equals("00")) {
                    JSONArray list = result.getJSONObject("responseParameter").getJSONArray("list");
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        // Each complaint becomes one line of id, date and status separated by two
                        // spaces; optString gives empty text for a missing key instead of failing.
                        text.append(item.optString("complaintId")).append("  ").append(item.optString("date"))
                                .append("  ").append(item.optString("status")).append('\n');
                    }
                    // An empty list shows the no_complaints text rather than a blank view.
                    resultView.setText(list.length() == 0 ? getString(R.string.no_complaints) : text.toString());
                } else {
                    resultView.setText(result.optString("msg"));
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every transport failure ends the same way: the dialog is closed if open and a
        // connection-failed snackbar appears, with resultView left unchanged.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }
}
