/*
 * Work moves through callService and onResponse. Every request is sent under a tag, and onResponse
 * reads the tag of NetworkClient.lastRequest to decide the next step. The chain is GetFDDetails
 * when the view is built, validateTPinService from submitPin, validateOTPService (with
 * ResendService in between as needed) and finally OpenFDAccountService, whose reply builds the
 * receipt. submit copies the checked inputs into schemeCode, amount, months, days and
 * accountNumber, which the deposit request and the receipt read later, so later edits to the form
 * do not change them.
 */
package app.pin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.deposits.model.ProductListDetails;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.fixeddeposit.ServiceRequestBuilder;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.success.SuccessFragment;
import json.JsonMapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opens a fixed deposit: the scheme list comes from GetFDDetails; the amount, period and debit
 * account are checked against the chosen scheme, then the Transaction PIN, an OTP and
 * OpenFDAccountService follow. The receipt offers to add a nominee to the new deposit.
 */
public final class FixedDepositFragment extends Fragment implements Response.Listener, Response.ErrorListener, ErrorDialogListener {
    /**
     * Sent both in the scheme inquiry and in the deposit request.
     */
    public static final String SCHEME_TYPE = "FD";

    public View rootView;
    public Resources resources;
    public Spinner productSpinner;
    public TextView productInfoView;
    public EditText amountInput;
    public EditText monthsInput;
    public EditText daysInput;
    public Spinner accountSpinner;
    public Button submitButton;
    public ArrayList<ProductListDetails> products = new ArrayList<>();
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    public BottomSheetDialog pinSheet;
    public PinEntryEditText pinInput;
    public String enteredPin;
    /**
     * Read when the fragment is built; the prompt and the length check both use the stored
     * Transaction PIN length.
     */
    public String pinLengthLabel = SecurePrefs.getInstance().getTpinLength();
    /**
     * A non-numeric stored length makes construction of the fragment throw NumberFormatException.
     */
    public int pinLength = Integer.parseInt(pinLengthLabel);

    /**
     * These four belong to the OTP sheet built by showOtpSheet. statusDialog is null before that
     * sheet opens and again after it closes.
     */
    public BottomSheetDialog statusDialog;
    public PinEntryEditText statusView;
    public TextView countdownView;
    public TextView timerEndView;
    public FragmentCountdownTimer countdownTimer;
    /**
     * Never reset here, so the limit of three resends covers every OTP sheet this fragment opens.
     */
    public int resendCount = 0;

