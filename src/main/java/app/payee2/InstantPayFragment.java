/*
 * Runs a money-transfer screen. The user picks a source account, then a payee, through
 * AllAcountsActivity results, enters an amount and a description, and confirms in a bottom sheet.
 * A transaction-PIN sheet follows, then an OTP sheet, and finally the transfer request, which on
 * success opens a receipt in SuccessFragment. Every server call goes through sendRequest with this
 * fragment as the Volley listener, and onResponse picks the next step by the tag of
 * NetworkClient.lastRequest. Selections live in the process-wide
 * InstantPayFundTransferModel.sharedInstance, which the later request and receipt code reads.
 */
package app.payee2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.fundTransfer.model.InstantPayFundTransferModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.accountdetails.StatementFragment;
import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.obdeno.CryptoUtils;
import device.DeviceInfo;
import app.fixeddeposit.ServiceRequestBuilder;
import app.image.DecimalInputFilter;
import app.image.RupeeDrawable;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.success.SuccessFragment;
import beneficiary.BeneficiaryRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the success and the error listener for every request it sends through
 * sendRequest. It is also the ErrorDialogListener that it hands to AppUtils dialogs through the
 * fragment field.
 */
public final class InstantPayFragment extends Fragment implements View.OnClickListener, com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener, ErrorDialogListener {
    /**
     * Set to this in onCreate. It is passed as the listener to AppUtils.showNoInternetDialog,
     * including from inner classes.
     */
    public InstantPayFragment fragment;
    public View view;
    public NetworkClient requestManager;
    public EditText etAmount;
    public Button btnFundsProceed;
    public String flowIdentifier;
    public RadioButton rbImps;
    public RadioButton rbNeft;
    /**
     * Started when the OTP sheet opens and replaced after each successful resend. It is cancelled
     * on transfer success and when the OTP sheet is closed.
     */
    public ResendCountdownTimer resendTimer;
    public TextView tvOtpCountDown;
    public String transferType;
    public EditText etDescription;
    /**
     * Holds only the OTP sheet. The confirmation and PIN sheets are local to
     * showConfirmSheetOther, so onResponse can dismiss only this one.
     */
    public BottomSheetDialog dialog;
    public TextView tvOtpResend;
    public PinEntryEditText etPin;
    public String payeeAcType;
    /**
     * Stays hidden until both clickSwitch2 and clickSwitchSecond are true.
     */
    public LinearLayout amount;
    public String payeeMobile;
    public String fromAccountNumber;
    public RadioButton rbNeft1;
    /**
     * Counts resend responses, not resend taps. Once it reaches 3, the resend link shows a limit
     * dialog instead of sending a request.
     */
    public int resendCounter = 0;
    public RadioButton rbImps1;
    public TextView tv31;
    public ProgressDialog pro;
    public String description;
    public TextView tvFromAccount;
    public FragmentActivity activity;
    public String amt;
    public TextView tvAvlBalance1;
    public ImageView toArrow;
    public TextView tvFromAccountNumber;
    public ImageView fromArraow;
    public String payeeIfsc;
    public TextView tvToAccountType;
    /**
     * Becomes true once a source account is known, either from result 222 or from the statement
     * prefill in onCreateView. It gates the payee picker and, together with clickSwitchSecond, the
     * proceed flow.
     */
    public boolean clickSwitch2;
    public String payeeName;
    public TextView tvAccType;
    /**
     * Read when OTP verification succeeds and passed as-is to submitTransfer.
     */
    public String transactionPin;
    /**
     * Debounce flag for the proceed button. It is cleared on a tap and set again one second later,
     * or immediately when the description check fails.
     */
    public boolean click = true;
    public TextView tvToName;
    /**
     * Alias of the shared singleton, so payee and amount values written here survive into any
     * later instance of this fragment.
     */
    public InstantPayFundTransferModel model;
    public TextView btnManegePayee;
    public CardView accountLayout1;
    public TextView tvToPayeeNickName;
    public String accountNo;
    public String transactionType;
    public String payeeType;
    public CardView accountLayout2;
    /**
     * The IMPS/NEFT radio row. Its visibility at proceed time decides whether a mode must be
     * chosen and whether transferMode is overwritten.
     */
    public LinearLayout copy8;
    public String payeeNickName;
    /**
     * Holds the reference number taken from a successful transfer response. If that response has
     * an empty responseParameter, the earlier value stays.
     */
    public String rrn;
    /**
     * Holds the isPayeeAdded extra from result 224, which submitTransfer sends unchanged as
     * isPayeeAdded.
     */
    public String payment;
    /**
     * Becomes true once result 224 delivers a payee.
     */
    public boolean clickSwitchSecond;
    public TextView lblToAccount;
    public TextView tvToAccount;
    public TextView fromLabel;

    /**
     * Creates the shared model lazily, so every instance writes into the same object and a source
     * account stored by an earlier screen is visible here.
     */
    public InstantPayFragment() {
        if (InstantPayFundTransferModel.sharedInstance == null) {
            InstantPayFundTransferModel.sharedInstance = new InstantPayFundTransferModel();
        }
        this.model = InstantPayFundTransferModel.sharedInstance;
        this.resendCounter = 0;
    }

    /**
     * Reads the OTP from etPin, so it only works after showOtpDialog has bound that field. The OTP
     * sheet's confirm button and its editor action call it once at least four characters are
     * entered. The reply comes back to onResponse under the tag OtpVerificationsService.
     */
    public static void verifyOtp(InstantPayFragment instantPayFragment) {
        FragmentActivity hostActivity = instantPayFragment.getActivity();
        ServiceRequestBuilder fundTranserRequest = new ServiceRequestBuilder(instantPayFragment.getActivity(), BaseRequest.SubAction.OtpVerificationsService, BaseRequest.Action.OtpVerificationsService);
        String text = instantPayFragment.etPin.getText().toString();
        // The service fields go into paramsJson, which is nested under inputParam in responseJson.
        // Despite its name, responseJson is the outer body that is actually sent.
        fundTranserRequest.paramsJson = new JSONObject();
        try {
            fundTranserRequest.paramsJson.put("entityId", "VSB");
            fundTranserRequest.paramsJson.put("language", "en_US");
            fundTranserRequest.paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            fundTranserRequest.paramsJson.put("otp", text);
            fundTranserRequest.paramsJson.put("device", ServiceRequest.buildDeviceInfo(ServiceRequestBuilder.appContext));
            fundTranserRequest.responseJson.put("inputParam", fundTranserRequest.paramsJson);
            fundTranserRequest.responseJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            fundTranserRequest.responseJson.put("deviceId", DeviceInfo.getDeviceId(ServiceRequestBuilder.appContext));
            fundTranserRequest.responseJson.put("entityId", "VSB");
            fundTranserRequest.responseJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            fundTranserRequest.responseJson.put("sessionId", "");
            fundTranserRequest.responseJson.put("solID", SecurePrefs.getInstance().getSecureValue("solID"));
        } catch (JSONException e) {
            e.getMessage();
        }
        instantPayFragment.sendRequest(hostActivity, fundTranserRequest.responseJson, instantPayFragment.getString(R.string.please_wait), "OtpVerificationsService");
    }

