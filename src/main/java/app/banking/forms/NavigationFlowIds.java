/*
 * A form with three spinners and a remarks field leads to the card block through four server
 * calls, all sent by callService and routed in onResponse by the tag on NetworkClient.lastRequest.
 * Picking an account loads its cards; submit opens a PIN sheet; a PIN reply with status "00" opens
 * an OTP sheet; an OTP reply with status "00" sends BlockUnblockDebitCard, whose success shows a
 * receipt. State passes between the steps through fields: accountNumber and selectedCard from the
 * form, enteredPin for the final request, and otpDialog, messageView, countdownTimer and
 * resendCount for the OTP sheet. Index 0 of both the account and card lists is a placeholder, so
 * real entries start at 1.
 */
package app.banking.forms;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.navigation.model.CardDetails;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.bbps.ui.CircleCategorySpinnerAdapter;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;
import device.DeviceInfo;
import json.JsonMapper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hotlists a debit card: the account's cards come from GetDebitCardList; after the reason and the
 * remarks, the Transaction PIN and an OTP are checked and BlockUnblockDebitCard blocks the card.
 */
public final class NavigationFlowIds extends Fragment implements Response.Listener, Response.ErrorListener, ErrorDialogListener {
    /**
     * The flow identifier that makes NavigationDetailsActivity open this screen.
     */
    public static final String FLOW_ID = "HotlistDebitCard";
    /**
     * Holds the same value as FLOW_ID.
     */
    public static final String HOTLIST_DEBIT_CARD = FLOW_ID;

    public View rootView;
    public Resources resources;
    public Spinner accountSpinner;
    public Spinner cardSpinner;
    public Spinner optionSpinner;
    public TextInputEditText detailsInput;
    public Button submitButton;
    /**
     * A placeholder sits at index 0, followed by UserModel's accounts for cards, so a spinner
     * position is also the list index.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    /**
     * resetCards keeps a placeholder at index 0, and card-list replies append after it.
     */
    public ArrayList<CardDetails> cards = new ArrayList<>();
    /**
     * Set only when a real account is picked. Picking the placeholder leaves the old value in
     * place, but submit then refuses at the position check.
     */
    public String accountNumber;
    /**
     * Taken from cards at the card spinner's position when submit passes every check. It is read
     * again when the OTP succeeds and when the receipt is built.
     */
    public CardDetails selectedCard;
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    public PinEntryEditText pinInput;
    /**
     * Passed to submitRequest after the OTP succeeds, so it must hold the PIN by then.
     */
    public String enteredPin;
    public String pinDigits = SecurePrefs.getInstance().getTpinLength();
    /**
     * Parsed once from the stored decimal length, for example "4" gives 4; it caps the PIN field.
     */
    public int pinLength = Integer.parseInt(pinDigits);

    public BottomSheetDialog otpDialog;
    public TextView timerView;
    public TextView resendView;
    public TextView statusView;
    public PinEntryEditText messageView;
    /**
     * Started with each new OTP sheet, started again after a successful resend, and cancelled on
     * OTP success or close.
     */
    public SecondOtpCountdownTimer countdownTimer;
    /**
     * Never reset, so the limit of three resends covers every OTP sheet this fragment opens.
     */
    public int resendCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the lists and adapters, then wires the account and submit listeners; no request
        // goes out until a real account is picked.
        rootView = inflater.inflate(R.layout.fragment_hotlist_debit_card, container, false);
        resources = getResources();
        if (getActivity() instanceof NavigationDetailsActivity) {
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(resources.getString(R.string.hotlist_debit_card));
        }
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        cardSpinner = rootView.findViewById(R.id.spn_card);
        optionSpinner = rootView.findViewById(R.id.spn_reason);
        detailsInput = rootView.findViewById(R.id.et_remarks);
        submitButton = rootView.findViewById(R.id.btn_submit);

