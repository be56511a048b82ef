/*
 * Runs the screen where a signed-in user changes their login PIN, with an optional OTP check
 * before the change is sent. validateInputs checks the three PIN fields. It then either asks the
 * server for an OTP, which leads to the bottom-sheet OTP dialog, or goes straight to
 * submitPinChange, which sends the hashed old and new PINs. Every request passes through
 * sendRequest under a string tag. onResponse reads the tag of NetworkClient.lastRequest to decide
 * which step just finished, so each step depends on the previous response. Success ends by saving
 * the new PIN length and opening RegistrationActivity.
 */
package app.ui3;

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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;

/**
 * Registers itself as the click handler, as both Volley listeners and as the error-dialog
 * listener, so every network reply and button press comes back into this one object.
 */
public final class ChangePinFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener, ErrorDialogListener {
    /**
     * Sent as the "parent_activity" extra each time RegistrationActivity is started from here.
     */
    public static final String fragmentName = ChangePinFragment.class.getName();
    /**
     * Counts responses to resend requests. The resend link allows another resend only while this
     * is below 3, and nothing here resets it.
     */
    public int resendCount = 0;
    public View rootView;
    /**
     * Assigned in sendRequest. onResponse calls requireNonNull on it, so a response arriving
     * before any send would throw.
     */
    public NetworkClient serviceRequester;
    public ProgressDialog progressDialog;
    public Button proceedButton;
    public PinEntryEditText oldPinField;
    public PinEntryEditText newPinField;
    public PinEntryEditText confirmPinField;
    public Resources resources;
    /**
     * oldPin and newPin are set by validateInputs and later read by submitPinChange, so a PIN
     * change is only sent with values that passed validation.
     */
    public String oldPin;
    public String newPin;
    public TextView existingPinLabel;
    public TextView newPinLabel;
    public TextView confirmPinLabel;
    /**
     * Set to this in onCreate and passed to AppUtils.showNoInternetDialog as the dialog listener.
     */
    public ChangePinFragment hostFragment;
    /**
     * Starts as "" but can become null when the arguments lack the key, which is why onCreateView
     * checks it for null.
     */
    public String flowIdentifier = "";
    public BottomSheetDialog otpDialog;
    public PinEntryEditText otpField;
    public TextView countdownLabel;
    public PinCountdownTimer otpTimer;
    public TextView resendLabel;
    /**
     * The stored PIN length exactly as saved, used in the old-PIN error messages.
     */
    public String pinLengthText;
    /**
     * currentPinLength is the length required for the new and confirm PINs. maxPinLength is the
     * stored length the old PIN must have. They differ only when NEW_MPIN_LENGTH is passed in.
     */
    public int currentPinLength;
    public int maxPinLength;
    public TextView headerLabel, resetPinLink;
    public TextView noteLabel;

