/*
 * Two server calls go through callService and come back to onResponse, which tells them apart by
 * the tag on NetworkClient.lastRequest. The first call is sent from onCreateView to fetch the
 * financial year. onClick opens the PIN sheet only once that reply has filled financialYear and
 * the other-forms spinner is off its first entry. submitTransaction builds the second call from
 * fields shared with the switch, watcher and sheet listeners, which all receive this fragment: the
 * two flag values, the income texts, the spinner choice and pinText. A status "00" on the second
 * reply shows a detailed receipt screen.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form 15G/H declaration: the financial year comes from GetForm15GHDetails; the two declarations,
 * the incomes (summed as they are typed) and the other forms filed are sent with the Transaction
 * PIN by SubmitForm15GHMB.
 */
public final class FlagSettingsFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, ErrorDialogListener {
    public View rootView;
    public Resources resources;
    public TextView financialYearView;
    public SwitchCompat flagOneSwitch;
    public SwitchCompat flagTwoSwitch;
    /**
     * Starts as "N" and is sent unchanged as assessedToTax.
     */
    public String flagOneValue = "N";
    /**
     * Chooses the form: "Y" gives 15H in both the request and the receipt title, and any other
     * value gives 15G.
     */
    public String flagTwoValue = "N";
    public EditText amountOne;
    public EditText amountTwo;
    /**
     * Its displayed text, not a recomputed sum, is sent as estimatedTotalIncome and shown as the
     * receipt amount.
     */
    public TextView totalAmount;
    public Spinner yesNoSpinner;
    /**
     * Filled from R.array.yes_no; onClick treats position 0 as no choice made.
     */
    public String[] yesNoOptions;
    public View nomineeLayout;
    public EditText formsCountInput;
    public EditText formsIncomeInput;
    public Button submitButton;
    /**
     * Stays empty until a GetForm15GHDetails reply with status "00" arrives; while it is empty,
     * submit shows a generic error instead of the PIN sheet.
     */
    public String financialYear = "";
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    public BottomSheetDialog pinDialog;
    public PinEntryEditText pinField;
    /**
     * submitTransaction passes this to CryptoUtils.sha256Hex for credData, so it must hold the
     * entered PIN before that call.
     */
    public String pinText;
    /**
     * Read once, when the fragment object is created, as a decimal string such as "4".
     */
    public String pinLength = SecurePrefs.getInstance().getTpinLength();
    /**
     * Parsed from pinLength and used as the PIN field's maximum length; with "4" stored this is 4.
     * A non-numeric stored value makes parseInt throw while the fragment is being created.
     */
    public int minPinLength = Integer.parseInt(pinLength);

