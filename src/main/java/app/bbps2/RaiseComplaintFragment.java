/*
 * Runs a screen for raising a complaint. Spinners, a radio group and text fields collect the
 * complaint type, participation type, biller details, transaction id and reason, and onClick
 * checks them before it opens a confirmation bottom sheet. Each list comes from the server through
 * sendRequest, which shows a blocking progress dialog and passes the request to the shared
 * NetworkClient with this fragment as both listeners. onResponse uses the tag of the client's last
 * request to pick a branch: it fills the matching spinner, opens the receipt screen, or shows the
 * recent-payment dialog. Selections chain the requests: a participation type asks for reasons, a
 * category asks for locations, and a location asks for billers.
 */
package app.bbps2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.misanor.kdcc.bbps.model.BBPSConfirmationModel;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.model.PaymentRecord;
import app.bbps.net.NetworkClient;
import app.bbps.ui.ConfirmationDetailsAdapter;
import app.image.SecurePrefs;
import app.nav.UiHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance takes several roles: network success and error listener, error-dialog listener,
 * radio-group and click listener, and item callback for the recent-payments list. It passes itself
 * as that listener wherever this code registers one.
 */
public final class RaiseComplaintFragment extends Fragment implements Response.Listener, Response.ErrorListener, ErrorDialogListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, RecentPaymentsAdapter.ItemCallback {

    public Spinner billerSpinner;
    public Spinner billerLocationSpinner;
    public Spinner billerCategorySpinner;
    public TextInputEditText transIdInput;

    /**
     * Holds "Select" at index 0 followed by the reasons or dispositions from the server. onClick
     * treats position 0 of the reason spinner as nothing chosen. Each reply that fills the list
     * replaces it with a new list instead of clearing the old one.
     */
    public ArrayList<String> complaintReasons = new ArrayList<>();
    /**
     * Set in sendRequest from NetworkClient.getInstance. onResponse reads its lastRequest tag to
     * route every reply, so it stays null until the first request has been sent while online.
     */
    public NetworkClient serviceRequestManager;
    public Spinner complaintReasonSpinner;
    public TextInputLayout complaintDescriptionLayout;
    public View rootView;
    /**
     * Set to this in onCreate and passed to AppUtils.showErrorDialog, so accepting or cancelling
     * those dialogs calls back into this fragment.
     */
    public RaiseComplaintFragment selfRef;
    /**
     * Created only when sendRequest gets a context that is an Activity which is not finishing.
     * Otherwise it keeps its earlier value, so dismissProgressDialog has to check both null and
     * isShowing.
     */
    public ProgressDialog progressDialog;
    public TextInputEditText complaintDescriptionInput;
    public Spinner participationTypeSpinner;
    public RelativeLayout participationTypeLayout;
    public RadioButton searchByDurationButton;
    public Resources resources;
    public TextInputLayout transIdInputLayout;
    public Spinner complaintTypeSpinner;
    /**
     * Same layout as complaintReasons: a "Select" placeholder at index 0, then the server's
     * categories. The list is replaced on each non-empty reply.
     */
    public ArrayList<String> billerCategories = new ArrayList<>();
    /**
     * Locations for the chosen category. The placeholder is at index 0 and is replaced on each
     * non-empty reply.
     */
    public ArrayList<String> billerLocations = new ArrayList<>();
    /**
     * Billers for the chosen category and location. The placeholder is at index 0, so onClick
     * rejects position 0 for a "BILLER" complaint.
     */
    public ArrayList<String> billers = new ArrayList<>();
    /**
     * Rebuilt from the "result" array of each successful RetrievePayment reply and handed to
     * showTransactionList.
     */
    public ArrayList<PaymentRecord> paymentList;
    public RadioGroup complaintOptionsGroup;
    /**
     * Full-screen dialog that lists recent payments. showTransactionList creates a new one on
     * every RetrievePayment reply.
     */
    public Dialog transactionListDialog;
    public RelativeLayout complaintTypeLayout;
    public Button submitButton;
    public RelativeLayout billerLayout;
    public RelativeLayout billerCategoryLayout;
    public RelativeLayout complaintReasonLayout;
    public RelativeLayout billerLocationLayout;


    /**
     * transIdHolderLayout is looked up with the same view id as transIdInputLayout. Setting the
     * visibility through either name changes the same field.
     */
    public TextInputLayout transIdHolderLayout, fromDateLayout, toDateLayout;
    public RelativeLayout complaintsListLayout;
    public TextInputEditText fromDateInput, toDateInput;