    /**
     * Sends the entered OTP for validation, using the builder's add-beneficiary request shape with
     * the ValidateOTPFIS action. It is tagged "validateOTPService", so a "00" reply leads to
     * submitPinChange.
     */
    public static void validateOtp(ChangePinFragment trueFragment, String ValidateOTPFISIL) {
        trueFragment.sendRequest(trueFragment.getActivity(), new BillRequestBuilder(trueFragment.getActivity(), BaseRequest.SubAction.ValidateOTPFIS, BaseRequest.Action.ValidateOTPFIS).buildAddBeneficiaryRequest(ValidateOTPFISIL), trueFragment.getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait), "validateOTPService");
    }

    public ChangePinFragment() {
        // Reads the stored PIN length once, at construction, and uses it to start both lengths.
        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number,
        // so the fragment cannot be created then.
        currentPinLength = maxPinLength = Integer.parseInt(pinLengthText = SecurePrefs.getInstance().getMpinLength());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment = this;
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
            // Only flowIdentifier is kept. Bundle.getString returns null for a missing key, so
            // flowIdentifier may be null from here on.
            flowIdentifier =  getArguments().getString("flowIdentifier");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.infrasofttech.VeerashaivaSahakariBank.R.layout.fragment_change_pin, container, false);
        resources = getResources();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The cast and the null checks throw at once if the host is not an AppCompatActivity with
        // a support action bar, rather than failing later.
        Objects.requireNonNull(activity);
        ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setTitle(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_header_change_login_pin);

        oldPinField = (PinEntryEditText) rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.etOldPin);
        newPinField = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.etNewPin);
        confirmPinField = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.etConfirmPin);
        existingPinLabel = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvExistMTPIN);
        newPinLabel = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvNewMTPIN);
        confirmPinLabel = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvConfirmMTPIN);
        resetPinLink = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.txtResetLoginPin);
        noteLabel = (TextView) rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tv_note2);
        headerLabel = (TextView) rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tv_header_setmpin);
        proceedButton = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnMpinProceed);
        // With arguments present, NEW_MPIN_LENGTH overrides the new-PIN length. For example, a
        // stored length of "4" and NEW_MPIN_LENGTH "6" gives maxPinLength 4 and currentPinLength
        // 6. Without arguments, both stay at the constructor value.
        if (getArguments() != null) {
            if (getArguments().containsKey("NEW_MPIN_LENGTH")) {
                // The argument must be a numeric string. Integer.parseInt throws on null or
                // non-digits.
                currentPinLength = Integer.parseInt(getArguments().getString("NEW_MPIN_LENGTH"));
            } else {
                currentPinLength = maxPinLength;
            }
        }
        // Both texts show currentPinLength, the required new length, not the old one.
        noteLabel.setText(getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.note_one_loginpin) + " " + currentPinLength + " digit numeric only.");
        headerLabel.setText(getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_loginpin_is) + " " + currentPinLength + " digit PIN, which will be used as an security password for your " + getContext().getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.app_name) + " application");
        //modify the pin length according to the current mpin length
        newPinField.setMaxLength(currentPinLength);
        confirmPinField.setMaxLength(currentPinLength);
        // The old PIN field is capped at the stored length, because the old PIN was set under that
        // length. The other two fields use the new length.
        oldPinField.setMaxLength(maxPinLength);

        oldPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                // The label turns to the primary colour only once the old PIN reaches maxPinLength
                // digits. For example, with length 4, three digits stay secondary and four turn
                // primary.
                if (cs.length() < maxPinLength) {
                    existingPinLabel.setTextColor(resources.getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorTextSecondary));
                } else {
                    existingPinLabel.setTextColor(resources.getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorPrimary));
                }
            }

            @Override
            public final void afterTextChanged(Editable et) {
            }
        });
        newPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence cs, int i, int i1,
                                                int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence cs, int i, int i1,
                                            int i2) {
                // Compared against currentPinLength, so with a new length of 6 the label changes
                // only at the sixth digit.
                if (cs.length() < currentPinLength) {
                    newPinLabel.setTextColor(resources.getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorTextSecondary));
                } else {
                    newPinLabel.setTextColor(resources.getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorPrimary));
                }
            }

            @Override
            public final void afterTextChanged(Editable et) {
            }
        });

        confirmPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence cs, int i, int i1,
                                                int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence cs, int i, int i1,
                                            int i2) {

                // Same threshold as the new-PIN field, so the two labels switch at the same
                // length.
                if (cs.length() < currentPinLength) {
                    confirmPinLabel.setTextColor(resources.getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorTextSecondary));
                } else {
                    confirmPinLabel.setTextColor(resources.getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorPrimary));
                }
            }

            @Override
            public final void afterTextChanged(Editable et) {
            }
        });

        oldPinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent key) {
                // Hardware Enter or the IME Done action moves focus to the next field. Returning
                // false lets the system also apply its default handling.
                if ((key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    newPinField.requestFocus();
                }
                return false;
            }
        });

        newPinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent key) {
                if ((key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmPinField.requestFocus();
                }
                return false;
            }
        });

        confirmPinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent key) {
                // Done on the last field runs the same validation as the Proceed button.
                if ((key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    validateInputs();
                }
                return false;
            }
        });
        // In the "Settings" flow the reset link is hidden. INVISIBLE keeps its layout space, and
        // its click listener is still attached below.
        if(flowIdentifier!=null)
        if(flowIdentifier.equalsIgnoreCase("Settings")){
            resetPinLink.setVisibility(View.INVISIBLE);
        }
        proceedButton.setOnClickListener(this);
        resetPinLink.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // progressDialog is only created when the host activity is present and not finishing.
        if (progressDialog != null) progressDialog.dismiss();
        error.getMessage();
        AppUtils.showToast(getActivity(), getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_something_went_wrong));
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        String message = "";
        // The progress dialog is dismissed before routing, so every branch below, including the
        // JSON error path, leaves no spinner showing.
        if (progressDialog != null) progressDialog.dismiss();
        try {
            // the response is routed by the tag of the request that produced it
            Objects.requireNonNull(this.serviceRequester);
            // The branches below handle four tags: ChangeLoginPinService, OtpGenerationService,
            // ResendService and validateOTPService. A reply whose tag matches none of them only
            // closes the progress dialog.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ChangeLoginPinService")) {
                // "00" means success. The required length becomes the stored PIN length, so the
                // next visit expects the new size as the old PIN. The user is then sent to
                // RegistrationActivity with the server message, and this activity is finished.
                if (json.has("status") && json.getString("status").equals("00")) {
                    message = json.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                    String newPinLength = String.valueOf(currentPinLength);
                    // Saved before the activity is finished, so that later screens read the new
                    // length.
                    SecurePrefs.getInstance().saveMpinLength(newPinLength);
                    Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                    intent.putExtra("parent_activity", fragmentName);
                    intent.putExtra("SuccessMessage", message);
                    startActivity(intent);
                    Activity activity = getActivity();
                    Objects.requireNonNull(activity);
                    activity.finish();
                } else if (json.has("status") && json.getString("status").equals("01")) {
                    message = json.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                    clearPinFields();
                } else {
                    message = json.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                    clearPinFields();
                }
            } else {
                Objects.requireNonNull(this.serviceRequester);
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("OtpGenerationService")) {
                    // A successful OTP request opens the OTP sheet. Any other status shows an
                    // error dialog tagged GenerateOTPError, and the PIN fields keep their values.
                    if (json.has("status") && json.getString("status").equals("00")) {
                        JSONObject responseParams = json.getJSONObject("responseParameter");
                        String otp = responseParams.optString("otp");
                        showOtpDialog();
                    } else {
                        message = json.getString("msg");
                        AppUtils.showNoInternetDialog(getContext(), hostFragment, message, Constants.ErroDialogTag.GenerateOTPError, getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.btn_ok), "");
                    }
                } else {
                    Objects.requireNonNull(this.serviceRequester);
                    if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ResendService")) {
                        // Incremented before the status is checked, so failed resends also count
                        // toward the limit of 3.
                        resendCount = resendCount + 1;
                        if (json.has("status") && json.getString("status").equals("00")) {
                            // On a successful resend, the old countdown is cancelled and a fresh
                            // PinCountdownTimer is started, so only one timer runs at a time. If
                            // responseParameter is missing, nothing on the sheet changes.
                            if (json.has("responseParameter")) {
                                JSONObject responseParams = json.getJSONObject("responseParameter");
                                String otp = responseParams.optString("otp");
                                otpTimer.cancel();
                                resendLabel.setVisibility(View.VISIBLE);
                                otpTimer = new PinCountdownTimer(this);
                                otpTimer.start();

                            }
                        } else if (json.has("status") && json.getString("status").equals("01")) {
                            message = json.getString("msg");
                            AppUtils.showSnackbar(rootView, getActivity(), message);

                        } else {
                            message = json.getString("msg");
                            AppUtils.showSnackbar(rootView, getActivity(), message + "");
                        }

                    } else {
                        Objects.requireNonNull(this.serviceRequester);
                        if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("validateOTPService")) {
                            // A valid OTP stops the timer, closes the sheet and then submits the
                            // PIN change. That reply comes back under ChangeLoginPinService and
                            // goes to the first branch above.
                            if (json.has("status") && json.getString("status").equals("00")) {
                                if (otpTimer != null) otpTimer.cancel();
                                if (otpDialog != null) otpDialog.dismiss();
                                submitPinChange();
                            } else if (json.has("status") && json.getString("status").equals("01")) {
                                message = json.getString("msg");
                                AppUtils.showNoInternetDialog(getContext(), hostFragment, message, Constants.ErroDialogTag.InvalidOTP, getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.btn_ok), "");
                            } else {
                                message = json.getString("msg");
                                AppUtils.showNoInternetDialog(getContext(), hostFragment, message, Constants.ErroDialogTag.InvalidOTP, getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.btn_ok), "");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.getMessage();
            clearPinFields();
        }
    }

    @Override
    public final void onClick(View view) {
        // Both ids are checked separately, but a view has only one id, so at most one branch runs.
        if (view.getId() == com.infrasofttech.VeerashaivaSahakariBank.R.id.btnMpinProceed) {
            validateInputs();
        }
        if (view.getId() == com.infrasofttech.VeerashaivaSahakariBank.R.id.txtResetLoginPin) {
            // The reset link opens RegistrationActivity with MPIN_EXPIRED set. Unlike the success
            // path, this activity is not finished, so back navigation can return here.
            Intent intent = new Intent(getActivity(), RegistrationActivity.class);
            intent.putExtra("parent_activity", fragmentName);
            intent.putExtra("MPIN_EXPIRED", true);
            startActivity(intent);
        }
    }

    /**
     * Must run after validateInputs has filled oldPin and newPin. Otherwise it hashes whatever
     * those fields last held, which is null before any validation.
     */
    public final void submitPinChange() {
        Context context = getActivity();
        // The builder comes from the ChangeLoginPinService action. inputParam is replaced with a
        // fresh object before it is filled in, and then nested under "inputParam" in the request
        // body.
        BillRequestBuilder requestBuilder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.ChangeLoginPinService, BaseRequest.Action.ChangeLoginPinService);
        String mobile = SecurePrefs.getInstance().getSecureValue("FKDC");
        String oldPinText = oldPin;
        String newPinText = newPin;
        String pinLengthText = String.valueOf(currentPinLength);
        // The JSONException catch below only hides a failed put. The request is still sent with
        // whatever fields were added before the failure.
        requestBuilder.inputParam = new JSONObject();
        try {
            // "language" goes at the top level of the body, next to "inputParam", not inside it.
            requestBuilder.requestBody.put("language", "en_US");
            requestBuilder.inputParam.put("mobileNo", mobile);
            // Both PINs are passed through CryptoUtils.sha256Hex before they are placed in the
            // request. The mobile number is read from secure prefs under "FKDC".
            requestBuilder.inputParam.put("oldMpin", CryptoUtils.sha256Hex(oldPinText));
            requestBuilder.inputParam.put("mpin", CryptoUtils.sha256Hex(newPinText));
            requestBuilder.inputParam.put("entityId", "XYZ");
            requestBuilder.requestBody.put("inputParam", requestBuilder.inputParam);

        } catch (JSONException e) {
            e.getMessage();
        }

        // This tag routes the reply to the first branch of onResponse.
        sendRequest(context, requestBuilder.requestBody, getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait), "ChangeLoginPinService");
    }

    public final void clearPinFields() {
        oldPinField.setText("");
        newPinField.setText("");
        confirmPinField.setText("");
        // Focus goes back to the first field so the user re-enters all three PINs in order.
        oldPinField.requestFocus();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one message is shown at a
     * time. Only the last three failures clear all fields. Length and emptiness failures keep the
     * typed digits.
     */
    public final void validateInputs() {
        oldPin = oldPinField.getText().toString();
        newPin = newPinField.getText().toString();
        String confirmPin = confirmPinField.getText().toString();

        // The old PIN must match the stored length. For example, with a stored length of 4 and an
        // old PIN of "12", the second branch shows "Please enter 4 …".
        if (oldPin != null && TextUtils.isEmpty(oldPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter "+pinLengthText+" "+getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_invalid_existing_login));
        } else if (oldPin != null && oldPin.length() < maxPinLength) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter "+pinLengthText+" "+getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_invalid_existing_login));
        } else if (newPin != null && TextUtils.isEmpty(newPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter "+currentPinLength+" "+getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.empty_login));
        } else if (newPin != null && newPin.length() < currentPinLength) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter "+currentPinLength+" "+getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.empty_login));
        } else if (TextUtils.isEmpty(confirmPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter "+currentPinLength+" "+getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.empty_confirm_login));
        } else if (confirmPin.length() < currentPinLength) {
            AppUtils.showSnackbar(rootView, getActivity(), "Please enter "+currentPinLength+" "+getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.empty_confirm_login));
        } else if (oldPin != null && oldPin.equals(newPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_different_pin));
            clearPinFields();
        } else if (newPin != null && !confirmPin.equals(newPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_pin_mismatch));
            clearPinFields();
        } else if (AppUtils.isWeakPin(newPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.insecure_mpin));
            clearPinFields();
        } else {
            // When the secure value stored under this key equals "Y", ignoring case, an OTP is
            // requested first and the change is sent only after that OTP is validated. Otherwise
            // the change is sent at once. getSecureValue must not return null here, or
            // equalsIgnoreCase throws.
            if (SecurePrefs.getInstance().getSecureValue("krmo").equalsIgnoreCase("Y")) {
                sendRequest(getActivity(), new BillRequestBuilder(getActivity(), BaseRequest.SubAction.OtpGenerationService, BaseRequest.Action.OtpGenerationService).buildDeviceRequest(),
                        getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait), "OtpGenerationService");
            } else {
                submitPinChange();
            }
        }
    }

    /**
     * Builds a new bottom sheet each time it is called, replacing otpDialog, otpField,
     * resendLabel, countdownLabel and otpTimer with the new sheet's views and timer. The
     * ResendService and validateOTPService branches of onResponse act on these fields.
     */
    public final void showOtpDialog() {
        View appPayeeBSView = getLayoutInflater().inflate(com.infrasofttech.VeerashaivaSahakariBank.R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(), com.infrasofttech.VeerashaivaSahakariBank.R.style.BottomSheetDialogTheme);

        Button confirmButton = (Button) appPayeeBSView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnConfirmPayee);
        otpField = (PinEntryEditText) appPayeeBSView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.etAddPayeeOtp);
        ImageView cancelButton = (ImageView) appPayeeBSView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnClose);
        resendLabel = (TextView) appPayeeBSView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvOtpResend);
        TextView otpLabel = (TextView) appPayeeBSView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvOtp);
        countdownLabel = (TextView) appPayeeBSView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvOtpCountDown);
        TextView mobileNumberText = (TextView) appPayeeBSView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvOtpBsMobileNo);

        // The number shown is the value stored under "FKDC", passed through
        // AppUtils.maskAccountNumber before display.
        mobileNumberText.setText(getResources().getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.enter_otp_sent_to_number, AppUtils.maskAccountNumber(SecurePrefs.getInstance().getSecureValue("FKDC"))));

        // The countdown starts as soon as the sheet is built. PinCountdownTimer is given this
        // fragment.
        otpTimer = new PinCountdownTimer(this);
        otpTimer.start();

        resendLabel.setPaintFlags(resendLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each interaction on the sheet restarts the session timeout timer, so time spent
                // entering the OTP keeps the session alive.
                SessionTimeOutService.restartTimer();
                // Resends are allowed while resendCount is 0, 1 or 2. Because the count rises only
                // when a resend response arrives, the fourth tap after three answered resends
                // shows the ResendOTP dialog instead.
                if (resendCount < 3) {
                    otpField.setText("");
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    AppUtils.hideKeyboardAndAdjust(activity);
                    // The OTP box is cleared and the keyboard hidden before the resend, so the
                    // user types the new code into an empty field.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    sendRequest(getActivity(), new BillRequestBuilder(getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService).buildDeviceInfoRequest(), getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait), "ResendService");
                } else {
                    AppUtils.showNoInternetDialog(getActivity(), hostFragment, getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.resend_otp_message), Constants.ErroDialogTag.ResendOTP, getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_ok), "");
                }
            }
        });

        otpField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public final void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                // Four digits is the threshold used here, both for the colour change and for the
                // minimum length accepted by the submit handlers below.
                if (cs.length() < 4) {
                    otpLabel.setTextColor(getResources().getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorTextSecondary));
                    otpField.setTextColor(getResources().getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorTextSecondary));
                } else {
                    otpLabel.setTextColor(getResources().getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorPrimaryDark));
                    otpField.setTextColor(getResources().getColor(com.infrasofttech.VeerashaivaSahakariBank.R.color.colorPrimaryDark));
                }
            }

            @Override
            public final void afterTextChanged(Editable et) {

            }
        });

        otpField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView tv, int i, KeyEvent keyEvent) {
                // Runs the same checks as the Confirm button on any editor action, because the
                // action id is not examined. It returns false so the default IME handling still
                // happens.
                SessionTimeOutService.restartTimer();

                String otp = otpField.getText().toString();
                if (TextUtils.isEmpty(otp))
                    AppUtils.showToast(getActivity(), getResources().getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_empty_otp));
                else if (otp.length() < 4)
                    AppUtils.showToast(getActivity(), getResources().getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_four_digit_otp));
                else {
                    validateOtp(ChangePinFragment.this, otp);
                }
                return false;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SessionTimeOutService.restartTimer();
                String otp = otpField.getText().toString();
                // Empty and short OTPs are caught locally with a toast, so only codes of four or
                // more digits reach the server.
                if (TextUtils.isEmpty(otp))
                    AppUtils.showToast(getActivity(), getResources().getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_empty_otp));
                else if (otp.length() < 4)
                    AppUtils.showToast(getActivity(), getResources().getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_four_digit_otp));
                else {
                    validateOtp(ChangePinFragment.this, otp);
                }
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SessionTimeOutService.restartTimer();
                // The timer is cancelled before dismissing, so it does not keep running for a
                // closed sheet.
                if (otpTimer != null) otpTimer.cancel();
                otpDialog.dismiss();
            }
        });

        otpDialog.setContentView(appPayeeBSView);
        // Because the sheet is not cancelable, back and outside touches do not close it. The close
        // button or a validated OTP are the ways it closes.
        otpDialog.setCancelable(false);
        otpDialog.show();

    }

    /**
     * Sends requestBody under the given tag, which onResponse uses for routing. The progress
     * dialog is shown only when the host is a live Activity. When there is no network, any
     * existing dialog is dismissed, nothing is sent, and a no-network message is shown to the user.
     */
    public final void sendRequest(Context context, JSONObject requestBody, String progressText, String tag) {
        // The connectivity check uses the passed context, while the progress dialog uses the
        // fragment's own context. Both normally refer to the host activity.
        if (AppUtils.isNetworkConnected(context)) {
            Context hostContext = getContext();
            if ((hostContext instanceof Activity) && !((Activity) hostContext).isFinishing()) {
                // Replaces any earlier progressDialog reference. Each response path dismisses only
                // the latest one.
                progressDialog = ProgressDialog.show(hostContext, "", progressText, true);
                progressDialog.setCancelable(false);
            }
            serviceRequester = NetworkClient.getInstance(context);
            // This fragment is passed as both the success and the error listener, so replies
            // arrive in onResponse or onErrorResponse, tagged as given here.
            serviceRequester.sendRequest(tag, requestBody, this, this, getActivity(), rootView);
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AppUtils.showToast(getContext(), getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.no_network));
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {

    }
}
