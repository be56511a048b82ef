/*
 * Collects the new transaction PIN twice in two fields whose length comes from the stored TPIN
 * length. It recolours their labels through the two colour watchers and checks them in
 * validateAndSubmit before sending. onCreate must run before onCreateView because the flow
 * identifier read there picks the toolbar title, and that title is later handed to the success
 * screen. submitResetRequest nests an inputParam block inside a BaseRequest, shows a blocking
 * progress dialog and registers this fragment as both listeners with NetworkClient. The reply then
 * either opens SuccessFragment or clears both fields, and every callback path closes the dialog
 * through dismissProgress.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.success.SuccessFragment;
import app.ui3.ChangeTransactionPinFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.obdeno.CryptoUtils;
import json.JsonMapper;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for setting or resetting the transaction PIN; every flow ends in the same
 * ResetTransactionPin request, and the server reply arrives through onResponse (success) or
 * onErrorResponse (failure).
 */
public  final  class SetMpinFragment2 extends Fragment implements View.OnClickListener,
        Response.ErrorListener, Response.Listener {

    public Button proceedButton = null;
    public PinEntryEditText newPinInput = null;
    public PinEntryEditText confirmPinInput = null;
    public TextView newPinLabel = null;
    public TextView confirmPinLabel = null;

    public NetworkClient serviceCaller;
    public ProgressDialog progressDialog = null;
    public String flowIdentifier;
    public Resources res = null;
    public TextView noteText;
    public TextView headerText;
    public String headerTitleValue = "";
    public View rootView;
    /**
     * Read once when the instance is created, before any lifecycle method runs; the same string is
     * shown in the note and header texts.
     */
    public String mtpinLength = SecurePrefs.getInstance().getTpinLength();
    /**
     * Integer.parseInt throws NumberFormatException unless the stored length is a decimal integer,
     * so creating the fragment fails in that case; this value sets the max length, the label
     * colour threshold and the length checks.
     */
    public int pinLength = Integer.parseInt(mtpinLength);

    public SetMpinFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read here so onCreateView can choose the title; it is null when the argument is
            // absent, which selects the default title.
            flowIdentifier = getArguments().getString("flowIdentifier");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        res = getResources();
        rootView = inflater.inflate(R.layout.fragment_set_login_mtpin_layout, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The host must be an AppCompatActivity, otherwise the cast fails; the support action bar
        // exists only after setSupportActionBar, else requireNonNull throws.
        FragmentActivity activity = getActivity();
        ((AppCompatActivity) Objects.requireNonNull(activity)).setSupportActionBar(toolbar);

        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Only the exact string "ResetTPin" selects the reset title; headerTitleValue is kept
        // because onResponse passes it to the success screen.
        if (flowIdentifier != null && flowIdentifier.equals("ResetTPin")) {
            headerTitleValue = res.getString(R.string.str_hdr_reset_transaction_pin);
        }else {
            headerTitleValue = res.getString(R.string.str_hdr_transaction_pin);
        }
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(headerTitleValue);

        proceedButton = rootView.findViewById(R.id.btnMtpinProceed);
        newPinInput = rootView.findViewById(R.id.etNewMtPin);
        confirmPinInput = rootView.findViewById(R.id.etConfirmMtPIN);
        newPinLabel = rootView.findViewById(R.id.tvNewMTPIN);
        confirmPinLabel = rootView.findViewById(R.id.tvConfirmMTPIN);
        noteText = rootView.findViewById(R.id.tv_note2);
        headerText = rootView.findViewById(R.id.tv_header_setmtpin);

        // Both texts embed the raw length string, so a length of 4 gives a note ending in "4 digit
        // numeric only."
        noteText.setText(getString(R.string.note_one_for_transactionpin) + " "+mtpinLength+" digit numeric only.");
        headerText.setText(getString(R.string.str_transactionpin_is)+ " "+mtpinLength+" digit PIN, which will be used as an authentication for your "+ getContext().getString(R.string.app_name)+" transactions");

        // The colour watchers and the length checks in validateAndSubmit use the same pinLength,
        // so they stay in step.
        newPinInput.setMaxLength(pinLength);
        confirmPinInput.setMaxLength(pinLength);

        newPinInput.addTextChangedListener(new NewPinColorWatcher(this));
        confirmPinInput.addTextChangedListener(new ConfirmPinColorWatcher(this));
        proceedButton.setOnClickListener(this);
        newPinInput.setOnEditorActionListener(new PinFocusListener(this));
        confirmPinInput.setOnEditorActionListener(new PinSubmitListener(this));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the proceed button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.btnMtpinProceed) {
            validateAndSubmit();
        }

    }

    /** Validates both PIN fields and submits the reset request when they are valid. */
    public void validateAndSubmit() {
        // Checks run in order and stop at the first failure, so at most one snackbar appears; with
        // pinLength 4, new "1234" and confirm "1243" pass both length checks and fail the match
        // check.
        boolean isValid = true;
        if (newPinInput.getText().toString().isEmpty()
                || newPinInput.getText().toString().length() < pinLength) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.empty_mtpin));
            isValid = false;
        } else if (confirmPinInput.getText().toString().isEmpty()
                || confirmPinInput.getText().toString().length() < pinLength) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.empty_confirm_mtpin));
            isValid = false;
        } else if (!newPinInput.getText().toString().equals(confirmPinInput.getText().toString())) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.mtpin_not_match));
            // Clearing both fields and focusing the new field makes the user restart entry from
            // the first field.
            newPinInput.setText("");
            confirmPinInput.setText("");
            newPinInput.requestFocus();
            isValid = false;
        } else if (AppUtils.isWeakPin(newPinInput.getText().toString())) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.insecure_mtpin));
            newPinInput.setText("");
            confirmPinInput.setText("");
            newPinInput.requestFocus();
            isValid = false;
        }
        if (isValid) {
            // At this point the new PIN equals the confirm PIN, so either one could be sent.
            String pin = newPinInput.getText().toString();
            if (flowIdentifier != null && flowIdentifier.equals("ResetTPin")) {
                submitResetRequest(pin);
            } else if (flowIdentifier != null && flowIdentifier.equals(ChangeTransactionPinFragment.TAG)) {
                submitResetRequest(pin);
            } else {
                submitResetRequest(pin);
            }
        }
    }

    @Override
    public void onResponse(Object responseObj) {
        // The cast requires the reply to be a JSONObject; a reply wrapped in "data" is unwrapped
        // before "status" is read.
        JSONObject response = (JSONObject) responseObj;
        dismissProgress();
        try {
            if (response.has("data")){
                response = response.getJSONObject("data");
            }
            // Success needs a "status" key equal to "00"; a missing status falls to the else
            // branch, where a missing "msg" throws JSONException.
            if (response.has("status") && response.getString("status").equals("00")) {
                dismissProgress();
                // The tag compared here is the string passed to sendRequest in submitResetRequest,
                // so only that request leads to the success screen.
                if (serviceCaller.lastRequest.getTag().toString().equalsIgnoreCase("ResetTransactionPinService")){
                    String message = response.getString("msg");
                    SecurePrefs.getInstance().saveRtygWithFlag("Y");
                    SuccessModel successObj = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.BASIC, true, message, "", null);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("keySuccessData", successObj);
                    bundle.putString("keyHeaderTitle", headerTitleValue);

                    // The success screen is added to registrationContainer, which must exist in
                    // the host activity's layout; it receives the server message and the same
                    // title.
                    UiHelper.addFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                            new SuccessFragment(),
                            R.id.registrationContainer,
                            bundle);
                }

            } else {
                    // A non-success reply clears both PIN fields so the user enters them again,
                    // then shows the server's "msg" text.
                    newPinInput.setText("");
                    confirmPinInput.setText("");
                    String error = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), error);
            }
        } catch (JSONException e) {
            // A malformed reply only closes the dialog, and no message is shown to the user.
            dismissProgress();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the progress dialog is closed here; the PIN fields keep their text and nothing else
        // changes on screen.
        dismissProgress();
    }

    public void dismissProgress() {
        // Returns early when no dialog was created or it is already closed, so repeated calls are
        // harmless.
        if (progressDialog == null || !progressDialog.isShowing()) return;
        progressDialog.dismiss();
    }

    /** Builds and sends the ResetTransactionPin request. */
    public void submitResetRequest(String pin) {
        String progressMessage = getString(R.string.please_wait);
        FragmentActivity activity = getActivity();
        getActivity();
        BaseRequest.SubAction subAction = BaseRequest.SubAction.ResetTransactionPin;
        BaseRequest.Action action = BaseRequest.Action.ResetTransactionPin;
        JsonMapper jsonMapper = new JsonMapper();
        BaseRequest baseRequest = new BaseRequest(subAction, action);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonMapper.toJson(baseRequest));
        } catch (JSONException e) {
            // Ignored exception
        }
        // The "inputParam" block holds fixed entity and language values, a mobile number read from
        // SecurePrefs and the hashed PIN, and is nested under "inputParam" in the BaseRequest
        // JSON.
        JSONObject inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            inputParam.put("language", "en_US");
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            // Only the SHA-256 hash of the PIN is placed in the request.
            inputParam.put("credData", CryptoUtils.sha256Hex(pin));
            jsonObject.put("inputParam", inputParam);
        } catch (JSONException e) {
            // Ignored exception
        }
        View parentLayout = rootView;
        // Without a connection nothing is sent and no dialog appears, so the screen stays as it
        // is.
        if (AppUtils.isNetworkConnected(activity)) {
            Context context = getContext();
            // The dialog is shown only for an Activity that is not finishing; otherwise
            // progressDialog keeps its earlier value, and dismissProgress handles null.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", progressMessage, true);
                // The dialog cannot be cancelled, so it stays until onResponse or onErrorResponse
                // closes it.
                progressDialog.setCancelable(false);
            }
            serviceCaller = NetworkClient.getInstance(activity);
            // The tag string given here is the one onResponse checks, and this fragment serves as
            // both the success and the error listener.
            serviceCaller.sendRequest("ResetTransactionPinService", jsonObject, this, this, getActivity(), parentLayout);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
