/*
 * Drives a prepaid mobile recharge screen: the user enters a number, looks up its operator series
 * and circle, can pick a plan, validates the payment, confirms it with a PIN and ends on a
 * receipt. Each server call goes through sendRequest, which tags the request with a name, and
 * onResponse routes the reply by reading that tag back from the shared NetworkClient's last
 * request. The steps share state through public fields. billerId, circleId and the spinner lists
 * come from the operator-series reply, planId and rechargeType feed the validation call, and a
 * successful validation sets the proceed button's text to "Pay", which is how onClick tells the
 * validate step from the pay step. Five listed biller IDs take a separate path, with a
 * recharge-type spinner, a plan split by "Topup" category and a fixed set of authenticator
 * parameters.
 */
package app.bbps2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.misanor.kdcc.bbps.BbpsHost;
import com.misanor.kdcc.bbps.model.BBPSConfirmationModel;
import com.misanor.kdcc.bbps.model.CategoryConvenienceFeeModel;
import com.misanor.kdcc.bbps.model.OperatorCircleModel;
import com.misanor.kdcc.bbps.model.OperatorModel;
import com.misanor.kdcc.bbps.model.ParametersModel;
import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.misanor.kdcc.bbps.model.RechargePlansModel;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.TelephonyInfo;
import app.bbps.net.NetworkClient;
import app.bbps.model.SelectableCategory;
import app.bbps.ui.BillerSpinnerAdapter;
import app.bbps.ui.CategoryAdapter;
import app.bbps.ui.CircleCategorySpinnerAdapter;
import app.bbps.ui.ConfirmationDetailsAdapter;
import app.bbps.ui.RechargePlanAdapter;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import device.DeviceInfo;
import json.JsonMapper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, error-dialog, plan-list and Volley listener, so every callback lands on
 * this one instance and works through the fields below. The helper listeners built in onCreateView
 * and showConfirmationSheet are also handed this instance, so they can read and change the same
 * public fields.
 */
