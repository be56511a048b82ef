/*
 * Registers an issued cheque for positive pay. onCreateView lists the transfer accounts behind a
 * placeholder row and wires the date field and submit button. onClick snapshots and validates the
 * inputs, then shows a confirmation sheet whose confirm button hands off to PinDialogOpenListener.
 * The static submitPin builds and sends PositivePayChequeRequest itself, storing the dialog and
 * client on the fragment. onResponse handles only that tag, opening a receipt on status "00" and
 * an error dialog otherwise.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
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
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positive pay: the details of an issued cheque (account, number, date no older than 90 days,
 * amount and beneficiary) are confirmed, the Transaction PIN is asked for and
 * PositivePayChequeRequest registers the cheque.
 */
public final class PayeeAddFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, ErrorDialogListener {
    public View rootView;
    public Resources resources;
    public Spinner accountSpinner;
    public EditText chequeNumberInput;
    public EditText chequeDateInput;
    public EditText amountInput;
    public EditText beneficiaryInput;
    public Button submitButton;
    /**
     * Position 0 is the "Account Number" placeholder; the rest come from getAccountsForTransfer,
     * so spinner positions equal list indexes.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    /**
     * Shown on the sheet, sent and printed on the receipt. In the shown code, only
     * ExpiryDateSetListener, which receives this fragment, could assign it.
     */
    public String selectedDate;
    /**
     * Snapshots taken in onClick at submit time; the sheet, request and receipt use these, so
     * edits made after confirming are not sent.
     */
    public String accNumber, chequeNumber, amount, beneficiaryName;
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;
    /**
     * The Transaction PIN length as stored; the PIN prompt shows it and the checks compare with it.
     */
    public String payeeName = SecurePrefs.getInstance().getTpinLength();
    /**
     * All three fields come from the same stored value, e.g. "6" gives pinLength 6. Parsing
     * happens at field initialisation, so a non-numeric stored length throws when the fragment is
     * constructed.
     */
    public String pinDigits = payeeName;
    public int pinLength = Integer.parseInt(pinDigits);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_positive_pay, container, false);
        resources = getResources();
        if (getActivity() instanceof NavigationDetailsActivity) {
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(resources.getString(R.string.positive_pay_system));
        }
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        chequeNumberInput = rootView.findViewById(R.id.et_cheque_number);
        chequeDateInput = rootView.findViewById(R.id.et_cheque_date);
        amountInput = rootView.findViewById(R.id.et_amount);
        beneficiaryInput = rootView.findViewById(R.id.et_beneficiary_name);
        submitButton = rootView.findViewById(R.id.btn_submit);

        AccountModel placeholder = new AccountModel();
        placeholder.setAccNum("Account Number");
        accounts.add(placeholder);
        // Only accounts returned by getAccountsForTransfer are offered.
        accounts.addAll(UserModel.getInstance().getAccountsForTransfer());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));
        // Not focusable, so taps open the date picker through onClick instead of a keyboard.
        chequeDateInput.setFocusable(false);
        chequeDateInput.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.et_cheque_date) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today, and ExpiryDateSetListener gets its own fresh Calendar
            // along with the date field.
            new DatePickerDialog(getActivity(), new ExpiryDateSetListener(this, Calendar.getInstance(), chequeDateInput),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (view.getId() == R.id.btn_submit) {
            // Read before validation, so position 0 yields the placeholder text; the next check
            // rejects it before anything uses it.
            accNumber = accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum();
            chequeNumber = chequeNumberInput.getText().toString().trim();
            amount = amountInput.getText().toString().trim();
            beneficiaryName = beneficiaryInput.getText().toString().trim();
            if (accountSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_empty_nominee_account_number));
            } else if (chequeNumber.length() < 6) {
                AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_cheque_number));
            } else if (TextUtils.isEmpty(chequeDateInput.getText().toString())) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Cheque Date");
            } else if (TextUtils.isEmpty(amount)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter Amount");
            } else if (!isNumeric(amount)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter a valid Amount");
            } else if (TextUtils.isEmpty(beneficiaryName)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter Beneficiary Name");
            } else {
                showConfirmation();
            }
        }
    }

    /**
     * Converts the parse attempt into a yes or no; the parsed value is discarded.
     */
    static boolean isNumeric(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows the entered cheque for a last look; confirming opens the PIN sheet.
     */
    public void showConfirmation() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_positive_pay, null);
        BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        ((TextView) view.findViewById(R.id.tv_account)).setText(AppUtils.formatNumberWithSpaces(accNumber));
        ((TextView) view.findViewById(R.id.tv_cheque_number)).setText(chequeNumber);
        ((TextView) view.findViewById(R.id.tv_cheque_date)).setText(selectedDate);
        ((TextView) view.findViewById(R.id.tv_amount)).setText(AppUtils.formatCurrency(Double.parseDouble(amount)));
        ((TextView) view.findViewById(R.id.tv_beneficiary_name)).setText(beneficiaryName);
        ((Button) view.findViewById(R.id.btnConfirmPayee)).setOnClickListener(new PinDialogOpenListener(this, sheet));
        ((ImageView) view.findViewById(R.id.btnClose)).setOnClickListener(new BottomSheetExitListener(sheet));
        sheet.setContentView(view);
        // Not cancelable; the sheet leaves only through the close button or the confirm button's
        // listener.
        sheet.setCancelable(false);
        sheet.show();
    }

    public static void submitPin(PayeeAddFragment fragment, String pin) {
        // Builds and sends the request directly rather than through a helper. The dialog and
        // client are stored on the fragment so its onResponse can dismiss the dialog.
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.PositivePayChequeRequest, BaseRequest.Action.PositivePayChequeRequest);
        request.payload = new JSONObject();
        try {
            request.payload.put("device", ServiceRequest.buildDeviceInfo(fragment.getActivity()));
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("accNum", fragment.accNumber);
            request.payload.put("chequeNo", fragment.chequeNumber);
            request.payload.put("chequeDate", fragment.selectedDate);
            // The amount is sent exactly as typed, not in the currency format shown on the sheet.
            request.payload.put("amount", fragment.amount);
            request.payload.put("beneficiaryName", fragment.beneficiaryName);
            // credData carries only CryptoUtils.sha256Hex(pin); the PIN itself is not put in the
            // payload.
            request.payload.put("credData", CryptoUtils.sha256Hex(pin));
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        Context context = fragment.getActivity();
        if (AppUtils.isNetworkConnected(context)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                fragment.progressDialog = ProgressDialog.show(context, "", fragment.getString(R.string.please_wait), true);
                fragment.progressDialog.setCancelable(false);
            }
            fragment.networkClient = NetworkClient.getInstance(context);
            // The tag "PositivePayChequeRequest" is what onResponse matches against
            // NetworkClient.lastRequest.
            fragment.networkClient.sendRequest("PositivePayChequeRequest", request.response, fragment, fragment, fragment.getActivity(), fragment.rootView);
        } else {
            AppUtils.showSnackbar(fragment.rootView, fragment.getContext(), fragment.getString(R.string.no_network));
        }
    }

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
            // A reply whose last-request tag is anything else is ignored, with the dialog already
            // dismissed and no message.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("PositivePayChequeRequest")) {
                String msg = result.optString("msg");
                if (result.has("status") && result.getString("status").equals("00")) {
                    JSONObject param = result.optJSONObject("responseParameter");
                    ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.ISSUER_ACC_NO, AppUtils.formatNumberWithSpaces(accNumber)));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHEQUE_NUMBER, chequeNumber));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHEQUE_DATE, selectedDate));
                    // Formatted from the stored amount string, which isNumeric already accepted.
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, AppUtils.formatCurrency(Double.parseDouble(amount))));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.BENEFICIARY_NAME, beneficiaryName));
                    // transactionTime and rrn are optional; a missing responseParameter gives ""
                    // for both.
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, param == null ? "" : param.optString("transactionTime")));
                    SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                            msg, "Receipt", param == null ? "" : param.optString("rrn"), items);
                    Bundle args = new Bundle();
                    args.putParcelable("keySuccessData", successModel);
                    args.putBoolean("hideToolbar", true);
                    // Unlike the nominee form, the receipt goes into the fixed
                    // navigation_details_container, so the host must have that container.
                    UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), R.id.navigation_details_container, args);
                } else {
                    // Any status other than "00", or a missing status, shows the server msg in a
                    // dialog with a single OK button.
                    AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.CommonError, getString(R.string.str_okay), "");
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a transport failure the dialog is closed and a snackbar shown; the form keeps its
        // values for another try.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
