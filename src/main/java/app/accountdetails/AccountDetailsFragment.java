/*
 * Shows one account's details as a list of label/value rows, and runs the account actions on this
 * screen: generating and cancelling an MMID, setting a primary account, reading credit limits and
 * closing a fixed or recurring deposit early. Each server call goes through sendRequest with a
 * title string. onResponse picks its branch by comparing the tag of the network client's last
 * request with those same strings. The rows live in the shared field accDetailsList:
 * buildAccountDetails fills it, then updateMmidRow and the MMID and balance branches edit it
 * before it is drawn again. Closing a deposit follows a fixed chain: the pre-close reply opens a
 * confirmation sheet, a successful TPIN check opens the OTP sheet, a successful OTP check sends
 * the close request, and its success opens a receipt screen.
 */
package app.accountdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.account.TDClosureActivity;
import com.misanor.kdcc.account.model.AccDetails;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.account.ui.AccountDetailsAdapter;
import beneficiary.BeneficiaryRequest;
import app.account.AccountSelectionListener;
import app.obdeno.CryptoUtils;
import device.DeviceInfo;
import app.fixeddeposit.ServiceRequestBuilder;
import json.JsonMapper;
import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.bbps.ui.BillerSpinnerAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own Volley response and error listener, so every request it sends reports back
 * to onResponse or onErrorResponse on this instance. It also serves as the activity's
 * AccountPresenter and as the details adapter's listener, and it receives the updateMmid
 * callbacks. The system recreates it through the no-argument constructor, so the other constructor
 * stores everything it needs in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public final class AccountDetailsFragment extends Fragment implements Response.Listener, Response.ErrorListener,
        ErrorDialogListener, AccountInfoActivity.AccountPresenter, AccountDetailsAdapter.AccountDetailsListener {

    /**
     * Assigned in onAttach only when the host is an AccountInfoActivity. It is told true with
     * accountModel after a details reply, and false after a network error.
     */
    public AccountSelectionListener networkCallback;
    public View rootView;
    public Resources resources;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public TextView warningText;
    public TextView tdClosureText;
    public SwitchCompat primarySwitch;
    public LinearLayout primaryAccountLayout;
    /**
     * Always this fragment, set in onCreate. It is passed as the ErrorDialogListener to the
     * AppUtils dialogs so that their buttons come back to onErrorDialogAccepted and
     * onErrorDialogCancelled.
     */
    public AccountDetailsFragment dialogListener;
    /**
     * Raw list of AccDetails rows. buildAccountDetails replaces it with a new list; later replies
     * edit its rows in place. After an edit the adapter must be rebuilt through showAccountDetails
     * or notified.
     */
    public ArrayList accDetailsList;
    /**
     * The account whose details are shown. Its number and type code feed every request, and its
     * type code picks which rows are built.
     */
    public AccountModel accountModel;
    public Spinner accountSpinner;
    public PinEntryEditText otpEntry;
    public PinEntryEditText tpinEntry;
    public BottomSheetDialog accountSheetDialog;
    public BottomSheetDialog otpDialog;
    /**
     * Items for the deposit-account spinner in the closure sheet: a placeholder first, then every
     * transfer account.
     */
    public ArrayList<AccountModel> accountModels;
    /**
     * closeTdAccount reads depositAccNum and tpin as they stand. No method of this class assigns
     * either one, so both must be set before a successful OTP check starts the close.
     */
    public String depositAccNum;
    public String detailsTitle;
    /**
     * Label of the limit row that a BalanceEnquiryService reply may fill. It is compared without
     * case and must be non-null when that reply arrives.
     */
    public String selectedLabel;
    public String tpin;
    /**
     * Holds the OTP text read from otpEntry at the last keyboard submit or verify tap.
     */
    public String otp;
    /**
     * Copied from the details reply before buildAccountDetails runs, because the LAA branch puts
     * it straight into the Loan Expiry Date row.
     */
    public String loanExpiryDate;
    public TextView resendText;
    public TextView countDownText;
    /**
     * Current resend countdown. It is replaced, not restarted, each time a timer is started, and
     * cancelled when OTP validation succeeds or the OTP sheet is closed.
     */
    public ResendCountDownTimer countDownTimer;
    /**
     * Adapter over accDetailsList. Every showAccountDetails call creates a new one; the balance
     * branch only notifies the existing one.
     */
    public AccountDetailsAdapter detailsAdapter;
    /**
     * Assigned only in sendRequest. onResponse reads the tag of its last request to route every
     * reply, so a reply can be handled only after at least one sendRequest call that found the
     * network connected.
     */
    public NetworkClient networkManager;
    /**
     * Host activity, cast in onCreate. updateMmidRow takes the switch thumb colours from it.
     */
    public AccountInfoActivity accountActivity;

    /**
     * Counts ResendService replies received, whatever their status. The resend link sends a
     * request only while this is below 3. No method of this class resets it, so the limit covers
     * every OTP sheet this fragment instance opens.
     */
    public int resendCount = 0;

    /**
     * Keeps the raw TPIN length string from SecurePrefs, captured by the assignment inside the
     * next initializer.
     */
    public String otpLengthValue;

    /**
     * Parsed while the fragment is being constructed, so a stored length that is not a number
     * throws NumberFormatException at that point. The verify button checks OTP length against this
     * value, while the keyboard action checks it against AppConfig's otpLength.
     */
    public int minOtpLength = Integer.parseInt(otpLengthValue = SecurePrefs.getInstance().getTpinLength());

    /** The system recreates the fragment through this constructor; onCreate reads the arguments back. */
    public AccountDetailsFragment() {
    }

    /**
     * Stores the model and title both in fields and in the arguments bundle. After recreation the
     * default constructor leaves the fields empty, and onCreate reads them back from the bundle.
     */
    public AccountDetailsFragment(AccountModel item, String detailsTitle) {
        this.accountModel = item;
        this.detailsTitle = detailsTitle;
        Bundle arguments = new Bundle();
        arguments.putParcelable("accountModel", item);
        arguments.putString("detailsTitle", detailsTitle);
        setArguments(arguments);
    }

    /**
     * Builds the TPIN validation payload and sends it through the fragment. The mobile number and
     * customer id come from SecurePrefs under FKDC and THMD, and the payload names AddBeneficiary
     * as its service. The reply returns to the validateTPinService branch of onResponse.
     */
    public static void requestTpinValidation(AccountDetailsFragment fragment, String tpin) {
        FragmentActivity activity = fragment.getActivity();
        BeneficiaryRequest request = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS,
                BaseRequest.Action.ValidateTpinFIS);
        // inputParams and request.inputParams are one object, so the put calls under either name
        // fill one payload. That payload is then nested under inputParam in request.response,
        // which is what gets sent.
        JSONObject inputParams = request.inputParams = new JSONObject();
        try {
            inputParams.put("entityId", "VSB");
            request.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.inputParams.put("language", "en_US");
            request.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            // The device id comes from BeneficiaryRequest's static context, not from the fragment.
            request.inputParams.put("deviceId", DeviceInfo.getDeviceId(BeneficiaryRequest.context));
            // The TPIN itself is not placed in the payload; only its SHA-256 hex digest goes in,
            // as credData.
            request.inputParams.put("credData", CryptoUtils.sha256Hex(tpin));
            request.inputParams.put("serviceId", "AddBeneficiary");
            request.response.put("inputParam", request.inputParams);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        fragment.sendRequest(activity, request.response, fragment.getString(R.string.please_wait),
                "validateTPinService");
    }

    /**
     * Builds the OTP payload through BeneficiaryRequest.buildOtpVerify and tags it
     * validateOTPService. On success that branch of onResponse dismisses the OTP sheet and sends
     * the close request.
     */
    public static void requestOtpValidation(AccountDetailsFragment fragment, String otp) {
        fragment.sendRequest(fragment.getActivity(),
                new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateOTPFIS,
                        BaseRequest.Action.ValidateOTPFIS).buildOtpVerify(otp),
                fragment.getString(R.string.please_wait), "validateOTPService");
    }

    /**
     * Registers this fragment as the activity's presenter and restores the model and title saved
     * by the two-argument constructor. The cast requires an AccountInfoActivity host; any other
     * host throws ClassCastException here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogListener = this;
        accountActivity = (AccountInfoActivity) getActivity();
        accountActivity.presenter = this;
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            accountModel = getArguments().getParcelable("accountModel");
            detailsTitle = getArguments().getString("detailsTitle");
        }
    }

    /**
     * networkCallback is set only when the context is an AccountInfoActivity; with any other host
     * it stays null. A failed cast is rethrown with a message that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AccountInfoActivity) {
            try {
                networkCallback = (AccountSelectionListener) getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString()
                        + " must implement NetWorkCall");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Finds every view before fetchAccountDetails runs, because that method changes the progress
     * bar and list visibility at once. The MMID switch and the closure link get their click
     * listeners here, each bound to this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_details, container, false);
        resources = getResources();
        progressBar = rootView.findViewById(R.id.pb_acc_details);
        recyclerView = rootView.findViewById(R.id.rv_acc_details);
        warningText = rootView.findViewById(R.id.tvWarning);
        tdClosureText = rootView.findViewById(R.id.txtTDClosure);
        primarySwitch = rootView.findViewById(R.id.simpleSwitch);
        primaryAccountLayout = rootView.findViewById(R.id.ll_primaryaccount);
        // The OTP length from AppConfig is parsed here and stored, with a StatusTextSetter bound
        // to this fragment, in SMSListener's static fields. Each onCreateView call overwrites
        // those fields, and a non-numeric length throws NumberFormatException.
        int otpLen = Integer.parseInt(AppConfig.getInstance().otpLength);
        StatusTextSetter smsListener = new StatusTextSetter(this);
        SMSListener.otpLength = otpLen;
        SMSListener.listener = smsListener;

        // Without a model nothing is fetched, and the list and warning keep their layout state.
        if (accountModel != null) {
            fetchAccountDetails(accountModel.getAccNum(), accountModel.getAccTypeCode());
        }
        tdClosureText.setOnClickListener(new PreCloseClickListener(this));

        primarySwitch.setOnClickListener(new PrimaryToggleListener(this));

        return rootView;
    }

    /**
     * Every reply lands here. The progress bar is hidden first, so it disappears even when parsing
     * later fails.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        JSONObject responseParameter;
        progressBar.setVisibility(View.GONE);
        try {
            // Some replies wrap their content in a data object. It is unwrapped so that every
            // branch reads status, msg and responseParameter at the top level.
            if (resp.has("data")) {
                resp = resp.getJSONObject("data");
            }
            // The response is dispatched on the service of the request that was sent last
            if (networkManager.lastRequest.getTag().toString().
                    equalsIgnoreCase("AccountDetailsService")) {
                // Status 00 takes the success path. On any other status the earlier rows, if any,
                // are shown again; if the list is null, showAccountDetails shows the warning text
                // instead. A 00 reply without accountDetails leaves the screen as it was.
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    if (resp.has("responseParameter")) {
                        responseParameter = resp.getJSONObject("responseParameter");
                        if (responseParameter.has("accountDetails")) {
                            // Only the first element of the accountDetails array supplies the
                            // rows; AccountStatus and loanExpiryDate are read from
                            // responseParameter itself.
                            resp = responseParameter.getJSONArray("accountDetails").getJSONObject(0);
                            String status = responseParameter.optString("AccountStatus");
                            loanExpiryDate = responseParameter.optString("loanExpiryDate");
                            // Order matters here. The rows are built, the MMID row is then
                            // appended or updated from the stored transfer account, and only then
                            // is the list drawn and the host told the fetch succeeded.
                            buildAccountDetails(status, resp);
                            loadMmidForAccount(accountModel.getAccNum());
                            showAccountDetails(accDetailsList);
                            networkCallback.onAccountSelected(true, accountModel);
                        }
                    }
                } else {
                    showAccountDetails(accDetailsList);
                    networkCallback.onAccountSelected(true, accountModel);
                }
            } else if (networkManager.lastRequest.getTag().toString().
                    equalsIgnoreCase("GenerateMMIDService")) {
                // On success the returned mmid fills the MMID row, shown as - when empty. The raw
                // value, possibly empty, is stored on the matching transfer account, and the list
                // is redrawn.
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    String msg = resp.optString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(),
                            msg);
                    if (resp.has("responseParameter")) {
                        responseParameter = resp.getJSONObject("responseParameter");
                        String mmid = responseParameter.optString("mmid");
                        updateMmidRow(!mmid.isEmpty() ? mmid : "-");
                        saveMmid(accountModel.getAccNum(), mmid);
                        showAccountDetails(accDetailsList);
                    }
                } else {
                    // The MMID row is reset to - and the list redrawn even when the reply has no
                    // msg.
                    if (resp.has("msg")) {
                        String msg = resp.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(),
                                msg);
                    }
                    updateMmidRow("-");
                    showAccountDetails(accDetailsList);
                }
            } else if (networkManager.lastRequest.getTag().toString().
                    equalsIgnoreCase("CancelMMIDService")) {
                progressBar.setVisibility(View.GONE);
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(),
                            msg);
                    // The last row is taken to be the MMID row, because updateMmidRow appends it
                    // after all other rows. For a savings account with five detail rows it sits at
                    // index 5. Its value becomes -, and the stored MMID on the transfer account is
                    // cleared to an empty string.
                    if (accDetailsList != null) {
                        int listSize = accDetailsList.size();
                        int index = listSize - 1;
                        AccDetails lastDetail = (AccDetails) accDetailsList.get(index);
                        lastDetail.setAccountTypeMmid();
                        lastDetail = (AccDetails) accDetailsList.get(index);
                        lastDetail.setAccountNumber("-");
                        saveMmid(accountModel.getAccNum(), "");
                        showAccountDetails(accDetailsList);
                    }
                } else {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(),
                            msg);
                }
            } else if (networkManager.getLastRequest().getTag().toString().
                    equalsIgnoreCase("BalanceEnquiryService")) {
                progressBar.setVisibility(View.GONE);
                // Fills the placeholder limit rows of CCA and ODA accounts. Each row is rewritten
                // only when it exists and selectedLabel names it, and the adapter is notified in
                // place instead of being rebuilt. Any non-00 status changes nothing.
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    if (resp.has("responseParameter")) {
                        responseParameter = resp.getJSONObject("responseParameter");
                        String availableLimit = responseParameter.optString("availableLimit");
                        String sanctionLimit = responseParameter.optString("sanctionLimit");
                        if (availableLimit != null & sanctionLimit != null) {
                            int indexAvailableLimit;
                            indexAvailableLimit = findAccDetailIndex(getString(R.string.str_available_limit));
                            if (indexAvailableLimit != -1 && selectedLabel.equalsIgnoreCase(getString(R.string.str_available_limit))) {
                                ((AccDetails) accDetailsList.get(indexAvailableLimit)).setAccountNumber(formatAmount(availableLimit));
                            }
                            int indexSanctionLimit;
                            indexSanctionLimit = findAccDetailIndex(getString(R.string.str_sanction_limit));
                            if (indexSanctionLimit != -1 && selectedLabel.equalsIgnoreCase(getString(R.string.str_sanction_limit))) {
                                ((AccDetails) accDetailsList.get(indexSanctionLimit)).setAccountNumber(formatAmount(sanctionLimit));
                            }
                        }
                        if (detailsAdapter != null) {
                            detailsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (networkManager.getLastRequest().getTag().toString().
                    equalsIgnoreCase("validateTPinService")) {
                // A successful TPIN check opens the OTP sheet. Any other status clears the TPIN
                // field and shows the server message in a snackbar.
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    String otp = "";
                    if (resp.has("responseParameter")) {
                        responseParameter = resp.getJSONObject("responseParameter");
                        otp = responseParameter.optString("otp");
                    }
                    showOtpDialog(otp);
                } else if (resp.has("status") && resp.getString("status").equals("01")) {
                    tpinEntry.setText("");
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(),
                            msg);
                } else {
                    tpinEntry.setText("");
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(),
                            msg);
                }
            } else if (networkManager.getLastRequest().getTag().toString().
                    equalsIgnoreCase("validateOTPService")) {
                // Success stops the resend countdown and closes the sheet before closeTdAccount
                // sends the final request. Any other status shows a dialog tagged InvalidOTP,
                // which onErrorDialogAccepted does not act on, so the sheet stays open for another
                // try.
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (otpDialog != null) {
                        otpDialog.dismiss();
                    }
                    closeTdAccount();
                } else if (resp.has("status") && resp.getString("status").equals("01")) {
                    String msg = resp.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), dialogListener, msg,
                            Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                } else {
                    String msg = resp.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), dialogListener, msg,
                            Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                }
            } else if (networkManager.getLastRequest().getTag().toString().
                    equalsIgnoreCase("ResendService")) {
                // The count goes up on every resend reply, whatever its status, so failed resends
                // also use up the limit checked in showOtpDialog.
                resendCount++;
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    if (resp.has("responseParameter")) {
                        responseParameter = resp.getJSONObject("responseParameter");
                        String otp = responseParameter.optString("otp");
                        // stopResendTimer cancels the old countdown and shows the resend link,
                        // then a new countdown starts. The otp in the reply is read but not shown.
                        stopResendTimer();
                        startResendTimer();
                    }
                } else if (resp.has("status") && resp.getString("status").equals("01")) {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(),
                            msg);
                } else {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), "" + msg);
                }
            } else if (networkManager.getLastRequest().getTag().toString().
                    equalsIgnoreCase("PreCloseTDAccountService")) {
                // Every field is read with getString, so a reply missing any of them throws
                // JSONException. The outer catch ends handling there, and no confirmation sheet
                // appears.
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    String msg = resp.getString("msg");
                    if (resp.has("responseParameter")) {
                        responseParameter = resp.getJSONObject("responseParameter");
                        String TD_ACC = responseParameter.getString("TD_ACC");
                        String Deposit_ACC = responseParameter.getString("Deposit_ACC");
                        String Amount_pay = responseParameter.getString("Amount pay");
                        String Receipt_Number = responseParameter.getString("Receipt Number");
                        String preMatDate = responseParameter.getString("preMatDate");
                        String Premature_Closure = responseParameter.getString("Premature Closure");
                        String Product_Name = responseParameter.getString("Product Name");
                        String Contracted_Month = responseParameter.getString("Contracted Month");
                        String transactionTime = responseParameter.getString("transactionTime");
                        String Contracted_Days = responseParameter.getString("Contracted Days");
                        String CustNo = responseParameter.getString("CustNo");
                        String rrn = responseParameter.getString("rrn");
                        String Maturity_Val = responseParameter.getString("Maturity Val");
                        String principleAmount = responseParameter.getString("Principle Amount");
                        String contractedROI = responseParameter.getString("Contracted ROI");
                        String maturityDate = responseParameter.getString("Maturity Date");
                        String preMatureROI = responseParameter.getString("Premature ROI");

                        // By argument position, Amount pay fills the principleAmount parameter,
                        // which the sheet shows as the premature maturity value. The contracted
                        // ROI, maturity value and dates fill the matching fields.
                        showTdClosureConfirmation(TD_ACC, contractedROI, preMatDate, Maturity_Val, maturityDate, Amount_pay, preMatureROI, Product_Name);
                    }
                } else if (resp.has("status") && resp.getString("status").equals("01")) {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
            } else if (networkManager.getLastRequest().getTag().toString().
                    equalsIgnoreCase("CloseTDAccountService")) {
                // Success opens the receipt activity with the server message, reference number,
                // both account numbers, amount and time. The bundle also hides the toolbar and
                // turns on download and share. Any other status shows the message in a snackbar.
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    String msg = resp.getString("msg");
                    if (resp.has("responseParameter")) {
                        responseParameter = resp.getJSONObject("responseParameter");
                        String TD_ACC = responseParameter.getString("TD_ACC");
                        String Deposit_ACC = responseParameter.getString("Deposit_ACC");
                        String Amount = responseParameter.getString("Amount");
                        String transactionTime = responseParameter.getString("transactionTime");
                        String rrn = responseParameter.getString("rrn");

                        Intent intent;
                        Bundle bundle = new Bundle();
                        bundle.putString("successMessage", msg);
                        bundle.putString("rrn", rrn);
                        bundle.putString("TD_ACC", TD_ACC);
                        bundle.putString("Deposit_ACC", Deposit_ACC);
                        bundle.putString("Amount", Amount);
                        bundle.putString("strTransactionTime", transactionTime);
                        bundle.putBoolean("hideToolbar", true);
                        bundle.putBoolean("SHOW_DOWNLOAD", true);
                        bundle.putBoolean("SHOW_SHARE", true);

                        intent = new Intent(getActivity(), TDClosureActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (resp.has("status") && resp.getString("status").equals("01")) {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                } else {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
            } else if (networkManager.getLastRequest().getTag().toString().
                    equalsIgnoreCase("SetPrimaryAccountForCustomer")) {
                // Only a 00 reply that carries responseParameter shows the SET_PRIMARY_ACC dialog;
                // accepting it starts the dashboard and finishes this activity. Every other reply
                // shows its message in a snackbar.
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    if (resp.has("responseParameter")) {
                        responseParameter = resp.getJSONObject("responseParameter");

                        String msg = resp.getString("msg");
                        AppUtils.showNoInternetDialog(getContext(), dialogListener, msg,
                                Constants.ErroDialogTag.SET_PRIMARY_ACC, getString(R.string.btn_ok), "");
                    } else {
                        String msg = resp.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(),
                                msg);
                    }
                } else {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(),
                            msg);
                }
            } else if (networkManager.getLastRequest().getTag().toString().
                    equalsIgnoreCase("FetchAllAccountsService") && resp.has("responseParameter")) {
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    responseParameter = resp.getJSONObject("responseParameter");
                    if (responseParameter.length() > 0) {
                        JSONArray accounts = responseParameter.getJSONArray("accountList");
                        if (accounts.length() > 0) {
                            AccountModel item = null;
                            int i;
                            // The shared account list in UserModel is cleared before refilling, so
                            // the reply replaces it instead of adding to it. Each element is
                            // mapped from its JSON text by JsonMapper. An empty accountList leaves
                            // the old list untouched.
                            UserModel.getInstance().getAccounts().clear();
                            for (i = 0; i < accounts.length(); i++) {
                                item = new JsonMapper()
                                        .fromJson(accounts.getString(i), AccountModel.class);
                                UserModel.getInstance().getAccounts().add(item);
                            }
                        }
                        String maxChequeBooks = responseParameter.optString("MAX_NO_OF_CHEQUE_BOOKS");
                        // The MAX_NO_OF_CHEQUE_BOOKS value is stored through setPendingRequestId,
                        // as an empty string when the key is absent.
                        UserModel.getInstance().setPendingRequestId(maxChequeBooks);
                        String currentFinancialYear = responseParameter.optString("FinancialYear");
                    }
                } else if (resp.has("status") && resp.getString("status").equals("01")) {
                    String msg = resp.getString("msg");
                } else {
                    String msg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
                // Collects the SBA and CAA accounts, plus the CCA and ODA accounts when odccEnable
                // is set, and drops the first entry when more than one is found.
                List<AccountModel> savingAccounts = new ArrayList<>();
                savingAccounts.addAll(UserModel.getInstance().getAccountsByType("SBA"));
                savingAccounts.addAll(UserModel.getInstance().getAccountsByType("CAA"));
                if (AppConfig.getInstance().odccEnable) {
                    savingAccounts.addAll(UserModel.getInstance().getAccountsByType("CCA"));
                    savingAccounts.addAll(UserModel.getInstance().getAccountsByType("ODA"));
                }

                if (savingAccounts.size() > 1) {
                    savingAccounts.remove(0);
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * A network failure, whatever request was in flight, reports an unsuccessful selection to the
     * host and shows a dialog tagged NetworkError.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        progressBar.setVisibility(View.GONE);
        networkCallback.onAccountSelected(false, accountModel);
        AppUtils.showNoInternetDialog(getActivity(), dialogListener,
                getResources().getString(R.string.unable_to_process),
                Constants.ErroDialogTag.NetworkError, getString(R.string.btn_ok), "");
    }

    /**
     * Only two tags act on accept. AccountDetails repeats the details fetch for the current model.
     * SET_PRIMARY_ACC starts the dashboard navigation activity and finishes the host. Every other
     * tag just closes the dialog.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        if (tag == Constants.ErroDialogTag.AccountDetails) {
            fetchAccountDetails(accountModel.getAccNum(), accountModel.getAccTypeCode());
        }
        if (tag == Constants.ErroDialogTag.SET_PRIMARY_ACC) {
            Intent intent = new Intent(getContext(), BurdwanDashboardNavigationActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Cancelling a dialog takes no action for any tag.
     */
    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        if (tag == Constants.ErroDialogTag.AccountDetails) {
        }
    }

    /**
     * Shows the progress bar and hides the list until the reply arrives, then sends the account
     * number and type with the mobile number and customer id from SecurePrefs. The reply is routed
     * to the AccountDetailsService branch.
     */
    public void fetchAccountDetails(String accountNo, String accountType) {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        FragmentActivity activity = getActivity();
        getActivity();
        ServiceRequest request = new ServiceRequest(
                BaseRequest.SubAction.AccountDetailsService,
                BaseRequest.Action.AccountDetailsService);
        // payload and inputParams are the same object; it is nested under inputParam beside the
        // entity id before sending.
        JSONObject inputParams = request.payload = new JSONObject();
        try {
            inputParams.put("language", "en_US");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("accNum", accountNo);
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("accountType", accountType);
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        sendRequest(activity, request.response, getString(R.string.please_wait), "AccountDetailsService");
    }

    /**
     * Always starts from a new list, so rows from an earlier build or MMID update are dropped. The
     * row set depends on accTypeCode, and for TDA also on accSubType. An unmatched type or subtype
     * returns an empty list, which showAccountDetails turns into the warning text. Missing server
     * values appear as N/A through getValueOrNA.
     */
    public List<AccDetails> buildAccountDetails(String status, JSONObject resp) {
        accDetailsList = new ArrayList();
        if (accountModel == null || accountModel.getAccTypeCode() == null) {
            return accDetailsList;
        }
        // Savings and current accounts get five rows. The status comes from the caller, and the
        // customer id is read from SecurePrefs, not from the reply.
        if (accountModel.getAccTypeCode().equalsIgnoreCase("SBA") ||
                accountModel.getAccTypeCode().equalsIgnoreCase("CAA")) {
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_account_type), getValueOrNA(resp, "accountType")));
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_account_status), status));
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_branch_address), getValueOrNA(resp, "branchAddress")));
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_ifsc_code), getValueOrNA(resp, "ifsc")));
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_customer_id), SecurePrefs.getInstance().getSecureValue("THMD")));

        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("CCA") ||
                accountModel.getAccTypeCode().equalsIgnoreCase("ODA")) {
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_account_type), getValueOrNA(resp, "accountType")));
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_account_status), status));
            // For CCA and ODA the model's balance fills the available balance row, formatted by
            // AppUtils.formatCurrency. An absent, empty or non-numeric balance leaves N/A.
            String sanctionLimit;
            sanctionLimit = "N/A";
            try {
                String limit = accountModel.getBalance();
                if (limit != null && limit.length() > 0) {
                    sanctionLimit = AppUtils.formatCurrency(Double.parseDouble(limit));
                }
            } catch (Exception e) {
            }
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_available_balance)
                    , sanctionLimit));
            // Both limit rows start as masked rupee placeholders. The BalanceEnquiryService branch
            // later writes the real amounts into them, finding each row by its label.
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_available_limit)
                    , "\u20B9 XXXX"));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_sanction_limit)
                    , "\u20B9 XXXX"));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_branch_address)
                    , getValueOrNA(resp, "branchAddress")));
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_ifsc_code), getValueOrNA(resp, "ifsc")));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_customer_id)
                    , SecurePrefs.getInstance().getSecureValue("THMD")));

        } else if (accountModel.getAccTypeCode().equalsIgnoreCase("LAA")) {
            // Loans and deposits hide the primary-account toggle. The loan and EMI amounts go
            // through formatAmount unless they are N/A. The rate gets %p.a. appended, so 9.5
            // becomes 9.5%p.a., and a tenure of 24 becomes 24 Months.
            primaryAccountLayout.setVisibility(View.GONE);
            String loanAmount = getValueOrNA(resp, "loanAmount");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_loan_amount)
                    , loanAmount.equalsIgnoreCase("N/A") ? loanAmount : formatAmount(loanAmount)));
            String interestRate = getValueOrNA(resp, "interestRate");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_interest_rate)
                    , interestRate.equalsIgnoreCase("N/A") ? interestRate : interestRate + "%p.a."));
            String loanTenure = getValueOrNA(resp, "tenure");
            String interestCycle = getValueOrNA(resp, "interestPayableFrequency");
            String emiAmount = getValueOrNA(resp, "emiAmount");
            String emiDate = getValueOrNA(resp, "nextEmiDate");
            accDetailsList.add(new AccDetails("EMI Date", emiDate));
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_emi_amount), emiAmount.equalsIgnoreCase("N/A") ? emiAmount : formatAmount(emiAmount)));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_tenure)
                    , loanTenure.equalsIgnoreCase("N/A") ? loanTenure : loanTenure + " " + "Months"));
            accDetailsList.add(new AccDetails("Account Status", status));
            // Uses the loanExpiryDate field that onResponse sets just before this call. It does
            // not pass through getValueOrNA, so an empty value is shown as it is, not as N/A.
            accDetailsList.add(new AccDetails("Loan Expiry Date", loanExpiryDate));
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_loan_approved_date)
                    , getValueOrNA(resp, "loanApprovedDate")));

        } else if ((accountModel.getAccTypeCode().equalsIgnoreCase("TDA"))
                && (accountModel.getAccSubType().equalsIgnoreCase("Fixed/Other Deposit"))) {
            // A fixed deposit needs accSubType to match Fixed/Other Deposit, ignoring case. Its
            // rows cover scheme, branch, opening date, linked account, principal, accrued
            // interest, rate and maturity, with amounts formatted unless they are N/A.
            primaryAccountLayout.setVisibility(View.GONE);
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_deposit_scheme)
                    , getValueOrNA(resp, "depositScheme")));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_branch_name_code)
                    , getValueOrNA(resp, "branchCode")));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_acc_opening_date)
                    , getValueOrNA(resp, "accountOpeningDate")));
            // The linked account is masked only when it is longer than eight characters and
            // matches a known transfer account; otherwise it is shown as received.
            String linkedAccount = getValueOrNA(resp, "linkedAccount");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_linked_account)
                    , linkedAccount.equalsIgnoreCase("N/A") ? linkedAccount : maskAccountNumber(linkedAccount)));
            String principalAmount = getValueOrNA(resp, "principalAmount");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_principal_amount)
                    , principalAmount.equalsIgnoreCase("N/A") ? principalAmount : formatAmount(principalAmount)));
            String interestAccruedTillDate = getValueOrNA(resp, "interestAccruedTillDate");
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_interest_accrued_till_date)
                    , interestAccruedTillDate.equalsIgnoreCase("N/A") ? interestAccruedTillDate : formatAmount(interestAccruedTillDate)));
            String interestRate = getValueOrNA(resp, "interestRate");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_interest_rate)
                    , interestRate.equalsIgnoreCase("N/A") ? interestRate : interestRate + "%p.a."));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_Maturity_date)
                    , getValueOrNA(resp, "maturityDate")));
            String maturityAmount = getValueOrNA(resp, "maturityAmount");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_Maturity_amount)
                    , maturityAmount.equalsIgnoreCase("N/A") ? maturityAmount : formatAmount(maturityAmount)));
        } else if ((accountModel.getAccTypeCode().equalsIgnoreCase("TDA"))
                && (accountModel.getAccSubType().equalsIgnoreCase("Recurring Deposit"))) {
            // Recurring deposits get the fixed-deposit rows plus an instalment row: the formatted
            // amount followed by /month, so 1000 becomes the formatted 1000 with /month added.
            primaryAccountLayout.setVisibility(View.GONE);
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_deposit_scheme)
                    , getValueOrNA(resp, "depositScheme")));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_branch_name_code)
                    , getValueOrNA(resp, "branchCode")));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_acc_opening_date)
                    , getValueOrNA(resp, "accountOpeningDate")));
            String linkedAccount = getValueOrNA(resp, "linkedAccount");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_linked_account)
                    , linkedAccount.equalsIgnoreCase("N/A") ? linkedAccount : maskAccountNumber(linkedAccount)));
            String principalAmount = getValueOrNA(resp, "principalAmount");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_principal_amount)
                    , principalAmount.equalsIgnoreCase("N/A") ? principalAmount : formatAmount(principalAmount)));
            String interestAccruedTillDate = getValueOrNA(resp, "interestAccruedTillDate");
            accDetailsList.add(new AccDetails(resources
                    .getString(R.string.str_interest_accrued_till_date)
                    , interestAccruedTillDate.equalsIgnoreCase("N/A") ? interestAccruedTillDate : formatAmount(interestAccruedTillDate)));
            String interestRate = getValueOrNA(resp, "interestRate");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_interest_rate)
                    , interestRate.equalsIgnoreCase("N/A") ? interestRate : interestRate + "%p.a."));
            String installmentDepositAmount = getValueOrNA(resp, "installmentDepositAmount");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_Installment_deposit_amount)
                    , installmentDepositAmount.equalsIgnoreCase("N/A") ? installmentDepositAmount :
                    String.format("%s/month", formatAmount(installmentDepositAmount))));
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_Maturity_date)
                    , getValueOrNA(resp, "maturityDate")));
            String maturityAmount = getValueOrNA(resp, "maturityAmount");
            accDetailsList.add(new AccDetails(resources
                    .
                            getString(R.string.str_Maturity_amount)
                    , maturityAmount.equalsIgnoreCase("N/A") ? maturityAmount : formatAmount(maturityAmount)));
        }

        return accDetailsList;
    }

    /**
     * A null or empty list hides the list and shows the warning text. Otherwise each call makes a
     * new layout manager and a new adapter over the given list, with this fragment as the
     * adapter's listener.
     */
    public void showAccountDetails(List<AccDetails> accDetailsList) {
        if (accDetailsList == null || accDetailsList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            warningText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            warningText.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            detailsAdapter = new AccountDetailsAdapter(getActivity(), accDetailsList);
            detailsAdapter.listener = this;
            recyclerView.setAdapter(detailsAdapter);

            // The closure link appears only for the titles FD Details and RD Details, and only
            // when AppConfig enables tdClosure. With tdClosure off on those titles its visibility
            // is left unchanged; any other title hides it.
            if (detailsTitle.equalsIgnoreCase("FD Details") || detailsTitle.equalsIgnoreCase("RD Details")) {
                if (AppConfig.getInstance().tdClosure) {
                    tdClosureText.setVisibility(View.VISIBLE);
                }

            } else {
                tdClosureText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Searches the row labels in order, ignoring case. Returns the index of the first match, or -1
     * when nothing matches or the list is null or empty.
     */
    public int findAccDetailIndex(String label) {
        if (accDetailsList == null || accDetailsList.isEmpty()) {
            return -1;
        }
        for (int i = 0, len = accDetailsList.size(); i < len; i++) {
            if (((AccDetails) accDetailsList.get(i)).accountType.equalsIgnoreCase(label)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * GENERATE and CANCEL, compared without case, each send one request, tagged for its own
     * onResponse branch; any other action does nothing. Both show the progress bar first, and only
     * the generate payload carries mmidMode.
     */
    @Override
    public void updateMmid(String action) {
        if (action.equalsIgnoreCase("GENERATE")) {
            progressBar.setVisibility(View.VISIBLE);
            String accountNo = accountModel.getAccNum();
            FragmentActivity activity = getActivity();
            getActivity();
            ServiceRequest request = new ServiceRequest(
                    BaseRequest.SubAction.GenerateMMIDService,
                    BaseRequest.Action.GenerateMMIDService);
            String mobileNo = SecurePrefs.getInstance().getSecureValue("FKDC");
            JSONObject inputParams = request.payload = new JSONObject();
            try {
                inputParams.put("language", "en_US");
                request.payload.put("mobileNo", mobileNo);
                request.payload.put("accNum", accountNo);
                request.payload.put("mmidMode", "GENERATE");
                request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                request.response.put("inputParam", request.payload);
                request.response.put("entityId", "VSB");
            } catch (JSONException e) {
                e.getMessage();
            }
            sendRequest(activity, request.response, getString(R.string.please_wait), "GenerateMMIDService");
        } else if (action.equalsIgnoreCase("CANCEL")) {
            progressBar.setVisibility(View.VISIBLE);
            String accountNo = accountModel.getAccNum();
            FragmentActivity activity = getActivity();
            getActivity();
            ServiceRequest request = new ServiceRequest(
                    BaseRequest.SubAction.CancelMMIDService,
                    BaseRequest.Action.CancelMMIDService);
            JSONObject inputParams = request.payload = new JSONObject();
            try {
                inputParams.put("language", "en_US");
                request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                request.payload.put("accNum", accountNo);
                request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                request.response.put("inputParam", request.payload);
                request.response.put("entityId", "VSB");
            } catch (JSONException e) {
                e.getMessage();
            }
            sendRequest(activity, request.response, getString(R.string.please_wait), "CancelMMIDService");
        }
    }

    /**
     * Returns the list untouched for LAA and TDA accounts, a missing model or type code, or a null
     * list. Otherwise it first syncs the primary switch to the model: N leaves it unchecked and
     * enabled with the hint colour, any other value checks it with the accent colour. Every row
     * labelled MMID takes the new value. If there is none, one is appended at the end, so the
     * first call adds the row and later calls overwrite it.
     */
    public List<AccDetails> updateMmidRow(String mmid) {
        if (accountModel == null || accountModel.getAccTypeCode() == null ||
                accountModel.getAccTypeCode().equalsIgnoreCase("LAA") ||
                accountModel.getAccTypeCode().equalsIgnoreCase("TDA") || accDetailsList == null) {
            return accDetailsList;
        }
        boolean check = false;
        if(accountModel.getPrimaryStatus().equalsIgnoreCase("N")){
            primarySwitch.setChecked(false);
            primarySwitch.setEnabled(true);
            primarySwitch.getThumbDrawable().setTint(accountActivity.getColor(R.color.color_hint_edittext));
        }else{
            primarySwitch.setChecked(true);
            primarySwitch.getThumbDrawable().setTint(accountActivity.getColor(R.color.colorAccent));
        }
        for (int i = 0, len = accDetailsList.size(); i < len; i++) {
            if (((AccDetails) accDetailsList.get(i)).accountType.equalsIgnoreCase(resources
                    .getString(R.string.str_mmid))) {
                ((AccDetails) accDetailsList.get(i)).accountNumber = mmid;
                check = true;
            }
        }
        if (!check) {
            accDetailsList.add(
                    new AccDetails(resources
                            .getString(R.string.str_mmid), mmid));
        }
        return accDetailsList;
    }

    /**
     * Looks the account up among the transfer accounts by number, ignoring case; a null or empty
     * MMID becomes -. If no transfer account matches, no MMID row is added. Any exception falls
     * back to a - row.
     */
    public void loadMmidForAccount(String accountId) {
        try {
            if (UserModel.getInstance() == null || UserModel.getInstance().getAccountsForTransfer() == null) {
                return;
            }
            for (AccountModel item : UserModel.getInstance().getAccountsForTransfer()) {
                if (item.getAccNum().equalsIgnoreCase(accountId)) {
                    String mmid = item.getMmid();
                    if (mmid == null || mmid.isEmpty()) {
                        mmid = "-";
                    }
                    updateMmidRow(mmid);
                }
            }
        } catch (Exception e) {
            updateMmidRow("-");
        }
    }


    /**
     * Writes the value into every transfer account whose number matches, ignoring case. It does
     * nothing when the user model or its transfer list is missing, and any exception is swallowed.
     */
    public void saveMmid(String accountId, String mmid) {
        try {
            if (UserModel.getInstance() == null || UserModel.getInstance().getAccountsForTransfer() == null) {
                return;
            }
            for (AccountModel item : UserModel.getInstance().getAccountsForTransfer()) {
                if (item.getAccNum().equalsIgnoreCase(accountId)) {
                    item.setMmid(mmid);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the closure confirmation sheet from the pre-close reply. Dates arrive as yyyyMMdd and
     * are shown as yyyy/MM/dd; a date that fails to parse leaves its field with the layout's text.
     * The contracted period field shows the maturity date.
     */
    public void showTdClosureConfirmation(String TD_ACC, String contractedROI, String preMatDate, String Maturity_Val, String maturityDate, String principleAmount, String preMatureROI, String Product_Name) {
        View dialogView = getLayoutInflater().inflate(R.layout.tds_closure_confirmation_layout, null);
        BottomSheetDialog confirmDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        accountSpinner = dialogView.findViewById(R.id.spn_acc_number);
        Button confirmButton = dialogView.findViewById(R.id.btnConfirmPayee);
        ImageView imgCancel = dialogView.findViewById(R.id.btnClose);
        TextView tvProductName = dialogView.findViewById(R.id.tvProductName);
        tvProductName.setText(Product_Name);
        TextView tvReceiptNumber = dialogView.findViewById(R.id.tvReceiptNumber);
        tvReceiptNumber.setText(TD_ACC);
        TextView tvContractedPeriod = dialogView.findViewById(R.id.tvContractedPeriod);
        @SuppressLint("SimpleDateFormat") DateFormat originalFormat = new SimpleDateFormat("yyyyMMdd");
        String targetFormat = "yyyy/MM/dd";
        Date date = new Date();
        try {
            date = originalFormat.parse(maturityDate);
            SimpleDateFormat formatter = new SimpleDateFormat(targetFormat);
            tvContractedPeriod.setText(formatter.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView tvContractedROI = dialogView.findViewById(R.id.tvContractedROI);
        tvContractedROI.setText(contractedROI);
        TextView tvContractedMaturityValue = dialogView.findViewById(R.id.tvContractedMaturityValue);
        tvContractedMaturityValue.setText(Maturity_Val);
        TextView tvPreMaturePeriod = dialogView.findViewById(R.id.tvPreMaturePeriod);
        DateFormat originalFormatt = new SimpleDateFormat("yyyyMMdd");
        String targetFormatt = "yyyy/MM/dd";
        Date datee = new Date();
        try {
            datee = originalFormatt.parse(preMatDate);
            SimpleDateFormat formatterr = new SimpleDateFormat(targetFormatt);
            tvPreMaturePeriod.setText(formatterr.format(datee));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView tvPreMatureROI = dialogView.findViewById(R.id.tvPreMatureROI);
        tvPreMatureROI.setText(preMatureROI);
        TextView tvPreMaturityValue = dialogView.findViewById(R.id.tvPreMaturityValue);
        tvPreMaturityValue.setText(principleAmount);

        // The spinner lists a placeholder first, so position 0 is not a real account, then the
        // transfer accounts. Its selection listener takes no action.
        accountSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        accountModels = new ArrayList<>();

        // Placeholder entry shown first in the spinner
        AccountModel temp = new AccountModel();
        temp.setAccNum("Account Number");
        accountModels.add(temp);

        accountModels.addAll(UserModel.getInstance().getAccountsForTransfer());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accountModels, 5));

        // The confirm button gets a PinSheetOpenListener bound to this fragment and this sheet.
        // Because setCancelable(false) is set, back presses and outside touches do not close the
        // sheet.
        confirmButton.setOnClickListener(new PinSheetOpenListener(this, confirmDialog));
        imgCancel.setOnClickListener(new SheetDismissListener(confirmDialog));
        confirmDialog.setContentView(dialogView);
        confirmDialog.setCancelable(false);

        // Opens the sheet fully expanded when its design_bottom_sheet frame is found; any failure
        // leaves the default state.
        try {
            FrameLayout bottomSheet = (FrameLayout) confirmDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                Object behavior = BottomSheetBehavior.from(bottomSheet);
                ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
        }
        confirmDialog.show();
    }

    /**
     * Any title other than FD Details is sent as RD. The TPIN goes as its SHA-256 hex digest, with
     * depositAccNum and the device info from ServiceRequest.buildDeviceInfo. The reply comes back
     * to the CloseTDAccountService branch.
     */
    public void closeTdAccount() {
        String requestType = detailsTitle.equalsIgnoreCase("FD Details") ? "FD" : "RD";
        FragmentActivity activity = getActivity();
        ServiceRequestBuilder request = new ServiceRequestBuilder(getActivity(),
                BaseRequest.SubAction.CloseTDAccountService,
                BaseRequest.Action.CloseTDAccountService);
        String accountNo = accountModel.getAccNum();
        String tpin = this.tpin;
        String depositAccNum = this.depositAccNum;
        JSONObject inputParams = request.paramsJson = new JSONObject();
        try {
            inputParams.put("entityId", "VSB");
            request.paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.paramsJson.put("language", "en_US");
            request.paramsJson.put("accNum", accountNo);
            request.paramsJson.put("credData", CryptoUtils.sha256Hex(tpin));
            request.paramsJson.put("depositAccNum", depositAccNum);
            request.paramsJson.put("requestType", requestType);
            request.paramsJson.put("device", ServiceRequest.buildDeviceInfo(ServiceRequestBuilder.appContext));
            request.responseJson.put("inputParam", request.paramsJson);
            request.responseJson.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        sendRequest(activity, request.responseJson, getString(R.string.please_wait), "CloseTDAccountService");
    }

    /**
     * With a connection, gets the shared NetworkClient and hands it the payload and title, with
     * this fragment as both the response and error listener. Without one, it hides the progress
     * bar and shows the no-network snackbar, and networkManager keeps its earlier value.
     */
    public void sendRequest(Context context, JSONObject request, String msg, String title) {
        if (AppUtils.isNetworkConnected(context)) {
            networkManager = NetworkClient.getInstance(context);
            networkManager.sendRequest(title, request,
                    this, this, getActivity(), rootView);
        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showSnackbar(rootView, getContext(),
                    getString(R.string.no_network));
        }
    }

    /**
     * Returns at once when the fragment is not added or has no activity. Otherwise it builds the
     * OTP sheet, starts the resend countdown, and wires the resend link, typing, keyboard submit,
     * verify and close. The OTP passed in is not shown.
     */
    public void showOtpDialog(String responseOtpCode) {
        FragmentActivity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button verifyButton = dialogView.findViewById(R.id.btnConfirmPayee);
        otpEntry = dialogView.findViewById(R.id.etAddPayeeOtp);
        ImageView imgCancel = dialogView.findViewById(R.id.btnClose);
        resendText = dialogView.findViewById(R.id.tvOtpResend);
        final TextView otpText = dialogView.findViewById(R.id.tvOtp);
        countDownText = dialogView.findViewById(R.id.tvOtpCountDown);
        TextView otpBsMobileNo = dialogView.findViewById(R.id.tvOtpBsMobileNo);
        TextView tv_heder = dialogView.findViewById(R.id.tvEnterOtp);
        // The heading and the entry's maximum length both come from AppConfig's otpLength; the
        // masked mobile number comes from SecurePrefs under FKDC.
        tv_heder.setText("Enter " + AppConfig.getInstance().otpLength + " digit OTP");

        otpBsMobileNo.setText(getResources().getString(R.string.enter_otp_sent_to_number,
                AppUtils.maskMobileNumber(SecurePrefs.getInstance().getSecureValue("FKDC"))));
        otpEntry.setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength));

        // A countdown starts as the sheet is built. Successful OTP validation or the close icon
        // cancels it.
        countDownTimer = new ResendCountDownTimer(this);
        countDownTimer.start();
        resendText.setPaintFlags(resendText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each interaction on the sheet restarts the session timeout.
                SessionTimeOutService.restartTimer();
                // Below three counted replies, the entry is cleared and a resend payload from
                // buildCreateFdRequest is sent with the tag ResendService. After three, the limit
                // dialog tagged ResendOTP appears instead.
                if (resendCount < 3) {
                    otpEntry.setText("");
                    JSONObject req = new ServiceRequestBuilder(getActivity(),
                            BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService)
                            .buildCreateFdRequest();

                    sendRequest(getActivity(), req, getString(R.string.please_wait), "ResendService");
                } else {
                    AppUtils.showNoInternetDialog(getActivity(), dialogListener, getString(R.string.resend_otp_message),
                            Constants.ErroDialogTag.ResendOTP, getString(R.string.str_ok), "");
                }
            }
        });

        otpEntry.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label and entry switch to the dark primary colour once the text reaches the
                // full OTP length, for example 6 of 6 digits, and stay secondary below it.
                if (s.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    otpText.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                    otpEntry.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {
                    otpText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    otpEntry.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Keyboard submit rejects an empty entry or one shorter than AppConfig's otpLength with a
        // toast, otherwise it requests validation. Returning false leaves the event unconsumed.
        otpEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                SessionTimeOutService.restartTimer();
                otp = otpEntry.getText().toString();

                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
                } else if (otp.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    requestOtpValidation(AccountDetailsFragment.this, otp);
                }

                return false;
            }
        });

        // The button applies the same checks, but it compares the length against minOtpLength from
        // SecurePrefs.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionTimeOutService.restartTimer();
                otp = otpEntry.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
                } else if (otp.length() < minOtpLength) {
                    AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    requestOtpValidation(AccountDetailsFragment.this, otp);
                }
            }
        });
        // The countdown is cancelled before the sheet is dismissed, so it does not outlive the
        // closed sheet.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionTimeOutService.restartTimer();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                otpDialog.dismiss();
            }
        });

        otpDialog.setContentView(dialogView);
        otpDialog.setCancelable(false);

        otpDialog.show();
    }

    /**
     * Takes no action for any selection or for an empty one.
     */
    public static final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            switch (parent.getId()) {
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Empty
        }
    }

    /**
     * Creates and starts a fresh countdown; it does not restart the old one.
     */
    public void startResendTimer() {
        countDownTimer = new ResendCountDownTimer(this);
        countDownTimer.start();
    }

    /**
     * Needs the OTP sheet to have been shown, because countDownTimer and resendText are created
     * there. It also makes the resend link visible again.
     */
    public void stopResendTimer() {
        countDownTimer.cancel();
        resendText.setVisibility(View.VISIBLE);
    }

    /**
     * org.json's getString turns a JSON null into the text null, so that text is treated like an
     * empty value and becomes N/A. A missing key throws and also gives N/A.
     */
    public String getValueOrNA(JSONObject resp, String key) {
        String value;
        try {
            value = resp.getString(key);
            if (value == null) {
                value = "N/A";
            }
            if (value.isEmpty() || value.equals("null")) {
                value = "N/A";
            }
        } catch (Exception e) {
            e.getMessage();
            value = "N/A";
        }
        return value;
    }

    /**
     * Numeric text is formatted by AppUtils.formatCurrency. Text that does not parse is kept and
     * prefixed with the rupee sign, so abc becomes ₹ abc.
     */
    public String formatAmount(String amount) {
        try {
            return AppUtils.formatCurrency(Double.parseDouble(amount));
        } catch (Exception e) {
            amount = String.format("\u20B9 %s", amount);
        }
        return amount;
    }

    /**
     * Masks only numbers longer than eight characters that match a transfer account, ignoring
     * case. It returns the account type, then XXXX XXXX, then everything from index 8 on: a
     * 12-digit number shows its last 4 digits and a 14-digit one its last 6. Any other input, or
     * any failure, returns the number unchanged.
     */
    public String maskAccountNumber(String accountNumber) {
        try {
            if (!accountNumber.isEmpty() && accountNumber.length() > 8) {
                if (UserModel.getInstance() == null || UserModel.getInstance().getAccountsForTransfer() == null) {
                    return accountNumber;
                }
                for (AccountModel item : UserModel.getInstance().getAccountsForTransfer()) {
                    if (item.getAccNum().equalsIgnoreCase(accountNumber)) {

                        String strAccVisibleChars = accountNumber.substring(8);
                        return item.getAccType() + ", " + "XXXX XXXX " + strAccVisibleChars;
                    }
                }
            }
        } catch (Exception e) {
        }
        return accountNumber;
    }
}
