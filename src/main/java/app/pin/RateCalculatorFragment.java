/*
 * Lets the user pick a deposit scheme, enter an amount and a period in months and days, and then
 * shows the rate of interest and the maturity amount that the server returns. When the view is
 * created, the scheme spinner is filled from a GetFDDetails inquiry for "FD" schemes. The button
 * runs isInputValid and then submit, which sends GetTDROI. Both requests go through callService.
 * onResponse tells the two replies apart by the tag of NetworkClient.lastRequest, so the tag
 * strings passed in and the ones compared there must match.
 */
package app.pin;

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
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.deposits.model.ProductListDetails;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.fixeddeposit.ServiceRequestBuilder;
import json.JsonMapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deposit rate calculator: for a scheme, an amount and a period, GetTDROI gives the rate of
 * interest and the maturity amount.
 */
public final class RateCalculatorFragment extends Fragment implements Response.Listener, Response.ErrorListener, ErrorDialogListener {
    public View rootView;
    public Spinner productSpinner;
    public EditText amountInput;
    public EditText monthsInput;
    public EditText daysInput;
    public Button calculateButton;
    public TextView resultView;
    /**
     * Index 0 is always the "Select Scheme" placeholder. Server schemes are appended after it, so
     * a spinner position indexes this list directly.
     */
    public ArrayList<ProductListDetails> products = new ArrayList<>();
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rate_calculator, container, false);
        productSpinner = rootView.findViewById(R.id.spn_product);
        amountInput = rootView.findViewById(R.id.et_amount);
        monthsInput = rootView.findViewById(R.id.et_months);
        daysInput = rootView.findViewById(R.id.et_days);
        calculateButton = rootView.findViewById(R.id.btn_submit);
        resultView = rootView.findViewById(R.id.tv_result);

        // Clearing first keeps exactly one placeholder at index 0 when the view is recreated on
        // the same fragment instance.
        products.clear();
        ProductListDetails placeholder = new ProductListDetails();
        placeholder.setProductDesc("Select Scheme");
        products.add(placeholder);
        productSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), products, 2));
        daysInput.setOnEditorActionListener(new SheetEnterKeyListener(this));
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInputValid()) {
                    submit();
                }
            }
        });
        // The reply comes back to onResponse under the "GetFDDetails" tag and replaces the
        // placeholder-only adapter.
        callService(getActivity(), new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.GetFDDetails,
                BaseRequest.Action.GetFDDetails).buildSchemeInquiry("FD"), getString(R.string.please_wait), "GetFDDetails");
        return rootView;
    }

    /**
     * Stops at the first failed check and shows a toast. Position 0 is the placeholder and -1
     * means nothing is selected, so both fail. The period passes when months plus days is
     * positive: months "0" and days "15" give 15 and pass, while two blank fields give 0 and fail.
     */
    public boolean isInputValid() {
        if (productSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getActivity(), "Please select Scheme");
            return false;
        }
        if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            AppUtils.showToast(getActivity(), "Please enter Amount");
            return false;
        }
        if (parseCount(monthsInput.getText().toString().trim()) + parseCount(daysInput.getText().toString().trim()) <= 0) {
            AppUtils.showToast(getActivity(), "Please enter the deposit period");
            return false;
        }
        return true;
    }

    /**
     * The calculator has no account, so the account number goes out empty.
     */
    public void submit() {
        // Only reached after isInputValid, so the position is above 0 and never reads the
        // placeholder.
        String schemeCode = products.get(productSpinner.getSelectedItemPosition()).getProductCode();
        // Months and days go out as parseCount results, so "07" is sent as "7" and a blank field
        // as "0".
        JSONObject request = new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.GetTDROI, BaseRequest.Action.GetTDROI)
                .buildAccountInquiry(schemeCode, "", amountInput.getText().toString().trim(),
                        String.valueOf(parseCount(monthsInput.getText().toString().trim())),
                        String.valueOf(parseCount(daysInput.getText().toString().trim())));
        callService(getActivity(), request, getString(R.string.please_wait), "GetTDROI");
    }

    /**
     * Without a network connection, only a snackbar is shown and nothing is sent. The progress
     * dialog appears only for an Activity that is not finishing. It cannot be cancelled, so it
     * stays until onResponse or onErrorResponse dismisses it.
     */
    public void callService(Context context, JSONObject request, String message, String tag) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
            networkClient.sendRequest(tag, request, this, this, getActivity(), rootView);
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
            // Some replies wrap their fields in a "data" object, which is unwrapped before the
            // status is read.
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            String tag = NetworkClient.lastRequest.getTag().toString();
            // Only status "00" counts as success. A missing or different status shows the server's
            // msg instead.
            boolean success = result.has("status") && result.getString("status").equals("00");
            if (!success) {
                AppUtils.showSnackbar(rootView, getContext(), result.optString("msg"));
            } else if (tag.equalsIgnoreCase("GetFDDetails")) {
                JSONArray list = result.getJSONObject("responseParameter").getJSONArray("productList");
                for (int i = 0; i < list.length(); i++) {
                    products.add(new JsonMapper().fromJson(list.getJSONObject(i).toString(), ProductListDetails.class));
                }
                // A fresh adapter is set so the spinner shows the appended schemes.
                productSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), products, 2));
            } else if (tag.equalsIgnoreCase("GetTDROI")) {
                JSONObject param = result.getJSONObject("responseParameter");
                resultView.setText("Rate of Interest: " + param.optString("interestRate") + "% p.a.\nMaturity Amount: "
                        + AppUtils.formatCurrency(Double.parseDouble(param.optString("maturityAmount", "0"))));
                resultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showNoInternetDialog(getContext(), this, getString(R.string.unable_to_process),
                Constants.ErroDialogTag.NetworkError, getString(R.string.btn_ok), "");
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    /**
     * Returns 0 for blank, non-numeric or out-of-int-range text: "12" gives 12, while "" and "1.5"
     * give 0.
     */
    public int parseCount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