    /**
     * Builds a GetComplaintReasons request carrying the stored mobile number, the customer id and
     * the participation type ("BILLER" or "AGENT" from SpinnerSelectionListener). It is tagged
     * "GetComplaintReasonsService", so onResponse fills the reason spinner. It is static but works
     * only through the given fragment, which must be attached because it calls getActivity and
     * getString.
     */
    public static void requestComplaintReasons(RaiseComplaintFragment fragment, String type) {
        Context context = fragment.getActivity();
        BbpsRequestBuilder builder = new BbpsRequestBuilder(fragment.getActivity(), BBPSBaseRequest.SubAction.GetComplaintReasons, BBPSBaseRequest.Action.GetComplaintReasons);
        // A fresh parameter object is filled first and then nested into the request under
        // "inputParam", next to the fixed entity id.
        builder.inputParams = new JSONObject();
        try {
            builder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            builder.inputParams.put("participationType", type);
            builder.request.put("inputParam", builder.inputParams);
            builder.request.put("entityId", "VSB");
        } catch (JSONException e) {
            // the request is sent with the parameters added so far
        }
        // The action string must equal, ignoring case, the tag that onResponse tests, or the reply
        // matches no branch.
        fragment.sendRequest(context, builder.request, fragment.getString(R.string.please_wait), "GetComplaintReasonsService");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // selfRef is assigned here, before any view or request exists. Every later error dialog
        // can therefore pass it as its listener.
        super.onCreate(savedInstanceState);
        selfRef = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_bbps_raise_complaint, container, false);
        // Cached so that listeners and the catch in onResponse can read arrays and strings without
        // looking up resources again.
        this.resources = getResources();
        participationTypeSpinner = rootView.findViewById(R.id.spn_participation_type);
        complaintTypeSpinner = rootView.findViewById(R.id.spn_complaint_type);
        complaintReasonSpinner = rootView.findViewById(R.id.spn_complaint_reason);
        billerCategorySpinner = rootView.findViewById(R.id.spn_biller_category);
        billerLocationSpinner = rootView.findViewById(R.id.spn_biller_lcation);
        billerSpinner = rootView.findViewById(R.id.spn_biller);
        billerLayout = rootView.findViewById(R.id.rl_biller);
        billerCategoryLayout = rootView.findViewById(R.id.rl_biller_category);
        complaintReasonLayout = rootView.findViewById(R.id.rl_complaint_reason);
        billerLocationLayout = rootView.findViewById(R.id.rl_biller_location);
        transIdInputLayout = rootView.findViewById(R.id.til_trans_id);
        transIdInput = rootView.findViewById(R.id.et_trans_id);
        complaintDescriptionLayout = rootView.findViewById(R.id.til_complaint_description);
        complaintDescriptionInput = rootView.findViewById(R.id.et_complaint_description);
        participationTypeLayout = rootView.findViewById(R.id.rl_participation_type);
        submitButton = rootView.findViewById(R.id.btn_submit);
        complaintOptionsGroup = rootView.findViewById(R.id.rgraiseComplaintOptions);
        complaintTypeLayout = rootView.findViewById(R.id.rl_complaint_type);
        // Looks up the same id as transIdInputLayout above, so both fields refer to one view.
        transIdHolderLayout = rootView.findViewById(R.id.til_trans_id);
        fromDateLayout = rootView.findViewById(R.id.til_from_date);
        toDateLayout = rootView.findViewById(R.id.til_to_date);
        complaintsListLayout = rootView.findViewById(R.id.rl_list_of_complaints);
        fromDateInput = rootView.findViewById(R.id.et_from_date);
        toDateInput = rootView.findViewById(R.id.et_to_date);
        RadioButton searchByTransIdButton = rootView.findViewById(R.id.rb_search_by_trans_id);
        searchByDurationButton = rootView.findViewById(R.id.rb_search_by_duration);

        // One SpinnerSelectionListener class serves four spinners. It branches on the parent's id,
        // so each instance acts only for the spinner it is attached to. The biller and reason
        // spinners get no listener, and their choices are read only in onClick and
        // buildSuccessDetails.
        complaintOptionsGroup.setOnCheckedChangeListener(this);
        complaintTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        participationTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        billerCategorySpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        billerLocationSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        submitButton.setOnClickListener(this);
        fromDateInput.setOnClickListener(this);
        toDateInput.setOnClickListener(this);

