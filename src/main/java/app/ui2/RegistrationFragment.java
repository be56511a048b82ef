/*
 * Runs the registration screen. Proceed sends the account and mobile number with a fresh random
 * verificationCode as AccountandMobileVerificationService, and a "00" reply opens a bottom-sheet
 * OTP dialog with a two-minute countdown. From the sheet the OTP can be resent, while fewer than
 * three resend replies have arrived, or submitted through verifyOtp. A verified OTP stores the
 * returned customer fields in SecurePrefs and moves on to RegistrationActivity, or on status "02"
 * to LoginActivity. Every request goes through sendRequest to the NetworkClient singleton with
 * this fragment as both listeners, and onResponse picks its branch from the tag of
 * NetworkClient.lastRequest. verifyOtp reuses the mobileNo and verificationCode stored at Proceed,
 * so Proceed must run first.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.fixeddeposit.ServiceRequestBuilder;
import app.image.SecurePrefs;

import java.util.Objects;

import device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, Volley success and error listener, and error-dialog listener, so
 * every callback on this screen lands in this class.
 */
public final class RegistrationFragment extends Fragment implements View.OnClickListener, ErrorDialogListener,
        Response.ErrorListener, Response.Listener {
    /**
     * Sent as the "parent_activity" extra when RegistrationActivity is started after verification.
     */
    public static final String CLASS_NAME = RegistrationFragment.class.getName();

    // ── UI references ────────────────────────────────────────────────────
    public View              rootView;
    public EditText          accountNoField;   // etAcctNo
    public EditText          mobileNoField;    // etMobNo
    public Button            proceedButton;    // btnProceed
    public ImageButton       helpButton;
    public Toolbar           toolbar;
    public Resources         resources;
    /**
     * Set to this in onCreate and handed to showNoInternetDialog as the ErrorDialogListener.
     */
    public RegistrationFragment registrationFragment;

    // ── Request data ─────────────────────────────────────────────────────
    public String accountNo;
    public String mobileNo;
    public String title;
    public String message;
    /**
     * Generated anew on each Proceed and sent unchanged in both the account check and the OTP
     * verification request.
     */
    public String verificationCode;
    public ProgressDialog progressDialog;
    /**
     * Assigned in sendRequest; onResponse requires it to be non-null.
     */
    public NetworkClient  requestClient;

    // ── OTP / dialog state ───────────────────────────────────────────────
    // otpField is the custom PIN control of the OTP dialog.
    public PinEntryEditText     otpField;
    public String               otp;
    public BottomSheetDialog    otpDialog;
    public TextView             resendText;
    public TextView             countDownText;
    /**
     * Replaced when the sheet opens and on each successful resend; cancelled when the sheet closes
     * and on verification success.
     */
    public OtpCountDownTimer    countDownTimer;
    /**
     * Incremented on every ResendService reply, whatever its status, and never reset here. Once it
     * reaches 3, tapping resend shows a dialog instead of sending.
     */
    public int                  resendCount = 0;

    // ─────────────────────────────────────────────────────────────────────
    // Verify the OTP entered by the user
    // ─────────────────────────────────────────────────────────────────────
    public static void verifyOtp(RegistrationFragment fragment, String otp) {
        // Builds the ActivationcodeVerificationsService request. inputParam holds the fragment's
        // stored mobileNo and verificationCode, the entered otp and a nested device object, and is
        // wrapped with entityId in the builder's responseJson. It is static and takes the fragment
        // explicitly so the sheet's anonymous listeners can call it.
        FragmentActivity activity = fragment.getActivity();
        ServiceRequestBuilder builder = new ServiceRequestBuilder(
                fragment.getActivity(),
                BaseRequest.SubAction.ActivationcodeVerificationsService,
                BaseRequest.Action.ActivationcodeVerificationsService);
        String mobileNo = fragment.mobileNo;
        String verificationCode = fragment.verificationCode;
        // paramsJson becomes inputParam, while payloadJson is reused as the device sub-object
        // (deviceId, deviceOs) nested under "device".
        builder.paramsJson = new JSONObject();
        try {
            builder.payloadJson = new JSONObject();
            builder.paramsJson.put("entityId", "VSB");
            builder.paramsJson.put("mobileNo", mobileNo);
            builder.paramsJson.put("otp", otp);
            builder.paramsJson.put("language", "en_US");
            builder.paramsJson.put("channelName", "MBANKING");
            builder.paramsJson.put("verificationCode", verificationCode);
            builder.payloadJson.put("deviceId", DeviceInfo.getDeviceId(ServiceRequestBuilder.appContext));
            builder.payloadJson.put("deviceOs", "ANDROID");
            builder.paramsJson.put("device", builder.payloadJson);
            builder.responseJson.put("inputParam", builder.paramsJson);
            builder.responseJson.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        // This tag is the string onResponse compares with NetworkClient.lastRequest's tag to reach
        // the verification branch.
        fragment.sendRequest(activity, builder.responseJson,
                fragment.getString(R.string.please_wait),
                "ActivationcodeVerificationsService");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and dialogs can pass this fragment as the
        // ErrorDialogListener.
        registrationFragment = this;
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.registration_layout, container, false);

        // ── View binding ─────────────────────────────────────────────────
        accountNoField  = rootView.findViewById(R.id.etAcctNo);
        proceedButton   = rootView.findViewById(R.id.btnProceed);
        // Proceed starts disabled; the only listener given this fragment is the account field's
        // ButtonStateWatcher.
        proceedButton.setEnabled(false);
        mobileNoField   = rootView.findViewById(R.id.etMobNo);
        toolbar         = rootView.findViewById(R.id.toolbar);
        resources       = getResources();
        helpButton      = rootView.findViewById(R.id.ib_help);

        // ── Field watchers ────────────────────────────────────────────────
        accountNoField.addTextChangedListener(new ButtonStateWatcher(this));
        mobileNoField.addTextChangedListener(new EmptyTextWatcher());

        // ── SMS OTP auto-read ─────────────────────────────────────────────
        SMSListener.otpLength = Integer.parseInt(AppConfig.getInstance().otpLength);
        // A static hook that keeps a reference to this fragment; onDestroy clears it.
        SMSListener.listener = new TextResultCallback(this);

        // ── Toolbar ───────────────────────────────────────────────────────
        FragmentActivity hostActivity = getActivity();
        // Throws when the fragment is not attached. The casts below also require the host to be an
        // AppCompatActivity.
        Objects.requireNonNull(hostActivity);
        ((AppCompatActivity) hostActivity).setSupportActionBar(toolbar);
        // Read back after setSupportActionBar so the action bar is the one backed by this toolbar;
        // each lookup is null-checked separately.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        ActionBar supportActionBar2 = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Objects.requireNonNull(supportActionBar2);
        supportActionBar2.setTitle(resources.getString(R.string.str_registration));

        helpButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Drops the static reference so SMS results no longer reach a destroyed fragment.
        SMSListener.listener = null;
        super.onDestroy();
    }

    @Override
    public void onResponse(Object response) {
        // The raw Response.Listener hands over an Object; every request here expects a JSONObject.
        JSONObject result = (JSONObject) response;
        // The spinner closes first, so it goes away whichever branch runs or throws.
        dismissProgress();
        try {
            Objects.requireNonNull(requestClient);
            // ── AccountandMobileVerificationService ───────────────────────
            if (NetworkClient.lastRequest.getTag().toString()
                    .equalsIgnoreCase("AccountandMobileVerificationService")) {

                // On "00" the otp, rrn and transactionTime keys must all be present. A missing key
                // throws JSONException before the OTP sheet opens, and the catch below swallows
                // it.
                if (result.has("status") && result.getString("status").equals("00")) {
                    JSONObject params = result.getJSONObject("responseParameter");
                    otp               = params.getString("otp");
                    String rrn        = params.getString("rrn");
                    String transTime  = params.getString("transactionTime");
                    showOtpDialog("");

                } else if (result.has("status") && result.getString("status").equals("01")) {
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);

                } else {
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }

            // ── ResendService ─────────────────────────────────────────────
            } else if (NetworkClient.lastRequest.getTag().toString()
                    .equalsIgnoreCase("ResendService")) {

                // Counted before the status is checked, so failed resends also count toward the
                // limit of three.
                resendCount++;
                if (result.has("status") && result.getString("status").equals("00")) {
                    if (result.has("responseParameter")) {
                        String resentOtp = result.getJSONObject("responseParameter").optString("otp");
                        // Restarts the two minutes from the top; the new timer's ticks hide
                        // resendText again.
                        countDownTimer.cancel();
                        resendText.setVisibility(View.VISIBLE);
                        countDownTimer = new OtpCountDownTimer(this);
                        countDownTimer.start();
                    }
                } else if (result.has("status") && result.getString("status").equals("01")) {
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                } else {
                    String msg = result.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), "" + msg);
                }

            // ── ActivationcodeVerificationsService ────────────────────────
            } else if (NetworkClient.lastRequest.getTag().toString()
                    .equalsIgnoreCase("ActivationcodeVerificationsService")) {

                // Stops the countdown and closes the sheet before leaving; both are null-checked
                // because a reply can arrive without a sheet having been opened.
                if (result.has("status") && result.getString("status").equals("00")) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (otpDialog != null) {
                        otpDialog.dismiss();
                    }
                    if (result.has("msg")) {
                        message = result.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), message);
                    }
                    if (result.has("responseParameter")) {
                        JSONObject params           = result.getJSONObject("responseParameter");
                        // The four fields are read before anything is stored, so a missing key
                        // stores none of them. Note that accNo holds the customerName value, which
                        // is saved under "VFKS".
                        String      authenticationNo = params.getString("authenticationNo");
                        String      custId           = params.getString("customerId");
                        String      mobNo            = params.getString("mobileNo");
                        String      accNo            = params.getString("customerName");
                        SecurePrefs.getInstance().putSecureValue("VFKS", accNo);
                        SecurePrefs.getInstance().putSecureValue("THMD", custId);
                        SecurePrefs.getInstance().putSecureValue("FKDC", mobNo);
                        SecurePrefs.getInstance().putSecureValue("authenticationNo", authenticationNo);
                        SecurePrefs.getInstance().putFlag(false);
                        Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                        intent.putExtra("parent_activity", RegistrationFragment.CLASS_NAME);
                        // The host activity is not finished on this path, unlike the "02" path
                        // below.
                        startActivity(intent);
                    }

                } else if (result.has("status") && result.getString("status").equals("02")) {
                    if (result.has("msg")) {
                        String msg = result.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), msg);
                    }
                    if (result.has("responseParameter")) {
                        JSONObject params           = result.getJSONObject("responseParameter");
                        String      authenticationNo = params.getString("authenticationNo");
                        String      custId           = params.getString("customerId");
                        String      mobNo            = params.getString("mobileNo");
                        String      accNo            = params.getString("customerName");
                        SecurePrefs.getInstance().putSecureValue("VFKS", accNo);
                        SecurePrefs.getInstance().putSecureValue("THMD", custId);
                        SecurePrefs.getInstance().putSecureValue("FKDC", mobNo);
                        SecurePrefs.getInstance().putSecureValue("authenticationNo", authenticationNo);
                        SecurePrefs.getInstance().putFlag(false);
                        // This path also saves the "N" flag through saveRtygWithFlag, then goes to
                        // LoginActivity instead of RegistrationActivity.
                        SecurePrefs.getInstance().saveRtygWithFlag("N");
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        Activity activity = getActivity();
                        Objects.requireNonNull(activity);
                        // Finishing the host takes the registration screen off the back stack.
                        activity.finish();
                    }

                } else if (result.has("status") && result.getString("status").equals("01")) {
                    // On "01" or any other status the OTP sheet stays open for another try. The
                    // error dialog is tagged InvalidOTP, and this fragment's dialog callbacks do
                    // nothing.
                    String msg = result.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), registrationFragment, msg,
                            Constants.ErroDialogTag.InvalidOTP,
                            getString(R.string.btn_ok), "");
                } else {
                    String msg = result.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), registrationFragment, msg,
                            Constants.ErroDialogTag.InvalidOTP,
                            getString(R.string.btn_ok), "");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Proceed only validates the mobile field. Empty gives str_empty_mob_no, and fewer than 10
        // characters, for example "98765", gives str_valid_mobno. The account number is sent
        // unchecked.
        int id = v.getId();

        if (id == R.id.btnProceed) {
            // ── Proceed: validate and call AccountandMobileVerificationService ──
            accountNo = accountNoField.getText().toString();
            mobileNo  = mobileNoField.getText().toString();

            if (mobileNo.isEmpty()) {
                AppUtils.showSnackbar(rootView, getActivity(),
                        getResources().getString(R.string.str_empty_mob_no));
                return;
            }
            if (mobileNo.length() < 10) {
                AppUtils.showSnackbar(rootView, getActivity(),
                        getResources().getString(R.string.str_valid_mobno));
                return;
            }

            // Overwrites any earlier code, so a later verifyOtp always sends the one from the
            // latest Proceed.
            verificationCode = AppUtils.generateRandomPin();

            Activity activity = getActivity();
            ServiceRequestBuilder builder = new ServiceRequestBuilder(
                    getActivity(),
                    BaseRequest.SubAction.AccountandMobileVerificationService,
                    BaseRequest.Action.AccountandMobileVerificationService);
            // Built the same way as in verifyOtp, but inputParam carries accNum in place of otp
            // and has no entityId of its own.
            builder.paramsJson = new JSONObject();
            try {
                builder.payloadJson = new JSONObject();
                builder.paramsJson.put("mobileNo", mobileNo);
                builder.paramsJson.put("accNum", accountNo);
                builder.paramsJson.put("channelName", "MBANKING");
                builder.paramsJson.put("language", "en_US");
                builder.paramsJson.put("verificationCode", verificationCode);
                builder.payloadJson.put("deviceId", DeviceInfo.getDeviceId(ServiceRequestBuilder.appContext));
                builder.payloadJson.put("deviceOs", "ANDROID");
                builder.paramsJson.put("device", builder.payloadJson);
                builder.responseJson.put("inputParam", builder.paramsJson);
                builder.responseJson.put("entityId", "VSB");
            } catch (JSONException e) {
                e.getMessage();
            }
            // The tag sends the reply into onResponse's first branch.
            sendRequest(activity, builder.responseJson,
                    getString(R.string.please_wait),
                    "AccountandMobileVerificationService");

        } else if (id == R.id.ib_help) {
            // ── Help tooltip ──────────────────────────────────────────────
            Activity activity = getActivity();
            // Throws if the fragment is detached when help is tapped.
            Objects.requireNonNull(activity);
            AppUtils.showTooltip(activity,
                    resources.getString(R.string.about_us_help_text),
                    helpButton);
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Dismiss progress dialog safely
    // ─────────────────────────────────────────────────────────────────────
    public void dismissProgress() {
        // Does nothing if no spinner was ever created or it is already closed, so onResponse,
        // onErrorResponse and the no-network path can all call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // OTP bottom-sheet dialog
    // ─────────────────────────────────────────────────────────────────────
    public void showOtpDialog(String otp) {
        // Builds a fresh sheet on every call and rebinds otpField, resendText, countDownText,
        // otpDialog and countDownTimer to its views. Older sheets' views are no longer referenced
        // by these fields. onResponse passes an empty string, so the field starts blank.
        View dialogView = getLayoutInflater().inflate(
                R.layout.dialog_otp_verification, null);

        otpDialog = new BottomSheetDialog(
                getActivity(), R.style.BottomSheetDialogTheme);

        Button btnConfirm   = dialogView.findViewById(R.id.btnConfirmPayee);
        TextView tvEnterOtp = dialogView.findViewById(R.id.tvEnterOtp);
        // The label uses the config string as it is, while the maximum length below needs it
        // parsed as an int.
        tvEnterOtp.setText("Enter " + AppConfig.getInstance().otpLength + " digit OTP");
        otpField = dialogView.findViewById(R.id.etAddPayeeOtp);
        otpField.setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength));
        ImageView btnClose = dialogView.findViewById(R.id.btnClose);
        resendText         = dialogView.findViewById(R.id.tvOtpResend);
        TextView tvOtp     = dialogView.findViewById(R.id.tvOtp);
        countDownText      = dialogView.findViewById(R.id.tvOtpCountDown);
        TextView tvOtpBs   = dialogView.findViewById(R.id.tvOtpBsMobileNo);

        // Masks the mobile number currently in the field, trimmed, not the stored mobileNo.
        String maskedMobile = AppUtils.maskAccountNumber(mobileNoField.getText().toString().trim());
        tvOtpBs.setText(getResources().getString(R.string.enter_otp_sent_to_number, maskedMobile));

        // Started before the sheet is shown, so the resend link stays hidden for the first two
        // minutes.
        countDownTimer = new OtpCountDownTimer(this);
        countDownTimer.start();

        otpField.setText(otp);
        tvOtp.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // OR-ing keeps the existing paint flags and only adds the underline.
        resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap inside the sheet restarts the session timeout.
                SessionTimeOutService.restartTimer();
                if (resendCount < 3) {
                    otpField.setText("");
                    FragmentActivity hostActivity = getActivity();
                    Objects.requireNonNull(hostActivity);
                    AppUtils.hideKeyboardAndAdjust(hostActivity);
                    // Keeps the soft keyboard hidden while the resend request is in flight.
                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    Activity activity = getActivity();
                    ServiceRequestBuilder builder = new ServiceRequestBuilder(
                            getActivity(),
                            BaseRequest.SubAction.ResendService,
                            BaseRequest.Action.ResendService);
                    // The body comes entirely from the builder's buildCreateFdRequest; no field of
                    // this fragment is added here.
                    JSONObject request = builder.buildCreateFdRequest();
                    sendRequest(activity, request,
                            getString(R.string.please_wait),
                            "ResendService");
                } else {
                    Activity activity = getActivity();
                    // Sent once three resend replies have arrived, with the ResendOTP tag; the
                    // sheet stays open.
                    AppUtils.showNoInternetDialog(activity, registrationFragment,
                            getString(R.string.resend_otp_message),
                            Constants.ErroDialogTag.ResendOTP,
                            getString(R.string.str_ok), "");
                }
            }
        });

        // Colour the label and the field by whether the OTP is complete
        otpField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The config is re-parsed on every keystroke. With otpLength "6", five characters
                // colour both views secondary and six colour them primaryDark.
                if (s.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    tvOtp.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                    otpField.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {
                    tvOtp.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    otpField.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }
        });

        // Keyboard action submits the OTP
        otpField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same checks as the confirm button. For example, with otpLength "6", "1234" shows
                // "Please enter 6 digit OTP", and only a full-length entry reaches verifyOtp.
                SessionTimeOutService.restartTimer();
                String enteredOtp = otpField.getText().toString();
                if (TextUtils.isEmpty(enteredOtp)) {
                    AppUtils.showToast(RegistrationFragment.this.getActivity(),
                            getResources().getString(R.string.str_empty_otp));
                } else if (enteredOtp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    FragmentActivity activity = RegistrationFragment.this.getActivity();
                    AppUtils.showToast(activity, "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    verifyOtp(RegistrationFragment.this, enteredOtp);
                }
                // Returns false, so the action is not marked as consumed and the default editor
                // handling still runs.
                return false;
            }
        });

        // Applies the same empty and too-short checks before verifyOtp, so the button and the
        // keyboard action behave alike.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SessionTimeOutService.restartTimer();
                String enteredOtp = otpField.getText().toString();
                if (TextUtils.isEmpty(enteredOtp)) {
                    AppUtils.showToast(RegistrationFragment.this.getActivity(),
                            getResources().getString(R.string.str_empty_otp));
                } else if (enteredOtp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    FragmentActivity activity = RegistrationFragment.this.getActivity();
                    AppUtils.showToast(activity, "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    verifyOtp(RegistrationFragment.this, enteredOtp);
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SessionTimeOutService.restartTimer();
                // Cancelling keeps ticks from touching views of a dismissed sheet. resendCount is
                // left as it is, so a sheet reopened by another Proceed keeps the used resends.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                otpDialog.dismiss();
            }
        });

        otpDialog.setContentView(dialogView);
        // Back and outside taps cannot close the sheet, leaving the close button and a verified
        // OTP as the ways out.
        otpDialog.setCancelable(false);
        otpDialog.show();
    }

    // ─────────────────────────────────────────────────────────────────────
    // Network dispatch
    // ─────────────────────────────────────────────────────────────────────
    public void sendRequest(Context context, JSONObject request,
                             String progressMessage, String requestName) {
        // With no connection, any open spinner is closed, a snackbar is shown and nothing is sent.
        if (!AppUtils.isNetworkConnected(context)) {
            dismissProgress();
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
            return;
        }
        // Show spinner only when the host activity is alive
        Context hostContext = getContext();
        if (hostContext instanceof Activity && !((Activity) hostContext).isFinishing()) {
            progressDialog = ProgressDialog.show(hostContext, "", progressMessage, true);
            progressDialog.setCancelable(false);
        }

        requestClient = NetworkClient.getInstance(context);
        // requestName becomes the request tag that onResponse reads back from
        // NetworkClient.lastRequest. This fragment is passed as both the success and the error
        // listener.
        requestClient.sendRequest(requestName, request, this, this, getActivity(), rootView);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    // ─────────────────────────────────────────────────────────────────────
    // ErrorDialogListener — no-ops for this screen
    // ─────────────────────────────────────────────────────────────────────
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {}
    /**
     * Nothing happens here for either button, so the InvalidOTP and ResendOTP dialogs only inform
     * the user.
     */
    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {}

    // ─────────────────────────────────────────────────────────────────────
    // Volley error callback
    // ─────────────────────────────────────────────────────────────────────
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the spinner is closed; the OTP sheet and countdown keep their state.
        dismissProgress();
    }
}