public final class BbpsRechargeFragment extends Fragment implements View.OnClickListener, ErrorDialogListener,
        CategoryAdapter.CategoryListener, RechargePlanAdapter.RechargePlanListener,
        Response.ErrorListener,
        Response.Listener<JSONObject> {

    /**
     * Inflated layout root. It is passed to NetworkClient with each request and is the anchor for
     * every snackbar, so it must exist before any request is sent.
     */
    public View rootView;
    /**
     * Operator-series and circle spinners. Both get a "Select" placeholder at position 0 from the
     * operator-series reply, and onClick treats position 0 as no choice made.
     */
    public Spinner seriesSpinner;
    public Spinner circleSpinner;
    public EditText mobileInput;
    public EditText amountInput;
    public TextInputLayout amountLayout;
    public Button planButton;
    public Button proceedButton;
    /**
     * Backing lists for the two spinners above, rebuilt from scratch on each successful
     * operator-series reply with the placeholder always first.
     */
    public ArrayList<OperatorModel> seriesOptions;
    public ArrayList<OperatorCircleModel> circleOptions;
    /**
     * Source-account spinner; in the Pay step, position 0 counts as no account chosen and blocks
     * the confirmation sheet.
     */
    public Spinner accountSpinner;
    /**
     * Recharge-type spinner, filled from rechargeTypes and shown only when the looked-up operator
     * is one of the five listed biller IDs; position 0 is the "Select" entry.
     */
    public Spinner bsnlPlanSpinner;
    public LinearLayout amountContainer;
    public ImageView refreshIcon;
    public ArrayList<AccountModel> accountList;
    public TextView operatorText;
    public TextView accountTypeText;
    public TextView balanceText;
    public TextView verifyText;
    /**
     * First five characters of the entered mobile number, sent as the lookup key of the
     * operator-series request; for example "9876543210" gives "98765".
     */
    public String operatorSeriesId;
    /**
     * Set from the operator-series reply. The plans, proceed and fee-reply paths all compare it
     * against the listed biller IDs, so it must be non-null before those buttons are pressed.
     */
    public String billerId;
    /**
     * Circle ID from the operator-series reply, used only to preselect the matching entry in the
     * circle spinner.
     */
    public String circleId;
    /**
     * Circle name sent with the plans request and, for the listed billers, as the "Circle"
     * authenticator value.
     */
    public String circleName;
    /**
     * Plan ID sent as the "Recharge Planid" validation detail for the single-ID branch, or as the
     * "Id" authenticator for the listed billers.
     */
    public String planId;
    public String paymentMethod;
    public String categoryName;
    /**
     * Compared with "Topup" both when building the plans request and when choosing which plan
     * split to show, so for the listed billers it must be set before the plans button is used.
     */
    public String rechargeType;
    public String paymentId;
    /**
     * Customer fee from the validation reply, defaulting to "0.00" when the reply has none; it is
     * parsed as a double for the total.
     */
    public String customerConvFee;
    /**
     * Starts at "0.00" so the total can still be computed when the biller-fee reply never arrives
     * or lists no matching fee.
     */
    public String bouConvFee = "0.00";
    public String billDate;
    /**
     * Last formatted balance; kept between replies, so a reply without a usable balance shows the
     * previous text again.
     */
    public String formattedBalance;
    /**
     * PIN text entered on the PIN sheet.
     */
    public String transactionPin;
    public String payerIfsc;
    public String payerMmid;
    public String payerName;
    public LinearLayout accountLayout;
    public RelativeLayout bsnlPlanLayout;
    public TextView fromAccountText;
    /**
     * Source-account label shown on the receipt; empty until something sets it.
     */
    public String fromAccountName = "";
    /**
     * Fee and total fields, hidden until a successful validation reply makes them visible and
     * fills them.
     */
    public TextInputLayout convFeeLayout, bouFeeLayout, totalLayout;
    public EditText convFeeInput, bouFeeInput, totalInput;
    /**
     * Points to this instance from onCreate and is handed to the error dialogs as their listener.
     */
    public BbpsRechargeFragment currentFragment;
    public String mobileNumber;
    /**
     * PIN sheet built on confirm; kept in a field so the helper listeners given this fragment can
     * reach it.
     */
    public BottomSheetDialog pinSheet;
    public String billerName;
    public String billerCategory;
    /**
     * Amount confirmed by the validation reply; shown in the confirmation sheet and added into the
     * displayed total.
     */
    public String paymentAmount;
    /**
     * Validation ID from the validation reply.
     */
    public String validationId;
    /**
     * Authenticator entries for the validation request; reset at the start of every proceed click
     * so entries never pile up across clicks.
     */
    public JSONArray authenticatorArray;
    /**
     * Extra validation details. The plans click fills it with a recharge-type entry, and the
     * single-ID proceed branch replaces it with a plan-ID entry; only the single-ID validation
     * request sends it.
     */
    public JSONArray additionalValidationArray;
    public JSONObject paramBody;
    public JSONObject rechargeTypeParam;
    public ProgressDialog progressDialog;
    /**
     * Shared NetworkClient that sendRequest stores before sending. onResponse reads its last
     * request's tag to route each reply, so each reply is handled under the tag of the most
     * recently sent request.
     */
    public NetworkClient confirmationSheet;
    public String pendingPlanId;
    /**
     * Biller ID echoed back by the validation reply; the receipt uses this value rather than
     * billerId.
     */
    public String validatedBillerId;
    /**
     * Payment reply values; a missing fee falls back to "0.00" so the total always parses.
     */
    public String paymentAmountResult;
    public String paymentCouConvFee;
    public String paymentBouConvFee;
    /**
     * Fee rows parsed from the biller-fee reply, scanned for the mobile-banking, bank-account row.
     */
    public ArrayList<CategoryConvenienceFeeModel> convFeeList;
    /**
     * Ordered label/value rows passed to the receipt screen.
     */
    public ArrayList<PayBillDetailsModel> billDetails;
    /**
     * Plan category tabs from the plans reply; the first is marked selected and drives the first
     * filter.
     */
    public ArrayList<SelectableCategory> planTypes;
    /**
     * Plans the open dialog filters; set by showPlanDialog to whichever split was passed in.
     */
    public ArrayList<RechargePlansModel> rechargePlans;
    /**
     * allPlans holds every parsed plan; topupPlans and nonTopupPlans are copies split on the
     * "Topup" category, used only for the listed billers.
     */
    public ArrayList<RechargePlansModel> allPlans;
    public ArrayList<RechargePlansModel> nonTopupPlans;
    public ArrayList<RechargePlansModel> topupPlans;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog plansDialog;
    public RecyclerView categoryRecycler;
    public RecyclerView planDetailsList;
    public RecyclerView confirmRecycler;
    public ConstraintLayout confirmButton;
    public ConstraintLayout cancelButton;
    public ArrayList<BBPSConfirmationModel> confirmItems;
    public PinEntryEditText pinInput;
    /**
     * Recharge-type choices; index 0 is the placeholder that the plans click rejects.
     */
    public String[] rechargeTypes;
    /**
     * Fixed authenticator parameter definitions for the listed billers; only their parameter_name
     * values are used.
     */
    public JSONArray parametersJson;
    /**
     * Parameter names, in order, that the listed-biller proceed branch turns into authenticator
     * entries; built only by the biller-fee reply.
     */
    public ArrayList<ParametersModel> parameterList;
    /**
     * Name-to-value map for the listed-biller authenticators; its keys must match the names in
     * parameterList.
     */
    public JSONObject parameterMap;
    public String pendingBillerName;
    public String pinLengthText;
    /**
     * Runs at construction. It keeps the stored PIN length text for the prompt and parses it for
     * the input limit, so a non-numeric stored value makes construction fail with
     * NumberFormatException.
     */
    public int maxPinLength = Integer.parseInt(pinLengthText = SecurePrefs.getInstance().getTpinLength());
    public ImageView contactButton;
    /**
     * Digits-only number from the last picked contact, copied into the mobile field.
     */
    public String contactNumber = "";

    /**
     * Formats an amount as currency for the en-IN locale, using that locale's currency symbol and
     * digit grouping; the balance display uses it.
     */
    public static String formatCurrency(double amount) {

        Locale indiaLocale = new Locale("en", "IN");
        NumberFormat formatter = NumberFormat.getCurrencyInstance(indiaLocale);
        return formatter.format(amount);
    }

    /**
     * Refills the plan list with the plans whose category name is a substring of the given
     * category. This needs planDetailsList, which showPlanDialog creates, and rechargePlans to be
     * set first.
     */
    public void showFilteredPlans(String categoryName) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        planDetailsList.setLayoutManager(layoutManager);
        ArrayList<RechargePlansModel> filteredPlans = new ArrayList<>();
        // The match uses contains on the selected name, so the selected name "Special Recharge"
        // also matches a plan whose category is just "Recharge". An exact name match passes as
        // well.
        for (RechargePlansModel plan : rechargePlans) {
            // A plan with no category is skipped rather than passed to contains, which would throw
            // on null.
            if (plan.getPlan_category_name() == null)
                continue;
            if (categoryName.contains(plan.getPlan_category_name())) {
                filteredPlans.add(plan);
            }
        }
        RechargePlanAdapter adapter = new RechargePlanAdapter(getActivity(), filteredPlans);
        // Plan taps are reported back to this fragment through its plan listener interface.
        adapter.listener = this;
        planDetailsList.setAdapter(adapter);
    }

    /**
     * Binds circleOptions to the circle spinner; call it only after circleOptions is built.
     */
    public void populateCircleSpinner() {
        CircleCategorySpinnerAdapter adapter =
                new CircleCategorySpinnerAdapter(getActivity(), circleOptions, 0);
        circleSpinner.setAdapter(adapter);
    }

    /**
     * Binds seriesOptions to the operator spinner; the operator-series reply calls it right after
     * building the list.
     */
    public void populateSeriesSpinner() {
        BillerSpinnerAdapter adapter =
                new BillerSpinnerAdapter(getActivity(), seriesOptions, 1);
        seriesSpinner.setAdapter(adapter);
    }

    /**
     * Binds plain strings to a spinner with the app's spinner text layout; used for the
     * recharge-type spinner.
     */
    public void setSpinnerItems(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(),
                        com.infrasofttech.VeerashaivaSahakariBank.R.layout.spinner_text,
                        items);
        spinner.setAdapter(adapter);
    }

    /**
     * Shows confirmItems in a bottom sheet; confirm swaps it for the PIN sheet, and cancel just
     * closes it. confirmItems must be filled before the call, as the Pay step does.
     */
    public void showConfirmationSheet() {
        View confirmSheetView = getLayoutInflater().inflate(com.infrasofttech.VeerashaivaSahakariBank.R.layout.fragment_bbps_confirmation_layout, null);
        final BottomSheetDialog sheet = new BottomSheetDialog(
                getActivity(),
                com.infrasofttech.VeerashaivaSahakariBank.R.style.BottomSheetDialogTheme);
        confirmButton = confirmSheetView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.cl_confirm);
        cancelButton = confirmSheetView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.cl_cancel);
        confirmRecycler = confirmSheetView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.recycler_view);
        confirmRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ConfirmationDetailsAdapter confirmationDetailsAdapter = new ConfirmationDetailsAdapter(
                getActivity(),
                confirmItems);
        confirmRecycler.setAdapter(confirmationDetailsAdapter);
        // The confirmation sheet is dismissed before the PIN sheet is shown, so only one sheet is
        // on screen at a time.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                View view = getLayoutInflater().inflate(com.infrasofttech.VeerashaivaSahakariBank.R.layout.dialog_pin_authentication, null);
                pinSheet = new BottomSheetDialog(
                        getActivity(),
                        com.infrasofttech.VeerashaivaSahakariBank.R.style.BottomSheetDialogTheme);
                TextView tvEnterTPin = view.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvEnterTPin);
                // The prompt shows the raw stored PIN length text, the same text that maxPinLength
                // was parsed from, so prompt and input limit agree.
                tvEnterTPin.setText("Enter " + pinLengthText + " " + getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_enter_digit_mtpin));
                Button proceedPin = view.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnConfirmPayee);
                pinInput = view.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.etAddPayeePin);
                ImageView closePin = view.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnClose);
                TextView textView = view.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvMTPIN);
                // Caps the PIN input at the stored length; the helper watcher gets the label view
                // and this fragment.
                pinInput.setMaxLength(maxPinLength);
                pinInput.addTextChangedListener(new MinLengthColorWatcher(BbpsRechargeFragment.this, textView));

                // Payment submission and closing are handed to helper listeners built with this
                // fragment, which reach the PIN sheet and input through the public fields set
                // above.
                proceedPin.setOnClickListener(new MakePaymentClickListener(BbpsRechargeFragment.this));
                closePin.setOnClickListener(new DismissClickListener(BbpsRechargeFragment.this));
                pinSheet.setContentView(view);
                // Not cancelable, so the back key and outside taps leave the sheet open and only
                // its own buttons close it.
                pinSheet.setCancelable(false);
                pinSheet.show();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        sheet.setContentView(confirmSheetView);
        // Same as the PIN sheet: only confirm or cancel can close the confirmation sheet.
        sheet.setCancelable(false);
        sheet.show();
    }

    /**
     * Sends a tagged request when a network is available. The tag in the last argument must equal
     * one of the names onResponse checks, or the reply is silently ignored.
     */
    public void sendRequest(Context context, JSONObject requestBody, String message, String as) {
        if (AppUtils.isNetworkConnected(context)) {
            // A progress dialog is shown only for an Activity that is not finishing, since showing
            // a dialog on a finishing Activity fails; otherwise the request still goes out without
            // one.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            // Stored in a field before sending, because onResponse reads the tag back from this
            // same client.
            confirmationSheet = NetworkClient.getInstance(context);
            confirmationSheet.sendRequest(as,
                    requestBody, this, this,
                    getActivity(),
                    rootView);
        } else {
            // With no network, any dialog still open from an earlier request is cleared and a
            // snackbar reports the problem; nothing is sent.
            dismissProgress();
            AppUtils.showSnackbar(rootView, getContext(), getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.no_network));
        }
    }

    /**
     * Handles the contact picker result (request code 1) by copying the contact's first phone
     * number, reduced to digits, into the mobile field; other codes and cancelled picks are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri contactUri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(contactUri, null, null, null, null);
            // An empty cursor skips the update, so the mobile field keeps its text.
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // Only contacts flagged as having a phone number are queried; the flag is read as
                // the text "1".
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Selects the contact's phone rows by CONTACT_ID; the first row is used, so
                    // with several numbers the first one wins.
                    Cursor phoneCursor = getActivity().getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null,
                            null);
                    phoneCursor.moveToFirst();
                    // Trims, then drops spaces, plus signs and any other non-digit, so a stored
                    // "+00 12345-67890" becomes "001234567890". The last replace alone would give
                    // the same result.
                    contactNumber = phoneCursor.getString(phoneCursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER))
                            .trim()
                            .replaceAll(" ", "")
                            .replaceAll("\\+", "")
                            .replaceAll("[^0-9]", "");
                    Log.d("contact", contactNumber);
                    mobileInput.setText(contactNumber);
                }
            }
        }
    }

    /**
     * Runs before onCreateView, which depends on the category name read here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFragment = this;
        if (getArguments() != null) {
            // The category name becomes the toolbar title in onCreateView; without arguments it
            // stays null.
            categoryName = getArguments().getString("CategoryName");
        }
    }

    /**
     * Inflates the recharge layout, looks up every view and attaches the listeners. Spinner
     * selections go to helper listener classes, while the buttons, verify text and contact icon
     * all go to onClick here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                com.infrasofttech.VeerashaivaSahakariBank.R.layout.bbps_recharge,
                container,
                false);
        getResources();
        accountSpinner = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.spn_account);
        planButton = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btn_plans);
        amountInput = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.et_amount);
        amountLayout = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.amountLayout);
        fromAccountText = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tv_from_acct);
        verifyText = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tv_verify);
        operatorText = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tv_operator);
        mobileInput = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.et_mobile);
        planButton = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btn_plans);
        proceedButton = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btn_proceed);
        accountLayout = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.linearLayout7);
        accountTypeText = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tvAccType);
        balanceText = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tv_acc_balance);
        refreshIcon = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.img_refresh);
        amountContainer = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.llamtMain);
        seriesSpinner = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.spn_operator_series);
        circleSpinner = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.spn_operator_circle);
        bsnlPlanSpinner = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.spn_bsnl);
        // Index 0 is the placeholder that the plans click rejects, and "Topup" is the text
        // compared against rechargeType.
        rechargeTypes = new String[]{"Select", "Topup", "Special Recharge"};
        bsnlPlanLayout = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.rl_bsnl_plan);
        convFeeLayout = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.et_convfee_layout);
        bouFeeLayout = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.et_boufee_layout);
        totalLayout = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.et_totalamount_layout);
        convFeeInput = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.et_conv_fee);
        bouFeeInput = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.et_bou_fee);
        totalInput = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.et_totalamount);
        contactButton = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.contactIv);
        // A helper watcher sees each edit of the mobile number; it is given this fragment so it
        // can work with its fields.
        mobileInput.addTextChangedListener(new MobileNumberWatcher(BbpsRechargeFragment.this));
        accountSpinner.setOnItemSelectedListener(new AccountSelectListener(BbpsRechargeFragment.this));
        seriesSpinner.setOnItemSelectedListener(new BillerSelectListener(BbpsRechargeFragment.this));
        bsnlPlanSpinner.setOnItemSelectedListener(new ValueSpinnerListener(BbpsRechargeFragment.this));
        circleSpinner.setOnItemSelectedListener(new CircleSelectListener(BbpsRechargeFragment.this));
        refreshIcon.setOnClickListener(new BalanceEnquiryClickListener(BbpsRechargeFragment.this));
        planButton.setOnClickListener(this);
        verifyText.setOnClickListener(this);
        planButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        ((BbpsHost) Objects.requireNonNull(getActivity())).setToolbarTitle(categoryName);
        // The toolbar title set just above needs the host Activity to implement BbpsHost;
        // otherwise the cast throws, and requireNonNull throws if the fragment is not attached.
        return rootView;
    }

    /**
     * Dispatches on the clicked view's ID: verify looks up the operator, plans fetches plans,
     * proceed either validates or starts payment, and the contact icon opens the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.infrasofttech.VeerashaivaSahakariBank.R.id.tv_verify:
                // Verify step: any text of 10 or more characters is accepted here, and its first
                // five characters key the operator-series lookup.
                mobileNumber = mobileInput.getText().toString();
                if (!mobileNumber.isEmpty() && mobileNumber.length() >= 10) {
                    operatorSeriesId = mobileNumber.substring(0, 5);
                    BbpsRequestBuilder seriesRequest = new BbpsRequestBuilder(getActivity(),
                            BBPSBaseRequest.SubAction.OperatorSeries,
                            BBPSBaseRequest.Action.OperatorSeries);
                    seriesRequest.inputParams = new JSONObject();
                    try {
                        seriesRequest.inputParams.put("operatorSeriesId", operatorSeriesId);
                        seriesRequest.request.put("inputParam", seriesRequest.inputParams);
                        // The request carries a fixed entityId next to its input parameters, as
                        // every request in this class does.
                        seriesRequest.request.put("entityId", "VSB");
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                    // The tag "OperatorSeries" routes the reply to the branch that fills both
                    // spinners and sets billerId.
                    sendRequest(
                            getActivity(),
                            seriesRequest.request,
                            getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait),
                            "OperatorSeries"
                    );

                } else {
                    AppUtils.showSnackbar(rootView, getActivity(), getResources().getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.str_invalid_mobile));
                }
                break;
            case com.infrasofttech.VeerashaivaSahakariBank.R.id.btn_plans:
                // The five listed biller IDs also need a recharge type, so they get a third check
                // and send a recharge-type entry with the plans request.
                if (billerId.equalsIgnoreCase("BSNLPRE") || billerId.equalsIgnoreCase("DOCOMOPRE") || billerId.equalsIgnoreCase("BSNL00000NATHL") || billerId.equalsIgnoreCase("MTNLDELPRE") || billerId.equalsIgnoreCase("MTNLMUMPRE")) {
                    // Each failed check shows a snackbar and breaks out, so no request is sent
                    // until series, circle and recharge type are all past their placeholders.
                    if (seriesSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(rootView, getActivity(), "Please select operator series");
                        break;
                    } else {
                        if (circleSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showSnackbar(rootView, getActivity(), "Please select operator circle");
                            break;
                        } else {
                            if (bsnlPlanSpinner.getSelectedItemPosition() == 0) {
                                AppUtils.showSnackbar(rootView, getActivity(), "Please select plan");
                                break;
                            } else {
                                additionalValidationArray = new JSONArray();
                                try {
                                    rechargeTypeParam = new JSONObject();
                                    // "Topup" maps to value "1" and every other type to "3"; the
                                    // array is built here but the plans request below does not
                                    // carry it.
                                    if (rechargeType.equalsIgnoreCase("Topup")) {
                                        rechargeTypeParam.put("parameter_name", "Recharge Type");
                                        rechargeTypeParam.put("value", "1");
                                    } else {
                                        rechargeTypeParam.put("parameter_name", "Recharge Type");
                                        rechargeTypeParam.put("value", "3");
                                    }
                                    additionalValidationArray.put(rechargeTypeParam);
                                } catch (JSONException ignored) {
                                }
                                BbpsRequestBuilder plansRequest = new BbpsRequestBuilder(getActivity(),
                                        BBPSBaseRequest.SubAction.RetrieveRechargePlans,
                                        BBPSBaseRequest.Action.RetrieveRechargePlans);
                                plansRequest.inputParams = new JSONObject();
                                try {
                                    // The customer ID and registered mobile number come from
                                    // SecurePrefs under fixed keys; the entered number is not part
                                    // of the plans request.
                                    plansRequest.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                                    plansRequest.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                                    plansRequest.inputParams.put("circleName", circleName);
                                    plansRequest.inputParams.put("billerId", billerId);
                                    plansRequest.request.put("inputParam", plansRequest.inputParams);
                                    plansRequest.request.put("entityId", "VSB");
                                } catch (JSONException e) {
                                    e.getMessage();
                                }
                                // Tagged "RetrieveRechargePlans" so the reply opens the plan
                                // dialog.
                                sendRequest(
                                        getActivity(),
                                        plansRequest.request,
                                        getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait),
                                        "RetrieveRechargePlans"
                                );
                                break;
                            }
                        }
                    }
                } else {
                    // All other billers only need series and circle chosen before plans are
                    // fetched.
                    if (seriesSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(rootView, getActivity(), "Please select operator series");
                        break;
                    } else {
                        if (circleSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showSnackbar(rootView, getActivity(), "Please select operator circle");
                            break;
                        } else {
                            BbpsRequestBuilder plansRequest = new BbpsRequestBuilder(getActivity(),
                                    BBPSBaseRequest.SubAction.RetrieveRechargePlans,
                                    BBPSBaseRequest.Action.RetrieveRechargePlans);
                            plansRequest.inputParams = new JSONObject();
                            try {
                                plansRequest.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                                plansRequest.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                                plansRequest.inputParams.put("circleName", circleName);
                                plansRequest.inputParams.put("billerId", billerId);
                                plansRequest.request.put("inputParam", plansRequest.inputParams);
                                plansRequest.request.put("entityId", "VSB");
                            } catch (JSONException e) {
                                e.getMessage();
                            }
                            sendRequest(
                                    getActivity(),
                                    plansRequest.request,
                                    getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait),
                                    "RetrieveRechargePlans");
                            break;
                        }
                    }
                }
            // Proceed has two phases, told apart by the button's text. Until a validation reply
            // sets the text to "Pay", a click sends a validation request; after that it builds the
            // confirmation sheet.
            case com.infrasofttech.VeerashaivaSahakariBank.R.id.btn_proceed:
                authenticatorArray = new JSONArray();
                if (proceedButton.getText().toString().equalsIgnoreCase("Pay")) {
                    // Pay phase: a source account past the placeholder is required before the
                    // confirmation sheet opens.
                    if (accountSpinner.getSelectedItemPosition() == 0) {
                        AppUtils.showSnackbar(rootView, getActivity(), "Please select from account");
                        break;
                    } else {
                        try {
                            paramBody = new JSONObject();
                            // The Pay phase rebuilds a single mobile-number authenticator entry
                            // here, after the reset above.
                            paramBody.put("seq", "1");
                            paramBody.put("parameter_name", "Mobile Number");
                            paramBody.put("value", mobileInput.getText().toString().trim());
                            authenticatorArray.put(paramBody);
                            // Rebuilt on each Pay click from values stored by the validation
                            // reply; the two fees use customerConvFee and bouConvFee as they
                            // stand.
                            confirmItems = new ArrayList<>();
                            confirmItems.add(new BBPSConfirmationModel("Biller Category", billerCategory));
                            confirmItems.add(new BBPSConfirmationModel("Biller Name", billerName));
                            confirmItems.add(new BBPSConfirmationModel("Mobile Number", mobileInput.getText().toString().trim()));
                            confirmItems.add(new BBPSConfirmationModel("Recharge Amount", "₹ " + paymentAmount));
                            confirmItems.add(new BBPSConfirmationModel("Bill Date", billDate));
                            confirmItems.add(new BBPSConfirmationModel("Customer Convenience Fee", "₹ " + customerConvFee));
                            confirmItems.add(new BBPSConfirmationModel("Bou Convenience Fee", "₹ " + bouConvFee));
                            showConfirmationSheet();
                        } catch (Exception ignored) {
                        }
                        break;
                    }
                } else {
                    try {
                        // Validate phase, single-ID branch: the number goes in as "Subscriber ID",
                        // and the chosen plan ID replaces any earlier additional validation
                        // details.
                        if (billerId.equalsIgnoreCase("JIOPRE")) {
                            paramBody = new JSONObject();
                            paramBody.put("seq", "1");
                            paramBody.put("parameter_name", "Subscriber ID");
                            paramBody.put("value", mobileInput.getText().toString().trim());
                            authenticatorArray.put(paramBody);
                            additionalValidationArray = new JSONArray();
                            rechargeTypeParam = new JSONObject();
                            rechargeTypeParam.put("parameter_name", "Recharge Planid");
                            rechargeTypeParam.put("value", planId);
                            additionalValidationArray.put(rechargeTypeParam);
                        } else if (billerId.equalsIgnoreCase("BSNLPRE") || billerId.equalsIgnoreCase("DOCOMOPRE") || billerId.equalsIgnoreCase("BSNL00000NATHL") || billerId.equalsIgnoreCase("MTNLDELPRE") || billerId.equalsIgnoreCase("MTNLMUMPRE")) {
                            parameterMap = new JSONObject();
                            parameterMap.put("Mobile Number", mobileInput.getText().toString().trim());
                            parameterMap.put("Circle", circleName);
                            parameterMap.put("Id", planId);
                            authenticatorArray = new JSONArray();
                            // If parameterList was never built, the NullPointerException lands in
                            // the outer catch, so no validation request is sent.
                            for (int i = 0; i < parameterList.size(); i++) {
                                try {
                                    paramBody = new JSONObject();
                                    paramBody.put("parameter_name", parameterList.get(i).getParameter_name());
                                    // A name with no key in parameterMap throws here; that one
                                    // entry is skipped and the rest are still added.
                                    paramBody.put("value", parameterMap.getString(parameterList.get(i).getParameter_name()));
                                    authenticatorArray.put(paramBody);
                                } catch (Exception ignored) {
                                }
                            }
                        } else {
                            // Every other biller sends a single mobile-number authenticator with
                            // seq "1".
                            paramBody = new JSONObject();
                            paramBody.put("seq", "1");
                            paramBody.put("parameter_name", "Mobile Number");
                            paramBody.put("value", mobileInput.getText().toString().trim());
                            authenticatorArray.put(paramBody);
                        }
                        // Reached only if building the entries above did not throw; the amount
                        // field's text is read inside submitValidatePayment.
                        submitValidatePayment();
                    } catch (Exception ignored) {
                    }
                    break;
                }
            case com.infrasofttech.VeerashaivaSahakariBank.R.id.contactIv:
                // The contact picker is launched only once the permission has been granted.
                // The request code 10 used here is separate from the picker's request code 1.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 10);
                } else {
                    Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(contactIntent, 1);
                }
                break;
        }
    }

    /**
     * Opens a dialog with category tabs across the top and the plans of the first category below
     * it. It also stores the given plans as rechargePlans, so later tab changes filter this same
     * list.
     */
    public void showPlanDialog(ArrayList<RechargePlansModel> planDetails, ArrayList<SelectableCategory> planTypes) {
        // Showing the plans counts as user activity, so the session timeout restarts.
        SessionTimeOutService.restartTimer();
        dialogBuilder = new AlertDialog.Builder(getActivity());
        rechargePlans = planDetails;
        View dialogView = getLayoutInflater()
                .inflate(com.infrasofttech.VeerashaivaSahakariBank.R.layout.fragment_mobile_view_plans, null);
        TextView billerNameText = dialogView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.tv_billerName);
        categoryRecycler = dialogView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.rv_plans);
        planDetailsList = dialogView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.rv_plans_details);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        CategoryAdapter categoryAdapter = new CategoryAdapter(
                getActivity(),
                planTypes);
        // Tab taps come back to this fragment through its category listener interface.
        categoryAdapter.listener = this;
        categoryRecycler.setAdapter(categoryAdapter);
        // planTypes must not be empty: its first entry, which onResponse marks selected, sets the
        // first filter, and an empty list throws here.
        showFilteredPlans(planTypes.get(0).catName);
        dialogBuilder.setView(dialogView);
        plansDialog = dialogBuilder.create();
        plansDialog.show();
    }

    /**
     * Builds and sends the validation request with the biller, amount, authenticators and device
     * details. The single-ID branch also sends additionalValidationDetails; the other branch is
     * identical apart from that field.
     */
    public void submitValidatePayment() {
        if (billerId.equalsIgnoreCase("JIOPRE")) {
            BbpsRequestBuilder validateRequest = new BbpsRequestBuilder(getActivity(),
                    BBPSBaseRequest.SubAction.ValidatePayment,
                    BBPSBaseRequest.Action.ValidatePayment);
            // The amount is sent as the raw text of the field, with no parsing or check here.
            String amount = amountInput.getText().toString();
            TelephonyManager telephonyManager = (TelephonyManager) BbpsRequestBuilder.appContext.getSystemService("phone");
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(BbpsRequestBuilder.appContext);
            validateRequest.inputParams = new JSONObject();
            try {
                new JSONArray();
                validateRequest.deviceInfo = new JSONObject();
                // entityId is set both inside inputParam and at the top level of the request.
                validateRequest.inputParams.put("entityId", "VSB");
                validateRequest.inputParams.put("billerId", billerId);
                validateRequest.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                validateRequest.inputParams.put("paymentAmount", amount);
                validateRequest.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                validateRequest.inputParams.put("authenticator", authenticatorArray);
                // Only this branch carries the plan-ID entry built in the proceed click.
                validateRequest.inputParams.put("additionalValidationDetails", additionalValidationArray);
                // Device details go in a nested "device" object: IP address, both SIM-slot device
                // IDs, channel, OS name and app code.
                validateRequest.deviceInfo.put("ipv4", DeviceInfo.getIpAddress(true));
                // Prefixing "" turns a null slot ID into the text "null" instead of failing.
                validateRequest.deviceInfo.put("imei1", "" + telephonyInfo.deviceIdSlot1);
                validateRequest.deviceInfo.put("imei2", "" + telephonyInfo.deviceIdSlot2);
                validateRequest.deviceInfo.put("initChannel", "MobileBanking");
                validateRequest.deviceInfo.put("deviceOs", DeviceInfo.getOsName());
                validateRequest.deviceInfo.put("app", "VSB");
                validateRequest.inputParams.put("device", validateRequest.deviceInfo);
                validateRequest.request.put("inputParam", validateRequest.inputParams);
                validateRequest.request.put("entityId", "VSB");
            } catch (JSONException e) {
                e.getMessage();
            }
            // Tagged "ValidatePayment" so the reply fills the fees and switches the button to
            // "Pay".
            sendRequest(
                    getActivity(),
                    validateRequest.request,
                    getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait),
                    "ValidatePayment"
            );
        } else {
            BbpsRequestBuilder validateRequest = new BbpsRequestBuilder(getActivity(),
                    BBPSBaseRequest.SubAction.ValidatePayment,
                    BBPSBaseRequest.Action.ValidatePayment);
            String amount = amountInput.getText().toString();
            TelephonyManager telephonyManager = (TelephonyManager) BbpsRequestBuilder.appContext.getSystemService("phone");
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(BbpsRequestBuilder.appContext);
            validateRequest.inputParams = new JSONObject();
            try {
                new JSONArray();
                validateRequest.deviceInfo = new JSONObject();
                validateRequest.inputParams.put("entityId", "VSB");
                validateRequest.inputParams.put("billerId", billerId);
                validateRequest.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                validateRequest.inputParams.put("paymentAmount", amount);
                validateRequest.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                validateRequest.inputParams.put("authenticator", authenticatorArray);
                validateRequest.deviceInfo.put("ipv4", DeviceInfo.getIpAddress(true));
                validateRequest.deviceInfo.put("imei1", "" + telephonyInfo.deviceIdSlot1);
                validateRequest.deviceInfo.put("imei2", "" + telephonyInfo.deviceIdSlot2);
                validateRequest.deviceInfo.put("initChannel", "MobileBanking");
                validateRequest.deviceInfo.put("deviceOs", DeviceInfo.getOsName());
                validateRequest.deviceInfo.put("app", "VSB");
                validateRequest.inputParams.put("device", validateRequest.deviceInfo);
                validateRequest.request.put("inputParam", validateRequest.inputParams);
                validateRequest.request.put("entityId", "VSB");
            } catch (JSONException e) {
                e.getMessage();
            }
            sendRequest(
                    getActivity(),
                    validateRequest.request,
                    getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait),
                    "ValidatePayment"
            );
        }
    }

    /**
     * Hides the progress dialog if one exists and is showing; with no dialog, or one already
     * hidden, it does nothing, so every reply path can call it.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles every successful Volley reply: it first clears the progress dialog, then picks a
     * branch by the tag of the client's last request. Status "00" means success, and any other
     * status shows the reply's "msg" in an error dialog. Any exception while parsing is swallowed,
     * leaving the screen as it was.
     */
    @Override
    public void onResponse(JSONObject response) {
        dismissProgress();
        try {
            if (confirmationSheet.getLastRequest().getTag().toString().equalsIgnoreCase(
                    "OperatorSeries")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject responseParameter = response.getJSONObject("responseParameter");
                    JSONObject resultObject = responseParameter.getJSONObject("result");
                    // biller_name and circle_name must be present, since getString throws if
                    // either is missing, but their values are not kept.
                    resultObject.getString("biller_name");
                    resultObject.getString("circle_name");
                    circleId = resultObject.getString("circleid");
                    billerId = resultObject.getString("billerid");
                    // After a successful lookup the verify link is hidden and the plans button
                    // shown.
                    verifyText.setVisibility(View.GONE);
                    planButton.setVisibility(View.VISIBLE);
                    JSONArray operatorArray = responseParameter.getJSONArray("operator_list");
                    JSONArray circleArray = responseParameter.getJSONArray("Circle_list");
                    seriesOptions = new ArrayList<>();
                    // The placeholder is always at index 0; its biller ID "0" never matches a real
                    // ID, and onClick rejects position 0.
                    OperatorModel defaultOperatorOption = new OperatorModel();
                    defaultOperatorOption.setBillerId("0");
                    defaultOperatorOption.setBillerName("Select");
                    defaultOperatorOption.setIsBBPS("N");
                    seriesOptions.add(defaultOperatorOption);
                    for (int i = 0; i < operatorArray.length(); i++) {
                        JSONObject operatorObject = operatorArray.getJSONObject(i);
                        OperatorModel operatorModel = new OperatorModel();
                        {
                            operatorModel.setBillerId(operatorObject.getString("billerId"));
                            operatorModel.setBillerName(operatorObject.getString("billerName"));
                            operatorModel.setIsBBPS(operatorObject.getString("isBBPS"));
                        }
                        seriesOptions.add(operatorModel);
                    }
                    if (seriesOptions.size() > 0) {
                        populateSeriesSpinner();
                    }
                    // Selects the operator whose ID matches billerId. If that operator is one of
                    // the listed billers, the recharge-type row is shown and filled; otherwise it
                    // is hidden.
                    for (int i = 0; i < seriesOptions.size(); i++) {
                        if (seriesOptions.get(i).getBillerId().equalsIgnoreCase(billerId)) {
                            seriesSpinner.setSelection(i);
                            if (seriesOptions.get(i).getBillerId().equalsIgnoreCase("BSNLPRE") || seriesOptions.get(i).getBillerId().equalsIgnoreCase("DOCOMOPRE") || seriesOptions.get(i).getBillerId().equalsIgnoreCase("BSNL00000NATHL") || seriesOptions.get(i).getBillerId().equalsIgnoreCase("MTNLDELPRE") || seriesOptions.get(i).getBillerId().equalsIgnoreCase("MTNLMUMPRE")) {
                                bsnlPlanLayout.setVisibility(View.VISIBLE);
                                setSpinnerItems(bsnlPlanSpinner, rechargeTypes);
                            } else {
                                bsnlPlanLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    circleOptions = new ArrayList<>();
                    OperatorCircleModel defaultCircleOption = new OperatorCircleModel();
                    // The circle placeholder also sits at index 0 with ID "0", the same position
                    // the plans click rejects.
                    defaultCircleOption.setCircleID(
                            "0");
                    defaultCircleOption.setCircleName("Select");
                    circleOptions.add(
                            defaultCircleOption);
                    for (int i = 0; i < circleArray.length(); i++) {
                        JSONObject circleObject = circleArray.getJSONObject(i);
                        OperatorCircleModel circleModel = new OperatorCircleModel();
                        {
                            circleModel.setCircleID(circleObject.getString("circleID"));
                            circleModel.setCircleName(circleObject.getString("circleName"));
                        }
                        circleOptions.add(circleModel);
                    }
                    if (circleOptions.size() > 0) {
                        populateCircleSpinner();
                    }
                    // Preselects the circle whose ID matches the reply's circleid; with no match
                    // the spinner stays where the new adapter left it.
                    for (int i = 0; i < circleOptions.size(); i++) {
                        if (circleOptions.get(i).getCircleID().equalsIgnoreCase(circleId)) {
                            circleSpinner.setSelection(i);
                        }
                    }
                } else {
                    String errorMessage = response.getString("msg");
                    AppUtils.showNoInternetDialog(
                            getContext(),
                            currentFragment,
                            errorMessage,
                            Constants.ErroDialogTag.CommonError,
                            getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.btn_ok),
                            "");
                }
            } else if (confirmationSheet.getLastRequest().getTag().toString().equalsIgnoreCase(
                    "RetrieveRechargePlans")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    // Category names come from "responseParameter2.planType" as a plain string
                    // array, while the plans themselves come from "responseParameter.result".
                    JSONObject plansObject = response.getJSONObject("responseParameter2");
                    JSONArray planArray = plansObject.getJSONArray("planType");
                    planTypes = new ArrayList<>();
                    for (int i = 0; i < planArray.length(); i++) {
                        SelectableCategory newPlanType = new SelectableCategory();
                        {
                            newPlanType.setCatName(planArray.getString(i));
                            newPlanType.setSelected(false);
                        }
                        planTypes.add(newPlanType);
                    }
                    // The first category is marked selected, matching showPlanDialog, which
                    // filters on the first entry.
                    if (planTypes.size() > 0) {
                        planTypes.get(0).setSelected(true);
                    }
                    JSONObject responseParameterObject = response.getJSONObject("responseParameter");
                    JSONArray resultArray = responseParameterObject.getJSONArray("result");
                    allPlans = new ArrayList<>();
                    topupPlans = new ArrayList<>();
                    nonTopupPlans = new ArrayList<>();
                    allPlans = new ArrayList<>();
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = resultArray.getJSONObject(i);
                        // Each plan object is mapped straight onto RechargePlansModel by
                        // JsonMapper.
                        RechargePlansModel rechargePlansModel = new JsonMapper().fromJson(
                                resultObject.toString(),
                                RechargePlansModel.class);
                        allPlans.add(rechargePlansModel);
                    }
                    // Listed billers get a split list. Each plan is copied field by field into
                    // topupPlans when its category equals "Topup" ignoring case, and into
                    // nonTopupPlans otherwise. For categories "Topup", "Data", "topup" that gives
                    // two top-up plans and one other.
                    if (billerId.equalsIgnoreCase("BSNLPRE") || billerId.equalsIgnoreCase("DOCOMOPRE") || billerId.equalsIgnoreCase("BSNL00000NATHL") || billerId.equalsIgnoreCase("MTNLDELPRE") || billerId.equalsIgnoreCase("MTNLMUMPRE")) {
                        for (int i = 0; i < allPlans.size(); i++) {
                            if (allPlans.get(i).getPlan_category_name().equalsIgnoreCase("Topup")) {
                                RechargePlansModel rechargePlansModel = new RechargePlansModel();
                                {
                                    rechargePlansModel.setPlan_created_on(
                                            allPlans.get(i).getPlan_created_on());
                                    rechargePlansModel.setBillerid(allPlans.get(i).getBillerid());
                                    rechargePlansModel.setAmount(allPlans.get(i).getAmount());
                                    rechargePlansModel.setBiller_name(allPlans.get(i).getBiller_name());
                                    rechargePlansModel.setBiller_category(allPlans.get(i).getBiller_category());
                                    rechargePlansModel.setPlan_category_name(allPlans.get(i).getPlan_category_name());
                                    rechargePlansModel.setTalktime(allPlans.get(i).getTalktime());
                                    rechargePlansModel.setTop_plan(allPlans.get(i).getTop_plan());
                                    rechargePlansModel.setPlanid(allPlans.get(i).getPlanid());
                                    rechargePlansModel.setPrepaid_type(allPlans.get(i).getPrepaid_type());
                                    rechargePlansModel.setValidity(allPlans.get(i).getValidity());
                                    rechargePlansModel.setCircleid(allPlans.get(i).getCircleid());
                                    rechargePlansModel.setCircle_name(allPlans.get(i).getCircle_name());
                                    rechargePlansModel.setObjectid(allPlans.get(i).getObjectid());
                                    rechargePlansModel.setPlan_description(allPlans.get(i).getPlan_description());
                                    rechargePlansModel.setPlan_status(allPlans.get(i).getPlan_status());
                                }
                                topupPlans.add(rechargePlansModel);
                            }
                            if (!allPlans.get(i).getPlan_category_name().equalsIgnoreCase("Topup")) {
                                RechargePlansModel rechargePlansModel = new RechargePlansModel();
                                {
                                    rechargePlansModel.setPlan_created_on(
                                            allPlans.get(i).getPlan_created_on());
                                    rechargePlansModel.setBillerid(allPlans.get(i).getBillerid());
                                    rechargePlansModel.setAmount(allPlans.get(i).getAmount());
                                    rechargePlansModel.setBiller_name(allPlans.get(i).getBiller_name());
                                    rechargePlansModel.setBiller_category(allPlans.get(i).getBiller_category());
                                    rechargePlansModel.setPlan_category_name(allPlans.get(i).getPlan_category_name());
                                    rechargePlansModel.setTalktime(allPlans.get(i).getTalktime());
                                    rechargePlansModel.setTop_plan(allPlans.get(i).getTop_plan());
                                    rechargePlansModel.setPlanid(allPlans.get(i).getPlanid());
                                    rechargePlansModel.setPrepaid_type(allPlans.get(i).getPrepaid_type());
                                    rechargePlansModel.setValidity(allPlans.get(i).getValidity());
                                    rechargePlansModel.setCircleid(allPlans.get(i).getCircleid());
                                    rechargePlansModel.setCircle_name(allPlans.get(i).getCircle_name());
                                    rechargePlansModel.setObjectid(allPlans.get(i).getObjectid());
                                    rechargePlansModel.setPlan_description(allPlans.get(i).getPlan_description());
                                    rechargePlansModel.setPlan_status(allPlans.get(i).getPlan_status());
                                }
                                nonTopupPlans.add(rechargePlansModel);
                            }
                        }
                        // The split shown follows the chosen recharge type: "Topup" shows only
                        // top-up plans, and any other type shows the rest.
                        if (rechargeType.equalsIgnoreCase("Topup")) {
                            showPlanDialog(topupPlans, planTypes);
                        } else {
                            showPlanDialog(nonTopupPlans, planTypes);
                        }

                    } else {
                        // Other billers see every plan, but the dialog opens only when at least
                        // one plan came back.
                        if (allPlans.size() > 0) {
                            showPlanDialog(allPlans, planTypes);
                        }
                    }

                } else {
                    String errorMessage = response.getString("msg");
                    AppUtils.showNoInternetDialog(
                            getContext(),
                            currentFragment,
                            errorMessage,
                            Constants.ErroDialogTag.CommonError,
                            getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.btn_ok),
                            "");
                }
            } else if (confirmationSheet.getLastRequest().getTag().toString().equalsIgnoreCase(
                    "BalanceEnquiryService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (response.has("responseParameter")) {
                        JSONObject jsonText = response.getJSONObject("responseParameter");
                        // The balance text is parsed as a double and formatted in rupees; a
                        // non-numeric value throws into the outer catch and the display is left
                        // unchanged.
                        String balanceValue = jsonText.getString("availableBalance");
                        if (balanceValue != null) {
                            formattedBalance = formatCurrency(Double.parseDouble(balanceValue));
                        }
                        balanceText.setText(formattedBalance);
                    }
                } else {
                    response.getString("msg");
                    // On failure the balance is masked with a fixed placeholder at a larger text
                    // size, and the reply's message is not shown.
                    balanceText.setText("XXXX");
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
                }
            } else if (confirmationSheet.getLastRequest().getTag().toString().equalsIgnoreCase(
                    "ValidatePayment")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject responseParameter = response.getJSONObject("responseParameter");
                    JSONObject resultObject = responseParameter.getJSONObject("result");
                    // Stores the validated details used later by the confirmation sheet and
                    // receipt; each getString throws into the outer catch if its key is missing.
                    validationId = resultObject.getString("validationid");
                    validatedBillerId = resultObject.getString("billerid");
                    billerName = resultObject.getString("biller_name");
                    paymentAmount = resultObject.getString("payment_amount");
                    billerCategory = resultObject.getString("biller_category");
                    billDate = resultObject.getString("validation_date");
                    // A missing customer fee becomes "0.00", so the total below can still be
                    // parsed.
                    if (resultObject.has("cou_conv_fee")) {
                        customerConvFee = resultObject.getString("cou_conv_fee");
                    } else {
                        customerConvFee = "0.00";
                    }
                    // This text change is what moves the proceed button into the Pay phase.
                    proceedButton.setText("Pay");
                    convFeeLayout.setVisibility(View.VISIBLE);
                    bouFeeLayout.setVisibility(View.VISIBLE);
                    totalLayout.setVisibility(View.VISIBLE);
                    convFeeInput.setText(customerConvFee);
                    bouFeeInput.setText(bouConvFee);
                    // Total is amount plus both fees to two places, for example 199 + 1.50 + 0.00
                    // gives "200.50".
                    if (customerConvFee != null && bouConvFee != null) {
                        Double pay = Double.valueOf(paymentAmount);
                        Double couFees = Double.valueOf(customerConvFee);
                        Double bouFees = Double.valueOf(bouConvFee);
                        Double total = pay + couFees + bouFees;
                        totalInput.setText(String.format("%.2f", total));
                    }
                } else {
                    String errorMessage = response.getString("msg");
                    AppUtils.showNoInternetDialog(
                            getContext(),
                            currentFragment,
                            errorMessage,
                            Constants.ErroDialogTag.CommonError,
                            getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.btn_ok),
                            "");
                }
            } else if (confirmationSheet.getLastRequest().getTag().toString().equalsIgnoreCase(
                    "MakePayment")) {
                // Payment reply: collects the result into bill detail rows, a success model and a
                // positional receipt list, then adds the receipt fragment into the container.
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject responseParameter = response.getJSONObject("responseParameter");
                    JSONObject resultObject = responseParameter.getJSONObject("result");
                    paymentId = resultObject.getString("paymentid");
                    // The payment method is taken only from a nested payment_account object;
                    // without one, paymentMethod keeps any earlier value.
                    if (resultObject.has("payment_account")) {
                        JSONObject paymentAccountObj = resultObject.getJSONObject("payment_account");
                        paymentMethod = paymentAccountObj.getString("payment_method");
                    }
                    paymentAmountResult = resultObject.getString("payment_amount");
                    if (resultObject.has("cou_conv_fee")) {
                        paymentCouConvFee = resultObject.getString("cou_conv_fee");
                    } else {
                        paymentCouConvFee = "0.00";
                    }
                    if (resultObject.has("bou_conv_fee")) {
                        paymentBouConvFee = resultObject.getString("bou_conv_fee");
                    } else {
                        paymentBouConvFee = "0.00";
                    }
                    // This total is computed from the payment result and listed below as
                    // "Total Amount".
                    Double total = 0.0;
                    // With no payment amount the total stays 0.0. Otherwise it sums the three
                    // values, for example 149.00 + 0.00 + 2.00 gives "151.00".
                    if (paymentAmountResult != null && !paymentAmountResult.isEmpty()) {
                        Double pay = Double.valueOf(paymentAmountResult);
                        Double couFees = Double.valueOf(paymentCouConvFee);
                        Double bouFees = Double.valueOf(paymentBouConvFee);
                        total = pay + couFees + bouFees;
                    }
                    billDetails = new ArrayList<>();
                    // Rows are shown in insertion order, and the ones read with getString make the
                    // whole branch fail if their key is missing.
                    billDetails.add(new PayBillDetailsModel("Recharge Amount", resultObject.getString("payment_amount")));
                    // The fee entries use the values above, which fall back to "0.00" when a fee
                    // is missing.
                    billDetails.add(new PayBillDetailsModel("Customer Convenience Fee", paymentCouConvFee));
                    billDetails.add(new PayBillDetailsModel("Bou Convenience Fee", paymentBouConvFee));
                    billDetails.add(new PayBillDetailsModel("Total Amount", String.format("%.2f", total)));
                    billDetails.add(new PayBillDetailsModel("Source Reference Number", resultObject.getString("source_ref_no")));
                    billDetails.add(new PayBillDetailsModel("Payee Mobile Number", SecurePrefs.getInstance().getSecureValue("FKDC")));
                    billDetails.add(new PayBillDetailsModel("Payment Channel", "Mobile Banking"));
                    billDetails.add(new PayBillDetailsModel("Payment Method", paymentMethod));
                    billDetails.add(new PayBillDetailsModel("Biller Status", resultObject.getString("biller_status")));
                    billDetails.add(new PayBillDetailsModel("Biller ID", validatedBillerId));
                    // Approval code and the "B-Connect Txn id" row fall back to "NA" when absent
                    // instead of failing.
                    if (resultObject.has("biller_approval_code")) {
                        billDetails.add(new PayBillDetailsModel("Approval Reference Number", resultObject.getString("biller_approval_code")));
                    } else {
                        billDetails.add(new PayBillDetailsModel("Approval Reference Number", "NA"));
                    }
                    billDetails.add(new PayBillDetailsModel("Biller Category", resultObject.getString("biller_category")));
                    billDetails.add(new PayBillDetailsModel("Mobile Number", mobileInput.getText().toString().trim()));
                    billDetails.add(new PayBillDetailsModel("Biller Name", resultObject.getString("biller_name")));
                    billDetails.add(new PayBillDetailsModel("Payment Status", resultObject.getString("payment_status")));
                    // The source-account label comes from fromAccountName, which is empty unless
                    // something has set it.
                    billDetails.add(new PayBillDetailsModel("From Account", fromAccountName));
                    if (resultObject.has("bbps_ref_no")) {
                        billDetails.add(new PayBillDetailsModel("B-Connect Txn id", resultObject.getString("bbps_ref_no")));
                    } else {
                        billDetails.add(new PayBillDetailsModel("B-Connect Txn id", "NA"));
                    }
                    billDetails.add(new PayBillDetailsModel("Transaction Date and Time", resultObject.getString("txn_date_time")));
                    // The success model gets the payment ID twice, once directly and once through
                    // buildReceiptItems, which returns an empty list.
                    final SuccessModel successData =
                            new SuccessModel(
                                    Constants.ResponseTypeTag.SUCCESS,
                                    Constants.SuccessViewType.DETAILED,
                                    "Success",
                                    "Details",
                                    paymentId,
                                    buildReceiptItems("", paymentId)
                            );
                    Bundle successBundle = new Bundle();
                    successBundle.putParcelable("keySuccessData", successData);
                    successBundle.putBoolean("hideToolbar", true);
                    successBundle.putBoolean("hideToolbar", true);
                    successBundle.putString("flowIdentifier", "Instant Pay");
                    successBundle.putString("IS_BBPS", "N");
                    successBundle.putParcelableArrayList("billDetailsList", billDetails);
                    // The receipt list has no keys, only positions, so entries must keep this
                    // order for whatever reads them. Missing reply values read with optString
                    // become "NA", and payment_amount is added at both the first and fourth
                    // positions.
                    final ArrayList<String> receiptArray = new ArrayList<String>();
                    receiptArray.add(resultObject.optString("payment_amount", "NA"));
                    receiptArray.add(resultObject.optString("cou_conv_fee", "NA"));
                    receiptArray.add(paymentId);
                    receiptArray.add(resultObject.optString("payment_amount", "NA"));
                    receiptArray.add(resultObject.optString("source_ref_no", "NA"));
                    receiptArray.add(resultObject.optString("bbps_ref_no", "NA"));
                    receiptArray.add(SecurePrefs.getInstance().getSecureValue("FKDC"));
                    receiptArray.add(mobileInput.getText().toString().trim());
                    receiptArray.add(resultObject.optString("txn_date_time", "NA"));
                    receiptArray.add(resultObject.optString("payment_status", "NA"));
                    receiptArray.add("Mobile Banking");
                    receiptArray.add(paymentMethod);

                    receiptArray.add(resultObject.optString("biller_status", "NA"));
                    receiptArray.add(validatedBillerId);
                    receiptArray.add(resultObject.optString("biller_approval_code", "NA"));
                    receiptArray.add(resultObject.optString("billdate", "NA"));
                    receiptArray.add(billDate);
                    receiptArray.add(resultObject.optString("billperiod", "NA"));
                    receiptArray.add(resultObject.optString("billnumber", "NA"));
                    successBundle.putStringArrayList("RECEIPT_ARRAY", receiptArray);
                    final ReceiptFragment fragment = new ReceiptFragment();
                    // The receipt fragment is added into the container with the success bundle, on
                    // top of this fragment.
                    UiHelper.addFragment(getParentFragmentManager(), fragment, com.infrasofttech.VeerashaivaSahakariBank.R.id.bbps_container, successBundle);
                } else {
                    String errorMessage = response.getString("msg");
                    AppUtils.showNoInternetDialog(
                            getContext(),
                            currentFragment,
                            errorMessage,
                            Constants.ErroDialogTag.CommonError,
                            getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.btn_ok),
                            "");
                }
            } else if (confirmationSheet.getLastRequest().getTag().toString().equalsIgnoreCase(
                    "GetBillersByCategoryAndLocation")) {
                // Biller-fee reply: for the listed billers it also builds parameterList from the
                // fixed definitions; for every biller it sets bouConvFee from the fee rows.
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject responseParameter = response.getJSONObject("responseParameter");
                    if (billerId.equalsIgnoreCase("BSNLPRE") || billerId.equalsIgnoreCase("DOCOMOPRE") || billerId.equalsIgnoreCase("BSNL00000NATHL") || billerId.equalsIgnoreCase("MTNLDELPRE") || billerId.equalsIgnoreCase("MTNLMUMPRE")) {
                        // Fixed authenticator parameters used for these billers
                        parametersJson = new JSONArray(" [{\n" +
                                " \t\t\"error_message\": \"Please enter a valid 10 digit Mobile Number (eg. 0123456789)\",\n" +
                                " \t\t\"regex\": \"^[0-9]{10}$\",\n" +
                                " \t\t\"data_type\": \"Numeric\",\n" +
                                " \t\t\"optional\": \"N\",\n" +
                                " \t\t\"parameter_name\": \"Mobile Number\",\n" +
                                " \t\t\"seq\": \"1\"\n" +
                                " \t},\n" +
                                " \t{\n" +
                                " \t\t\"error_message\": \"\",\n" +
                                " \t\t\"regex\": \"\",\n" +
                                " \t\t\"data_type\": \"Numeric\",\n" +
                                " \t\t\"optional\": \"N\",\n" +
                                " \t\t\"parameter_name\": \"Circle\",\n" +
                                " \t\t\"seq\": \"2\"\n" +
                                " \t},\n" +
                                " \t{\n" +
                                " \t\t\"error_message\": \"\",\n" +
                                " \t\t\"regex\": \"\",\n" +
                                " \t\t\"data_type\": \"Numeric\",\n" +
                                " \t\t\"optional\": \"N\",\n" +
                                " \t\t\"parameter_name\": \"Id\",\n" +
                                " \t\t\"seq\": \"2\"\n" +
                                " \t}\n" +
                                " ]");
                        // Only each definition's parameter_name is kept, giving Mobile Number,
                        // Circle and Id in order for the proceed click.
                        parameterList = new ArrayList<>();
                        for (int i = 0; i < parametersJson.length(); i++) {
                            ParametersModel parametersModel = new ParametersModel();
                            JSONObject jObj = parametersJson.getJSONObject(i);
                            parametersModel.setParameter_name(jObj.getString("parameter_name"));
                            parameterList.add(parametersModel);
                        }
                        JSONObject billerDetails = responseParameter.getJSONObject(
                                "billerDetails");
                        if (billerDetails.has("customer_conv_fee")) {
                            convFeeList = new ArrayList<>();
                            JSONArray convFeeArray = billerDetails.getJSONArray("customer_conv_fee");
                            for (int i = 0; i < convFeeArray.length(); i++) {
                                JSONObject feeObject = convFeeArray.getJSONObject(i);
                                CategoryConvenienceFeeModel categoryConvenienceFeeModel =
                                        new JsonMapper().fromJson(feeObject.toString(), CategoryConvenienceFeeModel.class);
                                convFeeList.add(categoryConvenienceFeeModel);
                            }
                            // Takes the bou fee from the row for the MobileBanking channel and
                            // BankAccount method. If several rows match, the last one wins, and if
                            // none match, bouConvFee keeps its previous value.
                            for (int i = 0; i < convFeeList.size(); i++) {
                                if (convFeeList.get(i).getPayment_channel().equalsIgnoreCase("MobileBanking") && convFeeList.get(
                                        i).getPayment_method().equalsIgnoreCase("BankAccount")) {
                                    bouConvFee = convFeeList.get(i).getBou_conv_fee();
                                }
                            }
                        } else {
                            // With no fee array in the reply the bou fee resets to "0.00".
                            bouConvFee = "0.00";
                        }

                    } else {
                        // The same fee lookup as above, without building the parameter list.
                        JSONObject billerDetails = responseParameter.getJSONObject(
                                "billerDetails");
                        if (billerDetails.has("customer_conv_fee")) {
                            convFeeList = new ArrayList<>();
                            JSONArray convFeeArray = billerDetails.getJSONArray("customer_conv_fee");
                            for (int i = 0; i < convFeeArray.length(); i++) {
                                JSONObject feeObject = convFeeArray.getJSONObject(i);
                                CategoryConvenienceFeeModel categoryConvenienceFeeModel =
                                        new JsonMapper().fromJson(feeObject.toString(), CategoryConvenienceFeeModel.class);
                                convFeeList.add(categoryConvenienceFeeModel);
                            }
                            for (int i = 0; i < convFeeList.size(); i++) {
                                if (convFeeList.get(i).getPayment_channel().equalsIgnoreCase("MobileBanking") && convFeeList.get(
                                        i).getPayment_method().equalsIgnoreCase("BankAccount")) {
                                    bouConvFee = convFeeList.get(i).getBou_conv_fee();
                                }
                            }
                        } else {
                            bouConvFee = "0.00";
                        }
                    }
                } else {
                    String errorMessage = response.getString("msg");
                    AppUtils.showNoInternetDialog(
                            getContext(),
                            currentFragment,
                            errorMessage,
                            Constants.ErroDialogTag.CommonError,
                            getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.btn_ok),
                            "");
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Network or server errors only clear the progress dialog, with no message shown; fields and
     * views stay as they were before the request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
    }

    /**
     * The error dialogs shown by onResponse use this fragment as their listener; accepting takes
     * no further action beyond the dialog closing.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag errorAction) {
    }

    /**
     * Cancelling an error dialog likewise leaves the screen and fields unchanged.
     */
    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag errorAction) {
    }

    /**
     * Ignores both arguments and always returns a new empty list, so the success model carries no
     * field-value rows from here.
     */
    public List<SuccessModel.FieldValue> buildReceiptItems(String coreFeature, String varFeature) {
        List<SuccessModel.FieldValue> coreList = new ArrayList<>();
        return coreList;
    }
}
