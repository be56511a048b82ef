/*
 * Collects, checks and sends a standing-instruction request. onCreateView binds the form and fills
 * the account spinner with a placeholder entry ahead of the transfer accounts. onClick opens the
 * two date pickers or runs the submit checks, and a passing form opens a confirmation sheet whose
 * confirm button goes to OpenPinSheetClickListener. submitPin turns the fragment's fields and a
 * PIN into a CreateStandingInstructionService body and sends it with this fragment as both
 * listeners. onResponse acts only on a reply whose last request carries that tag: status 00 shows
 * a receipt in SuccessFragment, and any other status shows an error dialog.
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
import android.widget.ArrayAdapter;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Standing instruction: a transfer from one of the user's accounts to another account, repeated
 * at the chosen frequency between a start and an end date; confirmed with the Transaction PIN and
 * sent with CreateStandingInstructionService.
 */
public final class TransactionPinFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, ErrorDialogListener {
    public View rootView;
    public Resources resources;
    public Spinner accountSpinner;
    public EditText toAccountInput;
    public EditText amountInput;
    public Spinner frequencySpinner;
    public TextView primaryDateView;
    public TextView secondaryDateView;
    public Button submitButton;
    /**
     * Index 0 holds a placeholder, so a spinner position is also an index into this list, and
     * position 0 means no account was picked.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    /**
     * These date fields and secondaryParsedDate are not assigned in this class; the submit checks
     * require both ISO dates to be non-empty before the end date is compared.
     */
    public String primaryIsoDate, primaryDisplayDate;
    public String secondaryIsoDate, secondaryDisplayDate;
    public Date secondaryParsedDate;
    public String fromAccount, toAccount, amount, frequency;
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    public String pinText;
    /**
     * Read from SecurePrefs when the fragment object is constructed; the next field parses it with
     * Integer.parseInt, which throws NumberFormatException unless the value is a decimal integer
     * string.
     */
    public String pinLabel = SecurePrefs.getInstance().getTpinLength();
    public int minPinLength = Integer.parseInt(pinLabel);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_standing_instruction, container, false);
        resources = getResources();
        // The toolbar title is set only when the host is a NavigationDetailsActivity.
        if (getActivity() instanceof NavigationDetailsActivity) {
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(resources.getString(R.string.str_si));
        }
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        toAccountInput = rootView.findViewById(R.id.et_to_account);
        amountInput = rootView.findViewById(R.id.et_amount);
        frequencySpinner = rootView.findViewById(R.id.spn_frequency);
        primaryDateView = rootView.findViewById(R.id.tv_start_date);
        secondaryDateView = rootView.findViewById(R.id.tv_end_date);
        submitButton = rootView.findViewById(R.id.btn_submit);

        // The placeholder shows as the first spinner row; submit stops at position 0 before the
        // confirmation sheet can open.
        AccountModel placeholder = new AccountModel();
        placeholder.setAccNum("Account Number");
        accounts.add(placeholder);
        accounts.addAll(UserModel.getInstance().getAccountsForTransfer());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));
        // The submit checks treat position 0 of this frequency list as nothing selected.
        ArrayAdapter<String> frequencies = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, resources.getStringArray(R.array.si_frequency));
        frequencies.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencies);
        primaryDateView.setOnClickListener(this);
        secondaryDateView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Both pickers open on today's date, with no minimum or maximum set.
        Calendar calendar = Calendar.getInstance();
        if (view.getId() == R.id.tv_start_date) {
            new DatePickerDialog(getActivity(), new PrimaryDatePickerListener(this), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (view.getId() == R.id.tv_end_date) {
            new DatePickerDialog(getActivity(), new SecondaryDatePickerListener(this), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (view.getId() == R.id.btn_submit) {
            // All four values are read before any check, so the placeholder's number is stored in
            // fromAccount when position 0 is selected; the checks below then stop before the
            // confirmation sheet uses it.
            fromAccount = accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum();
            toAccount = toAccountInput.getText().toString().trim();
            amount = amountInput.getText().toString().trim();
            frequency = frequencySpinner.getSelectedItem().toString();
            // Checks run in order, and only the first failing one shows a snackbar; for example,
            // an empty beneficiary and an empty amount report only the beneficiary.
            if (accountSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_empty_nominee_account_number));
            } else if (TextUtils.isEmpty(toAccount)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter Beneficiary Account Number");
            } else if (toAccount.equals(fromAccount)) {
                AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.identical_from_to_account));
            } else if (TextUtils.isEmpty(amount)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter Amount");
            } else if (!PayeeAddFragment.isNumeric(amount)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter a valid Amount");
            } else if (frequencySpinner.getSelectedItemPosition() == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Frequency");
            } else if (TextUtils.isEmpty(primaryIsoDate) || TextUtils.isEmpty(secondaryIsoDate)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Start Date and End Date");
            } else if (!secondaryParsedDate.after(parseStartDate())) {
                AppUtils.showSnackbar(rootView, getActivity(), "End Date must be after Start Date");
            } else {
                showConfirmation();
            }
        }
    }

    /**
     * Parses primaryIsoDate as an eight-digit year, month and day string; if parsing fails it
     * returns the current moment, so the end date must then lie after now.
     */
    public Date parseStartDate() {
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(primaryIsoDate);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Shows the checked values for a final look before the PIN step; the sheet is not cancelable,
     * so it closes only through the close and confirm listeners, which both receive the sheet.
     */
    public void showConfirmation() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_standing_instruction, null);
        BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        ((TextView) view.findViewById(R.id.tv_from_account)).setText(AppUtils.formatNumberWithSpaces(fromAccount));
        ((TextView) view.findViewById(R.id.tv_to_account)).setText(toAccount);
        ((TextView) view.findViewById(R.id.tv_amount)).setText(AppUtils.formatCurrency(Double.parseDouble(amount)));
        ((TextView) view.findViewById(R.id.tv_frequency)).setText(frequency);
        ((TextView) view.findViewById(R.id.tv_period)).setText(primaryDisplayDate + " - " + secondaryDisplayDate);
        ((Button) view.findViewById(R.id.btnConfirmPayee)).setOnClickListener(new OpenPinSheetClickListener(this, sheet));
        ((ImageView) view.findViewById(R.id.btnClose)).setOnClickListener(new BottomSheetCloseListener(sheet));
        sheet.setContentView(view);
        sheet.setCancelable(false);
        sheet.show();
    }

    /**
     * Static and given the fragment explicitly, it reads the values stored by the submit checks
     * and puts the PIN into credData only after passing it through CryptoUtils.sha256Hex.
     */
    public static void submitPin(TransactionPinFragment fragment, String pin) {
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.CreateStandingInstructionService, BaseRequest.Action.CreateStandingInstructionService);
        request.payload = new JSONObject();
        try {
            request.payload.put("device", ServiceRequest.buildDeviceInfo(fragment.getActivity()));
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("fromAccount", fragment.fromAccount);
            request.payload.put("toAccount", fragment.toAccount);
            request.payload.put("amount", fragment.amount);
            request.payload.put("frequency", fragment.frequency);
            request.payload.put("startDate", fragment.primaryIsoDate);
            request.payload.put("endDate", fragment.secondaryIsoDate);
            request.payload.put("credData", CryptoUtils.sha256Hex(pin));
            // The filled payload is nested under inputParam in request.response, which is the body
            // actually sent below.
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        Context context = fragment.getActivity();
        // With no network, only a snackbar is shown and nothing is sent.
        if (AppUtils.isNetworkConnected(context)) {
            // The wait dialog is skipped when the host is not an Activity or is finishing; the
            // request still goes out, and the dismiss code null-checks the dialog.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                fragment.progressDialog = ProgressDialog.show(context, "", fragment.getString(R.string.please_wait), true);
                fragment.progressDialog.setCancelable(false);
            }
            fragment.networkClient = NetworkClient.getInstance(context);
            // This tag string must match the one onResponse compares against
            // NetworkClient.lastRequest.
            fragment.networkClient.sendRequest("CreateStandingInstructionService", request.response, fragment, fragment, fragment.getActivity(), fragment.rootView);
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
            // If the reply wraps its fields in data, they are read from there; otherwise status
            // and msg are read from the top level.
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            // Replies are told apart by the tag of NetworkClient's static last request; any other
            // tag is ignored once the dialog is dismissed.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("CreateStandingInstructionService")) {
                String msg = result.optString("msg");
                // Only status 00 counts as success; a missing or different status shows msg in an
                // error dialog, and optString leaves msg empty if the key is absent.
                if (result.has("status") && result.getString("status").equals("00")) {
                    JSONObject param = result.optJSONObject("responseParameter");
                    ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.FROM_ACCOUNT, AppUtils.formatNumberWithSpaces(fromAccount)));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.TO_ACCOUNT, toAccount));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.AMOUNT, AppUtils.formatCurrency(Double.parseDouble(amount))));
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE, primaryDisplayDate + " - " + secondaryDisplayDate));
                    // Without responseParameter, both the time and the rrn reference fall back to
                    // empty strings.
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE_AND_TIME, param == null ? "" : param.optString("transactionTime")));
                    SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                            msg, "Receipt", param == null ? "" : param.optString("rrn"), items);
                    Bundle args = new Bundle();
                    args.putParcelable("keySuccessData", successModel);
                    args.putBoolean("hideToolbar", true);
                    // The receipt is added into the container that holds this fragment, found with
                    // getId().
                    UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), getId(), args);
                } else {
                    // Both dialog callbacks below are empty, so accepting or cancelling only
                    // closes the dialog.
                    AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.CommonError, getString(R.string.str_okay), "");
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A transport failure only shows a snackbar; the form fields keep their values for another
        // try.
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
