/*
 * Shows a form for choosing an account and entering a cheque number, then sends a cheque status
 * inquiry and shows the result. onCreateView fills the account spinner with a placeholder at index
 * 0, and onClick rejects that placeholder and any cheque number shorter than six characters. When
 * the PIN step is on, onClick opens a bottom sheet whose listeners get the account and cheque
 * numbers captured at that click. sendChequeStatusRequest stores the progress dialog and network
 * client on the fragment, and onResponse later reads both. It also reads the chequeNumber field
 * set in onClick, so the success screen shows the number the user submitted.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.google.android.material.textfield.TextInputEditText;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.obdeno.CryptoUtils;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.success.SuccessFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChequeStatusFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener, ErrorDialogListener {

    /**
     * This initializer also assigns pinLengthText; that field has no initializer of its own, so
     * the value set here stays. Integer.parseInt throws NumberFormatException if the stored length
     * is not a decimal number.
     */
    public int pinLength = Integer.parseInt(pinLengthText = SecurePrefs.getInstance().getTpinLength());
    public boolean pinEnabled;
    public String accNumber;
    public TextInputEditText chequeNumberInput;
    public Button submitButton;
    public View rootView;
    public TextView accountTypeView;
    public Spinner accountSpinner;
    public ArrayList<AccountModel> accounts;
    public String chequeNumber;
    public ChequeStatusFragment thisFragment;
    public ProgressDialog progressDialog;
    public NetworkClient requestHelper;
    public Resources resources;
    public String pinLengthText;

    /**
     * Builds the inquiry envelope and sends it, or does nothing visible when offline. The PIN goes
     * into the payload as its SHA-256 hash, the form the bank checks.
     */
    public static void sendChequeStatusRequest(ChequeStatusFragment receiver, String accNum, String chequeNo, String mtpin) {
        FragmentActivity activity = receiver.getActivity();
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.ChequeStatusInquiryService, BaseRequest.Action.ChequeStatusInquiryService);
        String mobileNo = SecurePrefs.getInstance().getSecureValue("FKDC");
        request.payload = new JSONObject();
        try {
            request.payload.put("device", ServiceRequest.buildDeviceInfo(activity));
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", mobileNo);
            request.payload.put("accNum", accNum);
            request.payload.put("chequeNo", chequeNo);
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("credData", CryptoUtils.sha256Hex(mtpin));
            // The filled payload is nested as inputParam inside request.response, and
            // request.response is what gets sent below.
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
        }


        JSONObject payload = request.response;
        String message = receiver.getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(activity)) {
            Context viewGroup = receiver.getContext();
            // ProgressDialog.show needs a live Activity window, so no dialog is created when the
            // context is missing or finishing, and the response handlers check for null.
            if (viewGroup instanceof Activity && !((Activity) viewGroup).isFinishing()) {
                receiver.progressDialog = ProgressDialog.show(viewGroup, "", message, true);
                receiver.progressDialog.setCancelable(false);
            }
            // The client is kept on the fragment because onResponse requires it to be non-null
            // before it handles a reply.
            receiver.requestHelper = NetworkClient.getInstance(activity);
            // This fragment is both the success and the error listener, so responses come back to
            // onResponse and onErrorResponse.
            receiver.requestHelper.sendRequest("ChequeStatusInquiryService", payload, receiver, receiver, receiver.getActivity(), receiver.rootView);
        } else {
            // Without a network the method dismisses any earlier dialog and tells the user.
            if (receiver.progressDialog != null) {
                receiver.progressDialog.dismiss();
            }
            AppUtils.showToast(receiver.getContext(), receiver.getString(R.string.no_network));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The self-reference is handed to the error dialog as its ErrorDialogListener, so
        // accepting that dialog calls back into onErrorDialogAccepted here.
        this.thisFragment = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_status_enquiry, container, false);
        this.resources = getResources();
        this.accountSpinner = this.rootView.findViewById(R.id.spn_acc_number);
        this.accountTypeView = this.rootView.findViewById(R.id.tv_acc_type);
        this.chequeNumberInput = this.rootView.findViewById(R.id.et_cheque_number);
        this.submitButton = this.rootView.findViewById(R.id.btn_submit);
        // The button starts disabled; turning it on is left to the ButtonStateWatcher attached to
        // the cheque field.
        this.submitButton.setEnabled(false);
        this.chequeNumberInput.addTextChangedListener(new ButtonStateWatcher(this));
        this.submitButton.setOnClickListener(this);
        this.accounts = UserModel.getInstance().getAccountsForTransfer();
        this.accounts = new ArrayList<>();
        // A placeholder labelled "Account Number" takes index 0, so real accounts start at index
        // 1, position 0 means nothing chosen, and resetForm returns to it.
        AccountModel accountModel = new AccountModel();
        accountModel.setAccNum("Account Number");
        accounts.add(accountModel);
        SecurePrefs.getInstance().getSecureValue("VFKS");
        this.accounts.addAll(UserModel.getInstance().getAccountsForTransfer());
        this.accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), this.accounts, 5));
        this.accountTypeView.setText(this.accounts.get(0).getAccType());
        this.accountSpinner.setOnItemSelectedListener(new AccountSelectionListener(this, this.accounts));
        return this.rootView;
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Both failure branches in onResponse use CommonError, so accepting either error dialog
        // clears the form.
        if (tag.equals(Constants.ErroDialogTag.CommonError)) {
            resetForm();
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Only the progress dialog is closed here; no message is shown to the user.
        error.getMessage();
    }

    @Override
    public final void onResponse(Object response) {
        // A response that is not a JSONObject throws ClassCastException, which the JSONException
        // handler below does not catch.
        JSONObject payload = (JSONObject) response;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        try {
            // Throws NullPointerException if no request was sent from this fragment, since
            // requestHelper is set only in sendChequeStatusRequest.
            Objects.requireNonNull(requestHelper);
            // lastRequest is static on NetworkClient, so a reply is acted on only if the client's
            // most recent request carries this tag; any other reply is ignored.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ChequeStatusInquiryService")) {

                // Status "00" is success; "01" and any other or missing status both fall through
                // to the same error dialog built from msg.
                if (payload.has("status") && payload.getString("status").equals("00")) {
                    JSONObject responseparam = payload.getJSONObject("responseParameter");
                    String rrn="", transactionTime="", chequeStatus="";
                    // An empty responseParameter leaves all three values as empty strings; a
                    // missing responseParameter or a missing key in a non-empty one throws
                    // JSONException, which is swallowed, so nothing is shown.
                    if (responseparam.length() > 0) {
                        rrn = responseparam.getString("rrn");
                        transactionTime = responseparam.getString("transactionTime");
                        chequeStatus = responseparam.getString("chequeStatus");
                    }

                    Bundle arguments = new Bundle();
                    arguments.putString("rrn", rrn);

                    Constants.ResponseTypeTag responseTypeTag = Constants.ResponseTypeTag.SUCCESS;
                    Constants.SuccessViewType viewType = Constants.SuccessViewType.INFO;
                    // The cheque number in these items comes from the field set in onClick, not
                    // from the reply.
                    List<SuccessModel.FieldValue> responseItems = buildSuccessItems(transactionTime, chequeStatus);
                    SuccessModel successModel = new SuccessModel(responseTypeTag, viewType, responseItems);
                    Bundle args = new Bundle();
                    args.putParcelable("keySuccessData", successModel);
                    args.putBoolean("hideToolbar", true);
                    FragmentActivity activity = getActivity();
                    SuccessFragment successFragment = new SuccessFragment();
                    Objects.requireNonNull(activity);
                    // The success screen is added into navigation_details_container, and
                    // hideToolbar asks it to hide the toolbar.
                    UiHelper.addFragment(activity.getSupportFragmentManager(), successFragment, R.id.navigation_details_container, args);
                    return;
                }

                if (payload.has("status") && payload.getString("status").equals("01")) {
                    String errorMsg = payload.getString("msg");
                    Context context = getContext();
                    ChequeStatusFragment chequeStatusFragment = thisFragment;
                    Constants.ErroDialogTag errorTag = Constants.ErroDialogTag.CommonError;
                    String okButton = getResources().getString(R.string.str_okay);
                    AppUtils.showNoInternetDialog(context, chequeStatusFragment, errorMsg, errorTag, okButton, "");
                    return;
                }

                // Reached for "01", any other status, or no status. getString throws JSONException
                // if msg is absent, and then no dialog appears.
                String errorMsg = payload.getString("msg");
                Context context = getContext();
                ChequeStatusFragment chequeStatusFragment = thisFragment;
                Constants.ErroDialogTag errorTag = Constants.ErroDialogTag.CommonError;
                String okButton = getResources().getString(R.string.str_okay);
                AppUtils.showNoInternetDialog(context, chequeStatusFragment, errorMsg, errorTag, okButton, "");

            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            int position = this.accountSpinner.getSelectedItemPosition();
            // The account is read before validation; at position 0 this is the placeholder label,
            // which the check below rejects.
            this.accNumber = this.accounts.get(position).getAccNum();
            this.chequeNumber = this.chequeNumberInput.getText().toString();
            boolean isValid = true;
            String chequeNumberString = this.chequeNumberInput.getText().toString();
            // Checks run in order and only the first failure is reported: placeholder account,
            // then empty cheque number, then a length under six. For example "12345" fails with
            // error_cheque_number, while "123456" passes.
            if (this.accountSpinner.getSelectedItemPosition() == 0) {
                isValid = false;
                AppUtils.showSnackbar(this.rootView, getActivity(), this.resources.getString(R.string.error_empty_nominee_account_number));
            } else if (chequeNumberString != null && TextUtils.isEmpty(chequeNumberString)) {
                isValid = false;
                AppUtils.showSnackbar(this.rootView, getActivity(), this.resources.getString(R.string.error_cheque_number));
            } else if (chequeNumberString != null && chequeNumberString.length() < 6) {
                isValid = false;
                AppUtils.showSnackbar(this.rootView, getActivity(), this.resources.getString(R.string.error_cheque_number));
            }
            // The PIN sheet opens only when input is valid and pinEnabled is true; in every other
            // case the click ends here with no request.
            if (isValid && this.pinEnabled) {
                String accountNumber = this.accNumber;
                String chequeNumber = this.chequeNumber;
                final com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                final View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);

                TextView tvEnterTPin = sheetView.findViewById(R.id.tvEnterTPin);
                // With pinLengthText "4" the prompt begins "Enter 4 " followed by the
                // str_enter_digit_mtpin text.
                tvEnterTPin.setText("Enter "+pinLengthText+" "+getString(R.string.str_enter_digit_mtpin));
                Button btnConfirmPayee = sheetView.findViewById(R.id.btnConfirmPayee);
                TextView tvMTPIN = sheetView.findViewById(R.id.tvMTPIN);
                ImageView btnClose = sheetView.findViewById(R.id.btnClose);
                PinEntryEditText etAddPayeePin = sheetView.findViewById(R.id.etAddPayeePin);
                // Caps PIN input at the length parsed from the stored setting, so the entry cannot
                // exceed it.
                etAddPayeePin.setMaxLength(pinLength);
                etAddPayeePin.addTextChangedListener(new PinTextWatcher(ChequeStatusFragment.this, tvMTPIN, etAddPayeePin));

                btnClose.setOnClickListener(new BottomSheetCloseListener(mBottomSheetDialog));

                // The keyboard action and the confirm button get the same account and cheque
                // numbers captured at this click, plus the sheet so they can close it.
                etAddPayeePin.setOnEditorActionListener(new PinEditorActionListener(this, etAddPayeePin, accountNumber, chequeNumber, mBottomSheetDialog));

                btnConfirmPayee.setOnClickListener(new ConfirmPayeeClickListener(this, etAddPayeePin, accountNumber, chequeNumber,mBottomSheetDialog));
                mBottomSheetDialog.setContentView(sheetView);
                // The sheet cannot be dismissed by back press or outside touch; it closes only
                // through the close button or the submit listeners.
                mBottomSheetDialog.setCancelable(false);
                mBottomSheetDialog.show();
            }
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible while attached, the form is cleared so a later
        // return starts empty.
        if (!isVisibleToUser && getActivity() != null) {
            resetForm();
        }
    }

    /**
     * Must run after onCreateView, because the cheque field is used without a null check; only the
     * spinner is guarded.
     */
    public final void resetForm() {
        if (this.accountSpinner != null) {
            this.accountSpinner.setSelection(0);
        }
        this.chequeNumberInput.setText("");
        this.chequeNumberInput.clearFocus();
    }

    /**
     * Rows are ordered cheque number, status, then date and time, with status and time passed
     * through as received.
     */
    public final List<SuccessModel.FieldValue> buildSuccessItems(String transactionTime, String chequeStatus) {
        List<SuccessModel.FieldValue> list = new ArrayList<>();
        list.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHEQUE_NUMBER, this.chequeNumber));
        list.add(new SuccessModel.FieldValue(SuccessModel.Fields.STATUS, chequeStatus));
        list.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, transactionTime));
        return list;
    }
}
