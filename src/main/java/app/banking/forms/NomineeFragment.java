/*
 * Collects a nominee for one account and sends it with UpdateNomineeService once the confirmation
 * sheet leads on to the PIN step. onCreateView fills the account and title spinners with a
 * placeholder row at position 0, wires the listeners and asks for the title list. onResponse
 * routes each reply by the tag of NetworkClient.lastRequest, either filling the titles, states or
 * cities or opening the receipt. selectedTitleCode, selectedStateCode, minorFlag and birthDate are
 * not assigned in this class beyond their defaults. onClick and submitPin still read them, so they
 * depend on the listener objects this fragment passes itself to.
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
import com.misanor.kdcc.navigation.model.NomineeCityModel;
import com.misanor.kdcc.navigation.model.NomineeStateModel;
import com.misanor.kdcc.navigation.model.NomineeTitleModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.bbps.ui.BillerSpinnerAdapter;
import app.bbps.ui.LocationSpinnerAdapter;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;
import json.JsonMapper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nominee update for an account (the "accNo" argument, or one picked from the list): title from
 * GetNomineeTitle, states and cities from GetNomineeState and GetNomineeCity, a guardian for a
 * minor; the details are confirmed with the Transaction PIN and sent with UpdateNomineeService.
 */
public final class NomineeFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener, ErrorDialogListener {
    /**
     * Anchor for every snackbar and the view handed to NetworkClient with each request.
     */
    public View rootView;
    public Resources resources;
    public Spinner accountSpinner;
    public Spinner titleSpinner;
    public EditText nameInput;
    public EditText relationInput;
    public EditText birthDateInput;
    public EditText guardianInput;
    public EditText addressInput;
    public Spinner countrySpinner;
    public Spinner stateSpinner;
    public Spinner citySpinner;
    public EditText pincodeInput;
    public View minorSection;
    public View adultSection;
    public View guardianLayout;
    public Button submitButton;