    /**
     * Shared transport for every call in this fragment. The action string becomes the request tag
     * that onResponse later compares against NetworkClient.lastRequest.
     */
    public final void sendRequest(Context context, JSONObject request, String message, String action) {
        if (AppUtils.isNetworkConnected(context)) {
            // A progress dialog is shown only when the context is an Activity that is not
            // finishing. Otherwise pro keeps whatever dialog it held before.
            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                ProgressDialog progressDialog = ProgressDialog.show(context, "", message, true);
                this.pro = progressDialog;
                progressDialog.setCancelable(false);
            }
            NetworkClient networkClient = NetworkClient.getInstance(context);
            this.requestManager = networkClient;
            // This fragment is passed as both the success and the error listener, so replies land
            // in onResponse or onErrorResponse. The requestManager field is kept only so
            // onResponse can check it for null.
            networkClient.sendRequest(action, request, this, this, getActivity(), this.view);
            return;
        }
        // Offline path: nothing is sent, any earlier progress dialog is closed, and a no-network
        // snackbar appears.
        Dialog dialog = this.pro;
        if (dialog != null && dialog.isShowing()) {
            this.pro.dismiss();
        }
        AppUtils.showSnackbar(this.view, getContext(), getString(R.string.no_network));
    }

    // 222: from account chosen, 223: payee management, 224: to account chosen
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each account-picker case updates the shared model and the on-screen card. When both
        // sides are chosen, the amount row appears and the proceed button gets its enabled
        // styling.
        switch (requestCode) {
            case 222:
                if (intent != null) {
                    this.clickSwitch2 = true;
                    String accountNumber = intent.getStringExtra("accountNumber");
                    this.model.fromAccountNumber = accountNumber;
                    // Spacing is applied only for display. The model keeps the raw string, and a
                    // null or empty number passes through unformatted.
                    String formattedAccount = accountNumber != null && accountNumber.length() > 0
                            ? AppUtils.formatNumberWithSpaces(accountNumber) : accountNumber;
                    String fromAvailBal = intent.getStringExtra("accountBalance");
                    String accountType = intent.getStringExtra("accountType");
                    this.model.fromAccountType = accountType;
                    this.tvAccType.setText(accountType);
                    this.model.fromBalance = fromAvailBal;
                    this.tvFromAccount.setVisibility(View.GONE);
                    this.tvFromAccountNumber.setText(formattedAccount);
                    // A balance containing a minus sign is shown as received. Any other balance
                    // must parse as a plain double, for example "1500.5", before
                    // formatCurrencySafe renders it. A null balance leaves the text unchanged.
                    if (fromAvailBal != null && fromAvailBal.contains("-")) {
                        this.tvAvlBalance1.setText("Available Balance  " + fromAvailBal);
                    } else if (fromAvailBal != null && !fromAvailBal.contains("-")) {
                        this.tvAvlBalance1.setText("Available Balance  " + AppUtils.formatCurrencySafe(Double.parseDouble(fromAvailBal)));
                    }
                    this.fromLabel.setVisibility(View.VISIBLE);
                    this.tvAccType.setVisibility(View.VISIBLE);
                    this.tvFromAccountNumber.setVisibility(View.VISIBLE);
                    this.tvAvlBalance1.setVisibility(View.VISIBLE);
                    this.fromArraow.setVisibility(View.VISIBLE);
                    // The mode row is hidden first. It reappears only when a payee was already
                    // chosen and that earlier result set transactionType to exactly "ACCOUNT".
                    this.copy8.setVisibility(View.GONE);
                    if (this.clickSwitch2 && this.clickSwitchSecond) {
                        this.amount.setVisibility(View.VISIBLE);
                        this.btnFundsProceed.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient_button_background));
                        this.btnFundsProceed.setTextColor(getActivity().getResources().getColor(R.color.colorWindowBackground));
                        String currentTransactionType = this.transactionType;
                        if (currentTransactionType != null && currentTransactionType.equals("ACCOUNT")) {
                            this.copy8.setVisibility(View.VISIBLE);
                            return;
                        }
                        this.copy8.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 223:
                if (intent != null) {
                    // The payee-management result carries its own flowIdentifier. "AddPayee" opens
                    // AddPayeeFragment, "PayeeDetails" opens PayeeDetailsFragment with the
                    // beneficiary, MMID and IFSC, and any other value does nothing.
                    String tag = intent.getStringExtra("flowIdentifier");
                    String payeeTypeExtra = intent.getStringExtra("PayeeType");
                    String isFav = intent.getStringExtra("IsFav");
                    Beneficiary beneficiary = (Beneficiary) intent.getParcelableExtra("ACCOUNT DETAILS");
                    String beneMmid = intent.getStringExtra("beneMmid");
                    String ifsc = intent.getStringExtra("ifsc");
                    Bundle bundle = new Bundle();
                    bundle.putString("flowIdentifier", tag);
                    bundle.putString("PayeeType", payeeTypeExtra);
                    bundle.putString("IsFav", isFav);
                    if (tag != null && tag.equals("AddPayee")) {
                        UiHelper.addFragment(getActivity().getSupportFragmentManager(), new AddPayeeFragment(), R.id.fundsContainer, bundle);
                        return;

                    } else if (tag != null && tag.equals("PayeeDetails")) {
                        bundle.putParcelable("ACCOUNT DETAILS", beneficiary);
                        bundle.putString("beneMmid", beneMmid);
                        bundle.putString("ifsc", ifsc);
                        UiHelper.addFragment(getActivity().getSupportFragmentManager(), new PayeeDetailsFragment(), R.id.fundsContainer, bundle);
                        return;

                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 224:
                if (intent != null) {
                    // Unlike result 222, this case is reachable only after a source account is
                    // set, because onClick refuses to open the payee picker earlier.
                    this.clickSwitchSecond = true;
                    String inputAccount = intent.getStringExtra("accountNumber");
                    this.model.payeeAccountNumber = inputAccount;
                    // The model keeps the raw account number. inputAccount is spaced only for the
                    // text lines built below, and a null number appears as "null" in those lines.
                    if (inputAccount != null) {
                        if (inputAccount.length() > 0) {
                            inputAccount = AppUtils.formatNumberWithSpaces(inputAccount);
                        }
                    }
                    this.payeeType = intent.getStringExtra("payeeType");
                    intent.getStringExtra("accountNumber");
                    this.payment = intent.getStringExtra("isPayeeAdded");
                    this.transactionType = intent.getStringExtra("transactionType");
                    this.model.payeeType = this.payeeType;
                    String payeeCategory = this.payeeType;
                    // A null payeeType becomes "" for payeeCategory, so the unguarded contains
                    // call in buildReceiptItems does not fail for payees chosen here.
                    if (payeeCategory == null) {
                        payeeCategory = "";
                    }
                    this.model.payeeCategory = payeeCategory;
                    this.tvToAccount.setVisibility(View.GONE);
                    this.lblToAccount.setVisibility(View.VISIBLE);
                    this.tvToAccountType.setVisibility(View.VISIBLE);
                    this.tvToName.setVisibility(View.VISIBLE);
                    this.toArrow.setVisibility(View.VISIBLE);
                    String toPayeeType = this.payeeType;
                    // An in-house bank payee (case-insensitive match) becomes an INSTANT_INTRA
                    // transfer. No IFSC, MMID or mobile number is read for it.
                    if (toPayeeType != null && toPayeeType.equalsIgnoreCase("Veerashaiva Sahakari Bank Ltd")) {
                        this.payeeName = intent.getStringExtra("payeeName");
                        this.payeeNickName = intent.getStringExtra("payeeNickName");
                        this.payeeAcType = intent.getStringExtra("payeeAccountType");
                        this.transferType = "INSTANT_INTRA";
                        InstantPayFundTransferModel transferModel = this.model;
                        // These routing fields are cleared because the model is shared, and
                        // otherwise a previous external payee's IFSC or MMID would reach
                        // submitTransfer and the receipt.
                        transferModel.ifscCode = null;
                        transferModel.mmid = null;
                        transferModel.mobileNumber = null;
                        // The display name is "name (nickname)". For example, name A and nickname
                        // B give "A (B)", and a missing nickname gives "A (null)".
                        transferModel.payeeDisplayName = this.payeeName + " (" + this.payeeNickName + ")";
                        transferModel.transferMode = "INSTANT_INTRA";
                        transferModel.payeeAccountType = this.payeeAcType;
                        this.tvToName.setText(this.payeeName + " (" + this.payeeNickName + ")");
                        this.tvToPayeeNickName.setText(inputAccount + " | Riverside Cooperative Society");
                        this.tvToPayeeNickName.setVisibility(View.VISIBLE);
                    } else {
                        this.payeeName = intent.getStringExtra("payeeName");
                        this.payeeNickName = intent.getStringExtra("payeeNickName");
                        this.payeeIfsc = intent.getStringExtra("payeeIfsc");
                        this.payeeMobile = intent.getStringExtra("payeeMobile");
                        String payeeAccountType = intent.getStringExtra("payeeAccountType");
                        this.payeeAcType = payeeAccountType;
                        InstantPayFundTransferModel transferModel = this.model;
                        transferModel.payeeAccountType = payeeAccountType;
                        transferModel.payeeDisplayName = this.payeeName + " (" + this.payeeNickName + ")";
                        this.tvToName.setText(this.payeeName + " (" + this.payeeNickName + ")");
                        String otherBankPayeeType = this.payeeType;
                        // A payeeType of "MMID" (case-insensitive) selects INSTANT_IMPS_P2P, which
                        // routes by MMID plus mobile. Any other value, including null, selects
                        // INSTANT_IMPS_P2A, which routes by account plus IFSC.
                        if (otherBankPayeeType == null || !otherBankPayeeType.equalsIgnoreCase("MMID")) {
                            this.transferType = "INSTANT_IMPS_P2A";
                            this.model.transferMode = "INSTANT_IMPS_P2A";
                            InstantPayFundTransferModel p2aModel = this.model;
                            p2aModel.ifscCode = this.payeeIfsc;
                            p2aModel.mobileNumber = this.payeeMobile;
                            this.tvToPayeeNickName.setText(inputAccount + " | " + this.payeeIfsc);
                        } else {
                            String payeeMmid = intent.getStringExtra("payeeMmid");
                            this.tvToPayeeNickName.setText("MMID " + payeeMmid + " | " + this.payeeMobile);
                            InstantPayFundTransferModel p2pModel = this.model;
                            p2pModel.mmid = payeeMmid;
                            p2pModel.mobileNumber = this.payeeMobile;
                            this.transferType = "INSTANT_IMPS_P2P";
                            this.model.transferMode = "INSTANT_IMPS_P2P";
                        }
                        this.tvToAccountType.setText((CharSequence) null);
                        this.tvToPayeeNickName.setVisibility(View.VISIBLE);
                    }
                    // With both sides chosen, the mode row is shown only when payeeType equals
                    // "Other Bank" exactly, case-sensitively. This differs from the contains
                    // checks used in the confirmation sheet and receipt.
                    if (this.clickSwitch2 && this.clickSwitchSecond) {
                        this.amount.setVisibility(View.VISIBLE);
                        this.btnFundsProceed.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient_button_background));
                        this.btnFundsProceed.setTextColor(getActivity().getResources().getColor(R.color.colorWindowBackground));
                        String modeRowPayeeType = this.payeeType;
                        if (modeRowPayeeType != null && modeRowPayeeType.equals("Other Bank")) {
                            this.copy8.setVisibility(View.VISIBLE);
                            return;
                        }
                        this.copy8.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // flowIdentifier decides in onCreateView whether the source account is prefilled from the
        // shared model.
        this.fragment = this;
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.flowIdentifier = arguments.getString("flowIdentifier");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Binds the views, registers click listeners and hides unavailable modes. When opened from
        // the statement screen, it also prefills the source card from the shared model.
        this.view = layoutInflater.inflate(R.layout.fragment_instant_pay, viewGroup, false);
        getResources();
        this.tvFromAccount = (TextView) this.view.findViewById(R.id.tvFromAccount);
        this.fromLabel = (TextView) this.view.findViewById(R.id.lblFrom);
        this.tvAccType = (TextView) this.view.findViewById(R.id.tvAccType);
        this.tvFromAccountNumber = (TextView) this.view.findViewById(R.id.tvFromAccountNumber);
        this.tvAvlBalance1 = (TextView) this.view.findViewById(R.id.tvAvlBalance);
        this.tvToPayeeNickName = (TextView) this.view.findViewById(R.id.tvToAvlBalance);
        this.tvToAccount = (TextView) this.view.findViewById(R.id.tvToAccount);
        this.lblToAccount = (TextView) this.view.findViewById(R.id.lblToAccount);
        this.tvToAccountType = (TextView) this.view.findViewById(R.id.tvToAccountType);
        this.tvToName = (TextView) this.view.findViewById(R.id.tvToAccountNumber);
        // rbImps1 and rbImps, and likewise rbNeft1 and rbNeft, are looked up by the same ids, so
        // each pair refers to a single radio button.
        this.rbImps1 = (RadioButton) this.view.findViewById(R.id.rbImpsFundTransfer);
        this.rbNeft1 = (RadioButton) this.view.findViewById(R.id.rbNeftFundTransfer);
        this.amount = (LinearLayout) this.view.findViewById(R.id.layoutAmount);
        this.etAmount = (EditText) this.view.findViewById(R.id.etAmount);
        this.etAmount.setCompoundDrawablesWithIntrinsicBounds(new RupeeDrawable(), null, null, null);
        this.etAmount.setCompoundDrawablePadding(30);
        this.etAmount.setFilters(new InputFilter[]{new DecimalInputFilter(6)});
        this.etDescription = (EditText) this.view.findViewById(R.id.etDescription);
        this.fromArraow = (ImageView) this.view.findViewById(R.id.ivFromArrow);
        this.toArrow = (ImageView) this.view.findViewById(R.id.ivToArrow);
        this.accountLayout1 = (CardView) this.view.findViewById(R.id.fromCard);
        this.accountLayout1.setBackgroundResource(R.drawable.logincard);
        this.accountLayout2 = (CardView) this.view.findViewById(R.id.toCard);
        this.accountLayout2.setBackgroundResource(R.drawable.logincard);
        this.btnFundsProceed = (Button) this.view.findViewById(R.id.btnFundsProceed);
        this.btnManegePayee = (TextView) this.view.findViewById(R.id.btnManegePayee);
        this.rbImps = (RadioButton) this.view.findViewById(R.id.rbImpsFundTransfer);
        this.rbNeft = (RadioButton) this.view.findViewById(R.id.rbNeftFundTransfer);
        this.tv31 = (TextView) this.view.findViewById(R.id.txtFundDescription);
        this.copy8 = (LinearLayout) this.view.findViewById(R.id.impsNeftLayout);
        this.accountLayout1.setOnClickListener(this);
        this.accountLayout2.setOnClickListener(this);
        this.btnFundsProceed.setOnClickListener(this);
        this.btnManegePayee.setOnClickListener(this);
        // In either branch, each radio ends up visible only when its own flag is set. For example,
        // neftEnable false and impsEnable true hides only NEFT.
        if (!AppConfig.getInstance().neftEnable && !AppConfig.getInstance().impsEnable && !AppConfig.getInstance().rtgsEnable) {
            this.rbNeft.setVisibility(View.GONE);
            this.rbImps.setVisibility(View.GONE);
        } else {
            if (!AppConfig.getInstance().neftEnable) {
                this.rbNeft.setVisibility(View.GONE);
            }
            if (!AppConfig.getInstance().impsEnable) {
                this.rbImps.setVisibility(View.GONE);
            }
        }
        // This is styling only. The click handler checks the selection flags itself, so a tap
        // before both picks does nothing but hide the keyboard and start the debounce.
        this.btnFundsProceed.setBackground(getActivity().getResources().getDrawable(R.drawable.disabled_button_background));
        this.btnFundsProceed.setTextColor(getActivity().getResources().getColor(R.color.colorTextSecondary));
        // Checking a mode shows its explanatory text in tv31 and gives the button filled styling.
        // Unchecking restores the outline style but leaves tv31 showing the last mode's text.
        this.rbImps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    InstantPayFragment.this.tv31.setVisibility(View.VISIBLE);
                    InstantPayFragment instantPayFragment = InstantPayFragment.this;
                    instantPayFragment.tv31.setText(instantPayFragment.getResources().getString(R.string.str_imps_details));
                    InstantPayFragment.this.rbImps.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
                    InstantPayFragment.this.rbImps.setTextColor(Color.WHITE);
                } else {
                    InstantPayFragment.this.rbImps.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                    InstantPayFragment.this.rbImps.setTextColor(Color.GRAY);
                }
            }
        });
        this.rbNeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    InstantPayFragment.this.tv31.setVisibility(View.VISIBLE);
                    InstantPayFragment instantPayFragment = InstantPayFragment.this;
                    instantPayFragment.tv31.setText(instantPayFragment.getResources().getString(R.string.str_neft_details));
                    InstantPayFragment.this.rbNeft.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
                    InstantPayFragment.this.rbNeft.setTextColor(Color.WHITE);
                } else {
                    InstantPayFragment.this.rbNeft.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                    InstantPayFragment.this.rbNeft.setTextColor(Color.GRAY);
                }
            }
        });
        // On the statement path, the source account comes from the shared model instead of a
        // picker result. On a fresh instance clickSwitchSecond is still false, so the amount row
        // waits for a payee pick.
        String flowId = this.flowIdentifier;
        if (!(flowId == null || !flowId.equals(StatementFragment.TAG) || this.model == null)) {
            this.clickSwitch2 = true;
            String fromAccount = this.model.fromAccountNumber;
            String formattedAccount = fromAccount != null && fromAccount.length() > 0
                    ? AppUtils.formatNumberWithSpaces(fromAccount) : fromAccount;
            String fromAvailBal = this.model.fromBalance;
            this.tvAccType.setText(this.model.fromAccountType);
            this.tvFromAccount.setVisibility(View.GONE);
            this.tvFromAccountNumber.setText(formattedAccount);
            // Uses the same balance display rule as result 222: minus-signed values are shown raw,
            // and others are parsed and formatted.
            if (fromAvailBal != null && fromAvailBal.contains("-")) {
                this.tvAvlBalance1.setText("Available Balance  " + fromAvailBal);
            } else if (fromAvailBal != null && !fromAvailBal.contains("-")) {
                this.tvAvlBalance1.setText("Available Balance  " + AppUtils.formatCurrencySafe(Double.parseDouble(fromAvailBal)));
            }
            this.fromLabel.setVisibility(View.VISIBLE);
            this.tvAccType.setVisibility(View.VISIBLE);
            this.tvFromAccountNumber.setVisibility(View.VISIBLE);
            this.tvAvlBalance1.setVisibility(View.VISIBLE);
            this.fromArraow.setVisibility(View.VISIBLE);
            this.copy8.setVisibility(View.GONE);
            if (this.clickSwitch2 && this.clickSwitchSecond) {
                this.amount.setVisibility(View.VISIBLE);
                this.btnFundsProceed.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient_button_background));
                this.btnFundsProceed.setTextColor(getActivity().getResources().getColor(R.color.colorWindowBackground));
            }
        }
        return this.view;
    }

    /**
     * Every reply is routed by the tag of the most recent request, not by the reply itself. The
     * chain is validateTPinService, then requestFundOtp, then OtpGenerationService, then
     * showOtpDialog, then OtpVerificationsService, then submitTransfer, and finally
     * InstantFundsTransferService, which shows the receipt.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject responseJson = (JSONObject) response;
        if (this.pro != null) this.pro.dismiss();
        try {
            Objects.requireNonNull(this.requestManager);
            // Any exception in the branches below, such as a missing "status", "msg" or
            // responseParameter key, falls through to the catch, which shows a snackbar.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("InstantFundsTransferService")) {
                AppUtils.hideKeyboardAndAdjust(getActivity());
                String dateNTime = "";
                // A transfer reply without responseParameter shows nothing beyond the
                // already-dismissed progress dialog.
                if (responseJson.has("responseParameter")) {
                    String status = responseJson.getString("status");
                    if (status != null && status.equals("00")) {
                        JSONObject responseParameter = responseJson.getJSONObject("responseParameter");
                        String message = responseJson.getString("msg");
                        responseJson.getString("message");
                        // An empty responseParameter keeps the previous rrn and leaves the time as
                        // "", and both go into the receipt as they are.
                        if (responseParameter.length() > 0) {
                            this.rrn = responseParameter.getString("rrn");
                            dateNTime = responseParameter.getString("transactionTime");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("rrn", this.rrn);
                        bundle.putString("ToAccountNo", this.accountNo);
                        bundle.putString("amount", this.amt);
                        bundle.putString("flowIdentifier", "Funds");
                        String from = this.model.fromAccountNumber;
                        // The debited account's balance has to be fetched again
                        for (AccountModel acc : UserModel.getInstance().getAccountsForTransfer()) {
                            String accNum = acc.getAccNum();
                            // Accounts are matched by exact string equality with the unspaced
                            // number stored in the shared model.
                            if (accNum != null && accNum.equals(from)) {
                                acc.setBalanceUpdateRequired(true);
                                acc.setBalanceVisible(false);
                            }
                        }
                        Constants.ResponseTypeTag tag = Constants.ResponseTypeTag.SUCCESS;
                        Constants.SuccessViewType type = Constants.SuccessViewType.DETAILED;
                        String referenceNo = this.rrn;
                        // The receipt rows depend on the radio states and the payee category at
                        // this moment, so they must be built before anything resets those values.
                        List<SuccessModel.FieldValue> items = buildReceiptItems(dateNTime, referenceNo);
                        SuccessModel successModel = new SuccessModel(tag, type, message, "Payment Receipt", referenceNo, items);
                        Bundle successArgs = new Bundle();
                        successArgs.putParcelable("keySuccessData", successModel);
                        successArgs.putBoolean("hideToolbar", true);
                        successArgs.putBoolean("SHOW_DOWNLOAD", true);
                        successArgs.putBoolean("SHOW_SHARE", true);
                        // Added into fundsContainer through the parent manager. The OTP timer and
                        // sheet are then cleaned up, because verification has already finished.
                        UiHelper.addFragment(getParentFragmentManager(), new SuccessFragment(), R.id.fundsContainer, successArgs);
                        CountDownTimer countDownTimer = this.resendTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        AppCompatDialog otpDialog = this.dialog;
                        if (otpDialog != null) {
                            otpDialog.dismiss();
                        }
                    } else if (status != null && status.equals("04")) {
                        String message = responseJson.getString("msg");
                        AppUtils.showNoInternetDialog(getActivity(), this.fragment, message, Constants.ErroDialogTag.NoMMID, getResources().getString(R.string.str_okay), getResources().getString(R.string.str_cancel));
                    } else {
                        String message = responseJson.getString("msg");
                        AppUtils.showNoInternetDialog(getActivity(), this.fragment, message, Constants.ErroDialogTag.CommonError, getResources().getString(R.string.str_okay), "");
                        // Restores the mode row so the user can change the mode and retry, using
                        // the same "ACCOUNT" rule as result 222.
                        String currentTransactionType = this.transactionType;
                        if (currentTransactionType != null && currentTransactionType.equals("ACCOUNT")) {
                            this.copy8.setVisibility(View.VISIBLE);
                        } else {
                            this.copy8.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ResendService")) {
                // The counter grows for every resend reply, successful or not. So three replies of
                // any status exhaust the limit that the resend link checks.
                this.resendCounter++;
                if (responseJson.has("status") && responseJson.getString("status").equals("00")) {
                    if (responseJson.has("responseParameter")) {
                        responseJson.getJSONObject("responseParameter").optString("otp");
                        // Assumes the OTP sheet has already started a timer. The old countdown is
                        // cancelled before a new one starts, so only one runs at a time.
                        this.resendTimer.cancel();
                        this.tvOtpResend.setVisibility(View.VISIBLE);
                        ResendCountdownTimer resendcountdowntimer = new ResendCountdownTimer(this);
                        this.resendTimer = resendcountdowntimer;
                        resendcountdowntimer.start();
                    }
                } else if (responseJson.has("status") && responseJson.getString("status").equals("01")) {
                    String message = responseJson.getString("msg");
                    AppUtils.showSnackbar(this.view, getActivity(), message);
                } else {
                    String message = responseJson.getString("msg");
                    AppUtils.showSnackbar(this.view, getActivity(), "" + message);
                }
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("validateTPinService")) {
                // Any status other than "00", including a missing status, shows an Invalid_TPIN
                // dialog and stops the chain. On success an OTP is requested for the same amount.
                if (!responseJson.has("status") || !responseJson.getString("status").equals("00")) {
                    String message = responseJson.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), this.fragment, message, Constants.ErroDialogTag.Invalid_TPIN, getString(R.string.btn_ok), "");
                    return;
                }
                requestFundOtp();
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("OtpGenerationService")) {
                if (!responseJson.has("status") || !responseJson.getString("status").equals("00")) {
                    String message = responseJson.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), this.fragment, message, Constants.ErroDialogTag.GenerateOTPError, getString(R.string.btn_ok), "");
                    return;
                }
                // A "00" reply without responseParameter throws here and reaches the catch, so the
                // OTP sheet opens only when that object is present.
                responseJson.getJSONObject("responseParameter").optString("otp");
                showOtpDialog();
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("OtpVerificationsService")) {
                responseJson.toString();
                if (responseJson.has("status") && responseJson.getString("status").equals("00")) {
                    responseJson.getString("msg");
                    if (responseJson.has("responseParameter")) {
                        responseJson.getJSONObject("responseParameter").getString("rrn");
                        // The transfer is sent only when verification returns "00" together with
                        // responseParameter. In that case the OTP sheet closes after the request
                        // has been queued.
                        submitTransfer(this.transactionPin);
                        AppCompatDialog otpDialog = this.dialog;
                        if (otpDialog != null) {
                            otpDialog.dismiss();
                        }
                    }
                } else if (responseJson.has("status") && responseJson.getString("status").equals("01")) {
                    String message = responseJson.getString("msg");
                    AppCompatDialog otpDialog = this.dialog;
                    if (otpDialog != null) {
                        otpDialog.dismiss();
                    }
                    AppUtils.showToast(getActivity(), message);

                } else {
                    AppCompatDialog otpDialog = this.dialog;
                    if (otpDialog != null) {
                        otpDialog.dismiss();
                    }
                    responseJson.getString("msg");
                }
            }
        } catch (Exception unused) {
            AppUtils.showSnackbar(this.view, getActivity(),
                    "Unable to process the response. Please check your account statement before trying again.");
        }
    }

    @Override
    public final void onClick(View view) {
        // fromCard always opens the picker with result 222. toCard opens it with 224 only after a
        // source account is set. btnFundsProceed runs validation.
        int id = view.getId();
        if (id != R.id.btnFundsProceed) {
            if (id == R.id.fromCard) {
                Intent intent = new Intent(getActivity(), AllAcountsActivity.class);
                intent.putExtra("flowIdentifier", "From");
                startActivityForResult(intent, 222);
                JnkApplication.getInstance().activity = getActivity();
            } else if (id == R.id.toCard) {
                // Without a source account, the payee picker is refused and a snackbar explains
                // why.
                if (this.clickSwitch2) {
                    Intent intent = new Intent(getActivity(), AllAcountsActivity.class);
                    intent.putExtra("flowIdentifier", "ToInstantPay");
                    JnkApplication.getInstance().activity = getActivity();
                    startActivityForResult(intent, 224);
                    return;
                }
                AppUtils.showSnackbar(this.view, getActivity(), "Please select From Account");
            }
        } else {
            AppUtils.hideKeyboardAndAdjust(getActivity());
            // Blocks repeated taps until the delayed reset below
            if (this.click) {
                this.click = false;
                // Validation runs only when both picks exist. Otherwise the tap is swallowed apart
                // from the debounce reset below.
                if (this.clickSwitch2 && this.clickSwitchSecond) {
                    this.amt = this.etAmount.getText().toString();
                    this.description = this.etDescription.getText().toString();
                    String typedDescription = this.description;
                    // An empty description becomes "NA", which passes the pattern below and is
                    // sent to the server and shown on the receipt.
                    if (typedDescription != null && TextUtils.isEmpty(typedDescription)) {
                        this.description = "NA";
                    }
                    // Only letters, digits and spaces pass. For example, "rent share" is accepted
                    // while "rent-share" is rejected, and the debounce is released at once so the
                    // user can retry.
                    if (!Pattern.compile("^[a-zA-Z0-9 ]*$").matcher(this.description).matches()) {
                        AppUtils.showSnackbar(this.view, getActivity(), "Special characters not allowed in Description");
                        this.click = true;
                        return;
                    }
                    InstantPayFundTransferModel transferModel = this.model;
                    this.fromAccountNumber = transferModel.fromAccountNumber;
                    this.accountNo = transferModel.payeeAccountNumber;
                    transferModel.description = this.description;
                    this.activity = getActivity();
                    new ArrayList<>();
                    String amountInput = this.amt;
                    // An empty amount or a lone "." counts as 0.0. For example, "250" parses to
                    // 250.0, which becomes amountText "250.00" on the next line.
                    double enteredAmount = (amountInput == null || TextUtils.isEmpty(amountInput) || this.amt.equals(".")) ? 0.0d : Double.parseDouble(this.amt);
                    this.model.amountText = String.format("%.2f", Double.valueOf(enteredAmount));
                    String balanceText = this.model.fromBalance;
                    // The balance is stripped of spaces and the rupee sign before parsing. For
                    // example, "₹ 1200.00" becomes "1200.00", which parses to 1200.0.
                    if (balanceText != null && balanceText.contains(" ")) {
                        balanceText = balanceText.replaceAll(" ", "");
                    }
                    if (balanceText != null && balanceText.contains("₹")) {
                        balanceText = balanceText.replaceAll("₹", "");
                    }
                    // A null or minus-signed balance counts as 0.0, which switches off the balance
                    // check below.
                    double availableBalance = (balanceText == null || balanceText.contains("-")) ? 0.0d : Double.parseDouble(balanceText);
                    // The mode is overwritten only while the mode row is visible. NEFT gives
                    // INSTANT_NEFT, and anything else falls back to the transferType chosen in
                    // result 224.
                    if (this.copy8.getVisibility() == View.VISIBLE) {
                        if (this.rbNeft.isChecked()) {
                            this.model.transferMode = "INSTANT_NEFT";
                        } else {
                            this.model.transferMode = this.transferType;
                        }
                    }

                    String amountText = this.amt;
                    // The checks run in order: empty amount, then below 1.00, then above a
                    // positive balance, then a missing mode. For example, 1500 against a balance
                    // of 1200 shows low_balance, while 0.50 stops at the minimum check.
                    if (amountText != null && amountText.length() <= 0) {
                        AppUtils.showSnackbar(this.view, this.activity, "Please enter valid amount.");
                    } else if (this.amt != null && enteredAmount < 1.0d) {
                        AppUtils.showSnackbar(this.view, this.activity, "Please enter minimum amount Rs.1.00");
                    } else if (availableBalance > 0.0d && enteredAmount > availableBalance) {
                        AppUtils.showSnackbar(this.view, this.activity, getResources().getString(R.string.low_balance));
                    } else if (this.copy8.getVisibility() == View.VISIBLE) {
                        // When the mode row is visible, one of its radios must be checked before
                        // the confirmation sheet opens.
                        if (!this.rbImps1.isChecked() && !this.rbNeft1.isChecked()) {
                            AppUtils.showSnackbar(this.view, this.activity, "Kindly select the Amount transfer mode.");
                        } else {
                            InstantPayFundTransferModel sheetModel = this.model;
                            showConfirmSheetOther(this.fromAccountNumber, sheetModel.fromAccountType, this.accountNo, sheetModel.payeeType, sheetModel.amountText, this.description);
                        }
                    } else {
                        InstantPayFundTransferModel sheetModel = this.model;
                        showConfirmSheetOther(this.fromAccountNumber, sheetModel.fromAccountType, this.accountNo, sheetModel.payeeType, sheetModel.amountText, this.description);
                    }
                }
                // Releases the debounce one second after the tap, whatever the validation result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        InstantPayFragment.this.click = true;
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Reached only after a "00" validateTPinService reply. It sends the raw amount text, and the
     * reply returns to onResponse under OtpGenerationService.
     */
    public final void requestFundOtp() {
        FragmentActivity hostActivity = getActivity();
        ServiceRequestBuilder fundTranserRequest = new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.OtpGenerationService, BaseRequest.Action.OtpGenerationService);
        fundTranserRequest.paramsJson = new JSONObject();
        try {
            fundTranserRequest.paramsJson.put("entityId", "VSB");
            fundTranserRequest.paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            fundTranserRequest.paramsJson.put("transactionType", "FUND_OTP");
            fundTranserRequest.paramsJson.put("amount", this.amt);
            fundTranserRequest.responseJson.put("inputParam", fundTranserRequest.paramsJson);
            fundTranserRequest.responseJson.put("entityId", "VSB");
            fundTranserRequest.responseJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            fundTranserRequest.responseJson.put("deviceId", DeviceInfo.getDeviceId(ServiceRequestBuilder.appContext));
            fundTranserRequest.responseJson.put("sessionId", "");
        } catch (JSONException e) {
            e.getMessage();
        }
        sendRequest(hostActivity, fundTranserRequest.responseJson, getString(R.string.please_wait), "OtpGenerationService");
    }

    /**
     * Both callbacks are empty, so closing any error dialog raised here triggers no further step.
     */
    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
    }

    /**
     * Network failures only close the progress dialog. Open sheets stay as they are, and no
     * message is shown.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (this.pro != null) this.pro.dismiss();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Builds the rows in this order: from, to, payee type, optional transfer type, amount,
     * description, time, and optional transaction id. The source type and transaction id appear
     * only when neither mode radio is checked.
     */
    public final List<SuccessModel.FieldValue> buildReceiptItems(String dateTime, String transactionId) {
        List<SuccessModel.FieldValue> items = new ArrayList<>();
        if (!this.rbNeft.isChecked() && !this.rbImps.isChecked()) {
            items.add(new SuccessModel.FieldValue(SuccessModel.Fields.FROM_ACCOUNT, String.format("%s (%s)", AppUtils.formatNumberWithSpaces(model.fromAccountNumber), model.fromAccountType)));
        } else {
            items.add(new SuccessModel.FieldValue(SuccessModel.Fields.FROM_ACCOUNT, AppUtils.formatNumberWithSpaces(model.fromAccountNumber)));
        }
        String category = model.payeeCategory;
        // The destination row depends on the category. "Self" shows the account and its type,
        // "Other Bank" shows name, account and IFSC, the in-house bank shows name and account, and
        // anything else shows name, account and MMID.
        if (category != null && category.contains("Self")) {
            items.add(new SuccessModel.FieldValue(SuccessModel.Fields.TO_ACCOUNT, String.format("%s (%s)", AppUtils.formatNumberWithSpaces(model.payeeAccountNumber), model.payeeAccountType)));
        } else if (category != null && category.contains("Other Bank")) {
            items.add(new SuccessModel.FieldValue(SuccessModel.Fields.TO_ACCOUNT, String.format("%s %s | %s", model.payeeDisplayName, "\n" + AppUtils.formatNumberWithSpaces(model.payeeAccountNumber), model.ifscCode)));
        } else if (category != null && category.contains("Veerashaiva Sahakari Bank Ltd")) {
            items.add(new SuccessModel.FieldValue(SuccessModel.Fields.TO_ACCOUNT, String.format("%s %s | Riverside Cooperative Society", model.payeeDisplayName, "\n" + AppUtils.formatNumberWithSpaces(model.payeeAccountNumber))));
        } else {
            items.add(new SuccessModel.FieldValue(SuccessModel.Fields.TO_ACCOUNT, String.format("%s %s |%s", model.payeeDisplayName, "\n" + AppUtils.formatNumberWithSpaces(model.payeeAccountNumber), model.mmid)));
        }
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_TYPE, model.payeeCategory));
        // Requires payeeCategory to be non-null. A transfer-type row is added only for Other Bank
        // payees whose mode radio is checked, and it shows "INSTANT_NEFT" or "IMPS".
        if (model.payeeCategory.contains("Other Bank")) {
            if (this.rbNeft.isChecked() || this.rbImps.isChecked()) {
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.TRANSFER_TYPE, rbNeft.isChecked() ? "INSTANT_NEFT" : "IMPS"));
            }
        }
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, "₹ " + model.amountText));
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYMENT_DESCRIPTION, model.description));
        items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, dateTime));
        if (!this.rbNeft.isChecked() && !this.rbImps.isChecked()) {
            items.add(new SuccessModel.FieldValue(SuccessModel.Fields.TRANSACTION_ID, transactionId));
        }
        return items;

    }

    /**
     * This is the last server step. It sends the transfer with the transaction PIN hashed by
     * CryptoUtils as credData, and mpin is sent as "NA".
     */
    public final void submitTransfer(String transactionPin) {
        // Called only from the OTP-verification success branch. It takes account and routing
        // values from the shared model and amount, remarks and payee names from fields set during
        // proceed and result 224.
        FragmentActivity hostActivity = getActivity();
        ServiceRequestBuilder fundTranserRequest = new ServiceRequestBuilder(getActivity(), BaseRequest.SubAction.InstantFundsTransferService, BaseRequest.Action.InstantFundsTransferService);
        String paymentMode = this.model.transferMode;
        String mobileNo = SecurePrefs.getInstance().getSecureValue("FKDC");
        String secureValue2 = SecurePrefs.getInstance().getSecureValue("VFKS");
        InstantPayFundTransferModel transferModel = this.model;
        String fromAccount = transferModel.fromAccountNumber;
        String payeeAccountNumber = transferModel.payeeAccountNumber;
        String ifscCode = transferModel.ifscCode;
        String mmid = transferModel.mmid;
        String mobileNumber = transferModel.mobileNumber;
        String payeeDisplayName = transferModel.payeeDisplayName;
        String payeeAccountType = transferModel.payeeAccountType;
        String enteredAmount = this.amt;
        String remarks = this.description;
        String isPayeeAdded = this.payment;
        String txnType = this.transactionType;
        String holderName = this.payeeName;
        String nickName = this.payeeNickName;
        fundTranserRequest.paramsJson = new JSONObject();
        try {
            fundTranserRequest.paramsJson.put("paymentMode", paymentMode);
            fundTranserRequest.paramsJson.put("credData", CryptoUtils.sha256Hex(transactionPin));
            fundTranserRequest.paramsJson.put("mpin", "NA");
            fundTranserRequest.paramsJson.put("entityId", "VSB");
            fundTranserRequest.paramsJson.put("language", "en_US");
            fundTranserRequest.paramsJson.put("mobileNo", mobileNo);
            fundTranserRequest.paramsJson.put("customerName", "");
            fundTranserRequest.paramsJson.put("sessionToken", "");
            fundTranserRequest.paramsJson.put("channelName", "MBANKING");
            fundTranserRequest.paramsJson.put("remarks", remarks);
            fundTranserRequest.paramsJson.put("solID", SecurePrefs.getInstance().getSecureValue("solID"));
            // amt must already have passed the proceed checks. For example, "250" is sent as the
            // number 250.0, while an empty string would throw before any request is built.
            fundTranserRequest.paramsJson.put("txnAmount", Double.parseDouble(enteredAmount));
            fundTranserRequest.paramsJson.put("isPayeeAdded", isPayeeAdded);
            fundTranserRequest.paramsJson.put("transactionType", txnType);
            fundTranserRequest.paramsJson.put("benefecDetail", BeneficiaryRequest.buildAccountJson(payeeAccountNumber, holderName, nickName, ifscCode, payeeAccountType));
            fundTranserRequest.paramsJson.put("payerDetails", BeneficiaryRequest.buildPayerJson(fromAccount, mobileNo, "", secureValue2));
            // P2P sends a payee identified by mobile and MMID with type "MOBILE". Every other mode
            // sends the account number and IFSC with type "ACCOUNT".
            if (paymentMode != null && paymentMode.equals("INSTANT_IMPS_P2P")) {
                fundTranserRequest.paramsJson.put("payeeDetails", BeneficiaryRequest.buildPayeeJson("", mobileNumber, "", mmid, payeeDisplayName, "", "MOBILE"));
            } else {
                fundTranserRequest.paramsJson.put("payeeDetails", BeneficiaryRequest.buildPayeeJson(payeeAccountNumber, "", ifscCode, "", payeeDisplayName, payeeAccountType, "ACCOUNT"));
            }
            fundTranserRequest.paramsJson.put("device", ServiceRequest.buildDeviceInfo(ServiceRequestBuilder.appContext));
            fundTranserRequest.responseJson.put("inputParam", fundTranserRequest.paramsJson);
            fundTranserRequest.responseJson.put("entityId", "VSB");
            fundTranserRequest.responseJson.put("solID", SecurePrefs.getInstance().getSecureValue("solID"));
            fundTranserRequest.responseJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            fundTranserRequest.responseJson.put("sessionId", "");
            fundTranserRequest.responseJson.put("mobileNo", mobileNo);
            fundTranserRequest.responseJson.put("deviceId", DeviceInfo.getDeviceId(ServiceRequestBuilder.appContext));
        } catch (JSONException unused) {
        }
        sendRequest(hostActivity, fundTranserRequest.responseJson, getString(R.string.please_wait), "InstantFundsTransferService");
    }

    /**
     * Shows a summary sheet whose destination line depends on the payee type. Confirming it opens
     * the PIN sheet, and the PIN listeners take the flow to the server.
     */
    public final void showConfirmSheetOther(String fromAccountNumber, String fromAccountType, String toAccountNumber, String payeeType, String amount, String description) {
        View view = getLayoutInflater().inflate(R.layout.fund_transfer_confirmation_layout, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button confirmButton = (Button) view.findViewById(R.id.btnConfirmPayee);
        ImageView cancelButton = (ImageView) view.findViewById(R.id.btnClose);
        TextView tvFromAccountNumber = (TextView) view.findViewById(R.id.tvFromAccountval);
        TextView tvToAccountNumber = (TextView) view.findViewById(R.id.tvToAcctNoVal);
        TextView tvPayeeType = (TextView) view.findViewById(R.id.tvPayeeTypeVal);
        TextView tvAmount = (TextView) view.findViewById(R.id.tvAmtVal);
        TextView tvTransferType = (TextView) view.findViewById(R.id.tvtransferTypeVal);
        TextView lblTransferType = (TextView) view.findViewById(R.id.tvtransferType);
        TextView tvPaymentDesc = (TextView) view.findViewById(R.id.tvPaymentDescVal);
        // Throws when no source account number is set. Proceed normally guarantees one through
        // clickSwitch2.
        String fromFormatted = Objects.requireNonNull(fromAccountNumber);
        tvFromAccountNumber.setText(AppUtils.formatNumberWithSpaces(fromFormatted));
        // For Other Bank payees with a mode chosen, the sheet shows a NEFT or IMPS row and omits
        // the source account type. Without a mode, it appends the type instead.
        if (payeeType != null && payeeType.contains("Other Bank")) {
            if (!this.rbNeft.isChecked() && !this.rbImps.isChecked()) {
                tvToAccountNumber.setText(model.payeeDisplayName);
                tvToAccountNumber.append("\n" + AppUtils.formatNumberWithSpaces(toAccountNumber));
                tvToAccountNumber.append(" | " + model.ifscCode);
                tvFromAccountNumber.append(" " + "(" + fromAccountType + ")");
            } else {
                tvTransferType.setVisibility(View.VISIBLE);
                lblTransferType.setVisibility(View.VISIBLE);
                tvTransferType.setText(rbNeft.isChecked() ? "NEFT" : "IMPS");
                tvTransferType.getText().toString();
                tvToAccountNumber.setText(model.payeeDisplayName);
                tvToAccountNumber.append("\n" + AppUtils.formatNumberWithSpaces(toAccountNumber));
                tvToAccountNumber.append(" | " + model.ifscCode);
            }
        } else if (payeeType != null && payeeType.contains("Veerashaiva Sahakari Bank Ltd")) {
            tvToAccountNumber.setText(model.payeeDisplayName);
            tvToAccountNumber.append("\n" + AppUtils.formatNumberWithSpaces(toAccountNumber));
            tvToAccountNumber.append(" | " + "Riverside Cooperative Society");
            tvFromAccountNumber.append(" " + "(" + fromAccountType + ")");

        } else {
            tvToAccountNumber.setText(model.payeeDisplayName);
            tvToAccountNumber.setText(AppUtils.formatNumberWithSpaces(toAccountNumber));
            tvToAccountNumber.append("MMID " + model.mmid + " | " + payeeMobile);
            tvFromAccountNumber.append(" " + "(" + fromAccountType + ")");
        }
        tvPayeeType.setText(payeeType);
        tvAmount.setText(String.format("₹ %s", amount));
        tvPaymentDesc.setText(description);
        // Confirming closes this sheet and builds a fresh PIN sheet, so each confirmation creates
        // new PIN listeners bound to that sheet.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                InstantPayFragment instantPayFragment = InstantPayFragment.this;
                View pinView = instantPayFragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
                BottomSheetDialog pinDialog = new BottomSheetDialog(instantPayFragment.getActivity(), R.style.BottomSheetDialogTheme);
                Button pinConfirmButton = (Button) pinView.findViewById(R.id.btnConfirmPayee);
                ImageView pinCloseButton = (ImageView) pinView.findViewById(R.id.btnClose);
                pinCloseButton.setOnClickListener(new DismissClickListener(pinDialog));

                PinEntryEditText pinEntryEditText = (PinEntryEditText) pinView.findViewById(R.id.etAddPayeePin);
                TextView tvPinMessage = (TextView) pinView.findViewById(R.id.tvMTPIN);
                // PinEntryColorWatcher, TpinEditorActionListener and TpinClickListener each
                // receive this fragment, the PIN field and, for the last two, the PIN sheet.
                pinEntryEditText.addTextChangedListener(new PinEntryColorWatcher(instantPayFragment, tvPinMessage, pinEntryEditText));
                pinEntryEditText.setOnEditorActionListener(new TpinEditorActionListener(instantPayFragment, pinEntryEditText, pinDialog));
                pinConfirmButton.setOnClickListener(new TpinClickListener(instantPayFragment, pinEntryEditText, pinDialog));

                pinDialog.setContentView(pinView);
                // Both sheets are non-cancelable, so they close only through their buttons.
                pinDialog.setCancelable(false);
                if (!pinDialog.isShowing()) {
                    pinDialog.show();
                }
            }
        });

        cancelButton.setOnClickListener(new DismissClickListener(dialog));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Stores the sheet and the PIN field in fields that verifyOtp and onResponse read later, so
     * this must run before any verification. Each call builds a new sheet and starts a fresh
     * countdown.
     */
    public void showOtpDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        this.dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button confirmButton = (Button) view.findViewById(R.id.btnConfirmPayee);
        etPin = (PinEntryEditText) view.findViewById(R.id.etAddPayeeOtp);
        ImageView closeButton = (ImageView) view.findViewById(R.id.btnClose);
        this.tvOtpResend = (TextView) view.findViewById(R.id.tvOtpResend);
        final TextView tvOtpLabel = (TextView) view.findViewById(R.id.tvOtp);
        tvOtpCountDown = (TextView) view.findViewById(R.id.tvOtpCountDown);
        TextView tvMobileNo = (TextView) view.findViewById(R.id.tvOtpBsMobileNo);
        // The destination number is masked with AppUtils.maskAccountNumber before it is shown.
        tvMobileNo.setText(getResources().getString(R.string.enter_otp_sent_to_number, AppUtils.maskAccountNumber(SecurePrefs.getInstance().getSecureValue("FKDC"))));
        ResendCountdownTimer resendcountdowntimer = new ResendCountdownTimer(this);
        this.resendTimer = resendcountdowntimer;
        resendcountdowntimer.start();
        // Underline the resend link
        this.tvOtpResend.setPaintFlags(this.tvOtpResend.getPaintFlags() | 8);
        this.tvOtpResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SessionTimeOutService.restartTimer();
                InstantPayFragment instantPayFragment = InstantPayFragment.this;
                // Resends are allowed while fewer than three resend replies have arrived. Each
                // resend clears the typed OTP and sends the current amount with otpType FUND_OTP.
                if (instantPayFragment.resendCounter < 3) {
                    instantPayFragment.etPin.setText("");
                    FragmentActivity activity = InstantPayFragment.this.getActivity();
                    Objects.requireNonNull(activity);
                    AppUtils.hideKeyboardAndAdjust(activity);
                    InstantPayFragment.this.getActivity().getWindow().setSoftInputMode(3);
                    InstantPayFragment fragment = InstantPayFragment.this;
                    FragmentActivity hostActivity = fragment.getActivity();
                    ServiceRequestBuilder fundTranserRequest = new ServiceRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService);
                    fundTranserRequest.paramsJson = new JSONObject();
                    try {
                        fundTranserRequest.paramsJson.put("entityId", "VSB");
                        fundTranserRequest.paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                        fundTranserRequest.paramsJson.put("language", "en_US");
                        fundTranserRequest.paramsJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                        fundTranserRequest.paramsJson.put("deviceId", DeviceInfo.getDeviceId(ServiceRequestBuilder.appContext));
                        fundTranserRequest.paramsJson.put("otpType", "FUND_OTP");
                        fundTranserRequest.paramsJson.put("amount", fragment.amt);
                        fundTranserRequest.responseJson.put("inputParam", fundTranserRequest.paramsJson);
                        fundTranserRequest.responseJson.put("entityId", "VSB");
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                    fragment.sendRequest(hostActivity, fundTranserRequest.responseJson, fragment.getString(R.string.please_wait), "ResendService");
                    return;
                }
                // Once the limit is reached, a resend_otp_message dialog is shown and no request
                // is made.
                AppUtils.showNoInternetDialog(instantPayFragment.getActivity(), InstantPayFragment.this.fragment, InstantPayFragment.this.getString(R.string.resend_otp_message), Constants.ErroDialogTag.ResendOTP, InstantPayFragment.this.getString(R.string.str_ok), "");
            }
        });

        this.etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Fewer than four characters keep the label and field in the secondary color. Four
                // or more switch both to the primary dark color.
                if (charSequence.length() < 4) {
                    tvOtpLabel.setTextColor(InstantPayFragment.this.getResources().getColor(R.color.colorTextSecondary));
                    InstantPayFragment instantPayFragment = InstantPayFragment.this;
                    instantPayFragment.etPin.setTextColor(instantPayFragment.getResources().getColor(R.color.colorTextSecondary));
                    return;
                }
                tvOtpLabel.setTextColor(InstantPayFragment.this.getResources().getColor(R.color.colorPrimaryDark));
                InstantPayFragment instantPayFragment2 = InstantPayFragment.this;
                instantPayFragment2.etPin.setTextColor(instantPayFragment2.getResources().getColor(R.color.colorPrimaryDark));
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });


        // Applies the same empty and length checks as the confirm button. Returning false lets the
        // keyboard carry out its default action as well.
        this.etPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                SessionTimeOutService.restartTimer();
                String otp = InstantPayFragment.this.etPin.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(InstantPayFragment.this.getActivity(), InstantPayFragment.this.getResources().getString(R.string.str_empty_otp));
                } else if (otp.length() < 4) {
                    AppUtils.showToast(InstantPayFragment.this.getActivity(), InstantPayFragment.this.getResources().getString(R.string.str_four_digit_otp));
                } else {
                    InstantPayFragment.verifyOtp(InstantPayFragment.this);
                }
                return false;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SessionTimeOutService.restartTimer();
                String otp = InstantPayFragment.this.etPin.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(InstantPayFragment.this.getActivity(), InstantPayFragment.this.getResources().getString(R.string.str_empty_otp));
                } else if (otp.length() < 4) {
                    AppUtils.showToast(InstantPayFragment.this.getActivity(), InstantPayFragment.this.getResources().getString(R.string.str_four_digit_otp));
                } else {
                    InstantPayFragment.verifyOtp(InstantPayFragment.this);
                }
            }
        });

        // Cancels the countdown before closing, so no timer keeps running for a dismissed sheet.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SessionTimeOutService.restartTimer();
                CountDownTimer countDownTimer = InstantPayFragment.this.resendTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                InstantPayFragment.this.dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }


}
