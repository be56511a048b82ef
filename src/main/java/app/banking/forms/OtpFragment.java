/*
 * Sets a debit card PIN in two server steps. Get OTP, or the resend link, checks the card number
 * and expiry with DebitCardValidationService; on success the OTP section opens and a countdown
 * starts. Submit sends the OTP and the hashed new PIN with DebitCardVerificationService.
 * buildRequest adds the card and mobile fields to whatever parameters it is given, sendRequest
 * posts them behind a progress dialog, and onResponse routes by the tag of the last request.
 * onCreateView also sets SMSListener's static otpLength and listener for this fragment.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generates or resets a debit card PIN: DebitCardValidationService checks the card and sends an
 * OTP; the OTP and the new PIN then go to DebitCardVerificationService.
 */
public final class OtpFragment extends Fragment implements Response.Listener, Response.ErrorListener {
    public View rootView;
    public EditText cardNumberInput;
    public EditText expiryInput;
    public View otpSection;
    public TextView statusView;
    public EditText messageView;
    public TextView timerView;
    public TextView resendView;
    public EditText newPinInput;
    public EditText confirmPinInput;
    public TextView resultView;
    /**
     * At most one timer is kept; each successful validation cancels the old one before starting a
     * new one.
     */
    public OtpCountdownTimer countdownTimer;
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_otp, container, false);
        cardNumberInput = rootView.findViewById(R.id.et_card_number);
        expiryInput = rootView.findViewById(R.id.et_expiry);
        otpSection = rootView.findViewById(R.id.ll_otp);
        statusView = rootView.findViewById(R.id.tv_otp_status);
        messageView = rootView.findViewById(R.id.et_otp);
        timerView = rootView.findViewById(R.id.tv_timer);
        resendView = rootView.findViewById(R.id.tv_resend);
        newPinInput = rootView.findViewById(R.id.et_new_pin);
        confirmPinInput = rootView.findViewById(R.id.et_confirm_pin);
        resultView = rootView.findViewById(R.id.tv_result);
        // Static fields, so the most recently created fragment's callback and length are the ones
        // in effect. A configured otpLength of "6" gives 6.
        SMSListener.otpLength = Integer.parseInt(AppConfig.getInstance().otpLength);
        SMSListener.listener = new OtpStatusCallback(this);
        // The same listener serves the button and the resend link, so resending repeats the whole
        // card validation and restarts the timer on success.
        View.OnClickListener validate = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length checks only, e.g. an expiry of "1225" passes and "125" fails; the
                // characters themselves are not checked here.
                if (cardNumberInput.getText().toString().length() < 16 || expiryInput.getText().toString().length() < 4) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Please enter the card number and expiry (MMYY)");
                } else {
                    // Validation sends no extra parameters; buildRequest supplies the card, expiry
                    // and mobile fields.
                    sendRequest(buildRequest(BaseRequest.SubAction.DebitCardValidationService, BaseRequest.Action.DebitCardValidationService, new JSONObject()), "DebitCardValidationService");
                }
            }
        };
        ((Button) rootView.findViewById(R.id.btn_get_otp)).setOnClickListener(validate);
        resendView.setOnClickListener(validate);
        ((Button) rootView.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPin = newPinInput.getText().toString();
                // The OTP must be at least the configured length, e.g. with length 6, "12345" is
                // rejected.
                if (messageView.getText().toString().length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_empty_otp));
                } else if (newPin.length() < 4 || !newPin.equals(confirmPinInput.getText().toString())) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Please enter the same 4 digit PIN twice");
                } else {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("otp", messageView.getText().toString());
                        // Only the hash of the new PIN is sent, never the typed digits.
                        params.put("newPin", CryptoUtils.sha256Hex(newPin));
                    } catch (JSONException e) {
                        // If a put fails, the request is still sent with whatever params already
                        // holds.
                        e.getMessage();
                    }
                    sendRequest(buildRequest(BaseRequest.SubAction.DebitCardVerificationService, BaseRequest.Action.DebitCardVerificationService, params), "DebitCardVerificationService");
                }
            }
        });
        return rootView;
    }

    /**
     * Mutates the params object it receives, which becomes the payload, and returns the outer
     * envelope. Card number and expiry are read at send time, so edits between the two steps
     * change what verification sends.
     */
    public JSONObject buildRequest(BaseRequest.SubAction subAction, BaseRequest.Action action, JSONObject params) {
        ServiceRequest request = new ServiceRequest(subAction, action);
        request.payload = params;
        try {
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("cardNumber", cardNumberInput.getText().toString());
            request.payload.put("cardExpiryDate", expiryInput.getText().toString());
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        return request.response;
    }

    public void sendRequest(JSONObject request, String tag) {
        Context context = getActivity();
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog needs a live Activity; without one the request still goes out.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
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
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            String tag = NetworkClient.lastRequest.getTag().toString();
            // Only a "status" of "00" counts as success; a missing status is treated as failure.
            boolean success = result.has("status") && result.getString("status").equals("00");
            // Only a successful validation opens the OTP section. Every other reply, including a
            // failed validation, falls through to show msg in resultView.
            if (tag.equalsIgnoreCase("DebitCardValidationService") && success) {
                otpSection.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.enter_otp_sent_to_number, AppUtils.maskMobileNumber(SecurePrefs.getInstance().getSecureValue("FKDC"))));
                // Cancelling first stops two timers from writing into timerView at once.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownTimer = new OtpCountdownTimer(this);
                countdownTimer.start();
            } else {
                // A successful verification stops the timer and hides the OTP section. A failed
                // one leaves the section open so the OTP can be retried.
                if (tag.equalsIgnoreCase("DebitCardVerificationService") && success && countdownTimer != null) {
                    countdownTimer.cancel();
                    otpSection.setVisibility(View.GONE);
                }
                // optString yields "" when msg is absent, which clears resultView.
                resultView.setText(result.optString("msg"));
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a transport failure the dialog is closed and a snackbar shown; the entered fields
        // stay as they are.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }
}
