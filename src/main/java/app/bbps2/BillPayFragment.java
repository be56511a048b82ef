/*
 * Runs a bill-payment screen for one category as a chain of server requests: locations for the
 * category, billers for the chosen location, one biller's details and input fields, an optional
 * bill fetch, and finally the payment answer that opens a receipt. Every request goes through
 * sendRequest, and onResponse picks its handler from the tag of the network client's last request,
 * so each handler assumes the answer belongs to the most recent call. The biller-details handler
 * builds the parameters list and matching text and spinner views at run time, and both click paths
 * read those views back by walking fieldTypes with separate counters. Fees, bill values and
 * billDetails are kept in fields between steps, so the proceed click must build billDetails before
 * the payment answer appends its result rows and hands the list to the receipt.
 */
package app.bbps2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.misanor.kdcc.bbps.BbpsHost;
import com.misanor.kdcc.bbps.model.BBPSConfirmationModel;
import com.misanor.kdcc.bbps.model.BillerDetailsModel;
import com.misanor.kdcc.bbps.model.CategoryConvenienceFeeModel;
import com.misanor.kdcc.bbps.model.ListOfValue;
import com.misanor.kdcc.bbps.model.ParametersModel;
import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.TelephonyInfo;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.ui.BillerSpinnerAdapter;
import app.bbps.ui.ConfirmationDetailsAdapter;
import app.bbps.ui.LocationSpinnerAdapter;
import device.DeviceInfo;
import json.JsonMapper;
import app.bbps.model.CategoryName;
import app.nav.UiHelper;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.bbps.request.BillRequestBuilder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public final class BillPayFragment extends Fragment
        implements View.OnClickListener, ErrorDialogListener, Response.ErrorListener, Response.Listener<JSONObject> {
    public Button proceedButton;

    public Spinner locationSpinner;
    public Spinner billerSpinner;
    public Spinner accountSpinner;
    /**
     * Set to this fragment in onCreate and passed as the callback to every AppUtils dialog; both
     * callback methods below are empty.
     */
    public BillPayFragment dialogListener;
    /**
     * Biller flags copied from the biller-details answer. partialPay, onlineValidation and
     * paymentAmountValidation are compared case-insensitively with "Y", and billerType with
     * "PAYEE" and "BOTH"; all stay null until that answer has been handled.
     */
    public String balanceText, billerId,billerType, isBbps, partialPay, onlineValidation, paymentAmountValidation;
    public EditText amountEdit;
    public EditText remarkEdit;
    public EditText dthAmountEdit;
    public String categoryName;
    /**
     * amountInput is read from amountEdit on the proceed click, formattedAmount is the two-decimal
     * recharge amount or empty string sent for validation, and selectedLocation is the location
     * name sent with the biller-list request.
     */
    public String amountInput, formattedAmount, selectedLocation, encryptionRequired, extraText;
    public ProgressDialog progressDialog;
    /**
     * inputJson maps each parameter name to its entered value for the bill fetch, requestParams
     * does the same for the proceed click, and authenticatorJson is the entry most recently added
     * to authenticatorArray.
     */
    public JSONObject inputJson, requestParams, authenticatorJson;
    /**
     * Starts with a "Select" placeholder at index 0, so spinner position p maps to
     * locationOptions.get(p) and position 0 means no location is chosen.
     */
    public ArrayList<CategoryName> locationOptions;
    /**
     * Same layout as locationOptions: a "Select" placeholder at index 0, then only the biller
     * names from the biller-list answer; the id and flags arrive later in the details answer.
     */
    public ArrayList<BillerDetailsModel> billerList;
    /**
     * Entries of "customer_conv_fee" from the biller-details answer; only the first entry for
     * MobileBanking with BankAccount supplies bouConvFee.
     */
    public ArrayList<CategoryConvenienceFeeModel> convenienceFees;
    /**
     * authenticators holds the raw mapped entries from the biller answer; parameters holds trimmed
     * copies (name, error message, optional flag, regex, seq and any value list) and fixes the
     * order of the dynamic fields and of the authenticator array.
     */
    public ArrayList<ParametersModel> authenticators, parameters;
    /**
     * Rows shown in the confirmation bottom sheet; rebuilt from billDetails on every proceed click
     * that passes the checks.
     */
    public ArrayList<BBPSConfirmationModel> confirmModels;
    public ConstraintLayout confirmLayout, cancelLayout;
    public RecyclerView confirmRecycler;
    public BottomSheetDialog bottomSheetDialog;
    public PinEntryEditText pinEntryEdit;


    /**
     * Replaced by sendRequest on every call; onResponse reads its last request's tag to pick a
     * branch, so it must be set before any answer arrives.
     */
    public NetworkClient requestManager;

    /**
     * Holds only the run-time fields for the current biller; clearFieldViews empties it when the
     * biller or location changes.
     */
    public LinearLayout fieldContainer;

    public String selectedBillerName="";
    /**
     * The proceed click reuses locationValid as the result of checking the text fields, and
     * fieldsValid is the same result for the bill-fetch click. Each is written only while a text
     * field is checked, so with no text fields it keeps its earlier value.
     */
    public boolean locationValid=false, fieldsValid=false;



    public TextView fetchBillAmountText, accountBalanceText;
    public TextView accountTypeText;
    /**
     * Filled from the validation answer; the amount watcher reads convFeeEdit and bouFeeEdit back
     * with Double.valueOf, so they must hold plain decimal text such as "5.00".
     */
    public EditText convFeeEdit, bouFeeEdit, totalAmountEdit;
    public EditText billDateEdit, dueDateEdit,billNumberEdit, customerNameEdit ;
    public ImageView refreshImage;
    public TextInputLayout billDateLayout, convFeeLayout, customerNameLayout, billNumberLayout, bouFeeLayout;
    public String userIdText;
    /**
     * Parsed when the fragment object is constructed, so SecurePrefs must already hold a numeric
     * string at that point; a non-numeric value throws NumberFormatException from the constructor.
     */
    public int userId = Integer.parseInt(userIdText = SecurePrefs.getInstance().getTpinLength());
    public JSONArray authenticatorArray;
    // Dynamic biller fields; fieldTypes holds "E" for an EditText and "S" for a Spinner, in parameter order
    public static ArrayList<EditText> editTextViews;
    /**
     * Holds one entry per parameter, so fieldTypes.get(j) tells whether parameter j lives in
     * editTextViews or spinnerViews; for types [E, S, E] the text fields are editTextViews 0 and 1
     * and the spinner is spinnerViews 0.
     */
    public static ArrayList<String> fieldTypes;
    /**
     * Static like the two lists above, so every instance of this fragment shares them and each
     * biller-details answer replaces all three.
     */
    public static ArrayList<Spinner> spinnerViews;
    /**
     * Built by the proceed click and later extended by the payment answer, which passes the whole
     * list to the receipt under "billDetailsList".
     */
    public ArrayList<PayBillDetailsModel> billDetails;
    /**
     * Index 0 is a placeholder whose account number is the text "Account Number"; the accounts
     * from UserModel follow, so spinner positions match list indices.
     */
    public ArrayList<AccountModel> accountList;
    public TextInputLayout amountLayoutDth;
    /**
     * Copies of payment-result values that feed receiptArray in a fixed order; each starts as an
     * empty string.
     */
    public String paidAmount = "", couFeeSummary = "", paymentRefNo = "", billAmountSummary = "",sourceRef = "", bbpsRef = "",
            payeeMobile = "", payeeMobileCopy = "",txnDateTime = "",paymentStatus = "",paymentChannel = "",
            paymentMethodSummary = "",billerStatus = "",billerIdSummary = "",approvalCodeFlag = "",billDateSummary = "",
            dueDateSummary = "",billPeriodSummary = "",billNumberSummary = "";
    /**
     * True only when the biller answer had online_validation "Y" and partial_pay "Y"; the
     * validation answer uses it to leave the fetched amount editable.
     */
    public boolean partialPayAllowed = false;


    public View rootView;
    public TextInputLayout dueDateLayout,totalAmountLayout;
    /**
     * Bill and payment values shared across steps: the validation answer fills the bill fields,
     * the account spinner fills the account fields, and the payment answer fills paymentId,
     * sourceRefNo, paymentAmount and the fee results. customerConvFee starts at "0.00", so a
     * confirmation built before any validation still shows a fee.
     */
    public String billId, billDate,billPeriod="", billAmount, billDueDate,billNumber="",customerNameResp, accountNumber="",remarks="", customerConvFee="0.00",bouConvFee, paymentId, accountHolderName, sourceRefNo, paymentAmount, couConvFeeResult,bouFeeResult, paymentMethod="",validationId,mmid,ifscCode,accountType;

    /**
     * Both dialog callbacks are empty, so closing any error or alert dialog leaves the screen, its
     * fields and the request chain unchanged.
     */
    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag errorType) {
    }


    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag errorType) {
    }

    /**
     * Formats with the currency format of the en-IN locale, so symbol and digit grouping follow
     * that locale; a new NumberFormat is made on each call.
     */
    public static String formatCurrency(double value) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String formattedValue = format.format(value);
        return formattedValue;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialogListener=this;
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryName = bundle.getString("CategoryName");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is also kept in a field because sendRequest and the snackbars need it
        // after this method returns.
        View rootView = inflater.inflate(R.layout.fragment_bbps_paybill, container, false);
        this.rootView = rootView;
        getResources();


        proceedButton =  rootView.findViewById(R.id.btn_proceed);

        fieldContainer = rootView.findViewById(R.id.mlayout);
        locationSpinner = rootView.findViewById(R.id.spn_biller_location);
        billerSpinner = rootView.findViewById(R.id.spn_biller_name);
        accountSpinner = rootView.findViewById(R.id.spn_account);
        accountTypeText = rootView.findViewById(R.id.tvAccType);
        TextView tv_from_account = rootView.findViewById(R.id.tv_from_account);
        accountBalanceText = rootView.findViewById(R.id.tv_acc_balance);
        refreshImage = rootView.findViewById(R.id.img_refresh);
        fetchBillAmountText = rootView.findViewById(R.id.tv_fetch_bill_amt);
        remarkEdit= rootView.findViewById(R.id.et_remark);
        amountEdit = rootView.findViewById(R.id.et_amount);
        // Amount entry starts disabled; the biller answer enables it when online validation is
        // off, and the validation answer decides it otherwise.
        amountEdit.setEnabled(false);
        billDateEdit = rootView.findViewById(R.id.et_bill_date);
        dueDateEdit = rootView.findViewById(R.id.et_bill_due_date);
        amountLayoutDth = rootView.findViewById(R.id.et_amount_layout_dth);
        dthAmountEdit = rootView.findViewById(R.id.et_dth_amount);
        LinearLayout amountLayout = rootView.findViewById(R.id.llamountLayout);
        convFeeEdit = rootView.findViewById(R.id.et_conv_fee);
        bouFeeEdit = rootView.findViewById(R.id.et_bou_fee);
        totalAmountEdit = rootView.findViewById(R.id.et_totalamount);
        billNumberEdit = rootView.findViewById(R.id.et_billnumber);
        customerNameEdit = rootView.findViewById(R.id.et_customername);

        billDateLayout = rootView.findViewById(R.id.et_bill_date_layout);
        convFeeLayout = rootView.findViewById(R.id.et_convfee_layout);
        customerNameLayout = rootView.findViewById(R.id.et_customername_layout);
        billNumberLayout = rootView.findViewById(R.id.et_billnumber_layout);
        dueDateLayout = rootView.findViewById(R.id.et_bill_due_date_layout);
        bouFeeLayout = rootView.findViewById(R.id.et_boufee_layout);
        totalAmountLayout = rootView.findViewById(R.id.et_totalamount_layout);


        ((BbpsHost) getActivity()).setToolbarTitle(categoryName);
        ((BbpsHost) getActivity()).setLogoVisibility("N");

        // The proceed button and the fetch-bill text both route to onClick, which tells them apart
        // by view id.
        proceedButton.setOnClickListener(this);
        fetchBillAmountText.setOnClickListener(this);
        // The placeholder goes in first so spinner position p matches accountList.get(p) and
        // position 0 means no account is chosen.
        accountList = new ArrayList<>();
        AccountModel model = new AccountModel();
        model.setAccNum("Account Number");
        accountList.add(model);
        accountList.addAll(UserModel.getInstance().getAccountsForTransfer());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accountList, 5));
        // First request of the chain; its answer fills the location spinner, whose selection
        // listener below sends the next request.
        sendRequest(getActivity(), new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.GetBillerLocationsByCategory, BBPSBaseRequest.Action.GetBillerLocationsByCategory).buildCategoryRequest(categoryName), getString(R.string.please_wait), "GetBillerLocationsByCategory");
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView<?> parent, View view, int Pos, long id) {
                // Position 0 is the "Select" placeholder, so only a real location sends the
                // biller-list request.
                if (Pos > 0) {
                    selectedLocation = locationOptions.get(Pos).name;
                    sendRequest(getActivity(), new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.RetriveBillerListByCategory, BBPSBaseRequest.Action.RetriveBillerListByCategory).buildLocationRequest(selectedLocation, categoryName), getString(R.string.please_wait), "RetriveBillerListByCategory");
                    // Drops the previous biller's dynamic fields; clearFieldViews acts only while
                    // parameters is non-empty, which here means a biller was loaded before.
                    clearFieldViews();
                    ((BbpsHost) getActivity()).setLogoVisibility("N");
                } else {
                    ((BbpsHost) getActivity()).setLogoVisibility("N");
                }
            }

            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Keeps the total in step with a typed amount, but only for partial-pay or PAYEE billers
        // and only while both fee fields hold text; for example "500" with fees "5.00" and "2.50"
        // gives "507.50". For other billers the total stays as the validation answer wrote it.
        amountEdit.addTextChangedListener(new TextWatcher() {
            public final void onTextChanged(CharSequence cs, int start, int before, int count) {
                if (cs.toString().length() != 0) {
                    if (partialPay != null && partialPay.equalsIgnoreCase("Y")) {
                        String convFee = convFeeEdit.getText().toString();
                        String bouFee = bouFeeEdit.getText().toString();

                        if (convFee != null && !convFee.isEmpty() && bouFee != null && !bouFee.isEmpty()) {
                            try {
                            Double  enteredAmount = Double.valueOf(cs.toString());
                            Double convenienceFee = Double.valueOf(convFee);
                            Double bouFeeAmount = Double.valueOf(bouFee);
                            Double totalAmount = enteredAmount + convenienceFee + bouFeeAmount;
                            totalAmountEdit.setText(String.format("%.2f", totalAmount));
                            } catch (NumberFormatException e) {
                                // Incomplete input such as "." is not a number yet; keep the last total.
                            }
                        }
                    } else if(billerType != null && billerType.equalsIgnoreCase("PAYEE")) {
                        String convFee = convFeeEdit.getText().toString();
                        String bouFee = bouFeeEdit.getText().toString();
                        if (convFee != null && !convFee.isEmpty() && bouFee != null && !bouFee.isEmpty()) {
                            try {
                            Double enteredAmount = Double.valueOf(cs.toString());
                            Double convenienceFee = Double.valueOf(convFee);
                            Double bouFeeAmount = Double.valueOf(bouFee);
                            Double totalAmount = enteredAmount + convenienceFee + bouFeeAmount;
                            totalAmountEdit.setText(String.format("%.2f", totalAmount));
                            } catch (NumberFormatException e) {
                                // Incomplete input such as "." is not a number yet; keep the last total.
                            }
                        }
                    }

                }

            }

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void afterTextChanged(Editable s) {
            }
        });

        billerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView<?> parent, View view, int Pos, long id) {
                if (Pos > 0) {
                    // Reading billerList by position is sound because populateBillerSpinner gives
                    // the same list to the adapter. Only the name is known here; the details
                    // request sends it and its answer supplies the id and flags.
                    selectedBillerName = billerList.get(Pos).getBlrName();
                    sendRequest(getActivity(), new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.GetBillersByCategoryAndLocation, BBPSBaseRequest.Action.GetBillersByCategoryAndLocation).buildBillerRequest(selectedBillerName), getString(R.string.please_wait), "GetBillersByCategoryAndLocation");
                } else {
                    // Back on the placeholder: forget the chosen name and remove the last biller's
                    // fields.
                    selectedBillerName = "";
                    clearFieldViews();
                    ((BbpsHost) getActivity()).setLogoVisibility("N");
                }
            }

            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });


        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView<?> parent, View view, int Pos, long id) {
                // Copies the chosen account's number, IFSC, MMID, holder name and type for the
                // payment step and shows its balance; getBalance() is parsed as a double, so a
                // non-numeric balance throws here.
                if (Pos > 0) {
                    accountType = accountList.get(Pos).getAccType();
                    accountNumber = (accountList.get(Pos).getAccNum());
                    ifscCode = (accountList.get(Pos).getIfsc());
                    mmid = (accountList.get(Pos).getMmid());
                    accountHolderName = (accountList.get(Pos).getCustomerName());
                    accountTypeText.setText(accountType);
                    accountBalanceText.setText(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Double.parseDouble(accountList.get(Pos).getBalance())));
                    refreshImage.setVisibility(View.VISIBLE);
                } else {
                    // Placeholder chosen: the balance and type are masked and accountNumber is
                    // cleared, so the proceed click's account check and the refresh request do not
                    // see the last account.
                    accountBalanceText.setText("₹ X,XX,XXX.XX");
                    refreshImage.setVisibility(View.GONE);
                    accountTypeText.setText("XXXXXX");
                    accountNumber = "";
                }
            }

            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });

        refreshImage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Asks for the live balance of the selected account; selecting the placeholder
                // hides this icon, while a real selection shows it and sets accountNumber first.
                sendRequest(
                        getActivity(),
                        new BillRequestBuilder(
                                getActivity(),
                                BaseRequest.SubAction.BalanceEnquiryService,
                                BaseRequest.Action.BalanceEnquiryService
                        ).buildAccountRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), accountNumber),
                        getString(R.string.please_wait), "BalanceEnquiryService"
                );
            }
        });

        return this.rootView;
    }


    @Override
    public final void onResponse(JSONObject response) {
        // Closes the progress dialog before any parsing, so it goes away even when a branch below
        // throws.
        if (progressDialog != null) progressDialog.dismiss();
        try {
            // Each branch is chosen by the tag of the client's last request, not by anything in
            // the response, so the order of sendRequest calls decides which handler reads this
            // answer. In every branch a status of "00" marks success.
            if(requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("GetBillerLocationsByCategory"))
            {
                if (response.has("status") && response.getString("status").equals("00")) {

                    // An empty responseParameter yields a list holding only the placeholder, so
                    // the spinner offers nothing to pick.
                    JSONObject jsonObject = response.getJSONObject("responseParameter");
                    locationOptions = new ArrayList<>();
                    CategoryName selectPlaceholder = new CategoryName();
                    selectPlaceholder.setName("Select");
                    locationOptions.add(selectPlaceholder);
                    if (jsonObject.length()>0) {
                        JSONArray locationListArray = jsonObject.getJSONArray("locationList");
                        for (int i = 0; i < locationListArray.length(); i++) {
                            CategoryName category = new CategoryName();
                            category.setName(locationListArray.getString(i));
                            locationOptions.add(category);
                        }
                    }
                    populateLocationSpinner();
                } else {
                    // Server-side failure: its msg is shown in the common error dialog and the
                    // spinner keeps its old items.
                    String reson = response.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), this.dialogListener, reson
                            , Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
                }
            }
            else if(requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("RetriveBillerListByCategory"))
            {

                // Mirrors the location branch: a "Select" placeholder, then each name from
                // "billerList", handed to the biller spinner.
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject jsonObject = response.getJSONObject("responseParameter");
                    billerList = new ArrayList<>();
                    BillerDetailsModel selectPlaceholder = new BillerDetailsModel();
                    selectPlaceholder.setBlrName("Select");
                    billerList.add(selectPlaceholder);
                    if (jsonObject.length() > 0) {
                        JSONArray billerListArray = jsonObject.getJSONArray("billerList");
                        for (int i = 0; i < billerListArray.length(); i++) {
                            BillerDetailsModel category = new BillerDetailsModel();
                            category.setBlrName(billerListArray.getString(i));
                            billerList.add(category);
                        }
                    }
                    populateBillerSpinner();
                } else {
                    String reson = response.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), this.dialogListener, reson
                            , Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
                }
            }
            else if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("BalanceEnquiryService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (response.has("responseParameter")) {
                        JSONObject object = response.getJSONObject("responseParameter");
                        // availableBalance is parsed as a number and shown through formatCurrency,
                        // replacing the balance taken from the account list.
                        String availBal = object.getString("availableBalance");
                        if (availBal != null) {
                            balanceText = (formatCurrency(Double.parseDouble(availBal)));
                        }
                        accountBalanceText.setText(balanceText);
                    }

                } else {
                    // On failure the balance is masked and its text size set to 25sp; the server
                    // message is read but not shown.
                    String reson = response.getString("msg");
                    accountBalanceText.setText("XXXX");
                    accountBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }

            }

            else if(requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("GetBillersByCategoryAndLocation"))
            {
                if (response.has("status") && response.getString("status").equals("00")) {

                    // The flags read here steer the rest of the flow: online_validation decides
                    // whether a bill is fetched and bill fields are shown, partial_pay whether the
                    // fetched amount may be edited, paymentamount_validation whether a recharge
                    // amount is asked for, and biller_type is matched against "PAYEE" and "BOTH".
                    // getString throws on a missing key, which lands in the generic catch.
                    JSONObject jsonObject = response.getJSONObject("responseParameter").getJSONObject("billerDetails");
                    billerId = jsonObject.getString("billerid");
                    isBbps = jsonObject.getString("isbillerbbps");
                    partialPay = jsonObject.getString("partial_pay");
                    paymentAmountValidation = jsonObject.getString("paymentamount_validation");
                    onlineValidation = jsonObject.getString("online_validation");
                    billerType = jsonObject.getString("biller_type");

                    // With online validation the bill fields are shown and later filled by the
                    // validation answer; without it they are hidden and the user types the amount
                    // directly.
                    if(onlineValidation.equalsIgnoreCase("Y")) {
                        billDateLayout.setVisibility(View.VISIBLE);
                        dueDateLayout.setVisibility(View.VISIBLE);
                        convFeeLayout.setVisibility(View.VISIBLE);
                        bouFeeLayout.setVisibility(View.VISIBLE);
                        customerNameLayout.setVisibility(View.VISIBLE);
                        billNumberLayout.setVisibility(View.VISIBLE);
                        totalAmountLayout.setVisibility(View.VISIBLE);
                        if(partialPay.equalsIgnoreCase("Y"))
                        {
                            partialPayAllowed = true;
                        }
                        else {
                            partialPayAllowed = false;
                        }
                    }
                    else {
                        billDateLayout.setVisibility(View.GONE);
                        dueDateLayout.setVisibility(View.GONE);
                        convFeeLayout.setVisibility(View.GONE);
                        bouFeeLayout.setVisibility(View.GONE);
                        customerNameLayout.setVisibility(View.GONE);
                        billNumberLayout.setVisibility(View.GONE);
                        totalAmountLayout.setVisibility(View.GONE);
                        amountEdit.setEnabled(true);
                    }
                    ((BbpsHost) getActivity()).setLogoVisibility(isBbps);

                    // Takes bou_conv_fee from the first entry whose channel is MobileBanking and
                    // method BankAccount; for entries [UPI, MobileBanking/BankAccount] the first
                    // iteration sets "0.00" and the second overwrites it and stops. A missing
                    // array gives "0.00".
                    if(jsonObject.has("customer_conv_fee")){
                        this.convenienceFees = new ArrayList<>();
                        JSONArray convFeeArray = jsonObject.getJSONArray("customer_conv_fee");

                        for(int k = 0; k < convFeeArray.length(); k++) {
                            CategoryConvenienceFeeModel model = (CategoryConvenienceFeeModel)
                                    new JsonMapper().fromJson(convFeeArray.getJSONObject(k).toString(), CategoryConvenienceFeeModel.class);
                            this.convenienceFees.add(model);
                        }
                        for(int l = 0; l < this.convenienceFees.size(); l++) {
                            if(this.convenienceFees.get(l).getPayment_channel().equalsIgnoreCase("MobileBanking")
                                    && this.convenienceFees.get(l).getPayment_method().equalsIgnoreCase("BankAccount")){
                                bouConvFee = this.convenienceFees.get(l).getBou_conv_fee();
                                break;
                            }
                            else {
                                bouConvFee = "0.00";
                            }
                        }
                    }
                    else {
                        bouConvFee = "0.00";
                    }

                    // This local JSONArray shadows the authenticators field for the rest of the
                    // block: plain authenticators means the raw array and this.authenticators the
                    // mapped models.
                    JSONArray authenticators = jsonObject.getJSONArray("authenticators");
                    this.authenticators = new ArrayList<>();
                    // Must run while parameters still holds the previous biller's entries; once
                    // the next line replaces it with an empty list, clearFieldViews would remove
                    // nothing.
                    clearFieldViews();
                    parameters = new ArrayList<>();
                    for (int i = 0; i < authenticators.length(); i++) {

                        encryptionRequired = authenticators.getJSONObject(i).optString("encryption_required");
                        Toast.makeText(getContext(), encryptionRequired, Toast.LENGTH_SHORT).show();
                        ParametersModel authenticatorModel = (ParametersModel)
                                new JsonMapper().fromJson(authenticators.getJSONObject(i).toString(),
                                ParametersModel.class);
                        this.authenticators.add(authenticatorModel);
                    }

                    // Each mapped model is copied into a fresh ParametersModel carrying only name,
                    // error message, optional flag, regex and seq; only entries that pass the list
                    // test below also get a value list.
                    for (int i = 0; i < this.authenticators.size(); i++) {

                        String parameterName = this.authenticators.get(i).getParameter_name();
                                ParametersModel pm = new ParametersModel();
                        pm.setParameter_name(parameterName);
                        pm.setError_message(this.authenticators.get(i).getError_message());
                        pm.setOptional(this.authenticators.get(i).getOptional());
                        pm.setRegex(this.authenticators.get(i).getRegex());
                        pm.setSeq(this.authenticators.get(i).getSeq());
                        // A substring test on the raw element's JSON text rather than a key
                        // lookup; getJSONArray below then needs "list_of_values" to be an actual
                        // key, or it throws.
                        if(authenticators.get(i).toString().contains("list_of_values")){
                            ArrayList<ListOfValue> values = new ArrayList<>();
                            ArrayList<ListOfValue> parsedValues = new ArrayList<>();
                            JSONArray valueArray = authenticators.getJSONObject(i).getJSONArray("list_of_values");
                            for(int j = 0; j < valueArray.length(); j++){
                                parsedValues.add((ListOfValue)
                                        new JsonMapper().fromJson(valueArray.getJSONObject(j).toString(), ListOfValue.class));
                            }
                            for(int q = 0; q < parsedValues.size(); q++ ){
                                ListOfValue vl = new ListOfValue();
                                vl.setName(parsedValues.get(q).getName());
                                vl.setValue(parsedValues.get(q).getValue());
                                values.add(vl);
                            }
                            pm.setListOfValues(values);
                        }

                        this.parameters.add(pm);
                    }
                    // Fresh lists for each biller, so indices in editTextViews and spinnerViews
                    // restart at 0 and follow parameters order.
                    editTextViews = new ArrayList<>();
                    spinnerViews = new ArrayList<>();
                    fieldTypes = new ArrayList<>();
                        // A parameter whose getListOfValues() is null becomes a text field whose
                        // view id is its index k; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                        for (int k = 0; k < this.parameters.size(); k++) {
                        if (this.parameters.get(k).getListOfValues() == null) {
                            String hint = parameters.get(k).getParameter_name();
                            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-1, -1);
                            EditText editText = new EditText(getActivity());
                            editText.setId(k);
                            editTextViews.add(editText);
                            fieldTypes.add("E");
                            editText.setMaxLines(1);
                            editText.setHint(hint);
                            editText.setHintTextColor(Color.parseColor("#9F9F9F"));
                            editText.setTextColor(Color.parseColor("#000000"));
                            TextInputLayout til = new TextInputLayout(getActivity());
                            til.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            til.addView(editText, editParams);
                            this.fieldContainer.addView(til);

                        } else {
                            // A list parameter becomes a label TextView plus a Spinner; the
                            // spinner items are the list's value strings, and the selected value
                            // is what both click paths send.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( -2, -2);
                            TextView textView = new TextView(getActivity());
                            textView.setLayoutParams(layoutParams);
                            textView.setTextColor(Color.parseColor("#000000"));
                            textView.setText(parameters.get(k).getParameter_name());
                            textView.setPadding(0, 20, 0, 0);
                            fieldContainer.addView(textView);
                            String[] parameterName = new String[parameters.get(k).getListOfValues().size()];
                            for(int m = 0; m < parameters.get(k).getListOfValues().size(); m++){
                                parameterName[m] = ((ListOfValue) parameters.get(k).getListOfValues().get(m)).getValue();
                            }
                            Spinner spinner = new Spinner(getActivity());
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,parameterName);
                            spinner.setAdapter(spinnerArrayAdapter);
                            spinnerViews.add(spinner);
                            fieldTypes.add("S");
                            fieldContainer.addView(spinner);
                        }

                    }
                    // The fetch-bill link appears only for online-validation billers; its click
                    // reads the lists built above.
                    if(onlineValidation.equalsIgnoreCase("Y")){
                        fetchBillAmountText.setVisibility(View.VISIBLE);
                    }
                    if(paymentAmountValidation.equalsIgnoreCase("Y")){
                        amountLayoutDth.setVisibility(View.VISIBLE);
                    }
                    else {
                        amountLayoutDth.setVisibility(View.GONE);
                    }
                }
                // Runs after every biller-details answer, whether or not status was "00"; its
                // request becomes the last one, so the next answer is routed to the alert branch.
                fetchBillerAlert();
            }

            else if(requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("ValidatePayment"))
            {
                if (response.has("status") && response.getString("status").equals("00")) {

                    JSONObject jsonObject = response.getJSONObject("responseParameter").getJSONObject("result");
                    validationId = jsonObject.getString("validationid");
                    // Recharge-style billers: the server returns the amount to pay and a
                    // validation date, and there is no bill id or bill date. The amount stays
                    // editable only for a partial-pay biller that is not PAYEE.
                    if(paymentAmountValidation.equalsIgnoreCase("Y")){
                        billId = "";
                        customerConvFee = "0.00";

                        billAmount = jsonObject.getString("payment_amount");
                        billDueDate = jsonObject.getString("validation_date");
                        billDateEdit.setText("NA");
                        billDate = "NA";
                        dueDateEdit.setText(billDueDate);
                        if(partialPayAllowed && !billerType.equalsIgnoreCase("PAYEE")){
                            amountEdit.setEnabled(true);
                        }
                        else {
                            amountEdit.setEnabled(false);
                        }
                        // setText fires the amount watcher before the fee fields below are
                        // written, so the watcher may total old fees; the explicit sum after the
                        // fees are set is what remains, e.g. "350.00" + "0.00" + "2.50" gives
                        // "352.50".
                        amountEdit.setText(billAmount);
                        convFeeEdit.setText(customerConvFee);
                        bouFeeEdit.setText(bouConvFee);
                        if(customerConvFee != null && bouConvFee != null){
                            Double bAmount = Double.valueOf(billAmount);
                            Double cFee = Double.valueOf(customerConvFee);
                            Double bFee = Double.valueOf(bouConvFee);
                            Double totalAmount = bAmount + cFee + bFee;
                            totalAmountEdit.setText(String.format("%.2f", totalAmount));
                        }
                        if(jsonObject.has("billnumber")){
                            billNumber = jsonObject.optString("billnumber");
                        }
                        else {
                            billNumber = "NA";
                        }

                        if(jsonObject.has("customer_name")){
                            customerNameResp = jsonObject.getString("customer_name");
                        }
                        else {
                            customerNameResp = "NA";
                        }
                        billNumberEdit.setText(billNumber);
                        customerNameEdit.setText(customerNameResp);
                    }
                    else {
                        // Bill-style billers: the customer fee comes from cou_conv_fee, or "0.00"
                        // when absent.
                        if(jsonObject.has("cou_conv_fee")){
                            customerConvFee = jsonObject.getString("cou_conv_fee");
                        }
                        else {
                            customerConvFee = "0.00";
                        }
                            // Every entry overwrites the same fields, so with several bills the
                            // last entry's values are shown and later carried into the
                            // confirmation and receipt.
                            if(jsonObject.has("billlist")) {
                                JSONArray billListArray = jsonObject.getJSONArray("billlist");
                                for (int i = 0; i < billListArray.length(); i++) {
                                    JSONObject jObject = billListArray.getJSONObject(i);
                                    billId = jObject.getString("billid");
                                    billAmount = jObject.getString("net_billamount");
                                    billNumberSummary = jObject.optString("billnumber");
                                    if (jObject.has("billdate")) {
                                        billDate = jObject.getString("billdate");
                                    } else {
                                        billDate = "NA";
                                    }
                                    String billStatus = jObject.getString("billstatus");

                                    if (jObject.has("billduedate")) {
                                        billDueDate = jObject.getString("billduedate");
                                    } else {
                                        billDueDate = "NA";
                                    }
                                    if (jObject.has("billnumber")) {
                                        billNumber = jObject.optString("billnumber");
                                    } else {
                                        billNumber = "NA";
                                    }

                                    if (jObject.has("customer_name")) {
                                        customerNameResp = jObject.getString("customer_name");
                                    } else {
                                        customerNameResp = "NA";
                                    }
                                    if (jObject.has("billperiod")) {
                                        billPeriod = jObject.getString("billperiod");
                                    } else {
                                        billPeriod = "NA";
                                    }

                                }
                                billDateEdit.setText(billDate);
                                dueDateEdit.setText(billDueDate);
                                // Partial-pay billers may change the fetched amount; the watcher
                                // then recomputes the total from the fee fields written below.
                                if(partialPayAllowed){
                                    amountEdit.setEnabled(true);
                                }
                                else {
                                    amountEdit.setEnabled(false);
                                }
                                amountEdit.setText(billAmount);
                                convFeeEdit.setText(customerConvFee);
                                bouFeeEdit.setText(bouConvFee);
                                if (customerConvFee != null && bouConvFee != null) {
                                    Double bAmount = Double.valueOf(billAmount);
                                    Double cFee = Double.valueOf(customerConvFee);
                                    Double bFee = Double.valueOf(bouConvFee);
                                    Double totalAmount = bAmount + cFee + bFee;
                                    totalAmountEdit.setText(String.format("%.2f", totalAmount));
                                }
                                billNumberEdit.setText(billNumber);
                                customerNameEdit.setText(customerNameResp);
                            } else if(billerType.equalsIgnoreCase("BOTH") || billerType.equalsIgnoreCase("PAYEE")){

                                amountEdit.setEnabled(true);
                                amountEdit.setText("0.00");
                                billDateEdit.setText("NA");
                                dueDateEdit.setText("NA");
                                convFeeEdit.setText(customerConvFee);
                                bouFeeEdit.setText(bouConvFee);
                                if (customerConvFee != null && bouConvFee != null) {
                                    Double bAmount = Double.valueOf(amountEdit.getText().toString());
                                    Double cFee = Double.valueOf(customerConvFee);
                                    Double bFee = Double.valueOf(bouConvFee);
                                    Double totalAmount = bAmount + cFee + bFee;
                                    totalAmountEdit.setText(String.format("%.2f", totalAmount));
                                }
                                billNumberEdit.setText("NA");
                                customerNameEdit.setText("NA");
                            } else {
                                billDateEdit.setText("NA");
                                dueDateEdit.setText("NA");
                                convFeeEdit.setText("0.00");
                                bouFeeEdit.setText("0.00");
                                totalAmountEdit.setText("0.00");
                                billNumberEdit.setText("NA");
                                customerNameEdit.setText("NA");
                            }

                    }
                    } else {
                    // On failure the bill fields are reset to NA and zero before the server
                    // message is shown, so no earlier bill stays on screen.
                    billDateEdit.setText("NA");
                    dueDateEdit.setText("NA");
                    convFeeEdit.setText("0.00");
                    bouFeeEdit.setText("0.00");
                    totalAmountEdit.setText("0.00");
                    billNumberEdit.setText("NA");
                    customerNameEdit.setText("NA");
                    String reson = response.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), this.dialogListener, reson
                            , Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");

                }
            }


                else if(requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("MakePayment")){
                    if (response.has("status") && response.getString("status").equals("00")) {
                        JSONObject payment = response.getJSONObject("responseParameter");
                        // The payment result sits under responseParameter.result; payment_account
                        // is optional, and without it paymentMethod keeps its earlier value,
                        // starting as empty.
                        JSONObject jsonObject=payment.getJSONObject("result");
                        paymentId = jsonObject.getString("paymentid");
                        String bbpsRefNo = jsonObject.optString("bbps_ref_no");
                        sourceRefNo = jsonObject.getString("source_ref_no");

                        if(jsonObject.has("payment_account")){
                            JSONObject payment_account = jsonObject.getJSONObject("payment_account");
                            paymentMethod = payment_account.getString("payment_method");
                        }

                        paymentAmount = jsonObject.getString("payment_amount");
                        if(jsonObject.has("cou_conv_fee"))
                        {
                            couConvFeeResult = jsonObject.getString("cou_conv_fee");
                        }
                        else
                        {
                            couConvFeeResult = "0.00";
                        }
                        if(jsonObject.has("bou_conv_fee"))
                        {
                            bouFeeResult = jsonObject.getString("bou_conv_fee");
                        }
                        else
                        {
                            bouFeeResult = "0.00";
                        }

                        // The receipt total is payment_amount plus both fee results, each fee
                        // defaulting to "0.00"; e.g. "500.00" + "5.00" + "2.50" gives "507.50". An
                        // empty payment_amount leaves the total at 0.0.
                        Double totalAmount = 0.0;
                        if (paymentAmount != null && !paymentAmount.isEmpty()) {
                            Double pAmount = Double.valueOf(paymentAmount);
                            Double cFee = Double.valueOf(couConvFeeResult);
                            Double bFee = Double.valueOf(bouFeeResult);
                            totalAmount = pAmount + cFee + bFee;
                        }

                        // Appends result rows to the billDetails built by the proceed click, so
                        // the receipt list holds the entered parameters and bill rows first and
                        // these after; billDetails must already exist here.
                        billDetails.add(new PayBillDetailsModel("Biller Name", jsonObject.getString("biller_name")));
                        billDetails.add(new PayBillDetailsModel("Total Amount", String.format("%.2f", totalAmount)));
                        billDetails.add(new PayBillDetailsModel("Source Reference Number", sourceRefNo));


                        if(jsonObject.has("biller_approval_code")){
                            billDetails.add(new PayBillDetailsModel("Approval Reference Number", jsonObject.getString("biller_approval_code")));

                        }
                        else {
                            billDetails.add(new PayBillDetailsModel("Approval Reference Number", "NA"));

                        }

                        billDetails.add(new PayBillDetailsModel("Transaction Date and Time", jsonObject.getString("txn_date_time")));
                        billDetails.add(new PayBillDetailsModel("Payment Status", jsonObject.getString("payment_status")));
                        if (jsonObject.has("paymentid")) {
                            billDetails.add(new PayBillDetailsModel("Transaction Ref No.", jsonObject.getString("paymentid")));
                            paymentRefNo = jsonObject.getString("paymentid");

                        } else {
                            billDetails.add(new PayBillDetailsModel("Transaction Ref No.", "NA"));
                            paymentRefNo = "NA";
                        }

                        if(jsonObject.has("additional_info"))
                        {
                            JSONArray addInfo = jsonObject.getJSONArray("additional_info");
                            for(int i = 0; i < addInfo.length(); i++){
                                JSONObject jObject = addInfo.getJSONObject(i);
                                // Each additional_info entry adds its own row, all with the same
                                // label.
                                billDetails.add(new PayBillDetailsModel("Biller Unique Number", jObject.getString("value")));
                            }
                        }
                        // Uses the secure value stored under "FKDC", the same value sent as
                        // mobileNo in the validation request.
                        billDetails.add(new PayBillDetailsModel("Payee Mobile Number", SecurePrefs.getInstance().getSecureValue("FKDC")));
                        billDetails.add(new PayBillDetailsModel("Payment Channel", "Mobile Banking"));
                        billDetails.add(new PayBillDetailsModel("Payment Method", paymentMethod));
                        billDetails.add(new PayBillDetailsModel("Biller Status", jsonObject.getString("biller_status")));
                        billDetails.add(new PayBillDetailsModel("Biller ID", billerId));

                        // The receipt reference is bbps_ref_no for billers flagged isbillerbbps
                        // "Y" and the payment id otherwise; bbps_ref_no is read with optString, so
                        // it is empty when absent.
                        String refNo;
                        if(isBbps.equalsIgnoreCase("Y"))
                        {
                            refNo = bbpsRefNo;
                        }
                        else {
                            refNo = paymentId;
                        }


                        final Constants.ResponseTypeTag      status                                    = Constants.ResponseTypeTag.SUCCESS;
                        final Constants.SuccessViewType      viewType                                  = Constants.SuccessViewType.DETAILED;
                        final List<SuccessModel.FieldValue> details                                   = buildSuccessDetails("", paymentId);
                        final SuccessModel           successModel                              = new SuccessModel(status, viewType, "Success", "Details",
                                refNo, details);
                        final Bundle                 bundle                                    = new Bundle();

                        bundle.putParcelable("keySuccessData", successModel);
                        bundle.putBoolean("hideToolbar", true);
                        // These copies feed receiptArray; couFeeSummary takes the customer fee
                        // from the validation step, not cou_conv_fee from this answer.
                        paidAmount = paymentAmount;
                        couFeeSummary = customerConvFee;
                        billAmountSummary = billAmount;
                        sourceRef = sourceRefNo;
                        bbpsRef = bbpsRefNo;
                        payeeMobile = SecurePrefs.getInstance().getSecureValue("FKDC");
                        payeeMobileCopy = SecurePrefs.getInstance().getSecureValue("FKDC");
                        txnDateTime = jsonObject.getString("txn_date_time");
                        paymentStatus = jsonObject.getString("payment_status");
                        paymentChannel = "Mobile Banking";
                        paymentMethodSummary = paymentMethod;
                        billerStatus = jsonObject.getString("biller_status");
                        billerIdSummary = billerId;
                        // Stored as the text "true" or "false", depending on whether the answer
                        // had biller_approval_code.
                        approvalCodeFlag = String.valueOf(jsonObject.has("biller_approval_code"));
                        billDateSummary = billDate;
                        dueDateSummary = billDueDate;
                        billPeriodSummary = billPeriod;
                        billNumberSummary = billNumberSummary;
                        // The list has no keys, so position is the only way to tell its 19 entries
                        // apart: paid amount first, bill number last. Inserting or moving an entry
                        // changes what every later position holds for the receipt.
                        ArrayList<String> receiptArray = new ArrayList<>();
                        receiptArray.add(paidAmount);
                        receiptArray.add(couFeeSummary);
                        receiptArray.add(paymentRefNo);
                        receiptArray.add(billAmountSummary);
                        receiptArray.add(sourceRef);
                        receiptArray.add(bbpsRef);
                        receiptArray.add(payeeMobile);
                        receiptArray.add(payeeMobileCopy);
                        receiptArray.add(txnDateTime);
                        receiptArray.add(paymentStatus);
                        receiptArray.add(paymentChannel);
                        receiptArray.add(paymentMethodSummary);
                        receiptArray.add(billerStatus);
                        receiptArray.add(billerIdSummary);
                        receiptArray.add(approvalCodeFlag);
                        receiptArray.add(billDateSummary);
                        receiptArray.add(dueDateSummary);
                        receiptArray.add(billPeriodSummary);
                        receiptArray.add(billNumberSummary);

                        bundle.putString("flowIdentifier", "Instant Pay");
                        bundle.putString("IS_BBPS", isBbps);
                        bundle.putParcelableArrayList("billDetailsList",
                                billDetails);
                        bundle.putStringArrayList("RECEIPT_ARRAY", receiptArray);
                        receiptArray.toString();
                        // Adds the receipt inside bbps_container with this bundle; the keys filled
                        // here are keySuccessData, hideToolbar, flowIdentifier, IS_BBPS,
                        // billDetailsList and RECEIPT_ARRAY.
                        UiHelper.addFragment(getParentFragmentManager(), new ReceiptFragment(), R.id.bbps_container, bundle);
                    }
                    else {
                        String reson = response.getString("msg");
                        AppUtils.showNoInternetDialog(getContext(), this.dialogListener, reson
                                , Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
                    }
                }
                else if(requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("GetBillerAlertDetail"))
                    {
                        // Only the billerState of the last list entry reaches the message. Success
                        // and failure both show an informational dialog whose callbacks do
                        // nothing, so the flow continues either way.
                        if (response.has("status") && response.getString("status").equals("00")) {
                            JSONObject jsonObject = response.getJSONObject("responseParameter");
                            JSONArray alertArray = jsonObject.getJSONArray("billerList");
                            String alert = null;
                            for (int i = 0; i < alertArray.length(); i++) {
                                JSONObject jObject = alertArray.getJSONObject(i);
                                alert = jObject.getString("billerState");
                            }
                            AppUtils.showNoInternetDialog(getContext(), this.dialogListener, "The Biller services are currently "
                                            + alert + ". Do you want to continue, click on OK button to continue"
                                   , Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), ""); }
                        else {
                            String reson = response.getString("msg");
                            AppUtils.showNoInternetDialog(getContext(), this.dialogListener, "The Biller services are currently "
                                            + reson + ". Do you want to continue, click on OK button to continue"
                                    , Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), ""); }
                }
            else {
                // A tag that matches none of the branches above falls here, and the answer's msg
                // is shown as an error.
                String reson = response.getString("msg");
                AppUtils.showNoInternetDialog(getContext(), this.dialogListener, reson
                        , Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
            }
        } catch (Exception exception) {
            // Any JSON, number or cast failure in the branches above ends here with one generic
            // message; since this also covers the payment answer, the user may already have paid
            // when parsing fails.
            AppUtils.showNoInternetDialog(getContext(), this.dialogListener,
                    "Unable to process the response. Please check the transaction status before retrying."
                    , Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
        }
    }




    public final List<SuccessModel.FieldValue> buildSuccessDetails(String id, String mobile) {
        final List<SuccessModel.FieldValue> details = new ArrayList<>();
        return details;
    }
    /**
     * Removes every child of fieldContainer, last first; the count is taken once and the inner
     * check stops removing if the container empties early. Nothing is removed while parameters is
     * null or empty, so callers must run it before parameters is replaced.
     */
    public final void clearFieldViews() {
        if (parameters != null && !parameters.isEmpty()) {
            if (fieldContainer != null && fieldContainer.getChildCount() != 0) {
                int children = fieldContainer.getChildCount();
                for (int i = 0; i < children; i++) {
                    if (fieldContainer != null && fieldContainer.getChildCount() > 0) {
                        System.out.println("child count==>"+fieldContainer.getChildCount());
                        fieldContainer.removeViewAt(fieldContainer.getChildCount() - 1);
                    }
                }
            }
        }
    }



    /**
     * A new adapter over the current locationOptions each time; the selection listener reads the
     * same list by position.
     */
    public final void populateLocationSpinner() {
        LocationSpinnerAdapter customAdapter = new LocationSpinnerAdapter(getActivity(), R.layout.spinner_text, locationOptions, 0);
        locationSpinner.setAdapter(customAdapter);
    }

    /**
     * Passes billerList and 0 to BillerSpinnerAdapter, while the account spinner uses the same
     * adapter class with 5.
     */
    public final void populateBillerSpinner() {
        BillerSpinnerAdapter customAdapter = new BillerSpinnerAdapter(getActivity(), billerList, 0);
        billerSpinner.setAdapter(customAdapter);
    }

    /**
     * Single path for every request: onResponse later compares the client's last request tag with
     * these same action strings. The progress dialog shows only when the context is an Activity
     * that is not finishing and cannot be cancelled, so it stays until onResponse or
     * onErrorResponse closes it. Offline, nothing is sent, any showing dialog is closed and a
     * snackbar appears, so no response callback runs.
     */
    public final void sendRequest(Context context, JSONObject request, String message, String action) {
        if (AppUtils.isNetworkConnected(context)) {
            if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            requestManager = NetworkClient.getInstance(context);
            requestManager.sendRequest(action, request, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proceed:
                // Checks run in order: location, biller, each text field for empty text and regex,
                // amount, then account; only when all pass is the confirmation sheet built. This
                // path relies on fieldTypes, parameters and the view lists built by the
                // biller-details answer.
                remarks = remarkEdit.getText().toString();
                amountInput = amountEdit.getText().toString();

                if(locationSpinner.getSelectedItemPosition()==0){
                    locationValid=false;
                    AppUtils.showSnackbar(rootView, getActivity(),"Select biller location");
                }
                else {
                    if(billerSpinner.getSelectedItemPosition()==0){
                        locationValid=false;
                        AppUtils.showSnackbar(rootView, getActivity(),"Select biller name");
                    }
                    else {
                        // Walks parameters with two counters: string indexes editTextViews and i
                        // indexes spinnerViews, each advancing only for its own kind. The loop
                        // stops at the first failing text field, leaving later parameters out of
                        // requestParams; spinner values are taken without checks.
                        String[] values = new String[fieldTypes.size()];
                        requestParams = new JSONObject();
                        int string = 0;
                        int i = 0;
                        for (int j = 0; j < this.parameters.size(); j++) {
                            if (fieldTypes.get(j).equalsIgnoreCase("E")) {
                                values[j] = ((EditText) editTextViews.get(string)).getText().toString();
                                try {
                                    requestParams.put(this.parameters.get(j).getParameter_name(), values[j]);
                                    if (((EditText) editTextViews.get(string)).getText().toString().equalsIgnoreCase("")) {
                                        ((EditText) editTextViews.get(string)).setError(this.parameters.get(j).getError_message());
                                        ((EditText) editTextViews.get(string)).requestFocus();
                                        this.locationValid = false;
                                        break;
                                    } else if (!matchesRegex(((EditText) editTextViews.get(string)).getText()
                                            .toString(), this.parameters.get(j).getRegex())) {
                                        ((EditText) editTextViews.get(string)).setError(this.parameters.get(j).getError_message());
                                        ((EditText) editTextViews.get(string)).requestFocus();
                                        this.locationValid = false;
                                        break;
                                    } else {
                                        this.locationValid = true;
                                    }
                                } catch (JSONException e) {
                                }
                                string++;
                            } else {
                                values[j] = ((Spinner) spinnerViews.get(i)).getSelectedItem().toString();
                                try {
                                    requestParams.put(parameters.get(j).getParameter_name(), values[j]);
                                } catch (JSONException e) {
                                }
                                i++;
                            }
                        }
                        if (this.locationValid) {
                            amountInput = amountEdit.getText().toString();

                          if(amountInput.isEmpty()){
                                AppUtils.showSnackbar(rootView, getActivity(), "Please enter amount ");
                            }
                          else if(locationSpinner.getSelectedItemPosition() != 0){
                                if(accountSpinner.getSelectedItemPosition() == 0){
                                    AppUtils.showSnackbar(rootView, getActivity(), "Please select from account");
                                }
                                else {
                                    // Bill billers build the rows inline and label the amount
                                    // "Bill Amount"; billers with paymentamount_validation "Y" go
                                    // through prepareConfirmation, which adds the biller name and
                                    // labels it "Recharge Amount".
                                    if(!paymentAmountValidation.equalsIgnoreCase("Y")){
                                        confirmModels = new ArrayList<>();
                                        billDetails = new ArrayList<>();
                                        // Parameter rows come first; getString throws for a
                                        // parameter that never reached requestParams, and that row
                                        // is skipped.
                                        for(int  k = 0; k < parameters.size(); k++){
                                            try {
                                                billDetails.add(new PayBillDetailsModel(parameters.get(k).getParameter_name()
                                                        , requestParams.getString(parameters.get(k).getParameter_name())));
                                            } catch (JSONException e) {
                                            }
                                        }
                                        if(onlineValidation.equalsIgnoreCase("Y"))
                                        {
                                            billDetails.add (new PayBillDetailsModel("Bill Due Date", billDueDate));
                                            billDetails.add (new PayBillDetailsModel("Bill Period", billPeriod));
                                            billDetails.add (new PayBillDetailsModel("Bill Date", billDate));
                                        }

                                        billDetails.add (new PayBillDetailsModel("Bill Amount", amountInput));
                                        if(onlineValidation.equalsIgnoreCase("Y"))
                                        {
                                            billDetails.add (new PayBillDetailsModel("Bill Number", billNumber));
                                            billDetails.add (new PayBillDetailsModel("Consumer Name", customerNameResp));
                                        }
                                        billDetails.add (new PayBillDetailsModel("Customer Convenience Fee", customerConvFee));
                                        billDetails.add (new PayBillDetailsModel("Bou Convenience Fee", bouConvFee));

                                        if(remarks.isEmpty()){
                                            billDetails.add (new PayBillDetailsModel("Remarks", "NA"));
                                        }
                                        else {
                                            billDetails.add (new PayBillDetailsModel("Remarks", remarks));
                                        }

                                        // Only chosen keys become sheet rows, in billDetails
                                        // order, and amounts get a "₹ " prefix; parameter values
                                        // and remarks stay in billDetails but are not shown. With
                                        // online validation the sheet lists due date, period, bill
                                        // date, amount, bill number, consumer name, then both
                                        // fees.
                                        for(int f = 0; f < billDetails.size(); f++){
                                            try {
                                                if(onlineValidation.equalsIgnoreCase("Y")){
                                                    if (billDetails.get(f).getKey().equalsIgnoreCase("Bill Due Date")) {
                                                        confirmModels.add(new BBPSConfirmationModel("Bill Due Date", billDetails.get(f).getValue()));
                                                    }
                                                    if (billDetails.get(f).getKey().equalsIgnoreCase("Bill Period")) {
                                                        confirmModels.add(new BBPSConfirmationModel("Bill Period", billDetails.get(f).getValue()));
                                                    }
                                                    if (billDetails.get(f).getKey().equalsIgnoreCase("Bill Date")) {
                                                        confirmModels.add(new BBPSConfirmationModel("Bill Date", billDetails.get(f).getValue()));
                                                    }
                                                    if (billDetails.get(f).getKey().equalsIgnoreCase("Consumer Name")) {
                                                        confirmModels.add(new BBPSConfirmationModel("Consumer Name", billDetails.get(f).getValue()));
                                                    }
                                                    if (billDetails.get(f).getKey().equalsIgnoreCase("Bill Number")) {
                                                        confirmModels.add(new BBPSConfirmationModel("Bill Number", billDetails.get(f).getValue()));
                                                    }

                                                }

                                                if (billDetails.get(f).getKey().equalsIgnoreCase("Customer Convenience Fee")) {
                                                    confirmModels.add(new BBPSConfirmationModel("Customer Convenience Fee", "₹" + " " + billDetails.get(f).getValue()));
                                                }
                                                if (billDetails.get(f).getKey().equalsIgnoreCase("Bou Convenience Fee")) {
                                                    confirmModels.add(new BBPSConfirmationModel("Bou Convenience Fee", "₹" + " " + billDetails.get(f).getValue()));
                                                }
                                                if (billDetails.get(f).getKey().equalsIgnoreCase("Bill Amount")) {
                                                    confirmModels.add(new BBPSConfirmationModel("Bill Amount", "₹" + " " + billDetails.get(f).getValue()));
                                                }

                                            } catch (Exception e){
                                                e.getMessage();
                                            }
                                        }
                                    }
                                    else {
                                        prepareConfirmation();
                                    }

                                    // The sheet cannot be dismissed by back press or outside taps;
                                    // only its confirm area, whose listener receives this fragment
                                    // and the sheet, and its cancel area, whose listener receives
                                    // the sheet, act on it.
                                    View viewLayout = getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
                                    FragmentActivity activityContext = getActivity();
                                    BottomSheetDialog bottomSheet = new BottomSheetDialog(activityContext, R.style.BottomSheetDialogTheme);
                                    confirmLayout = viewLayout.findViewById(R.id.cl_confirm);
                                    cancelLayout = viewLayout.findViewById(R.id.cl_cancel);
                                    confirmRecycler = viewLayout.findViewById(R.id.recycler_view);
                                    confirmRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    ConfirmationDetailsAdapter ca = new ConfirmationDetailsAdapter(getActivity(), confirmModels);
                                    confirmRecycler.setAdapter(ca);
                                    confirmLayout.setOnClickListener(new PinDialogClickListener(this, bottomSheet));
                                    cancelLayout.setOnClickListener(new CloseSheetClickListener(bottomSheet));
                                    bottomSheet.setContentView(viewLayout);
                                    bottomSheet.setCancelable(false);
                                    bottomSheet.show();
                                }


                            }
                        }
                    }
                }
                break;
            case R.id.tv_fetch_bill_amt:
                // Collects every parameter's value into inputJson before any check, with the same
                // two-counter walk as the proceed click but testing "S" first; the fetch link is
                // shown only by the biller-details answer, which builds the lists read here.
                String[] fValues = new String[fieldTypes.size()];
                inputJson = new JSONObject();
                authenticatorArray = new JSONArray();
                int string = 0;
                int i = 0;
                for (int j = 0; j < this.parameters.size(); j++) {
                    if (fieldTypes.get(j).equalsIgnoreCase("S")) {
                        fValues[j] = ((Spinner) spinnerViews.get(i)).getSelectedItem().toString();
                        i++;
                    } else {
                        fValues[j] = ((EditText) editTextViews.get(string)).getText().toString();
                        string++;
                    }
                    try {
                        inputJson.put(parameters.get(j).getParameter_name(), fValues[j]);

                    } catch (Exception e) {
                    }
                }
                if(this.paymentAmountValidation.equalsIgnoreCase("Y")){
                    // This loop stops at the first failing text field. In this mode, a filled and
                    // matching field also needs a recharge amount.
                    int ef = 0;
                    // ef counts text fields only, so it indexes editTextViews while k indexes
                    // parameters and fieldTypes.
                    for(int k = 0; k < this.parameters.size(); k++){
                        try {
                            if (this.fieldTypes.get(k).equalsIgnoreCase("E")) {
                                if (((EditText) this.editTextViews.get(ef)).getText().toString().equalsIgnoreCase(""))
                                {
                                    ((EditText) this.editTextViews.get(ef)).setError(this.parameters.get(k).getError_message());
                                    ((EditText) this.editTextViews.get(0)).requestFocus();
                                    this.fieldsValid = false;
                                    break;

                                }
                                else if (!matchesRegex(((EditText) this.editTextViews.get(ef)).getText().toString()
                                        , this.parameters.get(k).getRegex())) {
                                    ((EditText) this.editTextViews.get(ef)).setError(this.parameters.get(k).getError_message());
                                    ((EditText) this.editTextViews.get(ef)).requestFocus();
                                    this.fieldsValid = false;
                                    break;

                                }
                                else if(dthAmountEdit.getText().toString().trim().isEmpty()){
                                    AppUtils.showSnackbar(rootView, getActivity(), "Please enter recharge amount");
                                    this.fieldsValid = false;
                                    break;
                                }
                                else {
                                    this.fieldsValid = true;
                                }
                                ef++;
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }

                }
                else {
                    // Bill billers need only non-empty, regex-matching text fields; the loop stops
                    // at the first failure, and the catch moves on to the next parameter.
                    int ef = 0;
                    for(int k = 0; k < this.parameters.size(); k++){
                        try {
                            if (this.fieldTypes.get(k).equalsIgnoreCase("E")) {
                                if (((EditText) this.editTextViews.get(ef)).getText().toString().equalsIgnoreCase(""))
                                {
                                    ((EditText) this.editTextViews.get(ef)).setError(this.parameters.get(k).getError_message());
                                    ((EditText) this.editTextViews.get(0)).requestFocus();
                                    this.fieldsValid = false;
                                    break;

                                }
                                else if (!matchesRegex(((EditText) this.editTextViews.get(ef)).getText().toString()
                                        , this.parameters.get(k).getRegex())) {
                                    ((EditText) this.editTextViews.get(ef)).setError(this.parameters.get(k).getError_message());
                                    ((EditText) this.editTextViews.get(ef)).requestFocus();
                                    this.fieldsValid = false;
                                    break;

                                }
                                else {
                                    this.fieldsValid = true;
                                }
                                ef++;
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }

                }

                // Each parameter becomes an object with seq, parameter_name and value in
                // authenticatorArray, in parameters order; authenticatorArray was made fresh at
                // the start of this click, so entries from earlier clicks do not pile up.
                if (this.fieldsValid) {
                    for (int j = 0; j < this.parameters.size(); j++) {
                        try {
                            this.authenticatorJson = new JSONObject();
                            this.authenticatorJson.put("seq",this.parameters.get(j).getSeq());
                            this.authenticatorJson.put("parameter_name",this.parameters.get(j).getParameter_name());
                            this.authenticatorJson.put("value", this.inputJson.getString(this.parameters.get(j).getParameter_name()));
                            this.authenticatorArray.put(this.authenticatorJson);
                        } catch (Exception e) {

                            e.getMessage();
                        }
                    }
                    submitValidation();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sends ValidatePayment with the biller id, the authenticator array from the fetch click and
     * device details. For recharge billers the typed amount goes with two decimals ("150" becomes
     * "150.00"); otherwise paymentAmount is the empty string.
     */
    public final void submitValidation() {
        if(paymentAmountValidation.equalsIgnoreCase("Y")){
            formattedAmount = String.format("%.2f",
                    Double.valueOf(dthAmountEdit.getText().toString().trim()));
        }
        else {
            formattedAmount = "";
        }

        FragmentActivity activity = getActivity();
        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.ValidatePayment, BBPSBaseRequest.Action.ValidatePayment);
        TelephonyManager telephonyManager = (TelephonyManager) BbpsRequestBuilder.appContext.getSystemService("phone");
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(BbpsRequestBuilder.appContext);
        builder.inputParams = new JSONObject();
        try {
            new JSONArray();
            builder.deviceInfo = new JSONObject();
            builder.inputParams.put("entityId", "VSB");
            builder.inputParams.put("billerId", billerId);
            // customerId comes from the secure value stored under "THMD" and mobileNo from the one
            // under "FKDC".
            builder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            builder.inputParams.put("paymentAmount", formattedAmount);
            builder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParams.put("authenticator", authenticatorArray);
            // Device details go in their own object under inputParam.device; each IMEI is joined
            // to "", so a null slot is sent as the text "null".
            builder.deviceInfo.put("ipv4", DeviceInfo.getIpAddress(true));
            builder.deviceInfo.put("imei1", "" + telephonyInfo.deviceIdSlot1);
            builder.deviceInfo.put("imei2", "" + telephonyInfo.deviceIdSlot2);
            builder.deviceInfo.put("initChannel", "MobileBanking");
            builder.deviceInfo.put("deviceOs", DeviceInfo.getOsName());
            builder.deviceInfo.put("app", "VSB");
            builder.inputParams.put("device", builder.deviceInfo);
            // inputParam and entityId are put on builder.request, the object the builder created,
            // and that object is what sendRequest sends.
            builder.request.put("inputParam", builder.inputParams);
            builder.request.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        sendRequest(activity, builder.request, getString(R.string.please_wait), "ValidatePayment");
    }

    /**
     * Asks for the biller's current state in en_US for the current billerId; the
     * GetBillerAlertDetail branch shows the answer.
     */
    public final void fetchBillerAlert() {
        FragmentActivity activity = getActivity();
        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.GetBillerAlertDetail, BBPSBaseRequest.Action.GetBillerAlertDetail);
        JSONObject inputParam = builder.inputParams = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            builder.inputParams.put("language", "en_US");
            builder.inputParams.put("billerId", billerId);
            builder.request.put("inputParam", builder.inputParams);
            builder.request.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        sendRequest(activity, builder.request, getString(R.string.please_wait), "GetBillerAlertDetail");
    }


        /**
         * Fills billDetails and confirmModels for billers with paymentamount_validation "Y",
         * reading requestParams, amountInput and remarks set by the proceed click, so it runs only
         * from there. With online validation the sheet shows biller name, bill number, bill date,
         * due date and period, then customer fee, recharge amount and bou fee; without it only the
         * last three.
         */
        public final void prepareConfirmation() {
        confirmModels = new ArrayList<>();
        billDetails = new ArrayList<>();
        for(int i = 0; i < parameters.size(); i++){
            try {
                billDetails.add(new PayBillDetailsModel(parameters.get(i).getParameter_name(),
                        requestParams.getString(parameters.get(i).getParameter_name())));
            } catch (JSONException e) {
            }
        }
        billDetails.add(new PayBillDetailsModel("Biller Name", selectedBillerName));
        if(onlineValidation.equalsIgnoreCase("Y"))
        {
            billDetails.add(new PayBillDetailsModel("Bill Due Date", billDueDate));
            billDetails.add(new PayBillDetailsModel("Bill Period", billPeriod));
            billDetails.add(new PayBillDetailsModel("Bill Date", billDate));
            billDetails.add(new PayBillDetailsModel("Bill Number", billNumber));

        }
        billDetails.add(new PayBillDetailsModel("Customer Convenience Fee", customerConvFee));
        billDetails.add(new PayBillDetailsModel("Bill Amount", amountInput));
        billDetails.add(new PayBillDetailsModel("Bou Convenience Fee", bouConvFee));

        if(remarks.isEmpty()){
            billDetails.add(new PayBillDetailsModel("Remarks", "NA"));
        }
        else {
            billDetails.add(new PayBillDetailsModel("Remarks", remarks));
        }

        for(int i = 0; i < billDetails.size(); i++){
            try {

                 if(onlineValidation.equalsIgnoreCase("Y")){

                     if(billDetails.get(i).getKey().equalsIgnoreCase("Biller Name")) {

                         confirmModels.add (new BBPSConfirmationModel("Biller Name", billDetails.get(i).getValue()));
                     }
                    if(billDetails.get(i).getKey().equalsIgnoreCase("Bill Number")){
                        confirmModels.add (new BBPSConfirmationModel("Bill Number",billDetails.get(i).getValue()));
                    }
                    if(billDetails.get(i).getKey().equalsIgnoreCase("Bill Date")){
                        confirmModels.add (new BBPSConfirmationModel("Bill Date",billDetails.get(i).getValue()));
                    }
                    if(billDetails.get(i).getKey().equalsIgnoreCase("Bill Due Date")){
                        confirmModels.add (new BBPSConfirmationModel("Bill Due Date",billDetails.get(i).getValue()));
                    }
                    if(billDetails.get(i).getKey().equalsIgnoreCase("Bill Period")){
                        confirmModels.add (new BBPSConfirmationModel("Bill Period",billDetails.get(i).getValue()));
                    }

                }

                if(billDetails.get(i).getKey().equalsIgnoreCase("Customer Convenience Fee")) {
                    confirmModels.add (new BBPSConfirmationModel("Customer Convenience Fee", "₹"+" "+billDetails.get(i).getValue()));
                }
                if(billDetails.get(i).getKey().equalsIgnoreCase("Bou Convenience Fee")) {
                    confirmModels.add (new BBPSConfirmationModel("Bou Convenience Fee", "₹"+" "+billDetails.get(i).getValue()));
                }
                if (billDetails.get(i).getKey().equalsIgnoreCase("Bill Amount")) {

                    confirmModels.add (new BBPSConfirmationModel("Recharge Amount","₹"+" "+ billDetails.get(i).getValue()));
                }
            }
            catch (Exception e)
            {
                e.getMessage();
            }
        }

    }

    /**
     * String.matches needs the whole input to match; e.g. the regex [0-9]{10} accepts "9876543210"
     * but rejects "98765" and "98765432101".
     */
    public final boolean matchesRegex(String input, String regex) {
        if(input.matches(regex)){
            return true;
        }
        return false;
    }

    /**
     * Network or HTTP failures only close the progress dialog; no message is shown and every field
     * keeps its value, so the user can repeat the action.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null) progressDialog.dismiss();
    }
}