        // Complaint type and participation type start from fixed arrays. The four server-filled
        // spinners start from the hint array until a reply replaces their adapter. Spinners report
        // their initial selection to the listener once laid out, so the position-0 branches below
        // also run when the screen first appears.
        populateSpinner(complaintTypeSpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.bbps_complaint_hexa_type))));
        populateSpinner(participationTypeSpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.participation_type))));
        populateSpinner(billerSpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hint))));
        populateSpinner(billerLocationSpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hint))));
        populateSpinner(billerCategorySpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hint))));
        populateSpinner(complaintReasonSpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hint))));

        return rootView;
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Only the RaiseComplaint tag closes the screen. The errors raised in onResponse use
        // CommonError, so accepting them leaves the user on this form.
        if (tag.equals(Constants.ErroDialogTag.RaiseComplaint)) {
            Objects.requireNonNull(getActivity()).onBackPressed();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgressDialog();
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseJSON = (JSONObject) response;

        // The progress dialog is dismissed before parsing, so it closes even when the reply is
        // malformed and the catch below shows an error.
        dismissProgressDialog();

        try {
            JSONObject data;

            // Replies may nest their fields under "data" or carry them at the top level. Both
            // shapes are read the same way after this point.
            if (responseJSON.has("data")) {
                data = responseJSON.getJSONObject("data");
            } else {
                data = responseJSON;
            }

            // Routing depends only on the tag of the client's last request, compared ignoring
            // case. A reply is therefore handled as belonging to whichever request was sent most
            // recently.
            if (serviceRequestManager.lastRequest.getTag().toString().equalsIgnoreCase("GetComplaintReasonsService")) {

                // Only status "00" counts as success. A reply with no status, or another status,
                // goes to the error path. If that reply also lacks "msg", getString throws and the
                // catch below shows a general error instead.
                if (data.has("status") && data.getString("status").equals("00")) {

                    if (data.has("responseParameter")) {
                        JSONObject responseParameter = data.getJSONObject("responseParameter");

                        // An empty responseParameter leaves the previous list and spinner as they
                        // were. A present but missing "complainReasonList" throws and the catch
                        // below shows a general error.
                        if (responseParameter.length() > 0) {
                            // The placeholder is added first so that position 0 keeps meaning
                            // "nothing chosen". For example, an array of two reasons gives a
                            // three-item spinner, with the reasons at positions 1 and 2.
                            complaintReasons = new ArrayList<>();
                            complaintReasons.add("Select");
                            JSONArray array = responseParameter.getJSONArray("complainReasonList");
                            for (int i = 0; i < array.length(); i++) {
                                complaintReasons.add(array.getString(i));
                            }
                            populateSpinner(complaintReasonSpinner, complaintReasons);
                        }
                    }
                    // A complaint against a biller also needs the biller categories. They are
                    // asked for only now, as replies are routed by the last request sent.
                    if (participationTypeSpinner.getSelectedItemPosition() == 1) {
                        requestBillerCategories();
                    }
                } else {
                    final String msg = data.getString("msg");
                    AppUtils.showErrorDialog(getContext(), selfRef, Constants.ErroDialogTag.CommonError, msg
                            , getString(R.string.btn_ok), "");
                }
            } else if (serviceRequestManager.lastRequest.getTag().toString().equalsIgnoreCase("GetComplaintDispositionService")) {

                if (data.has("status") && data.getString("status").equals("00")) {

                    if (data.has("responseParameter")) {
                        JSONObject responseParameter = data.getJSONObject("responseParameter");

                        if (responseParameter.length() > 0) {
                            complaintReasons = new ArrayList<>();
                            complaintReasons.add("Select");
                            // The array key here is "dispositionList". A non-empty
                            // responseParameter without it throws and ends in the general error of
                            // the catch.
                            JSONArray array = responseParameter.getJSONArray("dispositionList");
                            for (int i = 0; i < array.length(); i++) {
                                complaintReasons.add(array.getString(i));
                            }
                            populateSpinner(complaintReasonSpinner, complaintReasons);
                        }
                    }
                } else {
                    final String msg = data.getString("msg");
                    AppUtils.showErrorDialog(getContext(), selfRef, Constants.ErroDialogTag.CommonError, msg
                            , getString(R.string.btn_ok), "");
                }
            } else if (serviceRequestManager.lastRequest.getTag().toString().equalsIgnoreCase("GetBillercategoryService")) {

                if (data.has("status") && data.getString("status").equals("00")) {

                    if (data.has("responseParameter")) {
                        JSONObject responseParameter = data.getJSONObject("responseParameter");

                        if (responseParameter.length() > 0) {
                            billerCategories = new ArrayList<>();
                            billerCategories.add("Select");
                            // A present but empty "categoryList" still replaces the spinner, which
                            // then holds only "Select".
                            JSONArray array = responseParameter.getJSONArray("categoryList");
                            for (int i = 0; i < array.length(); i++) {
                                billerCategories.add(array.getString(i));
                            }
                            populateSpinner(billerCategorySpinner, billerCategories);
                        }
                    }
                } else {
                    final String msg = data.getString("msg");
                    AppUtils.showErrorDialog(getContext(), selfRef, Constants.ErroDialogTag.CommonError, msg
                            , getString(R.string.btn_ok), "");
                }
            } else if (serviceRequestManager.lastRequest.getTag().toString().equalsIgnoreCase("GetBillerLocationsByCategory")) {

                if (data.has("status") && data.getString("status").equals("00")) {

                    if (data.has("responseParameter")) {
                        JSONObject responseParameter = data.getJSONObject("responseParameter");

                        if (responseParameter.length() > 0) {
                            billerLocations = new ArrayList<>();
                            billerLocations.add("Select");
                            // As with the other lists, a missing "locationList" in a non-empty
                            // responseParameter goes to the catch instead of leaving the old list.
                            JSONArray array = responseParameter.getJSONArray("locationList");
                            for (int i = 0; i < array.length(); i++) {
                                billerLocations.add(array.getString(i));
                            }
                            populateSpinner(billerLocationSpinner, billerLocations);
                        }
                    }
                } else {
                    final String msg = data.getString("msg");
                    AppUtils.showErrorDialog(getContext(), selfRef, Constants.ErroDialogTag.CommonError, msg
                            , getString(R.string.btn_ok), "");
                }
            } else if (serviceRequestManager.lastRequest.getTag().toString().equalsIgnoreCase("RetriveBillerListByCategory")) {

                if (data.has("status") && data.getString("status").equals("00")) {

                    if (data.has("responseParameter")) {
                        JSONObject responseParameter = data.getJSONObject("responseParameter");

                        if (responseParameter.length() > 0) {
                            billers = new ArrayList<>();
                            billers.add("Select");
                            JSONArray array = responseParameter.getJSONArray("billerList");
                            for (int i = 0; i < array.length(); i++) {
                                billers.add(array.getString(i));
                            }
                            populateSpinner(billerSpinner, billers);
                        }
                    }
                } else {
                    final String msg = data.getString("msg");
                    AppUtils.showErrorDialog(getContext(), selfRef, Constants.ErroDialogTag.CommonError, msg
                            , getString(R.string.btn_ok), "");
                }
            } else if (serviceRequestManager.lastRequest.getTag().toString().equalsIgnoreCase("RaiseComplaintService")) {

                if (data.has("status") && data.getString("status").equals("00")) {
                    // Unlike the list branches, "responseParameter" is read without a has check. A
                    // success reply that lacks it throws and shows the general error.
                    JSONObject responseParameter = data.getJSONObject("responseParameter");
                    String complaintid = "";
                    String complaint_status = "";
                    String paymentId = "";
                    String complaint_type = "";
                    String source_ref_no = "";
                    // An empty responseParameter leaves all five values as empty strings, and the
                    // receipt is still shown with blank fields.
                    if (responseParameter.length() > 0) {
                        responseParameter.optString("rrn");
                        // In a non-empty responseParameter, "result" is required, while each of
                        // its fields is optional and defaults to an empty string through
                        // optString.
                        JSONObject resultObject = responseParameter.getJSONObject("result");
                        complaintid = resultObject.optString("complaintid");
                        complaint_status = resultObject.optString("complaint_status");
                        // The payment id from the reply is later shown as the transaction id,
                        // because it is passed as that parameter of buildSuccessDetails.
                        paymentId = resultObject.optString("paymentid");
                        complaint_type = resultObject.optString("complaint_type");
                        source_ref_no = resultObject.optString("source_ref_no");
                    }

                    Constants.ResponseTypeTag responseTypeTag = Constants.ResponseTypeTag.SUCCESS;
                    Constants.SuccessViewType successViewType = Constants.SuccessViewType.DETAILED;
                    String title = "Complaint Raised Successfully";
                    String transactionAmount = "Details";
                    // buildSuccessDetails also reads the reason spinner and the description field
                    // at this moment, so those views must still hold what was submitted.
                    List<SuccessModel.FieldValue> fieldValues = buildSuccessDetails(complaintid, complaint_status, paymentId, complaint_type);

                    SuccessModel model = new SuccessModel(
                            responseTypeTag,
                            successViewType,
                            title,
                            transactionAmount,
                            source_ref_no,
                            fieldValues
                    );


                    // The bundle carries the parcelable model under "keySuccessData" along with
                    // display flags and the flow name for ReceiptFragment.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("keySuccessData", model);
                    bundle.putBoolean("hideToolbar", true);
                    bundle.putBoolean("BHARAT_LOGO", true);
                    bundle.putString("flowIdentifier", "Raise Complaint");

                    // The receipt is placed through UiHelper into the container with id
                    // bbps_container. requireNonNull throws if the fragment has already lost its
                    // activity.
                    UiHelper.replaceFragment(
                            Objects.requireNonNull(getActivity())
                                    .getSupportFragmentManager(),
                            new ReceiptFragment(),
                            R.id.bbps_container,
                            bundle
                    );
                } else {
                    final String msg = data.getString("msg");
                    AppUtils.showErrorDialog(getContext(), selfRef, Constants.ErroDialogTag.CommonError, msg
                            , getString(R.string.btn_ok), "");
                }
            }

            // This check stands apart from the else-if chain above. The tags are all distinct, so
            // at most one branch handles a given reply.
            if (serviceRequestManager.lastRequest.getTag().toString().equalsIgnoreCase("RetrievePayment")) {

                if (data.has("status") && data.getString("status").equals("00")) {
                    JSONObject responseParameter = data.getJSONObject("responseParameter");
                    paymentList = new ArrayList<>();
                    // "result" must be an array. A missing key or a different type sends the reply
                    // to the catch, and no dialog opens.
                    JSONArray recentPayments = responseParameter.getJSONArray("result");
                    paymentList = new ArrayList<>();
                    for (int i = 0; i < recentPayments.length(); i++) {
                        JSONObject payment = recentPayments.getJSONObject(i);
                        PaymentRecord record = new PaymentRecord();
                        // Every field is read with getString, so one record missing any of these
                        // eight keys discards the whole reply through the catch.
                        record.billerId = payment.getString("billerid");
                        record.billerName = payment.getString("biller_name");
                        record.amount = payment.getString("payment_amount");
                        record.paymentStatus = payment.getString("payment_status");
                        record.paymentId = payment.getString("paymentid");
                        record.paymentDate = payment.getString("txn_date_time");
                        record.billerCategory = payment.getString("biller_category");
                        record.customerId = payment.getString("customerid");
                        paymentList.add(record);
                    }

                    // The dialog opens even for an empty result array, and then shows an empty
                    // list.
                    showTransactionList(paymentList);
                } else {
                    final String msg = data.getString("msg");
                    AppUtils.showErrorDialog(getContext(), selfRef, Constants.ErroDialogTag.CommonError, msg
                            , getString(R.string.btn_ok), "");
                }
            }

        } catch (Exception e) {
            // Any JSON error or missing key in the handled branches ends here as a general
            // snackbar message. The progress dialog has already been dismissed above.
            error(resources.getString(R.string.unable_to_process));
        }
    }

    /**
     * Creates a new dialog on each call and does not dismiss an earlier one. The recent payments
     * are shown in a vertical RecyclerView.
     */
    public void showTransactionList(ArrayList<PaymentRecord> recentPayments) {
        transactionListDialog = new Dialog(getActivity());
        transactionListDialog.setContentView(R.layout.fragment_transaction_list);
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        transactionListDialog.getWindow().setLayout(-1, -1);
        RecyclerView recyclerView = transactionListDialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecentPaymentsAdapter adapter = new RecentPaymentsAdapter(getActivity(), recentPayments);
        // Item taps in the list are reported back to this fragment through
        // RecentPaymentsAdapter.ItemCallback.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);


        transactionListDialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_search_by_trans_id: {
                transIdInput.setText("");
                complaintTypeLayout.setVisibility(View.VISIBLE);
                fromDateLayout.setVisibility(View.GONE);
                transIdHolderLayout.setVisibility(View.GONE);
                toDateLayout.setVisibility(View.GONE);
                complaintsListLayout.setVisibility(View.GONE);
                complaintReasonLayout.setVisibility(View.GONE);
                complaintDescriptionLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_search_by_duration: {
                transIdInput.setText("");
                complaintTypeLayout.setVisibility(View.GONE);
                transIdHolderLayout.setVisibility(View.GONE);
                fromDateLayout.setVisibility(View.VISIBLE);
                fromDateLayout.setVisibility(View.VISIBLE);
                toDateLayout.setVisibility(View.VISIBLE);
                complaintsListLayout.setVisibility(View.GONE);
                complaintReasonLayout.setVisibility(View.GONE);
                complaintDescriptionLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        boolean isValid;
        switch (v.getId()) {
            case R.id.btn_submit:
                // Each chain stops at the first failed check, which shows a snackbar and leaves
                // isValid false. With "by duration" checked, only the transaction id and reason
                // are checked.
                if (searchByDurationButton.isChecked()) {
                    String transId = transIdInput.getText().toString();
                    if (transId.isEmpty()) {
                        error(getString(R.string.str_error_bbps_trans_number));
                        isValid = false;
                    } else if (transId.length() < 20) {
                        error(getString(R.string.str_error_bbps_invalid_trans_number));
                        isValid = false;
                    } else if (complaintReasonSpinner.getSelectedItemPosition() == 0) {
                        error(getString(R.string.str_error_bbps_complaint_reason));
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                } else if (complaintTypeSpinner.getSelectedItemPosition() == 0) {
                    error(getString(R.string.str_error_bbps_complaint_type));
                    isValid = false;
                } else if (complaintTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Service")) {
                    if (participationTypeSpinner.getSelectedItemPosition() == 0) {
                        error(getString(R.string.str_error_bbps_participation_type));
                        isValid = false;
                    } else if (participationTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("AGENT")) {
                        if (complaintReasonSpinner.getSelectedItemPosition() == 0) {
                            error(getString(R.string.str_error_bbps_complaint_reason));
                            isValid = false;
                        } else if (complaintDescriptionInput.getText().toString().isEmpty()) {
                            error(getString(R.string.str_error_bbps_complaint_remark));
                            isValid = false;
                        } else isValid = true;
                    } else if (participationTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("BILLER")) {
                        if (billerCategorySpinner.getSelectedItemPosition() == 0) {
                            error(getString(R.string.str_error_bbps_biller_category));
                            isValid = false;
                        } else if (billerLocationSpinner.getSelectedItemPosition() == 0) {
                            error(getString(R.string.str_error_bbps_billar_location));
                            isValid = false;
                        } else if (billerSpinner.getSelectedItemPosition() == 0) {
                            error(getString(R.string.str_error_bbps_billar_name));
                            isValid = false;
                        } else if (complaintReasonSpinner.getSelectedItemPosition() == 0) {
                            error(getString(R.string.str_error_bbps_complaint_reason));
                            isValid = false;
                        } else isValid = true;
                    } else isValid = true;
                } else if (complaintTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Transaction")) {
                    String transId = transIdInput.getText().toString();
                    if (transId.isEmpty()) {
                        error(getString(R.string.str_error_bbps_trans_number));
                        isValid = false;
                    } else if (transId.length() < 20) {
                        error(getString(R.string.str_error_bbps_invalid_trans_number));
                        isValid = false;
                    } else if (complaintReasonSpinner.getSelectedItemPosition() == 0) {
                        error(getString(R.string.str_error_bbps_complaint_reason));
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                } else isValid = true;

                if (isValid) {

                    // Inflated with no parent, because the bottom sheet takes it as its content
                    // view below.
                    final View contentView = getLayoutInflater().inflate(R.layout.fragment_bbps_confirmation_layout, null);
                    BottomSheetDialog dialog = new BottomSheetDialog(Objects.requireNonNull(getActivity()), R.style.BottomSheetDialogTheme);
                    ConstraintLayout confirmButton = contentView.findViewById(R.id.cl_confirm);
                    ConstraintLayout cancelButton = contentView.findViewById(R.id.cl_cancel);
                    RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ArrayList<BBPSConfirmationModel> details = new ArrayList<>();
                    // The id is read again here. For "Service" complaints it was never checked, so
                    // the sheet may show it empty.
                    String transId = transIdInput.getText().toString();
                    details.add(new BBPSConfirmationModel("Transaction ID", transId));

                    String customerMobile = SecurePrefs.getInstance().getSecureValue("FKDC");
                    details.add(new BBPSConfirmationModel("Customer Mobile Number", customerMobile));

                    String complaintReason = complaintReasonSpinner.getSelectedItem().toString();
                    details.add(new BBPSConfirmationModel("Complaint Reason", complaintReason));

                    // An empty description is shown as "NA". buildSuccessDetails applies the same
                    // rule, so the confirmation sheet and the receipt agree.
                    String complaintDescription = complaintDescriptionInput.getText().toString().isEmpty() ? "NA" : complaintDescriptionInput.getText().toString();

                    details.add(new BBPSConfirmationModel("Complaint Description", complaintDescription));

                    ConfirmationDetailsAdapter adapter = new ConfirmationDetailsAdapter(getActivity(), details);
                    recyclerView.setAdapter(adapter);

                    // Confirm button action
                    confirmButton.setOnClickListener(new SubmitComplaintClickListener(this, dialog));

                    // Cancel button action
                    cancelButton.setOnClickListener(new CloseSheetClickListener(dialog));


                    dialog.setContentView(contentView);
                    // With cancelable off, back presses and outside taps don't close the sheet.
                    // The only way out is the two buttons, whose listeners hold the dialog.
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case R.id.et_from_date:
                // The from-date picker only fills its field. The request is sent only from the
                // to-date picker, which also compares the two dates.
                showDatePicker(fromDateInput, false);
                break;
            case R.id.et_to_date:
                showDatePicker(toDateInput, true);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (getActivity() != null) {
                if (participationTypeSpinner != null) {
                    participationTypeSpinner.setSelection(0);
                }
                if (complaintTypeSpinner != null) {
                    complaintTypeSpinner.setSelection(0);
                }
            }
        }
    }

    public void sendRequest(Context context, JSONObject request, String message, String action) {
        // Without a connection, nothing is sent: onResponse is not called for this action, and
        // serviceRequestManager keeps its earlier value.
        if (AppUtils.isNetworkConnected(context)) {
            // The progress dialog needs an Activity context that is not finishing. With any other
            // context the request is still sent, but no dialog appears.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                String title = "";
                progressDialog = ProgressDialog.show(context, title, message, true);
                progressDialog.setCancelable(false);
            }

            // The action string passed on here is the value that onResponse later compares with
            // the last request's tag.
            serviceRequestManager = NetworkClient.getInstance(context);
            serviceRequestManager.sendRequest(action, request, this, this, getActivity(), rootView);
        } else {
            // Closes any dialog still open from an earlier request before showing the no-network
            // snackbar on the root view.
            dismissProgressDialog();
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    /**
     * Builds a GetComplaintDisposition request with the stored mobile number and customer id but
     * no participation type. It is tagged "GetComplaintDispositionService", and the reply fills
     * the same reason spinner as the complaint reasons. It is sent for every non-placeholder
     * complaint-type pick.
     */
    public void requestComplaintDispositions() {
        Context context = getActivity();
        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.GetComplaintDisposition, BBPSBaseRequest.Action.GetComplaintDisposition);
        builder.inputParams = new JSONObject();
        try {
            builder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            builder.request.put("inputParam", builder.inputParams);
            builder.request.put("entityId", "VSB");
        } catch (JSONException e) {
            // the request is sent with the parameters added so far
        }
        sendRequest(context, builder.request, getString(R.string.please_wait), "GetComplaintDispositionService");
    }

    /**
     * Its reply fills the biller category spinner, whose choice then asks for the locations.
     */
    public void requestBillerCategories() {
        // Sent from onResponse after a successful reasons reply while participation position 1 is
        // selected. It carries the same mobile and customer id parameters as the other list
        // requests.
        Context context = getActivity();
        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.GetBillerCategories, BBPSBaseRequest.Action.GetBillerCategories);
        builder.inputParams = new JSONObject();
        try {
            builder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            builder.request.put("inputParam", builder.inputParams);
            builder.request.put("entityId", "VSB");
        } catch (JSONException e) {
            // the request is sent with the parameters added so far
        }
        sendRequest(context, builder.request, getString(R.string.please_wait), "GetBillercategoryService");
    }

    /**
     * Returns receipt rows in a fixed order: transaction id, mobile number, complaint id,
     * complaint type, reason, description and status. The reason and description come from the
     * current views, not from the reply.
     */
    public List<SuccessModel.FieldValue> buildSuccessDetails(
            String complaintId,
            String complaintStatus,
            String transactionId,
            String complaintType
    ) {
        List<SuccessModel.FieldValue> details = new ArrayList<>();

        // The caller passes the reply's payment id as transactionId, so that value is what the
        // receipt shows under the transaction-id field.
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.TRANSACTION_ID, transactionId));

        String customerMobile = SecurePrefs.getInstance().getSecureValue("FKDC");
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.CUSTOMER_MOBILE_NUMBER, customerMobile));

        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_ID, complaintId));
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_TYPE, complaintType));

        // This reads the spinner's current item. If the reason spinner was changed after
        // submitting, the receipt shows the new choice.
        String complaintReason = complaintReasonSpinner.getSelectedItem().toString();
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_REASON, complaintReason));

        String complaintDescription = complaintDescriptionInput.getText().toString().isEmpty()
                ? "NA"
                : complaintDescriptionInput.getText().toString();
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_DESCRIPTION, complaintDescription));
        details.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMPLAINT_STATUS, complaintStatus));

        return details;
    }

    public void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void populateSpinner(Spinner spinner, ArrayList<String> items) {
        // requireNonNull throws when the fragment has no activity, for example if a reply arrives
        // after the user has left this screen.
        Context context = Objects.requireNonNull(getActivity());

        // The adapter wraps the given list. Each call installs a new adapter, replacing the
        // spinner's earlier items.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_text, items);

        // The closed spinner uses spinner_text, while the open drop-down uses the platform's
        // standard item layout.
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
    }

    /**
     * Opens a picker set to today. The date is written to the given field as dd-MM-yyyy. When
     * shouldValidate is true, it also compares the two fields and, if the range allows, requests
     * the payments between them.
     */
    public void showDatePicker(final EditText editText, final boolean shouldValidate) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(Objects.requireNonNull(getActivity()),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Day and month are zero-padded to two digits. For example, day 5 with
                        // monthOfYear 2 gives "05-03-" followed by the year.
                        String dd = String.valueOf(dayOfMonth);
                        if (dd.length() < 2) {
                            dd = "0" + dd;
                        }
                        // DatePicker months are 0-based, so 1 is added before padding.
                        String mm = String.valueOf((monthOfYear + 1));
                        if (mm.length() < 2) {
                            mm = "0" + mm;
                        }
                        String dateStr = dd + "-" + mm + "-" + year;
                        editText.setText(dateStr);

                        if (shouldValidate) {
                            // Both fields are read after the new text has been set, so the date
                            // just picked is already part of the comparison.
                            String sFDate = fromDateInput.getText()
                                    .toString();
                            String sTDate = toDateInput.getText().toString();

                            // The pattern matches the text built above, so dates written by either
                            // picker parse back here.
                            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            boolean isGreater = false;
                            try {
                                Date FromDate = dateFormat.parse(sFDate);
                                Date ToDate = dateFormat.parse(sTDate);
                                // after is strict, so equal from and to dates count as a valid
                                // range and the request is sent.
                                isGreater = FromDate.after(ToDate);
                            } catch (ParseException e) {
                                // unparsable dates are treated as a valid range
                            }

                            if (isGreater) {
                                // A start later than the end shows a snackbar on the picker's
                                // view, and no request is sent.
                                AppUtils.showSnackbar(view, getActivity(), getResources().getString(R.string.Start_date_greater_than_end_date));
                            } else {

                                Context context = getActivity();
                                BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.RetrievePayment, BBPSBaseRequest.Action.RetrievePayment);
                                String startDate = fromDateInput.getText().toString().trim();
                                String endDate = toDateInput.getText().toString().trim();
                                // The category is sent empty. Only the two dates narrow the
                                // payment lookup from this screen.
                                String category = "";
                                JSONObject request = builder.buildPaymentStatusRequest(startDate, endDate, category);
                                // The "RetrievePayment" tag routes the reply to the separate
                                // branch in onResponse that opens the payment list dialog.
                                sendRequest(context, request, getString(R.string.please_wait), "RetrievePayment");

                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
        // The maximum date is set after show and still takes effect, so days after today can't be
        // picked.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    private void error(String message) {
        // Every validation message and the general reply error are shown this way, as a snackbar
        // on the root view.
        AppUtils.showSnackbar(rootView, getContext(), message);
    }

    /**
     * An inner class, so it reads and changes the fragment's fields directly. Each instance
     * switches on the id of the spinner that fired, so one class covers the participation,
     * complaint type, category and location spinners.
     */
    public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            switch (parent.getId()) {
                case R.id.spn_participation_type:
                    // Position 1 is treated as a biller complaint and any other non-zero position
                    // as an agent complaint. This relies on the order of the participation_type
                    // array.
                    if (position == 1) {
                        billerCategoryLayout.setVisibility(View.VISIBLE);
                        billerLocationLayout.setVisibility(View.VISIBLE);
                        billerLayout.setVisibility(View.VISIBLE);
                        complaintReasonLayout.setVisibility(View.VISIBLE);
                        complaintDescriptionLayout.setVisibility(View.VISIBLE);
                        // Biller participation shows the category, location and biller rows and
                        // asks for biller-side reasons. The category request follows only after
                        // that reply succeeds.
                        requestComplaintReasons(RaiseComplaintFragment.this, "BILLER");
                    } else if (position != 0) {
                        billerCategoryLayout.setVisibility(View.GONE);
                        billerLocationLayout.setVisibility(View.GONE);
                        billerLayout.setVisibility(View.GONE);
                        complaintReasonLayout.setVisibility(View.VISIBLE);
                        complaintDescriptionLayout.setVisibility(View.VISIBLE);
                        // Agent participation needs no biller details, so only the reason and
                        // description rows are shown before the reasons are requested.
                        requestComplaintReasons(RaiseComplaintFragment.this, "AGENT");
                    } else {
                        // The placeholder hides every dependent row and clears the description, so
                        // a later submit can't carry text from an earlier choice.
                        complaintReasonLayout.setVisibility(View.GONE);
                        complaintDescriptionLayout.setVisibility(View.GONE);
                        billerCategoryLayout.setVisibility(View.GONE);
                        billerLocationLayout.setVisibility(View.GONE);
                        billerLayout.setVisibility(View.GONE);
                        complaintReasonLayout.setVisibility(View.GONE);
                        complaintDescriptionInput.setText("");
                        complaintDescriptionLayout.setVisibility(View.GONE);
                    }

                    break;
                // Any complaint type other than the placeholder hides the biller rows and asks for
                // dispositions. The participation row is shown only for "Service", whose checks in
                // onClick read the participation spinner.
                case R.id.spn_complaint_type:
                    // Back at the placeholder, the id, reason and description are hidden and
                    // cleared, and the participation type is reset to position 0. That reset runs
                    // its own branch above and hides the biller rows.
                    if (position == 0) {
                        transIdInputLayout.setVisibility(View.GONE);
                        transIdInput.setText("");
                        complaintReasonLayout.setVisibility(View.GONE);
                        complaintDescriptionInput.setText("");
                        complaintDescriptionLayout.setVisibility(View.GONE);
                        if (participationTypeSpinner != null) {
                            participationTypeSpinner.setSelection(0);
                        }
                        participationTypeLayout.setVisibility(View.GONE);
                    } else {
                        // The participation row is shown only for "Service", the only type whose
                        // checks in onClick read the participation spinner.
                        participationTypeLayout.setVisibility(complaintTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Service") ? View.VISIBLE : View.GONE);
                        billerCategoryLayout.setVisibility(View.GONE);
                        billerLocationLayout.setVisibility(View.GONE);
                        billerLayout.setVisibility(View.GONE);
                        transIdInputLayout.setVisibility(View.VISIBLE);
                        complaintReasonLayout.setVisibility(View.VISIBLE);
                        complaintDescriptionLayout.setVisibility(View.VISIBLE);
                        // Each pick replaces the reason list with dispositions. If "Service" is
                        // then followed by a participation type, the reasons reply replaces them
                        // again, and the last reply wins.
                        requestComplaintDispositions();
                    }

                    break;
                case R.id.spn_biller_category:
                    // Clearing the category resets location and biller to the hint lists and the
                    // reason to its placeholder, so stale choices can't pass onClick.
                    if (position == 0) {

                        populateSpinner(billerLocationSpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hint))));
                        populateSpinner(billerSpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hint))));

                        if (complaintReasonSpinner != null) {
                            complaintReasonSpinner.setSelection(0);
                        }
                    } else {
                        // The chosen category's text is sent as it is shown. Its reply fills the
                        // location spinner.
                        String category = billerCategorySpinner.getSelectedItem().toString();
                        Context context = getActivity();
                        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.GetBillerLocationsByCategory, BBPSBaseRequest.Action.GetBillerLocationsByCategory);
                        JSONObject request = builder.buildCategoryRequest(category);
                        sendRequest(context, request, getString(R.string.please_wait), "GetBillerLocationsByCategory");

                    }
                    break;
                case R.id.spn_biller_lcation:
                    // Clearing the location resets only the biller list. The category and reason
                    // keep their choices.
                    if (position == 0) {
                        populateSpinner(billerSpinner, new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hint))));
                    } else {
                        // The biller list request needs both the category and the location text.
                        // Both are read from the spinners at pick time.
                        String category = billerCategorySpinner.getSelectedItem().toString();
                        String location = billerLocationSpinner.getSelectedItem().toString();
                        Context context = getActivity();
                        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.RetriveBillerListByCategory, BBPSBaseRequest.Action.RetriveBillerListByCategory);
                        JSONObject request = builder.buildLocationRequest(location, category);
                        sendRequest(context, request, getString(R.string.please_wait), "RetriveBillerListByCategory");

                    }
                    break;
            }


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