    /**
     * Filled by submit and read by the deposit request and the receipt.
     */
    public String schemeCode, amount, months, days, accountNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_open_deposit, container, false);
        resources = getResources();
        productSpinner = rootView.findViewById(R.id.spn_product);
        productInfoView = rootView.findViewById(R.id.tv_product_info);
        amountInput = rootView.findViewById(R.id.et_amount);
        monthsInput = rootView.findViewById(R.id.et_months);
        daysInput = rootView.findViewById(R.id.et_days);
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        submitButton = rootView.findViewById(R.id.btn_submit);

        // Sets the static OTP length and callback on SMSListener; showOtpSheet later replaces the
        // callback.
        SMSListener.otpLength = Integer.parseInt(AppConfig.getInstance().otpLength);
        SMSListener.listener = new FragmentErrorCallback(this);

        // Index 0 of both spinners is a placeholder that the checks treat as "nothing chosen".
        products.clear();
        // Both lists live on the fragment and keep their rows across view rebuilds. Clearing them
        // keeps a second onCreateView from adding a second placeholder and duplicate accounts.
        accounts.clear();
        ProductListDetails placeholder = new ProductListDetails();
        placeholder.setProductDesc("Select Scheme");
        products.add(placeholder);
        // At first the spinner shows only the placeholder; the GetFDDetails reply sets a new
        // adapter with the schemes added.
        productSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), products, 2));
        AccountModel accountPlaceholder = new AccountModel();
        accountPlaceholder.setAccNum("Account Number");
        accounts.add(accountPlaceholder);
        // The accounts that can be debited follow the placeholder, so index 1 is the first real
        // account.
        accounts.addAll(UserModel.getInstance().getAccountsForTransfer());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));

        // The keyboard action on the days field goes to FragmentEnterKeyListener, which receives
        // this fragment.
        daysInput.setOnEditorActionListener(new FragmentEnterKeyListener(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PIN sheet opens only after every check has passed.
                if (isInputValid()) {
                    submit();
                }
            }
        });

        // The scheme inquiry starts as soon as the view exists; its reply is handled under the
        // GetFDDetails tag.
        callService(getActivity(), new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.GetFDDetails,
                BaseRequest.Action.GetFDDetails).buildSchemeInquiry(SCHEME_TYPE), getString(R.string.please_wait), "GetFDDetails");
        return rootView;
    }

    /**
     * The scheme and the account must be chosen, the amount must lie within the scheme's limits
     * and the period must be at least one month or one day.
     */
    public boolean isInputValid() {
        int productPosition = productSpinner.getSelectedItemPosition();
        String amountText = amountInput.getText().toString().trim();
        // Position 0 is the placeholder, and -1 means nothing is selected.
        if (productPosition <= 0) {
            AppUtils.showToast(getActivity(), "Please select Scheme");
            return false;
        }
        ProductListDetails product = products.get(productPosition);
        if (TextUtils.isEmpty(amountText)) {
            AppUtils.showToast(getActivity(), "Please enter Amount");
            return false;
        }
        // NaN marks text that does not parse, such as "12a", and that text gets the valid amount
        // message.
        double value = parseAmount(amountText, Double.NaN);
        if (Double.isNaN(value)) {
            AppUtils.showToast(getActivity(), "Please enter a valid Amount");
            return false;
        }
        // A limit that is missing or does not parse falls back to 0 for the minimum and
        // Double.MAX_VALUE for the maximum. For example, with min "1000" and max "", 500 is
        // rejected and 5000 is accepted.
        if (value < parseAmount(product.getMinAmount(), 0) || value > parseAmount(product.getMaxAmount(), Double.MAX_VALUE)) {
            AppUtils.showToast(getActivity(), "Amount must be between " + product.getMinAmount() + " and " + product.getMaxAmount());
            return false;
        }
        int monthValue = parseCount(monthsInput.getText().toString().trim());
        // Text that does not parse counts as 0. Months "" with days "15" gives 15 and passes; both
        // empty give 0 and are rejected.
        int dayValue = parseCount(daysInput.getText().toString().trim());
        if (monthValue + dayValue <= 0) {
            AppUtils.showToast(getActivity(), "Please enter the deposit period");
            return false;
        }
        // The debit account is checked last, after the amount and the period.
        if (accountSpinner.getSelectedItemPosition() <= 0) {
            AppUtils.showToast(getActivity(), "Please select Account Number");
            return false;
        }
        return true;
    }

    /**
     * Keeps the checked values and asks for the Transaction PIN.
     */
    public void submit() {
        // Read from the same position isInputValid checked.
        schemeCode = products.get(productSpinner.getSelectedItemPosition()).getProductCode();
        amount = amountInput.getText().toString().trim();
        // These are stored as parsed integers, so "" becomes "0" and "06" becomes "6".
        months = String.valueOf(parseCount(monthsInput.getText().toString().trim()));
        days = String.valueOf(parseCount(daysInput.getText().toString().trim()));
        accountNumber = accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum();

        // Each submit builds a new PIN sheet from the shared PIN layout.
        View view = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        pinSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        TextView enterPinText = view.findViewById(R.id.tvEnterTPin);
        enterPinText.setText("Enter " + pinLengthLabel + " " + getString(R.string.str_enter_digit_mtpin));
        TextView pinLabel = view.findViewById(R.id.tvMTPIN);
        Button confirmButton = view.findViewById(R.id.btnConfirmPayee);
        ImageView closeButton = view.findViewById(R.id.btnClose);
        pinInput = view.findViewById(R.id.etAddPayeePin);
        // pinLength caps the digits the field accepts.
        pinInput.setMaxLength(pinLength);
        // The watcher and the three listeners all receive the fragment and reach pinInput and
        // pinSheet through it.
        pinInput.addTextChangedListener(new FragmentPinTextWatcher(this, pinLabel));
        pinInput.setOnEditorActionListener(new FragmentSubmitEditorListener(this));
        confirmButton.setOnClickListener(new FragmentSubmitClickListener(this));
        closeButton.setOnClickListener(new FragmentCancelClickListener(this));
        pinSheet.setContentView(view);
        // Back presses and outside taps do not close the PIN sheet.
        pinSheet.setCancelable(false);
        pinSheet.show();
    }

    /**
     * Validates the Transaction PIN; the OTP step follows its reply.
     */
    public static void submitPin(FixedDepositFragment fragment, String pin) {
        // Static and given the fragment. It sends the PIN through buildCreateFdWithCredentials
        // under the tag validateTPinService, whose success opens the OTP sheet.
        fragment.callService(fragment.getActivity(), new ServiceRequestBuilder(fragment.getActivity(),
                        BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS).buildCreateFdWithCredentials(pin),
                fragment.getString(R.string.please_wait), "validateTPinService");
    }

    public void callService(Context context, JSONObject request, String message, String tag) {
        // Offline, nothing is sent, no progress is shown and only a snackbar appears.
        if (AppUtils.isNetworkConnected(context)) {
            // The progress is shown only for an Activity that is not finishing; the request is
            // sent either way.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
            // The fragment receives both the reply and the error; the caller's tag decides the
            // branch in onResponse.
            networkClient.sendRequest(tag, request, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        // The progress closes before any parsing, so a failure below cannot leave it up.
        dismissProgress();
        try {
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            // The branch is chosen by the tag of the last request sent by the shared client, not
            // by anything in the reply itself.
            String tag = NetworkClient.lastRequest.getTag().toString();
            // Only status "00" counts as success, and msg is "" when the reply has none.
            boolean success = result.has("status") && result.getString("status").equals("00");
            String msg = result.optString("msg");
            if (tag.equalsIgnoreCase("GetFDDetails")) {
                if (success) {
                    // The schemes are appended after the placeholder, and a new adapter is set so
                    // the spinner shows them.
                    JSONArray list = result.getJSONObject("responseParameter").getJSONArray("productList");
                    for (int i = 0; i < list.length(); i++) {
                        products.add(new JsonMapper().fromJson(list.getJSONObject(i).toString(), ProductListDetails.class));
                    }
                    productSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), products, 2));
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            } else if (tag.equalsIgnoreCase("validateTPinService")) {
                if (success) {
                    // The OTP sheet opens only once the PIN is accepted.
                    showOtpSheet();
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            } else if (tag.equalsIgnoreCase("ResendService")) {
                // Every resend reply counts toward the limit, whether it succeeded or not.
                resendCount++;
                if (success) {
                    // Cancel then start runs the countdown again from the beginning.
                    countdownTimer.cancel();
                    countdownTimer.start();
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            } else if (tag.equalsIgnoreCase("validateOTPService")) {
                if (success) {
                    // The countdown stops and the OTP sheet closes before the deposit request is
                    // sent with the values kept by submit.
                    countdownTimer.cancel();
                    statusDialog.dismiss();
                    statusDialog = null;
                    callService(getActivity(), new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.OpenFDAccountService,
                                    BaseRequest.Action.OpenFDAccountService).createDeposit(schemeCode, SCHEME_TYPE, months, days, amount, accountNumber, accountNumber),
                            getString(R.string.please_wait), "OpenFDAccountService");
                } else {
                    // A rejected OTP clears the field. The InvalidOTP dialog's callbacks do
                    // nothing here, so the sheet stays open for another try.
                    statusView.setText("");
                    AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                }
            } else if (tag.equalsIgnoreCase("OpenFDAccountService")) {
                if (success) {
                    // The receipt is built from responseParameter of the deposit reply.
                    showReceipt(msg, result.getJSONObject("responseParameter"));
                } else {
                    AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
                }
            }
        } catch (Exception e) {
            // A parse failure is dropped; the progress was already closed.
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        // A network error of any step shows this dialog, and the sheets are left as they were.
        AppUtils.showNoInternetDialog(getContext(), this, getString(R.string.unable_to_process),
                Constants.ErroDialogTag.NetworkError, getString(R.string.btn_ok), "");
    }

    /**
     * Both callbacks are empty, so every dialog here only informs and starts no further step.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    /**
     * The OTP sheet: the code sent to the registered mobile number, a two-minute wait before it
     * can be sent again (at most three times), and the verify button.
     */
    public void showOtpSheet() {
        // Each call builds a new OTP sheet.
        View view = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        statusDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        ((TextView) view.findViewById(R.id.tvEnterOtp)).setText("Enter " + AppConfig.getInstance().otpLength + " digit OTP");
        ((TextView) view.findViewById(R.id.tvOtpBsMobileNo)).setText(getString(R.string.enter_otp_sent_to_number,
                AppUtils.maskMobileNumber(SecurePrefs.getInstance().getSecureValue("FKDC"))));
        statusView = view.findViewById(R.id.etAddPayeeOtp);
        // The OTP field accepts at most otpLength digits.
        statusView.setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength));
        countdownView = view.findViewById(R.id.tvOtpCountDown);
        timerEndView = view.findViewById(R.id.tvOtpResend);
        timerEndView.setPaintFlags(timerEndView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // While the OTP sheet is open, SMSListener reports to SecondFragmentErrorCallback instead
        // of the callback set in onCreateView.
        SMSListener.listener = new SecondFragmentErrorCallback(this);
        // A new timer goes with each sheet, and the resend and verify replies restart or cancel
        // this one.
        countdownTimer = new FragmentCountdownTimer(this);
        countdownTimer.start();
        timerEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values 0, 1 and 2 allow a resend. After three resend replies, resendCount is 3
                // and only the ResendOTP dialog appears.
                if (resendCount < 3) {
                    // The field is cleared so the old code is not sent again.
                    statusView.setText("");
                    callService(getActivity(), new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.ResendService,
                            BaseRequest.Action.ResendService).buildCreateFdRequest(), getString(R.string.please_wait), "ResendService");
                } else {
                    AppUtils.showNoInternetDialog(getContext(), FixedDepositFragment.this, getString(R.string.resend_otp_message),
                            Constants.ErroDialogTag.ResendOTP, getString(R.string.str_ok), "");
                }
            }
        });
        view.findViewById(R.id.btnConfirmPayee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = statusView.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(getActivity(), getString(R.string.str_empty_otp));
                } else if (otp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    callService(getActivity(), new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.ValidateOTPFIS,
                            BaseRequest.Action.ValidateOTPFIS).buildCreateFdOtpRequest(otp), getString(R.string.please_wait), "validateOTPService");
                }
            }
        });
        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown stops along with the sheet, and the null marks that no OTP sheet
                // is open.
                countdownTimer.cancel();
                statusDialog.dismiss();
                statusDialog = null;
            }
        });
        statusDialog.setContentView(view);
        statusDialog.setCancelable(false);
        statusDialog.show();
    }

    /**
     * The receipt names the new deposit; its "openTD" title makes the success screen offer the
     * nominee form for that deposit.
     */
    public void showReceipt(String msg, JSONObject param) {
        // optString gives "" when the reply has no deposit number.
        String depositNumber = param.optString("depositAccNum");
        ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DEPOSIT_NUMBER, depositNumber));
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DEBIT_ACCOUNT, AppUtils.formatNumberWithSpaces(accountNumber)));
        // amount passed parseAmount before it was stored, so it parses here too.
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DEPOSIT_AMOUNT, AppUtils.formatCurrency(Double.parseDouble(amount))));
        // Months "6" and days "0" give "6 Months 0 Days".
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DEPOSIT_PERIOD, months + " Months " + days + " Days"));
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.RATE_OF_INTEREST, param.optString("interestRate")));
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, param.optString("transactionTime")));
        SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                msg, "Receipt", param.optString("rrn"), items);
        Bundle bundle = new Bundle();
        bundle.putParcelable("keySuccessData", successModel);
        bundle.putBoolean("hideToolbar", true);
        bundle.putString("keyHeaderTitle", "openTD");
        // The success screen is added into depositContainer of the host activity, so that
        // container must be in the activity's layout.
        UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), R.id.depositContainer, bundle);
    }

    /**
     * Any parse failure gives the fallback, including null text, because the NullPointerException
     * is caught too.
     */
    public double parseAmount(String text, double fallback) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Any parse failure gives 0, so "" and "3.5" both count as 0.
     */
    public int parseCount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
