/*
 * Shows the fetched bill details in a list and, once the user confirms and enters a transaction
 * PIN, sends a PayBill request and turns the reply into a receipt. onCreate fills fields from the
 * Bundle arguments, and both the pay-button flow and the request builders read those fields.
 * billExceptanceType and its sub type decide whether a confirmation sheet comes before the PIN
 * sheet. They also decide which request is built: payBill for types 1 and 2, an inline request for
 * type 0. sendRequest posts the body with this fragment as both listeners, and onResponse either
 * opens BillReceiptFragment with billDetails extended by the reply's rows or shows the server's
 * error.
 */
package app.bbps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCBBPSConfirmationModel;
import com.misanor.kdcc.kdccbbps.model.KDCCFetchBillModel;
import com.misanor.kdcc.kdccbbps.model.KDCCParametersModel;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.bbps.ui2.BillSummaryAdapter;
import app.bbps.ui2.ConfirmationAdapter;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import device.DeviceInfo;
import json.JsonMapper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment handles its own pay-button clicks and acts as both the success and the error
 * listener for the Volley request it sends.
 */
@SuppressLint("ValidFragment")
public final class BillDetailsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    /**
     * Used as the request tag when sending; onResponse handles a reply only when the last
     * request's tag matches it.
     */
    private static final String TAG_PAY_BILL = "PayBill";

    /**
     * Assigned in onCreateView, so it is null before the view is created.
     */
    public Resources resources;

    /**
     * Parsed from the QuickPayJSONObject argument; payBill copies one value from it for each
     * optional parameter's tag name.
     */
    public JSONObject quickPayJson;

    /**
     * Key/value rows shown on screen. The same list is later extended with reply fields and passed
     * to the receipt.
     */
    public ArrayList<KDCCPayBillDetailsModel> billDetails;
    public ArrayList<KDCCParametersModel> optionalParams;
    public ArrayList<KDCCFetchBillModel> fetchBillModels;

    public ProgressDialog progressDialog;
    public NetworkClient requestHelper;

    public View rootView;
    public RecyclerView billDetailsView;
    public Button payButton;

    public String agentRefId = "";
    public String refId = "";
    public String billerId = "";
    public String sgst = "";
    public String cgst = "";
    /**
     * Both are filled from bbpsResponse on a "00" reply and are used for the receipt title and the
     * Reference ID row.
     */
    public String txnRefId;
    public String responseRefId;
    public String billExceptanceType = "";
    public String billExceptanceSubType = "";
    public String consumerId = "";
    /**
     * Set to "0" or "1" in the PIN confirm handler just before payBill runs, because payBill reads
     * this field for QuickPay.
     */
    public String quickPay = "";
    public String customerName = "";
    public String paymentChannel = "";
    public String paymentMode = "";
    public String tpin;
    public String errorMessage;

    public ArrayList<KDCCBBPSConfirmationModel> confirmationItems;

    public ConstraintLayout cancelLayout;
    public ConstraintLayout confirmLayout;
    public RecyclerView confirmationView;
    public PinEntryEditText pinEntry;
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Read once when the fragment is constructed; parseInt throws NumberFormatException unless the
     * stored length is numeric text.
     */
    public String pinLengthText = SecurePrefs.getInstance().getTpinLength();
    public int pinLength = Integer.parseInt(pinLengthText);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        // Without arguments every field keeps its initial value, for example empty strings and
        // null lists.
        if (arguments == null) {
            return;
        }
        billDetails = arguments.getParcelableArrayList("billDetailsList");
        optionalParams = arguments.getParcelableArrayList("actualOptionalParamList");
        ArrayList<KDCCParametersModel> actualParams = arguments.getParcelableArrayList("actualParamList");
        // Bundle.getString returns null for a missing key, which replaces the "" defaults; this is
        // why onClick checks billExceptanceType for null.
        agentRefId = arguments.getString("AgntRefId");
        refId = arguments.getString("RefId");
        billerId = arguments.getString("BlrId");
        sgst = arguments.getString("SGST");
        cgst = arguments.getString("CGST");
        billExceptanceType = arguments.getString("billExceptanceType");
        billExceptanceSubType = arguments.getString("billExceptanceSubType");
        String quickPayJSONObject = arguments.getString("QuickPayJSONObject");
        // Left null when the argument is absent or unparsable. payBill dereferences it only when
        // optionalParams has entries.
        if (quickPayJSONObject != null) {
            try {
                quickPayJson = new JSONObject(quickPayJSONObject);
            } catch (JSONException e) {
                // invalid quick pay data leaves quickPayJson unset
            }
        }
    }

    @Override
    public final View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // The view state is built here from fields set in onCreate, so onCreate must run first.
        rootView = inflater.inflate(R.layout.fragment_bbps_pay_bill_kdcc_details, container, false);
        resources = getResources();
        billDetailsView = rootView.findViewById(R.id.rv_paybill_details);
        payButton = rootView.findViewById(R.id.btn_pay);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        billDetailsView.setLayoutManager(llm);
        // The adapter gets the same list object that onResponse later appends to.
        BillSummaryAdapter adapter = new BillSummaryAdapter(getActivity(), billDetails);
        billDetailsView.setAdapter(adapter);
        payButton.setOnClickListener(this);
        // requireNonNull throws if the fragment is detached, and the cast assumes the host is
        // KDCCBBPSActivity.
        final KDCCBBPSActivity hostActivity = (KDCCBBPSActivity) Objects.requireNonNull(getActivity());
        hostActivity.setToolbarTitle(resources.getString(R.string.bbps_bill_details));
        return rootView;
    }

    /**
     * Static, but it reads and writes through the given fragment. The request body is nested as
     * requestBody{inputParam{..., payment: paymentParams}, entityId, deviceID, mobileNo}.
     */
    public static void payBill(BillDetailsFragment fragment, String pin) {
        Context context = fragment.getActivity();
        // PayBillService and PayBill select the service on the builder; the JSON below is filled
        // into its inputParam, paymentParams and requestBody.
        BillRequestBuilder billPayRequest = new BillRequestBuilder(fragment.getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.PayBill);
        ArrayList<KDCCPayBillDetailsModel> billDetails = fragment.billDetails;
        ArrayList<KDCCParametersModel> optionalParams = fragment.optionalParams;
        billPayRequest.inputParam = new JSONObject();
        try {
            billPayRequest.paymentParams = new JSONObject();
            billPayRequest.inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            billPayRequest.inputParam.put("language", "en_US");
            billPayRequest.inputParam.put("entityId", "VSB");
            // The PIN is sent only in hashed form, never as plain text.
            billPayRequest.inputParam.put("credData", CryptoUtils.sha256Hex(pin));
            billPayRequest.inputParam.put("subAction", "PayBill");
            // Keys are compared case-insensitively, so a row "total amount" = "150.00" yields
            // TotalAmt "150.00". A repeated key overwrites the earlier value, and a missing key
            // leaves that field out.
            for (int i = 0; i < billDetails.size(); i++) {
                if (billDetails.get(i).getKey().equalsIgnoreCase("Total Amount")) {
                    billPayRequest.paymentParams.put("TotalAmt", billDetails.get(i).getValue());
                }
                if (billDetails.get(i).getKey().equalsIgnoreCase("From Account")) {
                    billPayRequest.paymentParams.put("DebitAcNo", billDetails.get(i).getValue());
                }
                if (billDetails.get(i).getKey().equalsIgnoreCase("Customer Convenience Fee")) {
                    billPayRequest.paymentParams.put("CCF", billDetails.get(i).getValue());
                }
                if (billDetails.get(i).getKey().equalsIgnoreCase("Bill Amount")) {
                    billPayRequest.paymentParams.put("BillAmt", billDetails.get(i).getValue());
                }
                if (billDetails.get(i).getKey().equalsIgnoreCase("Remarks")) {
                    billPayRequest.paymentParams.put("DebitNar1", billDetails.get(i).getValue());
                }
            }
            // Every optional parameter's tag name is looked up in quickPayJson. If a tag is
            // missing, get throws JSONException, which skips the rest of the payload, and the
            // request is then not sent.
            for (int i = 0; i < optionalParams.size(); i++) {
                billPayRequest.paymentParams.put(optionalParams.get(i).getTagName(),
                        fragment.quickPayJson.get(optionalParams.get(i).getTagName()));
            }
            // Fixed values and fields from onCreate follow. QuickPay takes the fragment's quickPay
            // field, which the caller sets just before.
            billPayRequest.paymentParams.put("BlrId", fragment.billerId);
            billPayRequest.paymentParams.put("QuickPay", fragment.quickPay);
            billPayRequest.paymentParams.put("SplitPay", "No");
            billPayRequest.paymentParams.put("PayChannel", "MOBB");
            billPayRequest.paymentParams.put("PayMode", "Account");
            billPayRequest.paymentParams.put("SplitAmt", "0");
            billPayRequest.paymentParams.put("AgntId", fragment.agentRefId);
            billPayRequest.paymentParams.put("RefId", fragment.refId);
            billPayRequest.paymentParams.put("SGST", fragment.sgst);
            billPayRequest.paymentParams.put("CGST", fragment.cgst);
            billPayRequest.paymentParams.put("depositorMobNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            billPayRequest.paymentParams.put("appName", "VSB");
            billPayRequest.paymentParams.put("os", DeviceInfo.getOsName());
            billPayRequest.paymentParams.put("ip", DeviceInfo.getIpAddress(true));
            billPayRequest.paymentParams.put("imei", "RRN");
            // paymentParams must be complete before it is nested, and inputParam before it is put
            // into requestBody.
            billPayRequest.inputParam.put("payment", billPayRequest.paymentParams);
            billPayRequest.requestBody.put("inputParam", billPayRequest.inputParam);
            billPayRequest.requestBody.put("entityId", "VSB");
            billPayRequest.requestBody.put("deviceID", DeviceInfo.getDeviceId(BillRequestBuilder.appContext));
            billPayRequest.requestBody.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
        } catch (JSONException e) {
            e.getMessage();
            return;
        }
        // Runs only when the JSON body was built completely.
        fragment.sendRequest(context, billPayRequest.requestBody, fragment.getString(R.string.please_wait), TAG_PAY_BILL);
    }

    /**
     * Handles every PayBill response. Status "00" opens the receipt, status "01" shows the server
     * error, and any other status is ignored without feedback. progressDialog is dismissed first,
     * if a request created it; if it was never shown, the dismiss is skipped.
     */
    @Override
    public final void onResponse(Object response) {
        // Assumes the listener gets a JSONObject; any other type throws ClassCastException.
        JSONObject responseJson = (JSONObject) response;
        if (progressDialog != null) progressDialog.dismiss();
        try {
            // Throws NullPointerException unless sendRequest has assigned requestHelper.
            Objects.requireNonNull(requestHelper);
            // Compares against the tag of NetworkClient's most recent request, not against a value
            // carried by this response.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase(TAG_PAY_BILL)) {
                if (responseJson.has("status") && responseJson.getString("status").equals("00")) {
                    final JSONObject bbpsResponseJson = responseJson.getJSONObject("bbpsResponse");
                    // The value is unused, but Msg must be present: if it is missing, getString
                    // throws and the whole success path is skipped.
                    bbpsResponseJson.getString("Msg");
                    txnRefId = bbpsResponseJson.getString("TxnRefId");
                    responseRefId = bbpsResponseJson.getString("RefId");
                    final JSONObject billerResponseJson = bbpsResponseJson.getJSONObject("BillerResponse");
                    // Each Row entry is mapped to a KDCCFetchBillModel. For each of four display
                    // names, the last matching row's value is kept.
                    JSONArray rowArray = (JSONArray) billerResponseJson.get("Row");
                    fetchBillModels = new ArrayList<>();
                    final JsonMapper jsonMapper = new JsonMapper();
                    for (int j = 0; j < rowArray.length(); j++) {
                        JSONObject jsonObject = rowArray.getJSONObject(j);
                        KDCCFetchBillModel fetchBillModel = jsonMapper.fromJson(jsonObject.toString(), KDCCFetchBillModel.class);
                        fetchBillModels.add(fetchBillModel);

                        if (fetchBillModels.get(j).getDisplayName().equalsIgnoreCase("Customer Name")) {
                            customerName = fetchBillModels.get(j).getValue();
                        }
                        if (fetchBillModels.get(j).getDisplayName().equalsIgnoreCase("Payment Channel")) {
                            paymentChannel = fetchBillModels.get(j).getValue();
                        }
                        if (fetchBillModels.get(j).getDisplayName().equalsIgnoreCase("Payment Mode")) {
                            paymentMode = fetchBillModels.get(j).getValue();
                        }
                        if (fetchBillModels.get(j).getDisplayName().equalsIgnoreCase("Consumer Id")) {
                            consumerId = fetchBillModels.get(j).getValue();
                        }

                        Log.e("tag", customerName + paymentChannel + paymentMode);
                    }

                    // Only txnRefId from the reply goes into the success model; the detail rows
                    // travel separately under "UserList".
                    final SuccessModel successModel = new SuccessModel(
                            Constants.ResponseTypeTag.SUCCESS,
                            Constants.SuccessViewType.DETAILED,
                            "Successful",
                            "Payment Receipt",
                            txnRefId,
                            new ArrayList<>()
                    );
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("keySuccessData", successModel);
                    bundle.putBoolean("hideToolbar", true);
                    bundle.putBoolean("hideToolbar", true);
                    bundle.putString("flowIdentifier", "Instant Pay");
                    // Consumer Id is added only when a row supplied it. The other four rows are
                    // always appended, even when their values are empty.
                    if (!consumerId.isEmpty()) {
                        billDetails.add(new KDCCPayBillDetailsModel("Consumer Id", consumerId));
                    }
                    billDetails.add(new KDCCPayBillDetailsModel("Payment Channel", paymentChannel));
                    billDetails.add(new KDCCPayBillDetailsModel("Payment Mode", paymentMode));
                    billDetails.add(new KDCCPayBillDetailsModel("Reference ID", responseRefId));
                    billDetails.add(new KDCCPayBillDetailsModel("Transaction Date and Time", bbpsResponseJson.getString("txnTime")));

                    // Because billDetails is appended to in place, a second successful reply on
                    // the same fragment would add the rows again.
                    bundle.putParcelableArrayList("UserList", billDetails);
                    UiHelper.addFragment(getParentFragmentManager(), new BillReceiptFragment(), R.id.bbps_container, bundle);
                    // Dismisses the PIN sheet most recently created by showPinDialog; the field is
                    // null unless that method has run.
                    bottomSheetDialog.dismiss();

                } else if (responseJson.has("status") && responseJson.getString("status").equals("01")) {
                    // getString yields "null" when bbpsResponse is JSON null, so that case reads
                    // the top-level msg. Otherwise the first Error entry's ErrMsg is used.
                    if (!responseJson.getString("bbpsResponse").equalsIgnoreCase("null")) {
                        JSONObject errorObject = responseJson.getJSONObject("bbpsResponse")
                                .getJSONArray("Error").getJSONObject(0);
                        errorMessage = errorObject.getString("ErrMsg");
                    } else {
                        errorMessage = responseJson.getString("msg");
                    }
                    AppUtils.showSnackbar(rootView, getContext(), errorMessage);
                }
            }
        } catch (JSONException e) {
            // malformed responses are ignored
        }
    }

    @Override
    public final void onClick(View view) {
        // Routing: type "2" with sub type "1" and type "1" go straight to the PIN sheet; type "0"
        // and type "2" with any other sub type show the confirmation sheet first. A null or other
        // type does nothing.
        if (view.getId() == R.id.btn_pay) {
            if (billExceptanceType != null && billExceptanceType.equalsIgnoreCase("2")) {
                // With type "2", a null sub type throws here.
                if (billExceptanceSubType.equalsIgnoreCase("1")) {
                    showPinDialog();
                } else {
                    buildConfirmationItems();
                    showConfirmationSheet();
                }
            } else if (billExceptanceType != null && billExceptanceType.equalsIgnoreCase("0")) {
                buildConfirmationItems();
                showConfirmationSheet();
            } else if (billExceptanceType != null && billExceptanceType.equalsIgnoreCase("1")) {
                showPinDialog();
            }
        }
    }

    /**
     * The list is rebuilt on each tap, so repeated taps do not duplicate rows. Row order follows
     * billDetails, not the order of the checks.
     */
    public final void buildConfirmationItems() {
        confirmationItems = new ArrayList<>();
        for (int i = 0; i < billDetails.size(); i++) {
            if (billDetails.get(i).getKey().equalsIgnoreCase("Biller Name")) {
                confirmationItems.add(new KDCCBBPSConfirmationModel("Biller Name", billDetails.get(i).getValue()));
            }
            if (billDetails.get(i).getKey().equalsIgnoreCase("Consumer Name")) {
                confirmationItems.add(new KDCCBBPSConfirmationModel("Consumer Name", billDetails.get(i).getValue()));
            }
            if (billDetails.get(i).getKey().equalsIgnoreCase("Bill Number")) {
                confirmationItems.add(new KDCCBBPSConfirmationModel("Bill Number", billDetails.get(i).getValue()));
            }
            if (billDetails.get(i).getKey().equalsIgnoreCase("Bill Due Date")) {
                confirmationItems.add(new KDCCBBPSConfirmationModel("Bill Due Date", billDetails.get(i).getValue()));
            }
            if (billDetails.get(i).getKey().equalsIgnoreCase("Total Amount")) {
                // The amount gets the rupee sign and a space as a prefix, so "500" shows as "₹
                // 500".
                confirmationItems.add(new KDCCBBPSConfirmationModel("Toatl Bill Amount", "\u20b9 " + billDetails.get(i).getValue()));
            }
            if (billDetails.get(i).getKey().equalsIgnoreCase("From Account")) {
                confirmationItems.add(new KDCCBBPSConfirmationModel("From Account", billDetails.get(i).getValue()));
            }
        }
    }

    public final void showConfirmationSheet() {
        // Each call inflates a new sheet. The dialog stays local, so only its own listeners can
        // close it.
        final View view = getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        confirmLayout = view.findViewById(R.id.cl_confirm);
        cancelLayout = view.findViewById(R.id.cl_cancel);
        confirmationView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        confirmationView.setLayoutManager(llm);
        ConfirmationAdapter adapter = new ConfirmationAdapter(getActivity(), confirmationItems);
        confirmationView.setAdapter(adapter);
        // The confirmation sheet closes before the PIN sheet opens, so the two are never shown
        // together.
        confirmLayout.setOnClickListener(v -> {
            dialog.dismiss();
            showPinDialog();
        });
        cancelLayout.setOnClickListener(new DismissClickListener(dialog));
        dialog.setContentView(view);
        // Back press and outside taps cannot close the sheet, which leaves Confirm and Cancel as
        // the only ways out.
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void showPinDialog() {
        final View pinView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // Each call replaces the field, so onResponse dismisses only the newest PIN sheet.
        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        TextView enterTPin = pinView.findViewById(R.id.tvEnterTPin);
        Button confirmButton = pinView.findViewById(R.id.btnConfirmPayee);
        pinEntry = pinView.findViewById(R.id.etAddPayeePin);
        ImageView closeIcon = pinView.findViewById(R.id.btnClose);
        TextView pinLabel = pinView.findViewById(R.id.tvMTPIN);

        enterTPin.setText("Enter " + pinLengthText + " " + getString(R.string.str_enter_digit_mtpin));
        // Input is capped at pinLength, so the entry can never be longer than the required PIN.
        pinEntry.setMaxLength(pinLength);

        pinEntry.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Label colour shows completeness: with pinLength 4, "123" stays secondary and
                // "1234" turns primary.
                if (charSequence.length() < pinLength) {
                    pinLabel.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {
                    pinLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before validation, so a rejected PIN means the user has to tap
                // Pay again.
                bottomSheetDialog.dismiss();
                tpin = pinEntry.getText().toString();
                if (TextUtils.isEmpty(tpin)) {
                    AppUtils.showToast(getActivity(), getString(R.string.str_empty_tpin));
                } else {
                    // Shorter entries are rejected; longer ones cannot occur because of
                    // setMaxLength.
                    if (tpin.length() < pinLength) {
                        AppUtils.showToast(getActivity(), "Please enter " + pinLengthText + " digit Transaction PIN");
                    } else {
                        if (billExceptanceType != null && billExceptanceType.equalsIgnoreCase("2")) {
                            // Sub type "0" sends QuickPay "0". Any other sub type, including null,
                            // sends "1".
                            if (billExceptanceSubType != null && billExceptanceSubType.equalsIgnoreCase("0")) {
                                quickPay = "0";
                                payBill(BillDetailsFragment.this, tpin);
                            } else {
                                quickPay = "1";
                                payBill(BillDetailsFragment.this, tpin);
                            }
                        } else if (billExceptanceType != null && billExceptanceType.equalsIgnoreCase("0")) {
                            final Context context = getActivity();
                            // Type "0" builds its own body instead of calling payBill. It adds
                            // custName and MobNo, leaves out optional parameters and the device
                            // fields, and sends PayChannel BNKBRNCH.
                            BillRequestBuilder requestBuilder = new BillRequestBuilder(BillDetailsFragment.this.getActivity(), BaseRequest.SubAction.PayBillService, BaseRequest.Action.PayBill);
                            requestBuilder.inputParam = new JSONObject();
                            try {
                                requestBuilder.paymentParams = new JSONObject();
                                requestBuilder.inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                                requestBuilder.inputParam.put("language", "en_US");
                                requestBuilder.inputParam.put("entityId", "VSB");
                                requestBuilder.inputParam.put("credData", CryptoUtils.sha256Hex(tpin));
                                requestBuilder.inputParam.put("subAction", "PayBill");
                                // Same case-insensitive key matching as in payBill; a later
                                // duplicate key overwrites an earlier one.
                                for (int i = 0; i < billDetails.size(); i++) {
                                    if (billDetails.get(i).getKey().equalsIgnoreCase("Consumer Name")) {
                                        requestBuilder.paymentParams.put("custName", billDetails.get(i).getValue());
                                    }
                                    if (billDetails.get(i).getKey().equalsIgnoreCase("Bill Amount")) {
                                        requestBuilder.paymentParams.put("BillAmt", billDetails.get(i).getValue());
                                    }
                                    if (billDetails.get(i).getKey().equalsIgnoreCase("Customer Convenience Fee")) {
                                        requestBuilder.paymentParams.put("CCF", billDetails.get(i).getValue());
                                    }
                                    if (billDetails.get(i).getKey().equalsIgnoreCase("Total Amount")) {
                                        requestBuilder.paymentParams.put("TotalAmt", billDetails.get(i).getValue());
                                    }
                                    if (billDetails.get(i).getKey().equalsIgnoreCase("From Account")) {
                                        requestBuilder.paymentParams.put("DebitAcNo", billDetails.get(i).getValue());
                                    }
                                    if (billDetails.get(i).getKey().equalsIgnoreCase("Customer Mobile number")) {
                                        requestBuilder.paymentParams.put("MobNo", billDetails.get(i).getValue());
                                    }
                                }
                                requestBuilder.paymentParams.put("AgntId", agentRefId);
                                requestBuilder.paymentParams.put("RefId", refId);
                                requestBuilder.paymentParams.put("BlrId", billerId);
                                requestBuilder.paymentParams.put("QuickPay", "0");
                                requestBuilder.paymentParams.put("SplitPay", "No");
                                requestBuilder.paymentParams.put("PayChannel", "BNKBRNCH");
                                requestBuilder.paymentParams.put("PayMode", "Account");
                                requestBuilder.paymentParams.put("SplitAmt", "0");
                                requestBuilder.paymentParams.put("DebitNar1", "test2ch");
                                requestBuilder.paymentParams.put("SGST", sgst);
                                requestBuilder.paymentParams.put("CGST", cgst);
                                requestBuilder.paymentParams.put("depositorMobNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                                requestBuilder.inputParam.put("payment", requestBuilder.paymentParams);
                                requestBuilder.requestBody.put("inputParam", requestBuilder.inputParam);
                                requestBuilder.requestBody.put("entityId", "VSB");
                                requestBuilder.requestBody.put("deviceID", DeviceInfo.getDeviceId(BillRequestBuilder.appContext));
                                requestBuilder.requestBody.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                            } catch (JSONException e) {
                                e.getMessage();
                            }
                            // This runs after the try block, so it runs whether or not the catch
                            // was taken.
                            sendRequest(context, requestBuilder.requestBody, getString(R.string.please_wait), TAG_PAY_BILL);
                        } else if (billExceptanceType != null && billExceptanceType.equalsIgnoreCase("1")) {
                            // Type "1" always pays with QuickPay "1"; quickPay must be set before
                            // payBill reads it.
                            quickPay = "1";
                            payBill(BillDetailsFragment.this, tpin);
                        }
                    }
                }
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the sheet; pinEntry and tpin keep their last values.
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(pinView);
        // Non-cancelable, so only the confirm button and the close icon dismiss the sheet.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * The message goes to the progress dialog. The request is always tagged TAG_PAY_BILL, which is
     * the tag onResponse checks.
     */
    public final void sendRequest(Context context, JSONObject requestBody, String message, String tag) {
        if (AppUtils.isNetworkConnected(context)) {
            // The progress dialog is created only for a live Activity context; otherwise
            // progressDialog keeps its previous value.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            // requestHelper is assigned here, before sending, so onResponse's requireNonNull check
            // passes for replies to this request.
            requestHelper = NetworkClient.getInstance(context);
            requestHelper.sendRequest(TAG_PAY_BILL, requestBody, this, this, getActivity(), rootView);
        } else {
            // Offline, nothing is sent. A still-visible progress dialog is closed and a snackbar
            // reports that there is no network.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Only the progress dialog is cleared; the user gets no error message and the PIN sheet
        // stays closed.
        if (progressDialog != null) progressDialog.dismiss();
    }
}
