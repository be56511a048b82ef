/*
 * Runs a stop-cheque form: the user picks one of the transfer accounts, types a cheque number
 * twice and, once the three checks in onClick pass, enters the Transaction PIN in a bottom sheet
 * whose listeners carry the values on. submitPayee builds a RequestStopChequeService request and
 * sends it through NetworkClient with this fragment as both listeners, so the answer comes back to
 * onResponse or onErrorResponse. The progressDialog opened before sending is closed by either
 * callback, and the accNumber and chequeNumber kept at submit time feed the receipt on success. A
 * failed status shows an error dialog whose acceptance resets the form.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stop cheque: the account and the cheque number (typed twice) are checked, the Transaction PIN is
 * asked for and RequestStopChequeService stops the cheque.
 */
public final class PayeeFormFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, ErrorDialogListener {
    /**
     * Kept in a public field so the static submitPayee can show its snackbar and hand the view to
     * NetworkClient.
     */
    public View rootView;
    public Resources resources;
    public Spinner accountSpinner;
    public TextView accountTypeLabel;
    public EditText accountNumberField;
    public EditText confirmAccountNumberField;
    public Button submitButton;
    /**
     * onClick returns at once while this is false; this class only reads it, so it stays false
     * unless code holding this fragment sets it.
     */
    public boolean submitEnabled;
    /**
     * Position 0 holds a placeholder, so spinner positions index this list directly and position 0
     * means no account was chosen.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    /**
     * Filled by onClick just before the PIN sheet opens and read again by onResponse to fill the
     * receipt.
     */
    public String accNumber, chequeNumber;
    /**
     * Stays null when no dialog was shown, hence the null checks before every dismiss.
     */
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;
    /**
     * Read once when the fragment is created; it appears in the sheet's prompt and is parsed into
     * minPinLength, so a stored value that is not a whole number makes Integer.parseInt throw at
     * construction.
     */
    public String pinLength = SecurePrefs.getInstance().getTpinLength();
    /**
     * Used as the maximum length of the PIN field, so with a stored value of 4 the field accepts
     * at most four digits.
     */
    public int minPinLength = Integer.parseInt(pinLength);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stop_cheque, container, false);
        resources = getResources();
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        accountTypeLabel = rootView.findViewById(R.id.tv_acc_type);
        accountNumberField = rootView.findViewById(R.id.et_cheque_number);
        confirmAccountNumberField = rootView.findViewById(R.id.et_confirm_cheque_number);
        submitButton = rootView.findViewById(R.id.btn_submit);
        // Starts disabled; only the cheque field gets a watcher, and the confirm field is compared
        // against it later in onClick.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        accountNumberField.addTextChangedListener(new SubmitButtonWatcher(this));

        // Placeholder entry that keeps position 0 for the prompt text; onClick rejects that
        // position.
        AccountModel placeholder = new AccountModel();
        placeholder.setAccNum("Account Number");
        accounts.add(placeholder);
        accounts.addAll(UserModel.getInstance().getAccountsForTransfer());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));
        accountSpinner.setOnItemSelectedListener(new AccountTypeSelectListener(this, accounts));
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Clicks from other views, or while submitEnabled is false, are ignored.
        if (view.getId() != R.id.btn_submit || !submitEnabled) {
            return;
        }
        // Read before the checks; at position 0 this is the placeholder text, but the first branch
        // stops that case before anything is sent.
        accNumber = accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum();
        chequeNumber = accountNumberField.getText().toString().trim();
        if (accountSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_empty_nominee_account_number));
        } else if (chequeNumber.length() < 6) {
            AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_cheque_number));
        } else if (!chequeNumber.equals(confirmAccountNumberField.getText().toString().trim())) {
            AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_cheque_number_mismatch));
        } else {
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            ((TextView) sheetView.findViewById(R.id.tvEnterTPin)).setText("Enter " + pinLength + " " + getString(R.string.str_enter_digit_mtpin));
            TextView pinLabel = sheetView.findViewById(R.id.tvMTPIN);
            PinEntryEditText pinField = sheetView.findViewById(R.id.etAddPayeePin);
            pinField.setMaxLength(minPinLength);
            pinField.addTextChangedListener(new PinLengthColorWatcher(this, pinLabel, pinField));
            // The keyboard action and the confirm button get the account and cheque number as they
            // were at this click, so later edits to the form do not change what is sent.
            pinField.setOnEditorActionListener(new PinSubmitEditorActionListener(this, pinField, accNumber, chequeNumber, sheet));
            ((Button) sheetView.findViewById(R.id.btnConfirmPayee)).setOnClickListener(new PinSubmitClickListener(this, pinField, accNumber, chequeNumber, sheet));
            ((ImageView) sheetView.findViewById(R.id.btnClose)).setOnClickListener(new SheetDismissClickListener(sheet));
            sheet.setContentView(sheetView);
            // Back presses and touches outside do not close the sheet, leaving its own buttons as
            // the way out.
            sheet.setCancelable(false);
            sheet.show();
        }
    }

    /**
     * Sends the stop request for the cheque of the account; the PIN goes encrypted.
     */
    public static void submitPayee(PayeeFormFragment fragment, String accNum, String pin, String chequeNo) {
        // Static so the PIN sheet's listeners can call it with the fragment; it writes the
        // fragment's progressDialog and networkClient fields.
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.RequestStopChequeService, BaseRequest.Action.RequestStopChequeService);
        request.payload = new JSONObject();
        try {
            request.payload.put("device", ServiceRequest.buildDeviceInfo(fragment.getActivity()));
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("accNum", accNum);
            request.payload.put("chequeNo", chequeNo);
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            // The PIN is never put in the payload as typed; credData carries what
            // CryptoUtils.sha256Hex returns for it.
            request.payload.put("credData", CryptoUtils.sha256Hex(pin));
            // The payload is nested under inputParam in request.response, which is the object
            // actually sent; entityId is set at both levels.
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        Context context = fragment.getActivity();
        if (AppUtils.isNetworkConnected(context)) {
            // A dialog is only shown on a live Activity; otherwise progressDialog keeps whatever
            // it held before.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                fragment.progressDialog = ProgressDialog.show(context, "", fragment.getString(R.string.please_wait), true);
                fragment.progressDialog.setCancelable(false);
            }
            fragment.networkClient = NetworkClient.getInstance(context);
            // This tag is the string onResponse compares against NetworkClient.lastRequest to
            // decide that a reply belongs to this request.
            fragment.networkClient.sendRequest("RequestStopChequeService", request.response, fragment, fragment, fragment.getActivity(), fragment.rootView);
        } else {
            // Nothing is sent and no progress dialog is opened, so no callback follows.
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
            // Replies may wrap their fields in a data object; it is unwrapped so status, msg and
            // responseParameter are read from one level.
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            // Replies whose last request carries another tag only close the dialog.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("RequestStopChequeService")) {
                String msg = result.optString("msg");
                // Only status "00" counts as success; a missing status or any other code goes to
                // the error dialog with the server's msg.
                if (result.has("status") && result.getString("status").equals("00")) {
                    JSONObject param = result.optJSONObject("responseParameter");
                    ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_NUMBER, AppUtils.formatNumberWithSpaces(accNumber)));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHEQUE_NUMBER, chequeNumber));
                    // If responseParameter is missing, the time and the rrn reference show as
                    // empty strings instead of failing.
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, param == null ? "" : param.optString("transactionTime")));
                    SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                            msg, "Receipt", param == null ? "" : param.optString("rrn"), items);
                    Bundle args = new Bundle();
                    args.putParcelable("keySuccessData", successModel);
                    args.putBoolean("hideToolbar", true);
                    // The receipt is added over navigation_details_container with the toolbar
                    // hidden, showing accNumber spaced by AppUtils.formatNumberWithSpaces.
                    UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), R.id.navigation_details_container, args);
                } else {
                    // Tagged CommonError, so pressing OK lands in onErrorDialogAccepted and clears
                    // the form.
                    AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.CommonError, getString(R.string.str_okay), "");
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Transport failures only close the dialog and show a snackbar; the form keeps its
        // entries.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    /**
     * Accepting an error clears the form for a fresh entry.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Only CommonError resets: the spinner returns to the placeholder and both cheque fields
        // are emptied, so the user starts over.
        if (tag.equals(Constants.ErroDialogTag.CommonError)) {
            accountSpinner.setSelection(0);
            accountNumberField.setText("");
            confirmAccountNumberField.setText("");
        }
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