    /**
     * Positions line up with accountSpinner: index 0 is either the "Account Number" placeholder or
     * the single account passed in the arguments.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    /**
     * Index 0 is the "Select Title" placeholder; onResponse appends the GetNomineeTitle rows after
     * it, so spinner position n is titles.get(n).
     */
    public ArrayList<NomineeTitleModel> titles = new ArrayList<>();
    /**
     * Cleared and rebuilt on each GetNomineeState reply with a placeholder at index 0, which keeps
     * spinner positions equal to list indexes.
     */
    public ArrayList<NomineeStateModel> stateList = new ArrayList<>();
    /**
     * Same layout as stateList; submitPin looks up the city code by citySpinner position in this
     * list, so the two must stay in step.
     */
    public ArrayList<NomineeCityModel> cityList = new ArrayList<>();
    public String accountNumber;
    public String selectedTitleCode, selectedStateName, selectedStateCode;
    /**
     * "N" until changed; "Y" makes the guardian name mandatory in onClick and adds a guardian row
     * to the receipt.
     */
    public String minorFlag = "N";
    /**
     * Null until set; TextUtils.isEmpty in onClick rejects both null and "" before anything is
     * sent.
     */
    public String birthDate;
    public Boolean pinVerified = Boolean.FALSE;
    public boolean pinConfirmed;
    /**
     * One dialog field shared by every request; each reply dismisses whichever dialog was shown
     * last.
     */
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    /**
     * The stored Transaction PIN length, as text for the prompts and as a number for the checks.
     */
    public String pinLength = SecurePrefs.getInstance().getTpinLength();
    /**
     * All four fields come from the same stored value, e.g. "4" gives nomineePinDigits "4" and
     * minPinLength and nomineePinLength 4. Integer.parseInt runs during field initialisation, so a
     * non-numeric stored length throws NumberFormatException when the fragment is constructed.
     */
    public String nomineePinDigits = pinLength;
    public int minPinLength = Integer.parseInt(pinLength);
    public int nomineePinLength = minPinLength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_nominee, container, false);
        resources = getResources();
        // Only NavigationDetailsActivity gets its toolbar title changed; other hosts keep theirs.
        if (getActivity() instanceof NavigationDetailsActivity) {
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(resources.getString(R.string.request_for_nominee_updation));
        }
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        titleSpinner = rootView.findViewById(R.id.spn_title);
        nameInput = rootView.findViewById(R.id.et_nominee_name);
        relationInput = rootView.findViewById(R.id.et_relationship);
        birthDateInput = rootView.findViewById(R.id.et_birth_date);
        guardianInput = rootView.findViewById(R.id.et_guardian_name);
        addressInput = rootView.findViewById(R.id.et_address);
        countrySpinner = rootView.findViewById(R.id.spn_country);
        stateSpinner = rootView.findViewById(R.id.spn_state);
        citySpinner = rootView.findViewById(R.id.spn_city);
        pincodeInput = rootView.findViewById(R.id.et_pincode);
        minorSection = rootView.findViewById(R.id.tv_minor_note);
        adultSection = rootView.findViewById(R.id.tv_adult_note);
        guardianLayout = rootView.findViewById(R.id.ll_guardian);
        submitButton = rootView.findViewById(R.id.btn_submit);

        // A deposit just opened comes with its number; otherwise the account is picked here.
        if (getArguments() != null && getArguments().getString("accNo") != null) {
            accountNumber = getArguments().getString("accNo");
            // A one-entry list makes position 0 the real account. Disabling the spinner makes
            // onClick skip both re-reading the account and the position-0 error, so the argument
            // value is the one sent.
            accounts.add(new AccountModel());
            accounts.get(0).setAccNum(accountNumber);
            accountSpinner.setEnabled(false);
        } else {
            // The placeholder occupies position 0, which onClick rejects while the spinner is
            // enabled.
            AccountModel placeholder = new AccountModel();
            placeholder.setAccNum("Account Number");
            accounts.add(placeholder);
            accounts.addAll(UserModel.getInstance().getAccounts());
        }
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));

        // Gives the spinner a prompt row before the GetNomineeTitle reply arrives; onClick then
        // requires a position greater than 0.
        NomineeTitleModel titlePlaceholder = new NomineeTitleModel();
        titlePlaceholder.title = "Select Title";
        titles.add(titlePlaceholder);
        titleSpinner.setAdapter(new LocationSpinnerAdapter(getActivity(), R.layout.spinner_text, titles, 4));
        // The listener is handed the titles list, the same object onResponse later appends to.
        titleSpinner.setOnItemSelectedListener(new NomineeTitleSelectListener(this, titles));

        ArrayAdapter<String> countries = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, resources.getStringArray(R.array.nominee_country));
        countries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countries);
        countrySpinner.setOnItemSelectedListener(new NomineeStateSelectListener2(this));
        // Runs the country listener's no-selection path once on a fresh instance, before the user
        // has touched the country spinner.
        new NomineeStateSelectListener2(this).onNothingSelected(countrySpinner);
        // The state listener gets stateList, which onResponse clears and refills in place rather
        // than replacing.
        stateSpinner.setOnItemSelectedListener(new NomineeStateSelectListener(this, stateList));

        // The starting layout matches minorFlag "N": adult note visible, minor note hidden,
        // guardian row hidden.
        showOnlySection(adultSection, minorSection);
        guardianLayout.setVisibility(View.GONE);
        // Not focusable, so no keyboard opens; a tap reaches onClick, which shows the date picker
        // instead.
        birthDateInput.setFocusable(false);
        birthDateInput.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The title list is requested every time the view is created, using the mobile number read
        // from SecurePrefs.
        callService(getActivity(), new BillRequestBuilder(getActivity(), BaseRequest.SubAction.GetNomineeTitle,
                BaseRequest.Action.GetNomineeTitle).buildMobileRequest(SecurePrefs.getInstance().getSecureValue("FKDC")),
                getString(R.string.please_wait), "GetNomineeTitle");
        return rootView;
    }

    /**
     * Used as a pair toggle, e.g. (adultSection, minorSection) shows the adult note and hides the
     * minor one.
     */
    public void showOnlySection(View show, View hide) {
        show.setVisibility(View.VISIBLE);
        hide.setVisibility(View.GONE);
    }

    public void populateStateSpinner(Spinner spinner, ArrayList<NomineeStateModel> states) {
        spinner.setAdapter(new BillerSpinnerAdapter(getActivity(), states, 6));
    }

    public void populateCitySpinner(Spinner spinner, ArrayList<NomineeCityModel> cities) {
        spinner.setAdapter(new LocationSpinnerAdapter(getActivity(), R.layout.spinner_text, cities, 3));
    }

    @Override
    public void onClick(View view) {
        // The picker opens on today's date; BirthDateSetListener receives the chosen date together
        // with this fragment and the input.
        if (view.getId() == R.id.et_birth_date) {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(getActivity(), new BirthDateSetListener(this, birthDateInput),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (view.getId() == R.id.btn_submit) {
            // Only an enabled spinner is read back; when the account came in the arguments, the
            // value set in onCreateView stays.
            if (accountSpinner.isEnabled()) {
                accountNumber = accounts.get(accountSpinner.getSelectedItemPosition()).getAccNum();
            }
            // Checks run in order and only the first failure is shown, e.g. no title and no name
            // reports just the title. Nothing is sent until every check passes.
            if (accountSpinner.isEnabled() && accountSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.error_empty_nominee_account_number));
            } else if (titleSpinner.getSelectedItemPosition() <= 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Title");
            } else if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter Nominee Name");
            } else if (TextUtils.isEmpty(relationInput.getText().toString().trim())) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter Relationship");
            } else if (TextUtils.isEmpty(birthDate)) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Date of Birth");
            } else if (minorFlag.equals("Y") && TextUtils.isEmpty(guardianInput.getText().toString().trim())) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please enter Guardian Name");
            } else if (stateSpinner.getSelectedItemPosition() <= 0 || citySpinner.getSelectedItemPosition() <= 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select State and City");
            } else {
                showConfirmation();
            }
        }
    }

    public void showConfirmation() {
        // Inflated with no parent because the sheet's content view is set below.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_nominee, null);
        BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        ((TextView) view.findViewById(R.id.tv_account)).setText(AppUtils.formatNumberWithSpaces(accountNumber));
        ((TextView) view.findViewById(R.id.tv_nominee_name)).setText(nameInput.getText().toString().trim());
        ((TextView) view.findViewById(R.id.tv_relationship)).setText(relationInput.getText().toString().trim());
        ((TextView) view.findViewById(R.id.tv_birth_date)).setText(birthDate);
        ((Button) view.findViewById(R.id.btnConfirmPayee)).setOnClickListener(new MtPinOpenClickListener(this, sheet));
        ((ImageView) view.findViewById(R.id.btnClose)).setOnClickListener(new BottomSheetHideListener(sheet));
        sheet.setContentView(view);
        // Not cancelable, so the sheet closes only through its close button or moves on through
        // the confirm button's listener.
        sheet.setCancelable(false);
        sheet.show();
    }

    public void submitWithPin(NomineeFragment fragment, String pin) {
        // Instance entry point that forwards to the static submitPin with the fragment and PIN.
        submitPin(fragment, pin);
    }

    /**
     * Sends the nominee with the encrypted Transaction PIN.
     */
    public static void submitPin(NomineeFragment fragment, String pin) {
        // request.payload holds the nominee fields and request.response is the envelope that wraps
        // it under "inputParam"; callService sends the envelope.
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.UpdateNomineeService, BaseRequest.Action.UpdateNomineeService);
        request.payload = new JSONObject();
        try {
            request.payload.put("device", ServiceRequest.buildDeviceInfo(fragment.getActivity()));
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            // Either the "accNo" argument or the account onClick read from the enabled spinner.
            request.payload.put("accNum", fragment.accountNumber);
            request.payload.put("titleCode", fragment.selectedTitleCode);
            request.payload.put("nomineeName", fragment.nameInput.getText().toString().trim());
            request.payload.put("relationship", fragment.relationInput.getText().toString().trim());
            request.payload.put("dateOfBirth", fragment.birthDate);
            request.payload.put("minorFlag", fragment.minorFlag);
            // Sent for adults too, holding whatever the hidden guardian field contains, usually
            // "".
            request.payload.put("guardianName", fragment.guardianInput.getText().toString().trim());
            request.payload.put("address", fragment.addressInput.getText().toString().trim());
            // The country is sent as the displayed string of the selected entry in the
            // nominee_country array.
            request.payload.put("country", fragment.countrySpinner.getSelectedItem().toString());
            request.payload.put("stateCode", fragment.selectedStateCode);
            // cityCode of the row at the spinner's position; onClick has already required a
            // position above the placeholder at 0.
            request.payload.put("city", fragment.cityList.get(fragment.citySpinner.getSelectedItemPosition()).cityCode);
            request.payload.put("pincode", fragment.pincodeInput.getText().toString().trim());
            // Only the result of CryptoUtils.sha256Hex(pin) goes into credData; the PIN itself is
            // never added to the payload.
            request.payload.put("credData", CryptoUtils.sha256Hex(pin));
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        fragment.callService(fragment.getActivity(), request.response, fragment.getString(R.string.please_wait), "UpdateNomineeService");
    }

    public void callService(Context context, JSONObject request, String message, String tag) {
        // Without a network only a snackbar appears; no dialog is shown and no request is made.
        if (AppUtils.isNetworkConnected(context)) {
            // The progress dialog needs a live Activity; for any other context the request is
            // still sent, just without a dialog.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
            // This fragment is both listeners, so every reply comes back to onResponse or
            // onErrorResponse.
            networkClient.sendRequest(tag, request, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // Replies may arrive wrapped in "data"; unwrapping first lets every branch read
            // "status", "msg" and "responseParameter" the same way.
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            // Routing assumes the last request sent through NetworkClient is the one this reply
            // answers.
            String tag = NetworkClient.lastRequest.getTag().toString();
            String msg = result.optString("msg");
            // A missing status, or any status other than "00", shows the server's msg in a dialog
            // whatever the tag. For example, status "01" on GetNomineeCity leaves the city list as
            // it was.
            if (!(result.has("status") && result.getString("status").equals("00"))) {
                AppUtils.showNoInternetDialog(getContext(), this, msg, Constants.ErroDialogTag.CommonError, getString(R.string.str_okay), "");
            } else if (tag.equalsIgnoreCase("GetNomineeTitle")) {
                JSONArray list = result.getJSONObject("responseParameter").getJSONArray("titleList");
                for (int i = 0; i < list.length(); i++) {
                    titles.add(new JsonMapper().fromJson(list.getJSONObject(i).toString(), NomineeTitleModel.class));
                }
                // A new adapter is set so the spinner picks up the rows just appended.
                titleSpinner.setAdapter(new LocationSpinnerAdapter(getActivity(), R.layout.spinner_text, titles, 4));
            } else if (tag.equalsIgnoreCase("GetNomineeState")) {
                // Clearing before the placeholder is re-added keeps the placeholder at index 0
                // after each reload.
                stateList.clear();
                NomineeStateModel placeholder = new NomineeStateModel();
                placeholder.stateName = "";
                placeholder.stateCode = "Select State";
                stateList.add(placeholder);
                JSONArray list = result.getJSONObject("responseParameter").getJSONArray("stateList");
                for (int i = 0; i < list.length(); i++) {
                    stateList.add(new JsonMapper().fromJson(list.getJSONObject(i).toString(), NomineeStateModel.class));
                }
                populateStateSpinner(stateSpinner, stateList);
            } else if (tag.equalsIgnoreCase("GetNomineeCity")) {
                // Same rebuild as the states, so a new state's cities replace the old ones instead
                // of joining them.
                cityList.clear();
                NomineeCityModel placeholder = new NomineeCityModel();
                placeholder.cityName = "";
                placeholder.cityCode = "Select City";
                cityList.add(placeholder);
                JSONArray list = result.getJSONObject("responseParameter").getJSONArray("cityList");
                for (int i = 0; i < list.length(); i++) {
                    cityList.add(new JsonMapper().fromJson(list.getJSONObject(i).toString(), NomineeCityModel.class));
                }
                populateCitySpinner(citySpinner, cityList);
            } else if (tag.equalsIgnoreCase("UpdateNomineeService")) {
                // responseParameter is optional; with it absent, the rrn passed to the receipt is
                // "".
                JSONObject param = result.optJSONObject("responseParameter");
                ArrayList<SuccessModel.FieldValue> items = new ArrayList<>();
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_NUMBER, AppUtils.formatNumberWithSpaces(accountNumber)));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.NOMINEE_NAME, nameInput.getText().toString().trim()));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.NOMINEE_DOB, birthDate));
                items.add(new SuccessModel.FieldValue(SuccessModel.Fields.RELATIONSHIP_WITH_DEPOSITOR, relationInput.getText().toString().trim()));
                // The guardian row appears only for a minor, matching the check in onClick.
                if (minorFlag.equals("Y")) {
                    items.add(new SuccessModel.FieldValue(SuccessModel.Fields.GUARDIAN_NAME, guardianInput.getText().toString().trim()));
                }
                SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                        msg, "Receipt", param == null ? "" : param.optString("rrn"), items);
                Bundle args = new Bundle();
                args.putParcelable("keySuccessData", successModel);
                args.putBoolean("hideToolbar", true);
                // SuccessFragment is added to the container this fragment itself lives in
                // (getId()), with the toolbar hidden.
                UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), getId(), args);
            }
        } catch (JSONException e) {
            // The progress dialog was already dismissed above, so a malformed reply leaves the
            // form usable with no message.
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a transport failure the dialog is closed and a snackbar shown; nothing is retried.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    /**
     * Dismissing the error dialog does nothing, so the user stays on the filled form.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }
}
