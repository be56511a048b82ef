/*
 * Lets the user replace the transaction PIN: three PIN fields are checked on submit, an OTP step
 * may come first, and the old and new PINs are sent hashed to a change-PIN service. Every network
 * call goes through sendRequest, which keeps the NetworkClient in apiClient. onResponse tells the
 * replies apart by the tag of apiClient.lastRequest: "OtpGenerationService" opens the OTP bottom
 * sheet, "ResendService" and "validateOTPService" drive that sheet, and
 * "ChangeTransactionPinService" ends the flow. On a "00" status from the change service, the new
 * PIN length is saved to SecurePrefs and RegistrationActivity starts before the host activity
 * finishes. oldPin and newPin are filled by the submit click and read later by submitChangePin, so
 * the OTP path depends on that click having run first.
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
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;
import app.ui2.ActivationFragment;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, Volley success and error listener, and error-dialog listener, so
 * the same instance is passed wherever one of these is needed.
 */
public final class ChangeTransactionPinFragment extends Fragment
        implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener, ErrorDialogListener {
    /**
     * The fully qualified class name, sent as the "parent_activity" extra to RegistrationActivity
     * on both the success path and the reset-link path.
     */
    public static final String TAG = ChangeTransactionPinFragment.class.getName();
    public TextView resetPinLink;
    public String oldPin;
    public String newPin;
    public String confirmPin;
    public ProgressDialog progressDialog = null;
    public PinEntryEditText oldPinInput;
    public PinEntryEditText newPinInput;
    public PinEntryEditText confirmPinInput;
    public TextView oldPinLabel;
    public TextView newPinLabel;
    public TextView confirmPinLabel;
    public TextView noteText;
    public TextView headerText;
    public Resources resources;
    public View rootView;
    /**
     * Runs at construction: the stored transaction-PIN length from SecurePrefs is kept as text in
     * pinLengthString and parsed into both defaultPinLength and pinLength, so a non-numeric or
     * null stored value makes Integer.parseInt throw a NumberFormatException while the fragment is
     * being created. defaultPinLength stays the length of the existing PIN, while pinLength may
     * later be replaced by the "NEW_TPIN_LENGTH" argument.
     */
    public int defaultPinLength, pinLength = defaultPinLength = Integer.parseInt(pinLengthString = SecurePrefs.getInstance().getTpinLength());
    /**
     * Has no initializer of its own, so it keeps the text assigned inside the pinLength
     * initializer above; the messages for the existing-PIN field quote it.
     */
    public String pinLengthString;
    public NetworkClient apiClient;
    /**
     * Set from the "flowIdentifier" argument: "Settings" hides the reset link, and the
     * ActivationFragment class name is forwarded to RegistrationActivity on success. It becomes
     * null when arguments exist without that key, which is why later checks test for null.
     */
    public String flowIdentifier = "";
    /**
     * Passed as the ErrorDialogListener to AppUtils.showNoInternetDialog, including from the
     * anonymous listeners inside the OTP sheet.
     */
    public ChangeTransactionPinFragment currentFragment;
    /**
     * Created and started each time the OTP sheet opens, replaced after a successful resend, and
     * cancelled on close or on a valid OTP.
     */
    public OtpCountdownTimer resendTimer;
    /**
     * Counts ResendService replies of any status for this fragment instance; the resend link stops
     * sending once it reaches 3. It is not reset when the OTP sheet is shown again.
     */
    public int resendCount = 0;
    public BottomSheetDialog otpDialog;
    public PinEntryEditText otpInput;
    public TextView resendOtpLabel;
    public TextView countDownLabel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFragment = this;
        if (getArguments() != null) {
            String param2 = getArguments().getString("param2");
            flowIdentifier = getArguments().getString("flowIdentifier");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        resources = getResources();
        rootView = inflater.inflate(R.layout.fragment_change_transaction_pin, container, false);

        //Set header
        ActionBar actionBar = ((AppCompatActivity) Objects.requireNonNull(getActivity()))
                .getSupportActionBar();
        // requireNonNull throws a NullPointerException when the host activity has no support
        // action bar, so this screen needs an AppCompatActivity that provides one.
        Objects.requireNonNull(actionBar)
                .setTitle(resources.getString(R.string.str_change_transaction_pin));

        oldPinInput = rootView.findViewById(R.id.etOldPin);
        newPinInput = rootView.findViewById(R.id.etNewPin);
        confirmPinInput = rootView.findViewById(R.id.etConfirmPin);
        oldPinLabel = rootView.findViewById(R.id.tvExistMTPIN);
        newPinLabel = rootView.findViewById(R.id.tvNewMTPIN);
        confirmPinLabel = rootView.findViewById(R.id.tvConfirmMTPIN);
        noteText = rootView.findViewById(R.id.tv_note2);
        headerText = rootView.findViewById(R.id.tv_header_setmtpin);

        // The new PIN length may differ from the current one. With a stored length of 4 and a
        // "NEW_TPIN_LENGTH" of "6", the existing-PIN field accepts 4 digits while the new and
        // confirm fields accept 6. Without arguments, pinLength keeps the stored value read at
        // construction.
        if (getArguments() != null) {
            if (getArguments().containsKey("NEW_TPIN_LENGTH")) {
                this.pinLength = Integer.parseInt(getArguments().getString("NEW_TPIN_LENGTH"));
            } else {
                this.pinLength = defaultPinLength;
            }
        }

        // The texts quote the new length, so with pinLength 6 the note ends in "6 digit numeric
        // only."
        noteText.setText(getString(R.string.note_one_for_transactionpin) + " " + pinLength + " digit numeric only.");
        headerText.setText(getString(R.string.str_transactionpin_is) + " " +
                pinLength + " digit PIN, which will be used as an authentication for your "
                + getContext().getString(R.string.app_name) + " transactions");

        newPinInput.setMaxLength(pinLength);
        confirmPinInput.setMaxLength(pinLength);

        // The existing PIN is still limited to the stored length, not the new one.
        oldPinInput.setMaxLength(defaultPinLength);

        Button submitButton = rootView.findViewById(R.id.btnChangeMtPin);
        resetPinLink = rootView.findViewById(R.id.txtResetTransactionPin);

        // Each watcher turns its label to the primary color once the field holds its full number
        // of digits, and back to the secondary color below that; the watchers only style and never
        // validate.
        oldPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() < defaultPinLength) {
                    oldPinLabel.setTextColor(resources
                            .getColor(R.color.colorTextSecondary));
                } else {
                    oldPinLabel.setTextColor(resources
                            .getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void beforeTextChanged(
                    CharSequence charSequence, int start, int count, int after) {
                /*do nothing*/
            }

            @Override
            public void afterTextChanged(Editable editable) {
                /*do nothing*/
            }
        });

        // The new and confirm fields compare against pinLength, whereas the old-PIN watcher above
        // compares against defaultPinLength.
        newPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() < pinLength) {
                    newPinLabel.setTextColor(resources
                            .getColor(R.color.colorTextSecondary));
                } else {
                    newPinLabel.setTextColor(resources
                            .getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void beforeTextChanged(
                    CharSequence charSequence, int start, int count, int after) {
                /*do nothing*/
            }

            @Override
            public void afterTextChanged(Editable editable) {
                /*do nothing*/
            }
        });

        confirmPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() < pinLength) {
                    confirmPinLabel.setTextColor(resources
                            .getColor(R.color.colorTextSecondary));
                } else {
                    confirmPinLabel.setTextColor(resources
                            .getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void beforeTextChanged(
                    CharSequence charSequence, int start, int count, int after) {
                /*do nothing*/
            }

            @Override
            public void afterTextChanged(Editable editable) {
                /*do nothing*/
            }
        });

        // Enter or the Done action moves focus down one field; returning false leaves the action
        // unconsumed, so the keyboard's default handling still runs.
        oldPinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    newPinInput.requestFocus();
                }
                return false;
            }
        });

        newPinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    confirmPinInput.requestFocus();
                }
                return false;
            }
        });

        submitButton.setOnClickListener(this);
        // In the settings flow the reset link is made invisible, which keeps its layout space.
        if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase("Settings")) {
            resetPinLink.setVisibility(View.INVISIBLE);
        }
        resetPinLink.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResponse(JSONObject response) {
        // The progress dialog is closed before the isAdded check, so it goes away even when the
        // reply is otherwise dropped.
        if (progressDialog != null) progressDialog.dismiss();
        // A reply that comes after the screen was left or recreated has no screen to act on.
        if (!isAdded()) {
            return;
        }
        try {

            // The tag of the request last sent through apiClient picks the branch; the strings
            // compared here are the tags handed to sendRequest, matched ignoring case.
            if (Objects.requireNonNull(apiClient).lastRequest.getTag().toString()
                    .equalsIgnoreCase("ChangeTransactionPinService")) {
                // "00" means success. Any other status, or none, shows the reply's "msg" and
                // empties all three PIN fields.
                if (response.has("status") &&
                        response.getString("status").equals("00")) {
                    String msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                    // Saving pinLength, not defaultPinLength, records the new length through
                    // SecurePrefs.saveTpinLength.
                    String tPINLength = String.valueOf(pinLength);
                    SecurePrefs.getInstance().saveTpinLength(tPINLength);

                    //Go to registration page
                    Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                    intent.putExtra("parent_activity", ChangeTransactionPinFragment.TAG);
                    intent.putExtra("SuccessMessage", msg);
                    // The flow identifier is passed on only in the activation flow; from settings
                    // it is dropped.
                    if (flowIdentifier != null&&flowIdentifier.equalsIgnoreCase(ActivationFragment.class.getName())) {
                        intent.putExtra("flowIdentifier", flowIdentifier);
                    }
                    startActivity(intent);
                    // finish ends the host activity, so back does not return to this screen.
                    Objects.requireNonNull(getActivity()).finish();
                } else if (response.has("status") &&
                        response.getString("status").equals("01")) {
                    String msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                    clearPinFields();
                } else {
                    String msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                    clearPinFields();
                }
            } else if (Objects.requireNonNull(apiClient).lastRequest.getTag()
                    .toString().equalsIgnoreCase("OtpGenerationService")) {
                // A "00" status opens the OTP sheet. Any other status shows the reply's "msg" in a
                // dialog tagged GenerateOTPError and leaves the PIN fields as they are.
                if (response.has("status") &&
                        response.getString("status").equals("00")) {
                    JSONObject responseValue = response.getJSONObject("responseParameter");
                    String maskedOtp = responseValue.optString("otp");

                    showOtpDialog();
                } else {
                    String msg = response.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(),currentFragment,msg,Constants.ErroDialogTag.GenerateOTPError,getString(R.string.btn_ok),"");
                }
            } else {
                if (Objects.requireNonNull(apiClient).lastRequest.getTag()
                        .toString().equalsIgnoreCase("ResendService")) {
                    // The count rises before the status is read, so failed resends also use up one
                    // of the three allowed.
                    resendCount++;
                    if (response.has("status") &&
                            response.getString("status").equals("00")) {
                        // Only a success carrying "responseParameter" restarts the countdown: the
                        // running timer is cancelled, the resend link is shown again and a fresh
                        // timer starts. A success without that field changes nothing on screen.
                        if (response.has("responseParameter")) {
                            JSONObject responseValue = response.getJSONObject("responseParameter");
                            String maskedOtp = responseValue.optString("otp");
                            // resendTimer is set here because a ResendService request is only sent
                            // from the resend link inside the sheet built by showOtpDialog, which
                            // assigns the timer.
                            resendTimer.cancel();
                            resendOtpLabel.setVisibility(View.VISIBLE);
                            resendTimer = new OtpCountdownTimer(ChangeTransactionPinFragment.this);
                            resendTimer.start();
                        }
                    } else if (response.has("status") &&
                            response.getString("status").equals("01")) {
                        String msg = response.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), msg);
                    } else {
                        String msg = response.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), "" + msg);
                    }
                } else if (Objects.requireNonNull(apiClient).lastRequest.getTag()
                        .toString().equalsIgnoreCase("validateOTPService")) {
                    // A valid OTP stops the timer and closes the sheet, and only then sends the
                    // PIN change, using the PINs captured by the submit click. Any other status
                    // leaves the sheet open and shows the reply's "msg" in a dialog tagged
                    // InvalidOTP.
                    if (response.has("status") &&
                            response.getString("status").equals("00")) {
                        if (resendTimer!=null) {
                            resendTimer.cancel();
                        }
                        if (otpDialog!=null) {
                            otpDialog.dismiss();
                        }
                    submitChangePin();
                    } else if (response.has("status") &&
                            response.getString("status").equals("01")) {
                        String msg = response.getString("msg");
                        AppUtils.showNoInternetDialog(getContext(),currentFragment, msg, Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                    } else {
                        String msg = response.getString("msg");
                        AppUtils.showNoInternetDialog(getContext(),currentFragment, msg, Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                    }
                }
            }

        } catch (JSONException e) {
            // A reply missing a field read with getString, such as "msg" on a failed status, ends
            // up here; the only effect is that the PIN fields are emptied, and nothing is shown to
            // the user.
            clearPinFields();
            String message = e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Transport or server errors close the progress dialog and show a generic toast; the
        // entered PINs stay in their fields.
        if (progressDialog != null) progressDialog.dismiss();
        AppUtils.showToast(getActivity(), getString(R.string.str_something_went_wrong));
    }

    @Override
    public final void onClick(View view) {
        // The checks run in a fixed order and stop at the first failure: empty or short existing
        // PIN, empty or short new PIN, empty or short confirmation, new equal to old, confirmation
        // not matching, then AppUtils.isWeakPin. Failures before the short-confirmation check keep
        // the typed text; that check and every later one clear all three fields.
        if (view.getId() == R.id.btnChangeMtPin) {
            oldPin = oldPinInput.getText().toString();
            newPin = newPinInput.getText().toString();
            confirmPin = confirmPinInput.getText().toString();
            // The existing-PIN messages quote the stored length text, so they can say "Please
            // enter 4 ..." while the new-PIN messages ask for 6.
            if (oldPin != null && TextUtils.isEmpty(oldPin)) {
                AppUtils.showSnackbar(rootView, getActivity(),
                        "Please enter " + pinLengthString + " " + getString(R.string.str_invalid_existing_transaction));
                return;
            } else if (oldPin != null && oldPin.length() < defaultPinLength) {
                AppUtils.showSnackbar(rootView, getActivity(),
                        "Please enter " + pinLengthString  + " " + getString(R.string.str_invalid_existing_transaction));
                return;
            } else if (newPin != null && TextUtils.isEmpty(newPin)) {
                AppUtils.showSnackbar(rootView, getActivity(),
                        "Please enter " + pinLength + " " + getString(R.string.str_invalid_set_transactionpin));
                return;
            } else if (newPin != null && newPin.length() < pinLength) {
                AppUtils.showSnackbar(rootView, getActivity(),
                        "Please enter " + pinLength + " "+  getString(R.string.str_invalid_set_transactionpin));
                return;
            } else if (confirmPin != null && TextUtils.isEmpty(confirmPin)) {
                AppUtils.showSnackbar(rootView, getActivity(),
                        getString(R.string.empty_confirm_mtpin));
                return;
            } else if (confirmPin != null && confirmPin.length() < pinLength) {
                AppUtils.showSnackbar(rootView, getActivity(),
                        "Please enter " + pinLength + " " +
                                getString(R.string.str_invalid_confirm_transactionpin));
                clearPinFields();
                return;
            } else if (oldPin != null && oldPin.equals(newPin)) {
                AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_different_mtpin));
                clearPinFields();
                return;
            } else if (confirmPin != null && newPin != null && !confirmPin.equals(newPin)) {
                AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_tpin_mismatch));
                clearPinFields();
                return;
            }
            else if (AppUtils.isWeakPin(newPin)) {
                AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.insecure_mtpin));
                clearPinFields();
                return;
            }
            else {
                // When the stored flag is "Y", an OTP has to be verified before the PIN change is sent
                if (SecurePrefs.getInstance().getSecureValue("krmo").equalsIgnoreCase("Y")) {
                    // The body comes from buildDeviceRequest, and the reply is routed by the
                    // "OtpGenerationService" tag to the branch that opens the OTP sheet.
                    sendRequest(getActivity(),
                            new BillRequestBuilder(getActivity(), BaseRequest.SubAction.OtpGenerationService, BaseRequest.Action.OtpGenerationService).buildDeviceRequest(),
                            getString(R.string.please_wait),
                            "OtpGenerationService");
                } else {
                    // Without the flag, the change request goes out at once with the oldPin and
                    // newPin just read.
                    submitChangePin();
                }
            }
        }

        // A separate check for the reset link: RegistrationActivity starts with "TPIN_EXPIRED" set
        // to true, and unlike the success path the host activity is not finished, so back returns
        // here.
        if (view.getId() == R.id.txtResetTransactionPin) {
            Intent intent = new Intent(getActivity(), RegistrationActivity.class);
            intent.putExtra("parent_activity", ChangeTransactionPinFragment.TAG);
            intent.putExtra("TPIN_EXPIRED", true);
            startActivity(intent);
        }
    }

    /**
     * Builds the change-PIN request from the instance fields, so it must follow a submit click
     * that filled oldPin and newPin. It is called either straight from that click or after a "00"
     * OTP validation.
     */
    public final void submitChangePin() {
        Context context = getActivity();
        BillRequestBuilder request = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.ChangeTransactionPinService, BaseRequest.Action.ChangeTransactionPinService);
        // The secure value stored under "FKDC" is sent as "mobileNo"; the OTP sheet shows the same
        // value masked.
        String mobileNo = SecurePrefs.getInstance().getSecureValue("FKDC");
        String oldPin = this.oldPin;
        String newPin = this.newPin;
        String.valueOf(pinLength);
        request.inputParam = new JSONObject();
        try {
            // "language" goes on the outer request object, while the other values go into
            // inputParam, which is then nested under "inputParam".
            request.requestBody.put("language", "en_US");
            request.inputParam.put("entityId", "VSB");
            request.inputParam.put("mobileNo", mobileNo);
            // Both PINs pass through CryptoUtils.sha256Hex, never as raw field text.
            request.inputParam.put("oldCredData", CryptoUtils.sha256Hex(oldPin));
            request.inputParam.put("credData", CryptoUtils.sha256Hex(newPin));
            request.requestBody.put("inputParam", request.inputParam);
        } catch (JSONException e) {
            String message = e.getMessage();
        }
        // Only the outer requestBody is sent; its tag routes the reply to the change-PIN branch of
        // onResponse.
        sendRequest(context,
                request.requestBody,
                getString(R.string.please_wait),
                "ChangeTransactionPinService");
    }

    /**
     * When there is no network, nothing is sent and a no-network message is shown.
     */
    public final void sendRequest(final Context mContext, JSONObject requestParams,
                             final String progressBarMessage, final String tag) {
        // The progress dialog is shown only when the fragment's context is an Activity that is not
        // finishing, so progressDialog can stay null or still hold an earlier dialog; onResponse
        // and onErrorResponse both check it for null.
        if (AppUtils.isNetworkConnected(mContext)) {
            final Context progressContext = getContext();
            if (progressContext instanceof Activity && !((Activity) progressContext).isFinishing()) {
                progressDialog = ProgressDialog.show(
                        progressContext, "", progressBarMessage, true);
                progressDialog.setCancelable(false);
            }
            // apiClient is reassigned on every send, and onResponse reads its lastRequest to tell
            // replies apart.
            apiClient = NetworkClient.getInstance(mContext);
            apiClient.sendRequest(tag, requestParams, this, this, getActivity(), rootView);
        } else {
            AppUtils.showToast(getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Focus returns to the existing-PIN field, so entry starts again from the top.
     */
    public final void clearPinFields() {
        oldPinInput.setText("");
        newPinInput.setText("");
        confirmPinInput.setText("");
        oldPinInput.requestFocus();
    }

    /**
     * Builds a new bottom sheet on each call and replaces otpDialog, otpInput, resendOtpLabel,
     * countDownLabel and resendTimer, so the handlers always act on the latest sheet. The sheet is
     * not cancelable, so only the close button or a "00" OTP validation dismisses it.
     */
    public final void showOtpDialog() {
        View otpDialogView = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(),
                R.style.BottomSheetDialogTheme);
        Button confirmOtpButton;
        ImageView cancelOtpButton;
        TextView otpLabel;

        confirmOtpButton = otpDialogView.findViewById(R.id.btnConfirmPayee);
        otpInput = otpDialogView.findViewById(R.id.etAddPayeeOtp);
        cancelOtpButton = otpDialogView.findViewById(R.id.btnClose);
        resendOtpLabel = otpDialogView.findViewById(R.id.tvOtpResend);
        otpLabel = otpDialogView.findViewById(R.id.tvOtp);
        countDownLabel = otpDialogView.findViewById(R.id.tvOtpCountDown);
        TextView verifyMobHeading = otpDialogView.findViewById(R.id.tvOtpBsMobileNo);
        // The heading shows the "FKDC" value after it passes through AppUtils.maskAccountNumber.
        verifyMobHeading.setText(getResources().getString(R.string.enter_otp_sent_to_number,
                AppUtils.maskAccountNumber(SecurePrefs.getInstance().getSecureValue("FKDC"))));

        /*Start Countdown for OTP*/
        resendTimer = new OtpCountdownTimer(ChangeTransactionPinFragment.this);
        resendTimer.start();


        // The underline flag is OR-ed in so the label's other paint flags stay set.
        resendOtpLabel.setPaintFlags(resendOtpLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendOtpLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every interaction with the sheet first restarts the session timeout timer.
                SessionTimeOutService.restartTimer();
                // While resendCount is below 3, the OTP field is cleared, the keyboard hidden and
                // a ResendService request sent. From 3 on, a dialog tagged ResendOTP is shown and
                // nothing is sent.
                if (resendCount < 3) {
                    otpInput.setText("");
                    //Hide keyboard
                    AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(getActivity()));
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    BillRequestBuilder request = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService);
                    sendRequest(getActivity(),
                            request.buildDeviceInfoRequest(),
                            getString(R.string.please_wait),
                            "ResendService");
                } else {
                    AppUtils.showNoInternetDialog(getActivity(), currentFragment, getString(R.string.resend_otp_message), Constants.ErroDialogTag.ResendOTP, ChangeTransactionPinFragment.this.getString(R.string.str_ok), "");
                }
            }
        });

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Four characters is the threshold throughout the sheet: the colors switch at
                // length 4, and both submit paths below refuse anything shorter.
                if (charSequence.length() < 4) {
                    otpLabel.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                    otpInput.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {
                    otpLabel.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    otpInput.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            @Override
            public void beforeTextChanged(
                    CharSequence charSequence, int start, int count, int after) {
                /*do nothing*/
            }

            @Override
            public void afterTextChanged(Editable editable) {
                /*do nothing*/
            }
        });

        // The checks run on any editor action or key event, not only Done, and the handler always
        // returns false, so the keyboard's default handling runs as well.
        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SessionTimeOutService.restartTimer();
                String otp = otpInput.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
                    return false;
                } else if (otp.length() < 4) {
                    AppUtils.showToast(getActivity(), getResources().
                            getString(R.string.str_four_digit_otp));
                    return false;
                } else {
                    submitOtp(ChangeTransactionPinFragment.this, otp);
                }
                return false;
            }
        });

        // Applies the same checks as the keyboard path; an OTP of four or more characters is sent
        // through submitOtp.
        confirmOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionTimeOutService.restartTimer();
                String otp = otpInput.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
                } else if (otp.length() < 4) {
                    AppUtils.showToast(getActivity(), getResources().
                            getString(R.string.str_four_digit_otp));
                } else {
                    submitOtp(ChangeTransactionPinFragment.this, otp);
                }
            }
        });

        cancelOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionTimeOutService.restartTimer();
                // The timer is cancelled before the sheet is dismissed. resendCount is left
                // unchanged, so a later sheet continues from the same count.
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                otpDialog.dismiss();
            }
        });

        otpDialog.setContentView(otpDialogView);
        otpDialog.setCancelable(false);
        otpDialog.show();
    }

    /**
     * Static, so it takes the fragment explicitly. The OTP goes into a ValidateOTPFIS request
     * built by buildAddBeneficiaryRequest and is sent with the "validateOTPService" tag, which
     * onResponse matches ignoring case.
     */
    public static void submitOtp(ChangeTransactionPinFragment fragment, String otpPassword) {
        BillRequestBuilder request = new
                BillRequestBuilder(fragment.getActivity(),
                BaseRequest.SubAction.ValidateOTPFIS,
                BaseRequest.Action.ValidateOTPFIS);
        fragment.sendRequest(fragment.getActivity(), request.buildAddBeneficiaryRequest(otpPassword),
                fragment.getString(R.string.please_wait), "validateOTPService");
    }

    /**
     * Neither error-dialog callback acts, so closing a dialog raised by this fragment leaves the
     * PIN fields and any open OTP sheet as they are.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

}
