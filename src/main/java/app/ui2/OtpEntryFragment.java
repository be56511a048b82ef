/*
 * Runs a two-stage form: identity first, then the OTP, with otpSent telling onClick which stage
 * the proceed button serves. Every request goes through sendRequest, which tags it with a service
 * name. onResponse reads that tag back from NetworkClient.lastRequest to tell which reply it has:
 * identity success calls showOtpSection, a resend restarts the timer, and OTP success opens the
 * next PIN screen. The OtpCountDownTimer2 is created in showOtpSection, replaced on each
 * successful resend, and cancelled on success or when the fragment is destroyed.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import app.ui3.ChangeTransactionPinFragment;
import app.validation.ValidationGroup;
import json.JsonMapper;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proves who the customer is before a PIN is set or reset: debit card (number, ATM PIN, expiry)
 * or branch token with customer ID, then the OTP the bank sends, with a 2-minute resend timer.
 * The "flowIdentifier" argument picks what follows: the transaction PIN screen for a transaction
 * PIN reset, the login PIN screen otherwise, each receiving the same identifier.
 */
public final class OtpEntryFragment extends Fragment implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener, ErrorDialogListener {
    public View rootView;
    public Resources resources;
    public Activity activity;
    /**
     * Null when no arguments were given, in which case openNextScreen picks SetMpinFragment.
     */
    public String flowIdentifier;
    public TextView proceedButton;
    public CompoundButton debitCardToggleButton, branchToggleButton;
    public View debitCardSection, branchSection, spinnerLayout, otpSection;
    public Spinner spinner;
    public EditText debitCardField, atmPinField, expiryMonthField, expiryYearField, branchTokenField, customerIdField;
    /**
     * Set when the debit card option is checked in onCreateView. onClick calls validate() on it
     * before verifyIdentity, so it must exist before the first tap.
     */
    public ValidationGroup validationGroup;
    public EditText otpInput, mpinInput;
    public TextView timerText, resendView;
    public String newPin, confirmPin;
    public OtpCountDownTimer2 countDownTimer;
    /**
     * Counts resend replies, successful or not. Once it reaches 3, the resend link shows a dialog
     * instead of sending.
     */
    public int resendCount = 0;
    // False while the identity is asked for, true once the bank has sent the OTP.
    public boolean otpSent = false;
    public ProgressDialog progressDialog = null;
    public NetworkClient requestHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flowIdentifier = getArguments().getString("flowIdentifier");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_otp_entry, container, false);
        resources = getResources();
        activity = getActivity();

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.str_verify_identity));

        proceedButton = rootView.findViewById(R.id.btnOtpProceed);
        debitCardToggleButton = rootView.findViewById(R.id.rbDebitCard);
        branchToggleButton = rootView.findViewById(R.id.rbBranchToken);
        debitCardSection = rootView.findViewById(R.id.ll_debit_card);
        branchSection = rootView.findViewById(R.id.ll_branch_token);
        spinnerLayout = rootView.findViewById(R.id.ll_spinner);
        spinner = rootView.findViewById(R.id.spinner);
        debitCardField = rootView.findViewById(R.id.etDebitCardNo);
        atmPinField = rootView.findViewById(R.id.etAtmPin);
        expiryMonthField = rootView.findViewById(R.id.etExpiryMonth);
        expiryYearField = rootView.findViewById(R.id.etExpiryYear);
        branchTokenField = rootView.findViewById(R.id.etBranchToken);
        customerIdField = rootView.findViewById(R.id.etCustomerId);
        otpSection = rootView.findViewById(R.id.ll_otp);
        otpInput = rootView.findViewById(R.id.etOtp);
        timerText = rootView.findViewById(R.id.tvOtpTimer);
        resendView = rootView.findViewById(R.id.tvResendOtp);

        ((PinEntryEditText) otpInput).setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength));
        otpInput.setOnFocusChangeListener(new OtpFocusKeyboardListener(this));
        // A full card number is shown in groups of four, "1234 5678 9012 3456" (19 characters).
        debitCardField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped and the digits regrouped. setText is called only when the
                // result differs, because setText fires this watcher again, and that second pass
                // finds nothing to change. The cursor then moves to the end.
                String formatted = AppUtils.formatCardNumber(AppUtils.removeWhitespace(s.toString()));
                if (!formatted.equals(s.toString())) {
                    debitCardField.setText(formatted);
                    debitCardField.setSelection(formatted.length());
                }
            }
        });
        debitCardToggleButton.setOnCheckedChangeListener(new DebitCardToggleListener(this));
        branchToggleButton.setOnCheckedChangeListener(new CheckedStyleListener(this));
        // Checking the debit card option builds the first validation group.
        debitCardToggleButton.setChecked(true);
        proceedButton.setOnClickListener(this);
        resendView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so it does not keep running after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOtpProceed) {
            // Before the OTP is sent, the button validates and submits the identity; after that,
            // it checks the OTP.
            if (!otpSent) {
                if (validationGroup.validate()) {
                    verifyIdentity();
                }
            } else {
                String otp = otpInput.getText().toString();
                if (otp.isEmpty()) {
                    AppUtils.showToast(getActivity(), getString(R.string.str_empty_otp));
                } else if (otp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    // Sent under the tag validateOTPService, which onResponse matches ignoring
                    // case.
                    sendRequest(new BillRequestBuilder(getActivity(), BaseRequest.SubAction.ValidateOTPFIS, BaseRequest.Action.ValidateOTPFIS).buildAddBeneficiaryRequest(otp), "validateOTPService");
                }
            }
        } else if (view.getId() == R.id.tvResendOtp) {
            // Three resends are allowed: counts 0, 1 and 2 send, and the fourth tap shows the
            // dialog. The count rises only in onResponse, so a tap with no network or a transport
            // error does not use one up.
            if (resendCount < 3) {
                otpInput.setText("");
                sendRequest(new BillRequestBuilder(getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildDeviceInfoRequest(), "ResendService");
            } else {
                AppUtils.showNoInternetDialog(getActivity(), this, getString(R.string.resend_otp_message),
                        Constants.ErroDialogTag.ResendOTP, getString(R.string.str_ok), "");
            }
        }
    }

    /**
     * Sends the card details (the ATM PIN only as its SHA-256 hash) or the branch token; the bank
     * answers by sending the OTP.
     */
    public void verifyIdentity() {
        // The checked option decides the service, the fields sent and the tag.
        boolean debitCard = debitCardToggleButton.isChecked();
        BaseRequest baseRequest = debitCard
                ? new BaseRequest(BaseRequest.SubAction.DebitCardValidationService, BaseRequest.Action.DebitCardValidationService)
                : new BaseRequest(BaseRequest.SubAction.RegisterViaBranchTokenService, BaseRequest.Action.RegisterViaBranchTokenService);
        JSONObject request = null;
        try {
            request = new JSONObject(new JsonMapper().toJson(baseRequest));
        } catch (JSONException e) {
        }
        JSONObject inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            if (debitCard) {
                // For a card, the customer id comes from the secure store; for a branch token, the
                // customer types it.
                inputParam.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                inputParam.put("cardNumber", AppUtils.removeWhitespace(debitCardField.getText().toString()));
                inputParam.put("atmPin", CryptoUtils.sha256Hex(atmPinField.getText().toString()));
                // Month and year are joined as typed, so "08" and "27" become "0827".
                inputParam.put("expiryDate", expiryMonthField.getText().toString() + expiryYearField.getText().toString());
            } else {
                inputParam.put("customerId", customerIdField.getText().toString());
                inputParam.put("branchToken", branchTokenField.getText().toString());
            }
            request.put("inputParam", inputParam);
            request.put("entityId", "VSB");
        } catch (JSONException e) {
        }
        sendRequest(request, debitCard ? "DebitCardValidationService" : "RegisterViaBranchTokenService");
    }

    public void sendRequest(JSONObject request, String tag) {
        if (AppUtils.isNetworkConnected(getActivity())) {
            Context context = getContext();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
                // The spinner stays up until onResponse or onErrorResponse dismisses it.
                progressDialog.setCancelable(false);
            }
            requestHandler = NetworkClient.getInstance(getActivity());
            requestHandler.sendRequest(tag, request, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    /**
     * Replies are told apart by the tag of the last request, as on the other PIN screens.
     */
    @Override
    public void onResponse(JSONObject response) {
        dismissProgress();
        try {
            if (response.has("data")) {
                response = response.getJSONObject("data");
            }
            boolean success = response.has("status") && response.getString("status").equals("00");
            // The tag is the string passed to sendRequest, and the comparisons below ignore case.
            String tag = NetworkClient.lastRequest.getTag().toString();
            if (tag.equalsIgnoreCase("DebitCardValidationService") || tag.equalsIgnoreCase("RegisterViaBranchTokenService")) {
                if (success) {
                    showOtpSection();
                } else {
                    AppUtils.showNoInternetDialog(getActivity(), this, response.getString("msg"),
                            Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
                }
            } else if (tag.equalsIgnoreCase("ResendService")) {
                // Counted before the status is checked, so a rejected resend also uses up an
                // attempt.
                resendCount++;
                if (success) {
                    // The old timer is cancelled before a new one starts, so only one counts down,
                    // and the new one runs its full time again.
                    countDownTimer.cancel();
                    countDownTimer = new OtpCountDownTimer2(this);
                    countDownTimer.start();
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), response.getString("msg"));
                }
            } else if (tag.equalsIgnoreCase("validateOTPService")) {
                if (success) {
                    // The timer is stopped before the next screen opens, so it does not keep
                    // counting behind it.
                    countDownTimer.cancel();
                    openNextScreen();
                } else {
                    // A wrong OTP is cleared; the timer keeps running and a resend is still
                    // possible.
                    otpInput.setText("");
                    AppUtils.showNoInternetDialog(getActivity(), this, response.getString("msg"),
                            Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        // Nothing counts as sent here, so the stage and resendCount stay as they were.
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_something_went_wrong));
    }

    /**
     * The identity fields are locked and the OTP field and its timer take their place.
     */
    public void showOtpSection() {
        // From here on onClick treats the button as the OTP check. The disabled toggles keep the
        // identity method fixed once the OTP is out.
        otpSent = true;
        debitCardToggleButton.setEnabled(false);
        branchToggleButton.setEnabled(false);
        debitCardSection.setVisibility(View.GONE);
        branchSection.setVisibility(View.GONE);
        otpSection.setVisibility(View.VISIBLE);
        proceedButton.setText(getString(R.string.str_verify_otp));
        otpInput.requestFocus();
        // First start of the timer; resends replace this instance.
        countDownTimer = new OtpCountDownTimer2(this);
        countDownTimer.start();
    }

    public void openNextScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("flowIdentifier", flowIdentifier);
        Fragment next;
        // "ResetTPin" and ChangeTransactionPinFragment.TAG lead to SetMpinFragment2. Any other
        // value, or null, leads to SetMpinFragment.
        if (flowIdentifier != null && (flowIdentifier.equals("ResetTPin") || flowIdentifier.equals(ChangeTransactionPinFragment.TAG))) {
            next = new SetMpinFragment2();
        } else {
            next = new SetMpinFragment();
        }
        // Added into registrationContainer, so the host must have that container. The identifier
        // is passed on unchanged.
        UiHelper.addFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), next, R.id.registrationContainer, bundle);
    }

    public void dismissProgress() {
        // Safe to call when no spinner was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Every dialog here only informs, so neither button needs any follow-up and the form stays as
     * it was.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