    /**
     * Binds the views and their listeners, then sends GetForm15GHDetails before returning the
     * view, so the financial year is filled in only when the reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_form15gh, container, false);
        resources = getResources();
        // Only a NavigationDetailsActivity host gets its toolbar title set; any other host keeps
        // its own title.
        if (getActivity() instanceof NavigationDetailsActivity) {
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(resources.getString(R.string.form_15g));
        }
        financialYearView = rootView.findViewById(R.id.tv_financial_year);
        flagOneSwitch = rootView.findViewById(R.id.switch_assessed);
        flagTwoSwitch = rootView.findViewById(R.id.switch_senior);
        amountOne = rootView.findViewById(R.id.et_income);
        amountTwo = rootView.findViewById(R.id.et_other_income);
        totalAmount = rootView.findViewById(R.id.tv_total);
        yesNoSpinner = rootView.findViewById(R.id.spn_other_forms);
        nomineeLayout = rootView.findViewById(R.id.ll_other_forms);
        formsCountInput = rootView.findViewById(R.id.et_forms_count);
        formsIncomeInput = rootView.findViewById(R.id.et_forms_income);
        submitButton = rootView.findViewById(R.id.btn_submit);

        flagOneSwitch.setOnCheckedChangeListener(new FlagSettingsCheckListener(this));
        flagTwoSwitch.setOnCheckedChangeListener(new SecondFlagSettingsCheckListener(this));
        // Each income field gets its own AmountSumWatcher, and both receive this fragment.
        amountOne.addTextChangedListener(new AmountSumWatcher(this));
        amountTwo.addTextChangedListener(new AmountSumWatcher(this));
        yesNoOptions = resources.getStringArray(R.array.yes_no);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, yesNoOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yesNoSpinner.setAdapter(adapter);
        yesNoSpinner.setOnItemSelectedListener(new YesNoSelectListener(this));
        submitButton.setOnClickListener(this);

        // What is sent is request.response: payload is nested under inputParam, and entityId
        // appears at both levels.
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.GetForm15GHDetails, BaseRequest.Action.GetForm15GHDetails);
        request.payload = new JSONObject();
        try {
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        // This tag is what onResponse compares against to route the reply into financialYear.
        callService(getActivity(), request.response, getString(R.string.please_wait), "GetForm15GHDetails");
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is routed here; any other view id is ignored.
        if (view.getId() != R.id.btn_submit) {
            return;
        }
        // The financial-year check comes first: without that reply, no other input matters.
        if (TextUtils.isEmpty(financialYear)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_something_went_wrong));
        } else if (yesNoSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please select whether other forms are filed");
        } else {
            // Each valid click builds a new sheet and stores it in pinDialog, replacing any
            // earlier one.
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            pinDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            ((TextView) sheetView.findViewById(R.id.tvEnterTPin)).setText("Enter " + pinLength + " " + getString(R.string.str_enter_digit_mtpin));
            TextView pinLabel = sheetView.findViewById(R.id.tvMTPIN);
            pinField = sheetView.findViewById(R.id.etAddPayeePin);
            // The field stops at minPinLength characters, so, for example, a fifth digit cannot be
            // typed when the length is 4.
            pinField.setMaxLength(minPinLength);
            pinField.addTextChangedListener(new MtpinLengthColorWatcher(this, pinLabel));
            pinField.setOnEditorActionListener(new MtpinEditorActionListener(this));
            ((Button) sheetView.findViewById(R.id.btnConfirmPayee)).setOnClickListener(new MtpinSubmitClickListener(this));
            ((ImageView) sheetView.findViewById(R.id.btnClose)).setOnClickListener(new MtpinDialogCancelListener(this));
            pinDialog.setContentView(sheetView);
            // Back presses and outside taps do not close the sheet; only its own close and confirm
            // listeners can act on it.
            pinDialog.setCancelable(false);
            pinDialog.show();
        }
    }

    /**
     * Form 15H is the senior citizen's form; the entered PIN goes encrypted.
     */
    public void submitTransaction(FlagSettingsFragment fragment) {
        // Built from the fragment passed in rather than from this, so every value below is read
        // from that instance's views and fields.
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.SubmitForm15GHMB, BaseRequest.Action.SubmitForm15GHMB);
        request.payload = new JSONObject();
        try {
            request.payload.put("device", ServiceRequest.buildDeviceInfo(fragment.getActivity()));
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("financialYear", fragment.financialYear);
            request.payload.put("formType", fragment.flagTwoValue.equals("Y") ? "15H" : "15G");
            request.payload.put("assessedToTax", fragment.flagOneValue);
            request.payload.put("seniorCitizen", fragment.flagTwoValue);
            // The income fields go as raw text, so an empty field is sent as an empty string.
            request.payload.put("estimatedIncome", fragment.amountOne.getText().toString());
            request.payload.put("estimatedTotalIncome", fragment.totalAmount.getText().toString());
            // The spinner text is compared with "Yes" ignoring case; anything else, including any
            // other option, sends "N".
            request.payload.put("otherFormsFiled", fragment.yesNoSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes") ? "Y" : "N");
            // The count and income of other forms are sent even when otherFormsFiled is "N".
            request.payload.put("otherFormsCount", fragment.formsCountInput.getText().toString());
            request.payload.put("otherFormsIncome", fragment.formsIncomeInput.getText().toString());
            request.payload.put("credData", CryptoUtils.sha256Hex(fragment.pinText));
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        // The tag "SubmitForm15GHMB" is the value onResponse matches to build the receipt.
        fragment.callService(fragment.getActivity(), request.response, fragment.getString(R.string.please_wait), "SubmitForm15GHMB");
    }

    /**
     * The progress dialog appears only when context is an Activity that is not finishing. Without
     * a network nothing is sent and only the no-network snackbar shows, so no reply, and so no
     * onResponse, follows.
     */
    public void callService(Context context, JSONObject request, String message, String tag) {
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                // Each call replaces progressDialog, which onResponse and onErrorResponse dismiss.
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
            // This fragment is both the success and the error listener, and tag labels the request
            // for routing.
            networkClient.sendRequest(tag, request, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    /**
     * Closes the progress dialog and unwraps an optional "data" object. It then checks status,
     * where "00" is success, before acting on the tag.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            // Routing relies on NetworkClient.lastRequest carrying the tag that was passed to
            // sendRequest.
            String tag = NetworkClient.lastRequest.getTag().toString();
            String msg = result.optString("msg");
            // A missing status or any value other than "00" shows msg in a dialog, whichever call
            // it answers.
            if (!(result.has("status") && result.getString("status").equals("00"))) {
                AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.CommonError, getString(R.string.str_okay), "");
            } else if (tag.equalsIgnoreCase("GetForm15GHDetails")) {
                // Setting financialYear here is what later lets onClick open the PIN sheet.
                financialYear = result.getJSONObject("responseParameter").optString("financialYear");
                financialYearView.setText(financialYear);
            } else if (tag.equalsIgnoreCase("SubmitForm15GHMB")) {
                // responseParameter is optional; without it, both the date-time and the rrn shown
                // on the receipt are empty.
                JSONObject param = result.optJSONObject("responseParameter");
                ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, totalAmount.getText().toString()));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, param == null ? "" : param.optString("transactionTime")));
                // The title joins "Form", the form type and financialYear, for example "Form 15G "
                // followed by the year text.
                SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                        msg, "Form " + (flagTwoValue.equals("Y") ? "15H" : "15G") + " " + financialYear, param == null ? "" : param.optString("rrn"), items);
                Bundle args = new Bundle();
                args.putParcelable("keySuccessData", successModel);
                args.putBoolean("hideToolbar", true);
                // The receipt is added with this fragment's own id as its container and is told to
                // hide the toolbar.
                UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), getId(), args);
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * On a transport failure only a snackbar appears; financialYear stays as it was, so a failed
     * first fetch keeps submit refused.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    /**
     * Closing the error dialog triggers nothing further, in either direction.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