        // The placeholder is added before the real accounts so that positions line up with list
        // indices.
        AccountModel accountPlaceholder = new AccountModel();
        accountPlaceholder.setAccNum("Account Number");
        accounts.add(accountPlaceholder);
        accounts.addAll(UserModel.getInstance().getAccountsForCards());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));
        // Gives the card spinner its placeholder before any account has been chosen.
        resetCards();
        ArrayAdapter<String> reasons = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, resources.getStringArray(R.array.hotlist_reason));
        reasons.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        optionSpinner.setAdapter(reasons);

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection first clears the cards, so cards from an earlier account never
                // remain.
                resetCards();
                if (position > 0) {
                    accountNumber = accounts.get(position).getAccNum();
                    // The card spinner shows only its placeholder until the GetDebitCardList reply
                    // appends the cards.
                    fetchCards(accountNumber);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A test of <= 0 also rejects -1, the position Spinner reports when nothing is
                // selected.
                if (accountSpinner.getSelectedItemPosition() <= 0) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Please select Account Number");
                } else if (cardSpinner.getSelectedItemPosition() <= 0) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Please select Debit Card");
                } else if (optionSpinner.getSelectedItemPosition() <= 0) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Please select Reason");
                } else {
                    // The card spinner's position indexes cards directly, because both share the
                    // placeholder at 0.
                    selectedCard = cards.get(cardSpinner.getSelectedItemPosition());
                    showPinSheet();
                }
            }
        });
        return rootView;
    }

    /**
     * Puts back exactly one placeholder and installs a new adapter, so the spinner never points at
     * stale card entries.
     */
    public void resetCards() {
        cards.clear();
        CardDetails cardPlaceholder = new CardDetails();
        cardPlaceholder.setCardNumber("Select Debit Card");
        cards.add(cardPlaceholder);
        cardSpinner.setAdapter(new CircleCategorySpinnerAdapter(getActivity(), cards, 2));
    }

    /**
     * Asks for the cards of one account; the tag GetDebitCardList routes the reply into cards.
     */
    public void fetchCards(String accNum) {
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.GetDebitCardList, BaseRequest.Action.GetDebitCardList);
        request.payload = new JSONObject();
        try {
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("accNum", accNum);
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        callService(getActivity(), request.response, getString(R.string.please_wait), "GetDebitCardList");
    }

    /**
     * pinSheet is a local variable; the editor-action and confirm listeners receive it together
     * with this fragment, which is how they can reach it.
     */
    public void showPinSheet() {
        View view = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog pinSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        ((TextView) view.findViewById(R.id.tvEnterTPin)).setText("Enter " + pinDigits + " " + getString(R.string.str_enter_digit_mtpin));
        TextView pinLabel = view.findViewById(R.id.tvMTPIN);
        pinInput = view.findViewById(R.id.etAddPayeePin);
        pinInput.setMaxLength(pinLength);
        pinInput.addTextChangedListener(new PinLengthColorWatcher2(this, pinLabel));
        pinInput.setOnEditorActionListener(new PinEditorActionListener3(this, pinSheet, true));
        ((Button) view.findViewById(R.id.btnConfirmPayee)).setOnClickListener(new PinSubmitClickListener2(this, pinSheet, true));
        ((ImageView) view.findViewById(R.id.btnClose)).setOnClickListener(new BottomSheetCancelListener(pinSheet));
        pinSheet.setContentView(view);
        // Back presses and outside taps do not close the sheet; only the close button listener and
        // the PIN listeners act on it.
        pinSheet.setCancelable(false);
        pinSheet.show();
    }

    /**
     * Checks the Transaction PIN; the OTP sheet follows its reply and the hotlist request follows
     * the OTP.
     */
    public static void submitPin(NavigationFlowIds fragment, String pin) {
        // Static, so every value is read through the fragment passed in.
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS);
        request.payload = new JSONObject();
        try {
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("language", "en_US");
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("deviceId", DeviceInfo.getDeviceId(fragment.getActivity()));
            // The raw PIN is never put in the request; credData carries what CryptoUtils.sha256Hex
            // returns for it.
            request.payload.put("credData", CryptoUtils.sha256Hex(pin));
            // The same serviceId is sent with the OTP requests, tying the PIN and OTP checks to
            // this flow.
            request.payload.put("serviceId", FLOW_ID);
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        // The tag "validateTPinService" differs from the action name, and onResponse matches this
        // exact text to open the OTP sheet.
        fragment.callService(fragment.getActivity(), request.response, fragment.getString(R.string.please_wait), "validateTPinService");
    }

    /**
     * Blocks the card; the reason and remarks go with it.
     */
    public void submitRequest(String accNum, String cardNumber, String expiryDate, String reason, String remarks, String pin) {
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.BlockUnblockDebitCard, BaseRequest.Action.BlockUnblockDebitCard);
        request.payload = new JSONObject();
        try {
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("accNum", accNum);
            request.payload.put("cardNumber", cardNumber);
            request.payload.put("cardExpiryDate", expiryDate);
            // requestType is always HOTLIST here.
            request.payload.put("requestType", "HOTLIST");
            request.payload.put("reason", reason);
            request.payload.put("remarks", remarks);
            // The PIN is sent again as credData with the block request itself.
            request.payload.put("credData", CryptoUtils.sha256Hex(pin));
            request.payload.put("device", ServiceRequest.buildDeviceInfo(getActivity()));
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        callService(getActivity(), request.response, getString(R.string.please_wait), "BlockUnblockDebitCard");
    }

    /**
     * Serves both OTP calls: resend passes a null otp, so no otp key is added, while validation
     * passes the typed code. Only request.response is returned, with payload nested as inputParam.
     */
    public JSONObject buildOtpRequest(BaseRequest.SubAction subAction, BaseRequest.Action action, String otp) {
        ServiceRequest request = new ServiceRequest(subAction, action);
        request.payload = new JSONObject();
        try {
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("language", "en_US");
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("deviceId", DeviceInfo.getDeviceId(getActivity()));
            if (otp != null) {
                request.payload.put("otp", otp);
            }
            request.payload.put("serviceId", FLOW_ID);
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        return request.response;
    }

    /**
     * The progress dialog appears only for a live Activity. When offline, a snackbar replaces the
     * request, so the flow stops at its current step.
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

    /**
     * Dismisses the progress dialog, unwraps an optional "data" object and computes success once,
     * as status "00". It then runs only the branch for the tag. Any exception, JSON or otherwise,
     * is caught at the end, so that step simply does nothing further.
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
            String tag = NetworkClient.lastRequest.getTag().toString();
            boolean success = result.has("status") && result.getString("status").equals("00");
            String msg = result.optString("msg");
            if (tag.equalsIgnoreCase("GetDebitCardList")) {
                if (success) {
                    // Cards are appended after the placeholder that the account selection left in
                    // place.
                    JSONArray list = result.getJSONObject("responseParameter").getJSONArray("cardList");
                    for (int i = 0; i < list.length(); i++) {
                        cards.add(new JsonMapper().fromJson(list.getJSONObject(i).toString(), CardDetails.class));
                    }
                    // A new adapter is installed so the spinner shows the appended cards.
                    cardSpinner.setAdapter(new CircleCategorySpinnerAdapter(getActivity(), cards, 2));
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            } else if (tag.equalsIgnoreCase("validateTPinService")) {
                if (success) {
                    showOtpSheet();
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            } else if (tag.equalsIgnoreCase("ResendService")) {
                // Counted before the status check, so failed resends also use up one of the three
                // allowed.
                resendCount++;
                if (success) {
                    // After a successful resend the timer is cancelled and started again for the
                    // new code.
                    countdownTimer.cancel();
                    countdownTimer.start();
                } else {
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            } else if (tag.equalsIgnoreCase("validateOTPService")) {
                if (success) {
                    // The timer is stopped and the sheet closed before the block request is sent
                    // with the form values and enteredPin.
                    countdownTimer.cancel();
                    otpDialog.dismiss();
                    statusView = null;
                    // requireNonNull throws if the remarks field has no text object; the catch
                    // below would then end this step without sending anything.
                    submitRequest(accountNumber, selectedCard.getCardNumber(), selectedCard.getCardExpiryDate(),
                            optionSpinner.getSelectedItem().toString(), Objects.requireNonNull(detailsInput.getText()).toString(), enteredPin);
                } else {
                    // After a wrong OTP the field is cleared but the sheet and timer stay, so the
                    // user can retry or resend.
                    messageView.setText("");
                    AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                }
            } else if (tag.equalsIgnoreCase("BlockUnblockDebitCard")) {
                if (success) {
                    JSONObject param = result.optJSONObject("responseParameter");
                    ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();
                    // The account number is spaced and the card number masked by AppUtils for
                    // display only.
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_NUMBER, AppUtils.formatNumberWithSpaces(accountNumber)));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DEBIT_CARD_NUMBER, AppUtils.maskCardNumber(selectedCard.getCardNumber())));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.REASON, optionSpinner.getSelectedItem().toString()));
                    // A missing responseParameter leaves the date-time and the rrn empty.
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, param == null ? "" : param.optString("transactionTime")));
                    SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                            msg, "Receipt", param == null ? "" : param.optString("rrn"), items);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("keySuccessData", successModel);
                    bundle.putBoolean("hideToolbar", true);
                    // The receipt is added with this fragment's id as its container and is told to
                    // hide the toolbar.
                    UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), getId(), bundle);
                } else {
                    // A block request that fails leaves the screen as it was after the OTP, with
                    // no sheet open.
                    AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * A transport failure at any step shows one generic network dialog; no sheet or timer is
     * touched.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showNoInternetDialog(getContext(), this, getString(R.string.unable_to_process),
                Constants.ErroDialogTag.NetworkError, getString(R.string.btn_ok), "");
    }

    /**
     * Closing any of the error dialogs triggers nothing further.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    /**
     * otpLength is stored as a string and parsed each time it is needed, so it must be a decimal
     * number such as "6".
     */
    public void showOtpSheet() {
        View view = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        ((TextView) view.findViewById(R.id.tvEnterOtp)).setText("Enter " + AppConfig.getInstance().otpLength + " digit OTP");
        statusView = view.findViewById(R.id.tvOtpBsMobileNo);
        statusView.setText(getString(R.string.enter_otp_sent_to_number, AppUtils.maskMobileNumber(SecurePrefs.getInstance().getSecureValue("FKDC"))));
        messageView = view.findViewById(R.id.etAddPayeeOtp);
        messageView.setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength));
        timerView = view.findViewById(R.id.tvOtpCountDown);
        resendView = view.findViewById(R.id.tvOtpResend);
        resendView.setPaintFlags(resendView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Sets SMSListener's static length and listener, pointing its callback at this fragment
        // for this sheet.
        SMSListener.otpLength = Integer.parseInt(AppConfig.getInstance().otpLength);
        SMSListener.listener = new SecondaryOtpStatusCallback(this);
        // Each sheet gets a new timer; the old one is not kept in countdownTimer after this.
        countdownTimer = new SecondOtpCountdownTimer(this);
        countdownTimer.start();
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows three resend requests across the fragment's life; for example, once three
                // replies have come in, later taps show resend_otp_message instead of sending.
                if (resendCount < 3) {
                    messageView.setText("");
                    // Passing null leaves out the otp key, so the resend request carries only the
                    // identity fields and serviceId.
                    callService(getActivity(), buildOtpRequest(BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService, null),
                            getString(R.string.please_wait), "ResendService");
                } else {
                    AppUtils.showNoInternetDialog(getContext(), NavigationFlowIds.this, getString(R.string.resend_otp_message),
                            Constants.ErroDialogTag.ResendOTP, getString(R.string.str_ok), "");
                }
            }
        });
        view.findViewById(R.id.btnConfirmPayee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = messageView.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(getActivity(), getString(R.string.str_empty_otp));
                } else if (otp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    // With otpLength "6", a five-digit entry shows this toast and nothing is sent.
                    AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    // The tag "validateOTPService" is what onResponse matches before it sends the
                    // block request.
                    callService(getActivity(), buildOtpRequest(BaseRequest.SubAction.ValidateOTPFIS, BaseRequest.Action.ValidateOTPFIS, otp),
                            getString(R.string.please_wait), "validateOTPService");
                }
            }
        });
        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps the timer from running on after the sheet has gone.
                countdownTimer.cancel();
                otpDialog.dismiss();
                statusView = null;
            }
        });
        otpDialog.setContentView(view);
        // Back presses and outside taps do not close the OTP sheet; only close, confirm and a
        // successful check do.
        otpDialog.setCancelable(false);
        otpDialog.show();
    }
}
