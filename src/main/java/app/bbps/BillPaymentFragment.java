/*
 * Runs a bill-payment form as a chain of network calls, and every answer arrives in onResponse.
 * Creating the view asks for locations. Picking a location asks for billers. Picking a biller asks
 * for its parameters, and one EditText per input field is built from them into paramsLayout.
 * Tapping the fetch-amount view validates those fields, fetches the bill and then its convenience
 * fee. The proceed button validates again and, depending on the biller's acceptance type, hands
 * the collected details to the payment activity through an Intent. Instance fields carry state
 * between these steps, so each step relies on earlier steps having set them.
 */
package app.bbps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.kdccbbps.model.KDCCBillerDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCFetchBillModel;
import com.misanor.kdcc.kdccbbps.model.KDCCLocationModel;
import com.misanor.kdcc.kdccbbps.model.KDCCParametersModel;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import device.DeviceInfo;
import json.JsonMapper;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.bbps.request.BillRequestBuilder;
import app.bbps.ui.BillerSpinnerAdapter;
import app.bbps.ui.LocationSpinnerAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Position 0 of every spinner here is a placeholder entry, so selection handlers and validation
 * treat index 0 as nothing chosen and read real data only from index 1 on.
 */
@SuppressLint("ValidFragment")
public final class BillPaymentFragment extends Fragment implements View.OnClickListener , Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * The fetch-amount path sets paramsValid and the proceed path sets formValid. Each is left
     * true only when its validation loop ran to the end without a break, and each keeps its
     * previous value when there are no input fields.
     */
    public boolean paramsValid = false, formValid = false;
    /**
     * Value sent as quickPay in the parameters request; it equals the acceptance type for types 0
     * and 1 and is forced to "0" for type 2.
     */
    public String requestMode;
    /**
     * Bill acceptance type of the selected biller, read from the biller list. The values "0", "1"
     * and "2" pick the field layout on selection and the branch taken in onClick and in the fee
     * response. It starts empty so the comparisons in onClick do not throw before a biller is
     * picked.
     */
    public String acceptanceType = "";
    /**
     * Sent as req in the parameters request: "BR" for types 0 and 2, "PR" for type 1.
     */
    public String requestCode;
    /**
     * Summary values for the confirmation rows. They are overwritten only when a matching field or
     * bill row exists, so a value can remain from an earlier bill.
     */
    public String customerMobile = "",
            customerName = "",
            billNumber = "",
            billPeriod = "",
            billDate = "",
            dueDate = "",
            accountNumber = "",
            remarks = "", amount = "";
    /**
     * billAmount is the quick-pay amount, taken from amount or from a BillAmt-tagged field in
     * buildQuickPayDetails. billSubType is set to "1" for types 0 and 1 and before a type 2 quick
     * pay.
     */
    public String billAmount, billSubType;

    /**
     * fetchedBillAmount keeps the raw Bill Amount row text from the fetch response, and ccfAmount,
     * sgst and cgst come from the fee response. A non-empty ccfAmount is what the proceed branches
     * check to know a fee lookup finished.
     */
    public String fetchedBillAmount = "", ccfAmount, sgst = "", cgst = "";
    public View rootView;
    public EditText remarkInput, amountInput;

    /**
     * Identifiers chosen through the spinners, plus agentRefId and refId, which the fetch response
     * supplies and the payment Intent forwards.
     */
    public String categoryId, billerId, locationId,balanceText, accountType, agentRefId, refId;
    public String billerName = "";
    public Button proceedButton;
    /**
     * Set in sendRequest; onResponse reads the tag of its last request to tell which call a
     * response answers.
     */
    public NetworkClient requestManager;
    /**
     * Shown by sendRequest and dismissed at the start of both response callbacks.
     */
    public ProgressDialog progressDialog;
    public LinearLayout paramsLayout;
    public Spinner locationSpinner, billerSpinner, accountSpinner;
    /**
     * Each of these lists starts with a placeholder at index 0, so list positions line up with
     * spinner positions.
     */
    public ArrayList<KDCCLocationModel> locations;
    public ArrayList<KDCCBillerDetailsModel> billers;
    /**
     * allParams holds every parameter of the selected biller. inputParams and optionalParams
     * reference the same copied model objects for entries whose input flag is "1". Index i of
     * inputParams matches index i of dynamicInputs.
     */
    public ArrayList<KDCCParametersModel> allParams, inputParams, optionalParams;
    /**
     * EditTexts built from inputParams, in the same order. Being static, the list is shared by
     * every instance of this fragment, and each parameters response replaces it wholesale.
     */
    public static ArrayList dynamicInputs;
    /**
     * convenienceFee is parsed from ccfAmount in the fee response. totalAmount is that fee plus
     * the entered amount, e.g. 10.0 + 1250.5 = 1260.5.
     */
    public Double convenienceFee, totalAmount;
    public ArrayList<AccountModel> accounts;
    public ArrayList<KDCCFetchBillModel> billRows;
    /**
     * Field values are kept in several maps. formParams (by display name) and tagParams (by tag
     * name) are filled at fetch time. nameParams (by display name) and quickPayParams (by tag
     * name) are filled at proceed time. billFieldValues holds fetched bill rows by display name.
     */
    public JSONObject formParams, billFieldValues, tagParams, nameParams,quickPayParams;
    public RelativeLayout fetchAmountLayout;
    public TextInputLayout amountLayout, remarkLayout;
    public TextView accountTypeView, balanceView,fetchAmountView;
    /**
     * Label and value rows for the confirmation screen, rebuilt by buildBillDetails or
     * buildQuickPayDetails before each hand-off.
     */
    public ArrayList<KDCCPayBillDetailsModel> payDetails;
    public ImageView refreshIcon;

    /**
     * Uses the en-IN currency instance, which groups digits the Indian way; for example 123456.5
     * comes out as the rupee sign followed by 1,23,456.50.
     */
    public static String formatCurrency(double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        return format.format(amount);
    }

    /**
     * Single success callback for every request. It branches on the tag of the last request and on
     * status, where "00" is success and "01" carries an error list whose first ErrMsg is used. Any
     * exception while parsing, including a missing key, is caught at the end and dropped, so the
     * screen stays as it was.
     */
    @Override
    public void onResponse(JSONObject response) {
        // Dismissed before any parsing so the dialog closes even when parsing throws.
        if (progressDialog != null) progressDialog.dismiss();
        try {
            // Locations response: builds a list headed by a Select entry with an empty id, then
            // one mapped model per JSON item.
            if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("BBPSUtilityService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");

                    JSONArray jArray = bbpsResponse.getJSONArray("Location");

                    locations = new ArrayList<>();
                    KDCCLocationModel lob = new KDCCLocationModel();
                    lob.setId("");
                    lob.setName("Select");
                    locations.add(lob);

                    for (int i = 0; i < jArray.length(); i++) {
                        KDCCLocationModel model = new JsonMapper().fromJson(jArray.getJSONObject(i).toString(), KDCCLocationModel.class);

                        locations.add(model);
                    }
                    // The adapter is built after the list is complete, so the spinner shows the
                    // placeholder plus every location.
                    populateLocationSpinner();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");
                    JSONArray errArray = bbpsResponse.getJSONArray("Error");
                    JSONObject firstError = errArray.getJSONObject(0);

                    locations = new ArrayList<>();
                    KDCCLocationModel lob = new KDCCLocationModel();
                    lob.setId("");
                    lob.setName(firstError.getString("ErrMsg"));
                    locations.add(lob);

                    String erMsg = firstError.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), erMsg);
                }
            } else if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("FetchBillService")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");

                    JSONObject billers_obj = bbpsResponse.getJSONObject("Billers");
                    JSONArray jArray = billers_obj.getJSONArray("Biller");

                    billers = new ArrayList<>();
                    KDCCBillerDetailsModel blrObj = new KDCCBillerDetailsModel();
                    blrObj.setBlrId("");
                    blrObj.setBlrName("Select");
                    billers.add(blrObj);

                    for (int i = 0; i < jArray.length(); i++) {
                        KDCCBillerDetailsModel model = new JsonMapper().fromJson(jArray.getJSONObject(i).toString(), KDCCBillerDetailsModel.class);

                        billers.add(model);
                    }
                    populateBillerSpinner();
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");
                    JSONArray errArray = bbpsResponse.getJSONArray("Error");
                    JSONObject firstError = errArray.getJSONObject(0);
                    billers = new ArrayList<>();
                    KDCCBillerDetailsModel blrObj = new KDCCBillerDetailsModel();
                    blrObj.setBlrId("");
                    blrObj.setBlrName(firstError.getString("ErrMsg"));
                    billers.add(blrObj);
                    populateBillerSpinner();
                }
            } else if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("GetParameters")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");

                    JSONObject param_obj = bbpsResponse.getJSONObject("Params");
                    JSONArray jArray = param_obj.getJSONArray("Param");

                    allParams = new ArrayList<>();
                    // Called while inputParams still holds the previous biller's fields, because
                    // clearParamViews removes one view per entry in that list. After the lists are
                    // replaced they start empty, so nothing would be removed.
                    clearParamViews();

                    inputParams = new ArrayList<>();
                    optionalParams = new ArrayList<>();

                    // Maps every returned parameter; a mapping failure jumps to the outer catch
                    // and leaves the form only partly built.
                    for (int i = 0; i < jArray.length(); i++) {
                        KDCCParametersModel model = new JsonMapper().fromJson(jArray.getJSONObject(i).toString(), KDCCParametersModel.class);

                        allParams.add(model);
                    }
                    // Each qualifying parameter is copied into a fresh model that both inputParams
                    // and optionalParams reference, carrying name, tag, regex, bounds and the
                    // optional flag.
                    for (int i = 0; i < allParams.size(); i++) {
                        //add only input fields to form
                        if (allParams.get(i).getInputField().equalsIgnoreCase("1")) {
                            String key = allParams.get(i).getDisplayName();

                            KDCCParametersModel model = new KDCCParametersModel();
                            model.setDisplayName(key);
                            model.setTagName(allParams.get(i).getTagName());
                            model.setRegex(allParams.get(i).getRegex());
                            model.setMinLength(allParams.get(i).getMinLength());
                            model.setMaxLength(allParams.get(i).getMaxLength());
                            model.setOptional(allParams.get(i).getOptional());
                            optionalParams.add(model);
                            inputParams.add(model);
                        }
                    }

                    // Replaced rather than cleared, so older EditTexts leave the list along with
                    // their removed views.
                    dynamicInputs = new ArrayList<>();

                    for (int i = 0; i < inputParams.size(); i++) {

                        String key = inputParams.get(i).getDisplayName();

                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        EditText editText = new EditText(getActivity());

                        // Ids are the field index 0, 1, 2 and so on, matching positions in
                        // inputParams and dynamicInputs.
                        editText.setId (i);
                        dynamicInputs.add (editText);

                        // Display names are compared case-insensitively. A mobile number field is
                        // capped at 10 characters and uses the number input type.
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("Payee Mobile Number")) {
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(10);
                            editText.setFilters(FilterArray);
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        // For these named identifier fields the length cap comes from the
                        // parameter's maxLength. A value that Integer.parseInt cannot read throws,
                        // and the outer catch ends form building at this field.
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("BP No")) {
                            int intMax = Integer.parseInt(inputParams.get(i).getMaxLength());
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(intMax);
                            editText.setFilters(FilterArray);
                        }
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("Consumer Number")) {
                            int intMax = Integer.parseInt(inputParams.get(i).getMaxLength());
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(intMax);
                            editText.setFilters(FilterArray);
                        }
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("CA Number")) {
                            int intMax = Integer.parseInt(inputParams.get(i).getMaxLength());
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(intMax);
                            editText.setFilters(FilterArray);
                        }
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("Customer ID")) {
                            int intMax = Integer.parseInt(inputParams.get(i).getMaxLength());
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(intMax);
                            editText.setFilters(FilterArray);
                        }
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("Customer_ID")) {
                            int intMax = Integer.parseInt(inputParams.get(i).getMaxLength());
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(intMax);
                            editText.setFilters(FilterArray);
                        }
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("CRN Number")) {
                            int intMax = Integer.parseInt(inputParams.get(i).getMaxLength());
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(intMax);
                            editText.setFilters(FilterArray);
                        }
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("Customer No")) {
                            int intMax = Integer.parseInt(inputParams.get(i).getMaxLength());
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(intMax);
                            editText.setFilters(FilterArray);
                        }
                        if (inputParams.get(i).getDisplayName().equalsIgnoreCase("Customer Code / CRN Number")) {
                            int intMax = Integer.parseInt(inputParams.get(i).getMaxLength());
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(intMax);
                            editText.setFilters(FilterArray);
                        }
                        // Every field is single-line with its display name as hint, whatever
                        // filters were applied above.
                        editText.setMaxLines(1);
                        editText.setHint(key);
                        editText.setHintTextColor(Color.parseColor("#9F9F9F"));
                        editText.setTextColor(Color.parseColor("#000000"));

                        // Each EditText gets its own TextInputLayout, so paramsLayout gains
                        // exactly one child per input field, which is what clearParamViews counts
                        // on.
                        TextInputLayout textInputLayout = new TextInputLayout(getActivity());
                        textInputLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        textInputLayout.addView(editText, lparams);
                        paramsLayout.addView(textInputLayout);
                    }
                }
            }else if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("BalanceEnquiryService")) {
                if (response.has("status") && response.getString("status").equals("00")) {

                    if (response.has("responseParameter")) {
                        JSONObject responseParameter = response.getJSONObject("responseParameter");
                        String balanceStr = responseParameter.getString("availableBalance");
                        if (balanceStr != null) {
                            double balance = Double.parseDouble(balanceStr);
                            balanceText = formatCurrency(balance);
                        }
                        balanceView.setText(balanceText);
                    }
                } else {
                    response.getString("msg");
                    balanceView.setText("XXXX");
                    balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
            }else if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("FetchBill")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");

                    agentRefId = bbpsResponse.getString("AgntRefId");
                    refId = bbpsResponse.getString("RefId");
                    JSONObject billerResponse = bbpsResponse.getJSONObject("BillerResponse");

                    JSONArray rowArray = billerResponse.getJSONArray("Row");
                    billRows = new ArrayList<>();

                    for (int i = 0; i < rowArray.length(); i++) {
                        KDCCFetchBillModel model = new JsonMapper().fromJson(rowArray.getJSONObject(i).toString(), KDCCFetchBillModel.class);
                        billRows.add(model);

                        // The Bill Amount row fills the amount field with two decimals, e.g.
                        // "1250.5" shows as 1250.50, and its raw text is kept in
                        // fetchedBillAmount.
                        if (billRows.get(i).getDisplayName().equalsIgnoreCase("Bill Amount")) {
                            double fetchedAmount = Double.parseDouble(billRows.get(i).getValue());
                            amountInput.setText(String.format("%.2f", fetchedAmount));
                            fetchedBillAmount = billRows.get(i).getValue();
                        }
                    }

                    // The fee is requested only when a Bill Amount row was found.
                    // fetchedBillAmount was reset to empty when the biller was chosen, so a
                    // response without that row sends no fee request.
                    if (fetchedBillAmount != null && !fetchedBillAmount.isEmpty()) {
                        requestConvenienceFee();
                    }
                  }
                else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");
                    JSONArray errArray = bbpsResponse.getJSONArray("Error");
                    JSONObject firstError = errArray.getJSONObject(0);
                    String erMsg = firstError.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), erMsg);
                }
            } else if (requestManager.getLastRequest().getTag().toString().equalsIgnoreCase("GetCCF")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");

                    ccfAmount = bbpsResponse.getString("ccfAmt");
                    sgst = bbpsResponse.getString("sgst");
                    cgst = bbpsResponse.getString("cgst");

                    convenienceFee = Double.valueOf(ccfAmount);

                    System.out.println ("ccfAmt==>"+convenienceFee);

                    // For types 1 and 2 the fee response itself opens the payment activity in the
                    // quick-pay flow, passing the tag-keyed field values and payDetails. Type 0
                    // waits for the proceed button instead.
                    if (acceptanceType.equalsIgnoreCase("1") || acceptanceType.equalsIgnoreCase("2")) {
                        Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                        intent.putExtra("flowIdentifier", "Instant pay quick pay details");
                        intent.putExtra("BlrId", billerId);
                        intent.putExtra("BillAmt", billAmount);
                        intent.putExtra("CCFAmt", ccfAmount);
                        intent.putExtra("SGST", sgst);
                        intent.putExtra("CGST", cgst);
                        intent.putExtra("AgntRefId", agentRefId);
                        intent.putExtra("RefId", refId);
                        intent.putExtra("billExceptanceType", acceptanceType);
                        intent.putExtra("billExceptanceSubType", billSubType);
                        intent.putExtra ("QuickPayJSONObject", quickPayParams.toString());
                        intent.putParcelableArrayListExtra("billDetailsList", payDetails);
                        intent.putParcelableArrayListExtra("actualOptionalParamList", optionalParams);
                        startActivity(intent);
                    }
                   }
                else if (response.has("status") && response.getString("status").equals("01")) {
                    JSONObject bbpsResponse = response.getJSONObject("bbpsResponse");
                    JSONArray errArray = bbpsResponse.getJSONArray("Error");
                    JSONObject firstError = errArray.getJSONObject(0);
                    String erMsg = firstError.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), erMsg);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
    /**
     * Removes views from the end of paramsLayout, one per entry in inputParams, and stops early if
     * the layout runs out of children. It relies on the dynamic fields being the last children;
     * with three earlier fields, the last three children go and any children ahead of them stay.
     */
    public void clearParamViews() {
        if (inputParams != null && !inputParams.isEmpty()) {
            for (int i = 0; i < inputParams.size(); i++) {
                if (paramsLayout != null && paramsLayout.getChildCount() > 0) {
                    System.out.println("child count==>"+paramsLayout.getChildCount());
                    paramsLayout.getChildCount();
                    paramsLayout.removeViewAt(paramsLayout.getChildCount() - 1);
                }
         }
        }
    }

    /**
     * Builds a new adapter on each call, so the spinner always reflects the current locations
     * list.
     */
    public void populateLocationSpinner() {
        LocationSpinnerAdapter spinnerAdapter = new LocationSpinnerAdapter(getActivity(), R.layout.spinner_text, locations, 1);
        locationSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Same as for locations: a fresh adapter over the current billers list.
     */
    public void populateBillerSpinner() {
        BillerSpinnerAdapter spinnerAdapter = new BillerSpinnerAdapter(getActivity(), billers, 3);
        billerSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Sends one tagged request through the shared NetworkClient with this fragment as both
     * listeners, so the answer returns to onResponse or onErrorResponse. The requestType string
     * becomes the tag that onResponse dispatches on.
     */
    public void sendRequest(Context context, JSONObject jsonObject, String loadingMessage, String requestType) {
        boolean networkConnected = AppUtils.isNetworkConnected(context);
        if (networkConnected) {
            // The blocking, non-cancelable dialog is shown only when the context is an Activity
            // that is not finishing.
            if (context instanceof Activity && !(((Activity) context).isFinishing())) {
                progressDialog = ProgressDialog.show(context, "", loadingMessage, true);
                progressDialog.setCancelable(false);
              }
            requestManager = NetworkClient.getInstance(context);
            requestManager.sendRequest(requestType, jsonObject, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
         }
    }

    /**
     * Reads the selected category from the arguments; without arguments categoryId stays null and
     * is passed that way to the locations request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            categoryId = getArguments().getString("selectedCategoryId");
            getArguments().getString("selectedCategoryName");
          }
    }

    /**
     * Binds views, fills the account spinner, sends the first request for locations, and wires the
     * three spinners and the refresh icon. The rest of the flow is driven from their listeners and
     * the two click targets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_kdcc_paybill, container, false);
        getResources();
        proceedButton = (Button) rootView.findViewById(R.id.btn_proceed);
        paramsLayout = (LinearLayout) rootView.findViewById(R.id.mlayout);
        locationSpinner = (Spinner) rootView.findViewById(R.id.spn_biller_location);
        billerSpinner = (Spinner) rootView.findViewById(R.id.spn_biller_name);
        accountSpinner = (Spinner) rootView.findViewById(R.id.spn_account);
        accountTypeView = (TextView) rootView.findViewById(R.id.tvAccType);
        balanceView = (TextView) rootView.findViewById(R.id.tv_acc_balance);
        refreshIcon = (ImageView) rootView.findViewById(R.id.img_refresh);
        fetchAmountView = (TextView) rootView.findViewById(R.id.tv_fetch_bill_amt);
        remarkInput = (EditText) rootView.findViewById(R.id.et_remark);
        amountInput = (EditText) rootView.findViewById(R.id.et_amount);
        fetchAmountLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fetch_bill_amount);
        amountLayout = (TextInputLayout) rootView.findViewById(R.id.et_amount_layout);
        remarkLayout = (TextInputLayout) rootView.findViewById(R.id.et_remark_layout);

        proceedButton.setOnClickListener(this);
        fetchAmountView.setOnClickListener(this);

        // A placeholder account at index 0, followed by the accounts the user model offers for
        // transfer.
        accounts = new ArrayList<>();
        AccountModel lob = new AccountModel();
        lob.setAccNum("Account Number");
        accounts.add(lob);
        accounts.addAll(UserModel.getInstance().getAccountsForTransfer());
        BillerSpinnerAdapter lobAdapter = new BillerSpinnerAdapter (getActivity(), accounts, 5);
        accountSpinner.setAdapter(lobAdapter);
        // First request of the chain; its response fills the location spinner.
        BillRequestBuilder billRequestBuilder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.BBPSUtilityService, BaseRequest.Action.GetLocations);
        sendRequest(getActivity(), billRequestBuilder.buildLocationsRequest(categoryId), getString(R.string.please_wait), "BBPSUtilityService");

        //locationSpinner
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A real location sends the billers request for it and the current category, and
                // clears the dynamic fields of any previously chosen biller.
                if (position > 0) {
                    locationId = locations.get(position).getId ();
                    BillRequestBuilder billRequestBuilder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers);
                    String selectedLocationId = locationId;
                    String selectedCategoryId = categoryId;
                    sendRequest(getActivity(), billRequestBuilder.buildBillersRequest(selectedLocationId, selectedCategoryId), getString(R.string.please_wait), "FetchBillService");

                    clearParamViews();

                } else {
                    // Going back to the placeholder clears only the id; billers and fields already
                    // shown stay.
                    locationId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //billerSpinner
        billerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A real biller first resets every value from an earlier fetch, so proceed cannot
                // reuse another biller's fee, bill rows or references. It then sets the layout for
                // the biller's acceptance type and requests its parameters.
                if (position > 0) {

                    billerId = billers.get(position).getBlrId ();
                    acceptanceType = billers.get(position).getBillAcceptanceType ();
                    ccfAmount = null;
                    fetchedBillAmount = "";
                    agentRefId = null;
                    refId = null;
                    billRows = null;

                        // Type 0: the amount comes only from fetch, so the field is shown but not
                        // focusable, and the fetch and remark views are shown.
                        if (acceptanceType.equalsIgnoreCase("0")) {
                            requestMode = acceptanceType;
                            requestCode = "BR";
                            billSubType = "1";
                            fetchAmountLayout.setVisibility(View.VISIBLE);
                            amountLayout.setVisibility(View.VISIBLE);
                            amountInput.setFocusable(false);
                            remarkLayout.setVisibility(View.VISIBLE);
                        } else if (acceptanceType.equalsIgnoreCase("1")) {
                            requestMode = acceptanceType;
                            requestCode = "PR";
                            billSubType = "1";
                            fetchAmountLayout.setVisibility(View.GONE);
                            amountLayout.setVisibility(View.GONE);
                            amountInput.setFocusable(true);
                            remarkLayout.setVisibility(View.GONE);
                        } else if (acceptanceType.equalsIgnoreCase("2")) {
                            requestMode = "0";
                            requestCode = "BR";
                            amountInput.setFocusable(true);
                            fetchAmountLayout.setVisibility(View.VISIBLE);
                            amountLayout.setVisibility(View.VISIBLE);
                            remarkLayout.setVisibility(View.VISIBLE);
                        }

                    billerName = billers.get(position).getBlrName ();
                    String selectedBillerId = billerId;
                    BillRequestBuilder billUtilityRequestBuilder = new BillRequestBuilder(getActivity(),
                            BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetParameters);
                    String selectedAcceptanceType = requestMode;
                    String selectedRequestCode = requestCode;
                    // Parameters request: inputParam gets the identity, channel and selection
                    // fields, and is then nested under the builder's requestBody.
                    billUtilityRequestBuilder.inputParam = new JSONObject();
                    try {
                        billUtilityRequestBuilder.inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                        billUtilityRequestBuilder.inputParam.put("language", "en_US");
                        billUtilityRequestBuilder.inputParam.put("entityId", "VSB");
                        billUtilityRequestBuilder.inputParam.put("action", "FetchBill");
                        billUtilityRequestBuilder.inputParam.put("subAction", "GetParameters");
                        billUtilityRequestBuilder.inputParam.put("req", selectedRequestCode);
                        billUtilityRequestBuilder.inputParam.put("billerId", selectedBillerId);
                        billUtilityRequestBuilder.inputParam.put("payChannel", "MOBB");
                        billUtilityRequestBuilder.inputParam.put("paymentMode", "INT");
                        billUtilityRequestBuilder.inputParam.put("quickPay", selectedAcceptanceType);
                        billUtilityRequestBuilder.inputParam.put("deviceId", DeviceInfo.getDeviceId(BillRequestBuilder.appContext));
                        billUtilityRequestBuilder.inputParam.put("appName", "VSB");
                        billUtilityRequestBuilder.inputParam.put("os", DeviceInfo.getOsName());
                        billUtilityRequestBuilder.inputParam.put("ip", DeviceInfo.getIpAddress(true));
                        billUtilityRequestBuilder.inputParam.put("imei", "RRN");
                        billUtilityRequestBuilder.requestBody.put("inputParam", billUtilityRequestBuilder.inputParam);
                    } catch (JSONException ex) {
                        ex.getMessage();
                    }
                    sendRequest(getActivity(), billUtilityRequestBuilder.requestBody, getString(R.string.please_wait), "GetParameters");
                } else {
                    billerId = "";
                   }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //account spinner
        accountSpinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener () {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A real account shows its type and balance and reveals the refresh icon. The
                // stored balance text must parse as a double.
                if (position > 0) {
                    accountType = accounts.get(position).getAccType();
                    accountNumber = accounts.get(position).getAccNum();
                    accountTypeView.setText(accountType);
                    double currBalance = Double.parseDouble(accounts.get(position).getBalance());
                    String formattedAmount = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(currBalance);
                    balanceView.setText(formattedAmount);

                    refreshIcon.setVisibility(View.VISIBLE);
                } else {
                    balanceView.setText("\u20B9 X,XX,XXX.XX");
                    refreshIcon.setVisibility(View.GONE);
                    accountTypeView.setText("XXXXXX");
                    accountNumber = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Queries the live balance of the selected account; the answer updates balanceView in the
        // BalanceEnquiryService branch of onResponse.
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNo = accountNumber;
                String login_id = SecurePrefs.getInstance().getSecureValue("FKDC");
                BillRequestBuilder billUtilityRequestBuilder = new BillRequestBuilder(getActivity(),
                            BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService);

                sendRequest(getActivity(), billUtilityRequestBuilder.buildAccountRequest(login_id, accountNo),
                            getString(R.string.please_wait), "BalanceEnquiryService");
            }
        });
        return rootView;
    }

    /**
     * Handles the fetch-amount view and the proceed button; both first require a chosen location
     * and biller.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId ()) {
            case R.id.tv_fetch_bill_amt:
                if (locationSpinner.getSelectedItemPosition() == 0) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                }
                else if (billerSpinner.getSelectedItemPosition() == 0) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                }
                else {
                    // Values are collected for every field before any check, so formParams and
                    // tagParams hold even invalid entries. If two fields share a display name,
                    // formParams keeps the later value.
                    String dynamicInputValues[] = new String[dynamicInputs.size()];

                    formParams = new JSONObject ();
                    tagParams = new JSONObject ();

                    for (int i = 0; i < inputParams.size (); i++) {
                        EditText ed = (EditText) dynamicInputs.get (i);
                        dynamicInputValues[i] = ed.getText ().toString ();
                        try {
                            formParams.put (inputParams.get (i).getDisplayName (), dynamicInputValues[i]);
                            tagParams.put (inputParams.get (i). getTagName (), dynamicInputValues[i]);
                        }
                        catch (JSONException ie) {
                        }
                    }
                    //iterating over dynamic fields
                    for (int i = 0; i < inputParams.size (); i++) {
                        try {
                            if (((EditText) dynamicInputs.get (i)).getText ().toString ().equalsIgnoreCase ("")) {
                                ((EditText) dynamicInputs.get (i)).setError ("Please enter valid "+ inputParams.get (i).getDisplayName ());
                                ((EditText) dynamicInputs.get (i)).requestFocus ();
                                // Stops at the first empty or invalid field and marks it with an
                                // error and focus. paramsValid ends true only if every field
                                // passed; with no fields the loop never runs and the earlier value
                                // stands.
                                paramsValid = false;
                                break;
                            }
                            else if ((validateField (((EditText) dynamicInputs.get (i)).getText ().toString(),
                                    inputParams.get (i).getRegex(), inputParams.get (i).getMinLength(),
                                    inputParams.get (i).getMaxLength()) == false)) {
                                ((EditText) dynamicInputs.get (i)).setError ("Please enter valid "+ inputParams.get (i).getDisplayName ());
                                ((EditText) dynamicInputs.get (i)).requestFocus ();
                                paramsValid = false;
                                break;
                            } else {
                                paramsValid = true;
                            }
                        } catch (Exception ie) {
                            ie.getMessage();
                       }
                    }
                    // The display-name map is handed over, and fetchBill turns it into tag-keyed
                    // bill fields.
                    if (paramsValid) {
                        //prepare and request fetch bill
                        fetchBill(formParams);
                    }
                }
                break;

            // Proceed branches on acceptance type, and each branch re-reads and re-validates the
            // dynamic fields before building the summary.
            case R.id.btn_proceed:
                if (acceptanceType.equalsIgnoreCase("0")) {
                    // Remarks and amount are read before validation, so the summary built below
                    // sees the current text.
                    remarks = remarkInput.getText().toString();
                    amount = amountInput.getText().toString();

                    if (locationSpinner.getSelectedItemPosition() == 0) {
                        formValid = false;
                        AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                    } else if (billerSpinner.getSelectedItemPosition() == 0) {
                        formValid = false;
                        AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                    } else {
                        //iterating over dynamic fields
                        String dynamicInputValues[] = new String[dynamicInputs.size()];

                        // Filled as fields are checked, so after an early break it holds only the
                        // fields up to the failing one.
                        nameParams = new JSONObject ();

                        // Like the fetch path, this loop stops at the first error, leaving
                        // formValid false.
                        for (int i = 0; i < inputParams.size (); i++) {
                            EditText ed = (EditText) dynamicInputs.get (i);
                            dynamicInputValues[i] = ed.getText ().toString ();
                            try {
                                nameParams.put (inputParams.get (i).getDisplayName (), dynamicInputValues[i]);

                                if (((EditText) dynamicInputs.get (i)).getText ().toString ().equalsIgnoreCase ("")) {
                                    ((EditText) dynamicInputs.get (i)).setError ("Please enter valid "+inputParams.get (i).getDisplayName ());
                                    ((EditText) dynamicInputs.get (i)).requestFocus ();
                                    formValid = false;
                                    break;
                                } else if ((validateField (((EditText) dynamicInputs.get (i)).getText ().toString(),
                                        inputParams.get (i).getRegex(), inputParams.get (i).getMinLength(),
                                        inputParams.get (i).getMaxLength()) == false)) {
                                    ((EditText) dynamicInputs.get (i)).setError ("Please enter valid "+ inputParams.get (i).getDisplayName ());
                                    ((EditText) dynamicInputs.get (i)).requestFocus ();
                                    formValid = false;
                                    break;
                                } else {
                                    formValid = true;
                                }
                            } catch (Exception ie) {
                           }
                        }

                        // Past validation, the amount must be non-empty and a fee must already
                        // exist.
                        if (formValid) {
                            if ((amount.length() > 0) && (amount != null)) {
                                if (locationSpinner.getSelectedItemPosition() == 0) {
                                    if (ccfAmount != null && !ccfAmount.isEmpty()) {
                                        double billAmount = Double.valueOf(amount);
                                        totalAmount = convenienceFee + billAmount;
                                        // Runs before the Intent so payDetails holds the current
                                        // summary. Its field values come from formParams captured
                                        // at fetch time, not from nameParams.
                                        buildBillDetails();

                                        Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                                        intent.putExtra("flowIdentifier", "Instant pay bill details");
                                        intent.putExtra("AgntRefId", agentRefId);
                                        intent.putExtra("RefId", refId);
                                        intent.putExtra("BlrId", billerId);
                                        intent.putExtra("SGST", sgst);
                                        intent.putExtra("CGST", cgst);
                                        intent.putExtra("billExceptanceType", acceptanceType);
                                        intent.putExtra("billExceptanceSubType", billSubType);
                                        intent.putParcelableArrayListExtra("billDetailsList", payDetails);
                                        intent.putParcelableArrayListExtra("actualParamList", inputParams);
                                        startActivity(intent);

                                    }
                                } else if (accountSpinner.getSelectedItemPosition() == 0) {
                                    AppUtils.showSnackbar(rootView, getActivity(), "Please select from account");
                                } else if (remarkInput.getText().toString().isEmpty()) {
                                    AppUtils.showSnackbar(rootView, getActivity(), "Please enter remarks");
                                } else {
                                    if (ccfAmount != null && !ccfAmount.isEmpty()) {
                                        // The total adds the fee to the amount text, e.g. fee 10.0
                                        // and amount "1250.50" give 1260.5, later shown as
                                        // 1260.50.
                                        double billAmount = Double.valueOf (amount);
                                        totalAmount = convenienceFee + billAmount;
                                        buildBillDetails();

                                        Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                                        intent.putExtra("flowIdentifier", "Instant pay bill details");
                                        intent.putExtra("AgntRefId", agentRefId);
                                        intent.putExtra("RefId", refId);
                                        intent.putExtra("BlrId", billerId);
                                        intent.putExtra("SGST", sgst);
                                        intent.putExtra("CGST", cgst);
                                        intent.putExtra("billExceptanceType", acceptanceType);
                                        intent.putExtra("billExceptanceSubType", billSubType);
                                        intent.putParcelableArrayListExtra("billDetailsList", payDetails);
                                        intent.putParcelableArrayListExtra("actualParamList", inputParams);
                                        startActivity(intent);
                                    }
                                    else {
                                        // Reached when an amount was typed or fetched but no fee
                                        // response has stored ccfAmount yet.
                                        AppUtils.showSnackbar(rootView, getActivity(), "Kindly click on Fetch Bill Amount");
                                      }
                                }
                            } else {
                                // An empty amount means no bill amount has been fetched for this
                                // biller yet.
                                AppUtils.showSnackbar(rootView, getActivity(), "Kindly click on Fetch Bill Amount to get amount.");
                              }
                            }
                    }
                } else if (acceptanceType.equalsIgnoreCase("1")) {
                    //iterating over dynamic fields for validation
                    if (locationSpinner.getSelectedItemPosition() == 0) {
                        formValid = false;
                        AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                    } else if (billerSpinner.getSelectedItemPosition() == 0) {
                        formValid = false;
                        AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                    }
                    else {
                        // Type 1: field values go into quickPayParams by tag name, for the Intent
                        // that the fee response builds, and are then validated as in the other
                        // branches.
                        String dynamicInputValues[] = new String[dynamicInputs.size()];

                        nameParams = new JSONObject ();                                           // Json containing displayName as key
                        quickPayParams = new JSONObject ();

                        //iterating over dynamic fields
                        for (int i = 0; i < inputParams.size (); i++) {
                            EditText ed = (EditText) dynamicInputs.get (i);
                            dynamicInputValues[i] = ed.getText ().toString ();
                            try {
                                 quickPayParams.put (inputParams.get (i). getTagName (), dynamicInputValues[i]);
                            } catch (JSONException ie) {
                            }
                        }

                        for (int i = 0; i < inputParams.size (); i++) {
                            EditText ed = (EditText) dynamicInputs.get (i);
                            dynamicInputValues[i] = ed.getText ().toString ();
                            try {
                                nameParams.put (inputParams.get (i).getDisplayName (), dynamicInputValues[i]);

                                if (((EditText) dynamicInputs.get (i)).getText ().toString ().equalsIgnoreCase ("")) {
                                    ((EditText) dynamicInputs.get (i)).setError ("Please enter valid "+ inputParams.get (i).getDisplayName ());
                                    ((EditText) dynamicInputs.get (i)).requestFocus ();
                                    formValid = false;
                                    break;
                                } else if ((validateField (((EditText) dynamicInputs.get (i)).getText ().toString(),
                                        inputParams.get (i).getRegex(), inputParams.get (i).getMinLength(),
                                        inputParams.get (i).getMaxLength()) == false)) {
                                    ((EditText) dynamicInputs.get (i)).setError ("Please enter valid "+ inputParams.get (i).getDisplayName ());
                                    ((EditText) dynamicInputs.get (i)).requestFocus ();
                                    formValid = false;
                                    break;
                                } else {
                                    formValid = true;
                                }
                            } catch (Exception ie) {
                             }
                        }

                    // With valid fields and an account chosen, buildQuickPayDetails assembles the
                    // summary and requests the fee; the fee response then opens the payment
                    // activity.
                    if (formValid && locationSpinner.getSelectedItemPosition() != 0) {
                        if (accountSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showSnackbar(rootView, getActivity(), "Please select from account");
                        } else {
                            buildQuickPayDetails();
                        }
                    }
                }
            }   else if (acceptanceType.equalsIgnoreCase("2")) {
                // Type 2 collects fields the same way as type 1, but whether a fee was already
                // fetched decides the route below.
                remarks = remarkInput.getText().toString();
                amount = amountInput.getText().toString();

                if (locationSpinner.getSelectedItemPosition() == 0) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller location");
                } else if (billerSpinner.getSelectedItemPosition() == 0) {
                    formValid = false;
                    AppUtils.showSnackbar(rootView, getActivity(), "Select biller name");
                } else {
                    String dynamicInputValues[] = new String[dynamicInputs.size()];
                    nameParams = new JSONObject ();
                    quickPayParams = new JSONObject();

                    //iterating over dynamic fields
                    for (int i = 0; i < inputParams.size (); i++) {
                        EditText ed = (EditText) dynamicInputs.get (i);
                        dynamicInputValues[i] = ed.getText ().toString ();
                        try {
                            quickPayParams.put (inputParams.get (i).getTagName (), dynamicInputValues[i]);
                        } catch (JSONException ie) {
                        }
                    }

                    for (int i = 0; i < inputParams.size (); i++) {
                        EditText ed = (EditText) dynamicInputs.get (i);
                        dynamicInputValues[i] = ed.getText ().toString ();
                        try {
                            nameParams.put (inputParams.get (i).getDisplayName (), dynamicInputValues[i]);

                            if (((EditText) dynamicInputs.get (i)).getText ().toString ().equalsIgnoreCase ("")) {
                                ((EditText) dynamicInputs.get (i)).setError ("Please enter valid "+ inputParams.get (i).getDisplayName ());
                                ((EditText) dynamicInputs.get (i)).requestFocus ();
                                formValid = false;
                                break;
                            } else if ((validateField (((EditText) dynamicInputs.get (i)).getText ().toString(),
                                    inputParams.get (i).getRegex(), inputParams.get (i).getMinLength(),
                                    inputParams.get (i).getMaxLength()) == false)) {
                                ((EditText) dynamicInputs.get (i)).setError ("Please enter valid "+ inputParams.get (i).getDisplayName ());
                                ((EditText) dynamicInputs.get (i)).requestFocus ();
                                formValid = false;
                                break;
                            } else {
                                formValid = true;
                            }
                        } catch (Exception ie) {
                        }
                    }

                    if (formValid) {
                        if (locationSpinner.getSelectedItemPosition() == 0) {
                            if (ccfAmount != null && !ccfAmount.isEmpty()) {
                                double billAmount =  Double.valueOf(amount);
                                totalAmount = convenienceFee + billAmount;
                                buildBillDetails();

                                Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                                intent.putExtra("flowIdentifier", "Instant pay bill details");
                                intent.putExtra("AgntRefId", agentRefId);
                                intent.putExtra("RefId", refId);
                                intent.putExtra("BlrId", billerId);
                                intent.putExtra("SGST", sgst);
                                intent.putExtra("CGST", cgst);
                                intent.putExtra("billExceptanceType", acceptanceType);
                                intent.putParcelableArrayListExtra("billDetailsList", payDetails);
                                // Bill-details route for type 2 passes sub type "0" along with
                                // both the tag-keyed values and the parameter lists.
                                intent.putExtra("billExceptanceSubType", "0");
                                intent.putExtra ("QuickPayJSONObject", quickPayParams.toString());
                                intent.putParcelableArrayListExtra("actualParamList", inputParams);
                                intent.putParcelableArrayListExtra("actualOptionalParamList", optionalParams);
                                startActivity(intent);
                            }
                        } else if (accountSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showSnackbar (rootView, getActivity(), "Please select from account");
                        } else {
                            // With a fee from an earlier fetch, the bill-details route is taken.
                            // Otherwise the quick-pay route is taken, whose own fee response opens
                            // the activity.
                            if (ccfAmount != null && !ccfAmount.isEmpty()) {
                                double billAmount =  Double.valueOf(amount);
                                totalAmount = convenienceFee + billAmount;
                                buildBillDetails();

                                Intent intent = new Intent(getActivity(), KDCCBBPSActivity.class);
                                intent.putExtra("flowIdentifier", "Instant pay bill details");
                                intent.putExtra("AgntRefId", agentRefId);
                                intent.putExtra("RefId", refId);
                                intent.putExtra("BlrId", billerId);
                                intent.putExtra("SGST", sgst);
                                intent.putExtra("CGST", cgst);
                                intent.putExtra("billExceptanceType", acceptanceType);
                                intent.putExtra("billExceptanceSubType", "0");
                                intent.putParcelableArrayListExtra("billDetailsList", payDetails);
                                intent.putExtra ("QuickPayJSONObject", quickPayParams.toString());
                                intent.putParcelableArrayListExtra("actualParamList", inputParams);
                                intent.putParcelableArrayListExtra("actualOptionalParamList", optionalParams);
                                startActivity(intent);
                             } else {
                                // Set before buildQuickPayDetails so the fee response puts "1"
                                // into the Intent.
                                billSubType = "1";
                                buildQuickPayDetails ();
                            }
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    // method for fetching conv fees
    public void requestConvenienceFee() {
        // Asks for the fee on the trimmed text of the amount field, which the fetch response has
        // just set to two decimals; the answer lands in the GetCCF branch.
        BillRequestBuilder billRequestBuilder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.FetchBillService,
                BaseRequest.Action.GetCCF);
        String selectedBillerId = billerId;
        String billAmount = amountInput.getText().toString().trim();
        sendRequest(getActivity(), billRequestBuilder.buildCcfRequest(selectedBillerId, billAmount),
                getString(R.string.please_wait), "GetCCF");
    }

    // method for fetching bill
    public void fetchBill(JSONObject parameters) {
        // Builds the fetch request: identity fields go on inputParam, then a bill object maps each
        // input field's tag name to the value stored under its display name. For example, display
        // name "Consumer Number" with tag "Field1" and value "12345" gives Field1 set to "12345".
        BillRequestBuilder billUtilityRequestBuilder = new BillRequestBuilder(getActivity(),
                BaseRequest.SubAction.FetchBillService, BaseRequest.Action.FetchBill);
        String selectedBillerId = billerId;
        ArrayList<KDCCParametersModel> selectedParameters = inputParams;
        billUtilityRequestBuilder.inputParam = new JSONObject();
        try {
            billUtilityRequestBuilder.bill = new JSONObject();
            billUtilityRequestBuilder.requestBody.put("entityId", "VSB");
            billUtilityRequestBuilder.requestBody.put("deviceID", DeviceInfo.getDeviceId(BillRequestBuilder.appContext));
            billUtilityRequestBuilder.inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            billUtilityRequestBuilder.inputParam.put("language", "en_US");
            billUtilityRequestBuilder.inputParam.put("entityId", "VSB");
            billUtilityRequestBuilder.inputParam.put("subAction", "FetchBill");
            // bill fields keyed by tag name, values taken by display name
            for (int i = 0; i < selectedParameters.size(); i++) {
                billUtilityRequestBuilder.bill.put(selectedParameters.get(i).getTagName(),
                        parameters.get(selectedParameters.get(i).getDisplayName()));
            }
            // Fixed bill fields follow the per-parameter ones. parameters.get throws for a display
            // name it lacks, and any JSONException stops filling, yet the request below is still
            // sent.
            billUtilityRequestBuilder.bill.put("BlrId", selectedBillerId);
            billUtilityRequestBuilder.bill.put("depositorMobNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            billUtilityRequestBuilder.bill.put("depositorEmail", "");
            billUtilityRequestBuilder.bill.put("PayChannel", "MOBB");
            billUtilityRequestBuilder.bill.put("appName", "VSB");
            billUtilityRequestBuilder.bill.put("os", DeviceInfo.getOsName());
            billUtilityRequestBuilder.bill.put("ip", DeviceInfo.getIpAddress(true));
            billUtilityRequestBuilder.bill.put("imei", "RRN");
            billUtilityRequestBuilder.inputParam.put("bill", billUtilityRequestBuilder.bill);
            billUtilityRequestBuilder.requestBody.put("inputParam", billUtilityRequestBuilder.inputParam);
        } catch (JSONException ex) {
            ex.getMessage();
        }
        sendRequest(getActivity(), billUtilityRequestBuilder.requestBody,
                getString(R.string.please_wait), "FetchBill");
   }

    /**
     * A non-empty regex decides alone and must match the whole value, as String.matches requires.
     * Only without one are length bounds checked, and only when both are non-empty. For example,
     * with no regex and bounds "10" and "12", "12345" fails on length 5 while "1234567890" passes.
     */
    public boolean validateField(String inputValue, String regex, String minLen, String maxLen) {
        if (regex != null && !regex.isEmpty()) {
            return inputValue.matches(regex);
         }
        if (!minLen.isEmpty() && !maxLen.isEmpty()) {
            int min = Integer.parseInt(minLen);
            int max = Integer.parseInt(maxLen);
            // A bound that Integer.parseInt rejects throws out to the caller's catch, which leaves
            // the caller's flag unchanged.
            if (inputValue.length() < min || inputValue.length() > max) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds payDetails in fixed order. First comes one row per input field with its fetch-time
     * value. Then come biller, consumer, mobile, bill date, period, number, due date, amount, fee,
     * total, account and remarks.
     */
    public void buildBillDetails() {
        payDetails = new ArrayList<>();
        try {
            for (int i = 0; i < inputParams.size(); i++) {
                // The field tagged Field1 is taken as the customer mobile. A display name missing
                // from formParams throws and ends the per-field rows at that point.
                if (inputParams.get(i).getTagName().equalsIgnoreCase("Field1")) {
                    customerMobile = formParams.getString(inputParams.get(i).getDisplayName());
                }
                payDetails.add(new KDCCPayBillDetailsModel(inputParams.get(i).getDisplayName(),
                        formParams.getString(inputParams.get(i).getDisplayName())));
            }
        } catch (Exception ex) {
        }
        // Billfetch values
        if (billRows != null && billRows.size() > 0) {
            // Fetched rows are keyed by display name, then known row names are copied into the
            // summary fields. Rows absent from this bill leave earlier values in place.
            String fetchBillValues[] = new String[billRows.size ()];

            billFieldValues = new JSONObject ();

            // displayName as key
            for (int i = 0; i < billRows.size (); i++) {
                fetchBillValues[i] = billRows.get (i).getValue ();
                try {
                    billFieldValues.put (billRows.get (i).getDisplayName (), fetchBillValues[i]);
                } catch (JSONException ie) {
                }
            }
            try {
                for (int j = 0; j < billRows.size (); j++) {
                    if (billRows.get(j).getDisplayName().equalsIgnoreCase("Customer Name")) {
                        customerName = billFieldValues.getString(billRows.get(j).getDisplayName());
                    }
                    if (billRows.get(j).getDisplayName().equalsIgnoreCase("Bill Number")) {
                        billNumber = billFieldValues.getString(billRows.get(j).getDisplayName());
                    }
                    if (billRows.get(j).getDisplayName().equalsIgnoreCase("Bill Period")) {
                        billPeriod = billFieldValues.getString(billRows.get(j).getDisplayName());
                    }
                    if (billRows.get(j).getDisplayName().equalsIgnoreCase("Bill Date")) {
                        billDate = billFieldValues.getString(billRows.get(j).getDisplayName());
                    }
                    if (billRows.get(j).getDisplayName().equalsIgnoreCase("Due Date")) {
                        dueDate = billFieldValues.getString(billRows.get(j).getDisplayName());
                    }
                    if (billRows.get(j).getDisplayName().equalsIgnoreCase("Bill Amount")) {
                        billFieldValues.getString(billRows.get(j).getDisplayName());
                    }
                }
            } catch (Exception ex) {
            }

           }
        // add trxn Details
        payDetails.add(new KDCCPayBillDetailsModel("Biller Name", billerName));
        payDetails.add(new KDCCPayBillDetailsModel("Consumer Name", customerName));
        payDetails.add(new KDCCPayBillDetailsModel ("Customer Mobile number", customerMobile));
        payDetails.add(new KDCCPayBillDetailsModel("Bill Date", billDate));
        payDetails.add(new KDCCPayBillDetailsModel("Bill Period", billPeriod));
        payDetails.add(new KDCCPayBillDetailsModel("Bill Number", billNumber));
        payDetails.add(new KDCCPayBillDetailsModel("Bill Due Date", dueDate));
        // The amount row shows the amount field's text as read at proceed time, and the fee and
        // total rows are formatted with two decimals.
        payDetails.add(new KDCCPayBillDetailsModel("Bill Amount", amount));
        payDetails.add(new KDCCPayBillDetailsModel("Customer Convenience Fee", String.format("%.2f", convenienceFee)));
        payDetails.add(new KDCCPayBillDetailsModel("Total Amount", String.format("%.2f", totalAmount)));
        payDetails.add(new KDCCPayBillDetailsModel("From Account", accountNumber));
        // Empty remarks appear as NA.
        if (remarks.isEmpty()) {
            payDetails.add(new KDCCPayBillDetailsModel("Remarks", "NA"));
        } else {
            payDetails.add(new KDCCPayBillDetailsModel("Remarks", remarks));
        }
      }
// in case of payment request on quick pay
    public void buildQuickPayDetails() {
        // Builds the quick-pay summary from nameParams, then sends the fee request. The GetCCF
        // branch of onResponse opens the payment activity once the fee arrives.
        payDetails = new ArrayList<>();
        try {
            for (int i = 0; i < inputParams.size(); i++) {
                if (inputParams.get(i).getTagName().equalsIgnoreCase("Field1")) {
                    customerMobile = nameParams.getString(inputParams.get(i).getDisplayName());
                }
                // When the amount field is visible, as for types 0 and 2, the typed amount wins.
                // Otherwise, as for type 1, the value of a field tagged BillAmt is used.
                if (amountLayout.getVisibility() == View.VISIBLE) {
                    billAmount = amount;
                    } else if (inputParams.get(i).getTagName().equalsIgnoreCase("BillAmt")) {
                    billAmount = nameParams.getString(inputParams.get(i).getDisplayName());
                }
                payDetails.add(new KDCCPayBillDetailsModel(inputParams.get(i).getDisplayName(),
                        nameParams.getString(inputParams.get(i).getDisplayName())));
            }
        } catch (Exception ex) {
        }
        // add transaction Details
        payDetails.add(new KDCCPayBillDetailsModel("From Account", accountNumber));
        payDetails.add(new KDCCPayBillDetailsModel("Customer Mobile number", customerMobile));
        if (remarks.isEmpty()) {
            payDetails.add(new KDCCPayBillDetailsModel("Remarks", "NA"));
        } else {
            payDetails.add(new KDCCPayBillDetailsModel("Remarks", remarks));
        }
        // Without an amount no fee request is sent, so nothing further happens on screen.
        if (billAmount != null && !billAmount.isEmpty ()) {
            String captureBillAmount = billAmount;
            BillRequestBuilder billRequestBuilder = new BillRequestBuilder(getActivity(),
                    BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetCCF);
            String selectedBillerId = billerId;
            sendRequest(getActivity(), billRequestBuilder.buildCcfRequest(selectedBillerId, captureBillAmount),
                    getString(R.string.please_wait), "GetCCF");
            }
         }

    /**
     * Only closes the dialog; transport errors show no message and leave all state as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) progressDialog.dismiss();
       }
}
