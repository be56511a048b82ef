/*
 * Collects a cheque book request on one form and sends it to the ChequeBookRequestService backend
 * after PIN entry. onCreateView builds the view. The account spinner is filled from UserModel
 * behind a placeholder row, and the count spinner is sized from a limit string.
 * AccountSpinnerListener then fills the fields that depend on the account. onClick validates the
 * three spinners, stores the chosen account and count in fields, and opens a PIN bottom sheet
 * whose listeners receive the form values. submitChequeBookRequest posts the request with this
 * fragment as both callbacks. onResponse then opens SuccessFragment with rows from
 * buildSuccessFields, or shows an error dialog whose acceptance clears the form.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookRequestFragment extends Fragment implements View.OnClickListener,
        Response.ErrorListener, Response.Listener,
        ErrorDialogListener {
    public Resources resources;
    public View rootView;
    public Spinner accountSpinner;
    public Spinner bookTypeSpinner;
    public Spinner leavesSpinner;
    public TextView accountTypeView;
    public TextInputEditText leavesEditText;
    public TextInputEditText commAddressEditText;
    public TextView maturityDateView;
    public Button submitButton;
    public LinearLayout fdDetailsLayout;
    public ProgressDialog progressDialog;
    /**
     * Holds this instance so onResponse can pass the fragment as the ErrorDialogListener of its
     * error dialogs; it is set in onCreate.
     */
    public BookRequestFragment selfFragment;
    /**
     * submitChequeBookRequest sets this to the shared NetworkClient before each send.
     */
    public NetworkClient serviceCaller;
    /**
     * Index 0 is a placeholder whose account number is the prompt text, so spinner positions map
     * directly onto this list and real accounts start at 1.
     */
    public ArrayList<AccountModel> accounts;
    /**
     * onClick copies this from the chosen account, and buildSuccessFields reads it again for the
     * receipt.
     */
    public String selectedAccountNumber;
    /**
     * Holds the text of the chosen count item, such as "2". It is null when the count spinner has
     * no adapter.
     */
    public String selectedLeavesCount;
    /**
     * Read once when the fragment object is constructed and shown in the PIN prompt text.
     */
    public String pinName = SecurePrefs.getInstance().getTpinLength();
    /**
     * Sets the maximum number of digits the PIN field accepts. It is parsed at construction, so a
     * non-numeric stored length makes creating the fragment throw NumberFormatException.
     */
    public int pinLength = Integer.parseInt(pinName);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        rootView = (View) layoutInflater.inflate(R.layout.fragment_book_request
                , viewGroup, false);
        initializeUIForRequest();
        return rootView;
    }

    /**
     * Resets the form when this tab is hidden, for example when the pager moves to another page.
     * The activity check skips calls made while the fragment is not attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && getActivity() != null) {
            clearForm();
        }
    }

    /**
     * Must run after rootView is inflated. Both spinners get an AccountSpinnerListener, which
     * tells them apart by view id.
     */
    private void initializeUIForRequest() {
        resources = getResources();
        accountSpinner = (Spinner) rootView.findViewById(R.id.spn_acc_number);
        bookTypeSpinner = (Spinner) rootView.findViewById(R.id.spn_book_type);
        leavesSpinner = (Spinner) rootView.findViewById(R.id.spn_leaves);
        accountTypeView = (TextView) rootView.findViewById(R.id.tv_acc_type);
        leavesEditText = (TextInputEditText) rootView.findViewById(R.id.et_leaves);
        commAddressEditText = (TextInputEditText) rootView.findViewById(R.id.et_comm_address);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        maturityDateView = (TextView) rootView.findViewById(R.id.tv_maturity_date);
        fdDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ll_fd_details);
        submitButton.setOnClickListener(this);
        accountSpinner.setOnItemSelectedListener(new AccountSpinnerListener());
        bookTypeSpinner.setOnItemSelectedListener(new AccountSpinnerListener());
        // The placeholder goes first so that position 0 means nothing is chosen; onClick and the
        // listener both test for it.
        accounts = new ArrayList<>();
        AccountModel defaultAcc = new AccountModel();
        defaultAcc.setAccNum("Account Number");
        accounts.add(defaultAcc);
        accounts.addAll(UserModel.getInstance().getAccountsForTransfer());

        //leave spinner
        try {
            // The limit on books per request is read from pendingRequestId. Any parse failure
            // jumps to the catch below.
            String maxLeaves = UserModel.getInstance().pendingRequestId;
            int totalCount = Integer.parseInt(maxLeaves);

            // When the limit is zero, negative or unparsable, no adapter is set. onClick then
            // finds no selection in the empty spinner and blocks submission.
            if (totalCount > 0) {
                // Example: a limit of 3 gives ["No. of Cheque Books", "1", "2", "3"], so each
                // position equals the count chosen.
                String[] leavesArray = new String[totalCount + 1];
                leavesArray[0] = "No. of Cheque Books";
                for (int i = 1; i <= totalCount; i++) {
                    leavesArray[i] = i + "";
                }
                setSpinnerItems(leavesSpinner, leavesArray);
            }

        } catch (Exception e) {
            // the leaves spinner stays empty when no valid limit is available
        }
        // The adapter is set after the list is complete and receives the same list that onClick
        // indexes by position.
        BillerSpinnerAdapter accAdapter = new BillerSpinnerAdapter(getActivity()
                , accounts, 5);
        accountSpinner.setAdapter(accAdapter);

        // onClick treats position 0 of the book_type array as the prompt, and the listener
        // compares items against the literal "Personalized".
        String[] array = resources.getStringArray(R.array.book_type);
        setSpinnerItems(bookTypeSpinner, array);

    }

    /**
     * Setting position 0 on the account spinner also makes AccountSpinnerListener reset the
     * dependent fields whenever the selection actually changes. The spinners are null-checked, but
     * the edit texts and layout are used unchecked, so this must only run after
     * initializeUIForRequest.
     */
    public void clearForm() {
        if (accountSpinner != null) {
            accountSpinner.setSelection(0);
        }
        if (bookTypeSpinner != null) {
            bookTypeSpinner.setSelection(0);
        }
        if (leavesSpinner != null) {
            leavesSpinner.setSelection(0);
        }
        leavesEditText.setText("");
        commAddressEditText.setText("");
        commAddressEditText.clearFocus();
        fdDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Requires an attached activity, because requireNonNull throws otherwise. Items are drawn with
     * spinner_text, and the drop-down uses the platform layout.
     */
    public void setSpinnerItems(Spinner spinnerView, String[] spinnerArray) {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()),
                R.layout.spinner_text, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
        spinnerView.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Validates in a fixed order (account, then book type, then count) and shows one snackbar for
     * the first miss. The count check uses <= 0 because a count spinner without an adapter reports
     * position -1, and the placeholder sits at 0.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            int selectedAccount = accountSpinner.getSelectedItemPosition();
            int selectedLeaves = leavesSpinner.getSelectedItemPosition();
            int selectedCheque = bookTypeSpinner.getSelectedItemPosition();

            // Read before validation, so with the placeholder selected this yields the prompt
            // text. That does no harm because submission stops below.
            selectedAccountNumber = accounts.get(selectedAccount).getAccNum();
            Object leavesItem = leavesSpinner.getSelectedItem();
            selectedLeavesCount = leavesItem != null ? leavesItem.toString() : null;
            if (selectedAccount == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Account Number");
            } else if (selectedCheque == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select Book Type");
            } else if (selectedLeaves <= 0) {
                AppUtils.showSnackbar(rootView, getActivity(), "Please select No. of Cheque Books");
            } else {
                // The values are captured now and handed to the PIN listeners, so later edits to
                // the form do not change what those listeners receive.
                String pAccountNumber = selectedAccountNumber;
                String pLeavesCount = selectedLeavesCount;
                String pLeaves = leavesEditText.getText().toString();
                String pCommAddress = commAddressEditText.getText().toString();

                final View bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
                BottomSheetDialog addPayeeDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                TextView textEnterPin = (TextView) bottomSheetView.findViewById(R.id.tvEnterTPin);
                textEnterPin.setText("Enter " + pinName + " " + getString(R.string.str_enter_digit_mtpin));

                Button btnAddPayee = (Button) bottomSheetView.findViewById(R.id.btnConfirmPayee);
                ImageView btnCloseView = (ImageView) bottomSheetView.findViewById(R.id.btnClose);
                TextView tvMTPIN = (TextView) bottomSheetView.findViewById(R.id.tvMTPIN);
                PinEntryEditText etAddPayeePin = (PinEntryEditText) bottomSheetView.findViewById(R.id.etAddPayeePin);
                // Limits the PIN field to the stored length.
                etAddPayeePin.setMaxLength(pinLength);
                etAddPayeePin.addTextChangedListener(new PinTextWatcher(this, tvMTPIN, etAddPayeePin));

                btnCloseView.setOnClickListener(new BottomSheetDismissListener(addPayeeDialog));
                etAddPayeePin.setOnEditorActionListener(new PinEditorActionListener(this, etAddPayeePin,
                        pAccountNumber, pLeavesCount, pLeaves, pCommAddress, addPayeeDialog));
                btnAddPayee.setOnClickListener(new PinSubmitListener(this, etAddPayeePin,
                        pAccountNumber, pLeavesCount, pLeaves, pCommAddress, addPayeeDialog));

                addPayeeDialog.setContentView(bottomSheetView);
                // The sheet is not cancelable, so it closes only through the close icon or through
                // code that holds the dialog.
                addPayeeDialog.setCancelable(false);
                addPayeeDialog.show();

            }
        }
    }

    /**
     * Builds and sends the request for the given fragment; because the method is static, all
     * fragment state is reached through the parameter. The entityId parameter is sent as product,
     * while both top-level entityId fields use a fixed value. sourceType is appended to the
     * requestType after a pipe character.
     */
    public static void submitChequeBookRequest(BookRequestFragment fragment, String accountNumber,
                                               String leavesCount, String leaves, String communicationAddress,
                                               String pin, String entityId, String sourceType) {
        ServiceRequest serviceRequest =
                new ServiceRequest(BaseRequest.SubAction.ChequeBookRequestService
                        , BaseRequest.Action.ChequeBookRequestService);
        // The values sent as mobileNo, customerName and customerId are read from SecurePrefs under
        // fixed keys.
        String mobileNumber = SecurePrefs.getInstance().getSecureValue("FKDC");

        String customerName = SecurePrefs.getInstance().getSecureValue("VFKS");
        serviceRequest.payload = new JSONObject();
        try {
            serviceRequest.payload.put("device", ServiceRequest.buildDeviceInfo(fragment.getActivity()));
            serviceRequest.payload.put("language", "en_US");
            serviceRequest.payload.put("entityId", "VSB");
            serviceRequest.payload.put("mobileNo", mobileNumber);

            serviceRequest.payload.put("accNum", accountNumber);
            serviceRequest.payload.put("noOfLeaves", leavesCount);
            serviceRequest.payload.put("leaves", leaves);
            serviceRequest.payload.put("communicationAdd", communicationAddress);
            String rmn = SecurePrefs.getInstance().getSecureValue("THMD");
            serviceRequest.payload.put("customerId", rmn);
            serviceRequest.payload.put("customerName", customerName);
            serviceRequest.payload.put("requestType", "ChequeBookRequest|" + sourceType);
            serviceRequest.payload.put("channelName", "MBANKING");
            // The raw PIN is replaced by the output of CryptoUtils.sha256Hex before it is placed
            // in credData.
            pin = CryptoUtils.sha256Hex(pin);
            serviceRequest.payload.put("credData", pin);
            serviceRequest.payload.put("product", entityId);
            // The payload is put into the request body after it is complete. If a JSONException is
            // thrown earlier, the request body may have no inputParam.
            serviceRequest.response.put("inputParam", serviceRequest.payload);
            serviceRequest.response.put("entityId", "VSB");
        } catch (JSONException e) {
            // the request is sent with the fields added so far
        }
        // This refers to the same object the fields were added to, so a partly built body is sent
        // as it stands.
        JSONObject jsonObject = serviceRequest.response;
        String pleaseWaitMessage = fragment.getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(fragment.getActivity())) {
            Context context = fragment.getContext();
            // The progress dialog is shown only for a live activity; otherwise progressDialog
            // keeps its previous value.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                fragment.progressDialog = ProgressDialog.show(context, "", pleaseWaitMessage, true);
                fragment.progressDialog.setCancelable(false);
            }
            // This fragment is passed as both the success and the error listener, so the reply
            // arrives in onResponse or onErrorResponse.
            fragment.serviceCaller = NetworkClient.getInstance(fragment.getActivity());
            fragment.serviceCaller.sendRequest("ChequeBookRequestService"
                    , jsonObject, fragment, fragment, fragment.getActivity(), fragment.rootView);
        } else {
            // Dismisses any dialog left over from an earlier request before reporting the missing
            // network.
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
            AppUtils.showSnackbar(fragment.rootView, fragment.getContext(), fragment.getString(R.string.no_network));
        }
    }

    /**
     * Acts only when the last request sent through NetworkClient carries the
     * ChequeBookRequestService tag. Status "00" opens the receipt. "01", any other status, and a
     * missing status all show the server msg in an error dialog tagged CommonError, and
     * onErrorDialogAccepted answers that dialog by clearing the form.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        // The dialog is dismissed first so that it closes on every path, including a JSONException
        // below.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ChequeBookRequestService")) {
                if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                    String responseMessage = jsonResponse.optString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), responseMessage);
                    // getJSONObject throws when responseParameter is absent, so the catch skips
                    // the receipt after the snackbar has already been shown.
                    JSONObject innerJsonObject = jsonResponse.getJSONObject("responseParameter");
                    String rrn = "";
                    String transactionDate = "";
                    // An empty object leaves the request number and time as empty strings on the
                    // receipt.
                    if (innerJsonObject.length() > 0) {
                        rrn = innerJsonObject.optString("requestNo");
                        transactionDate = innerJsonObject.optString("transactionTime");
                    }
                    Bundle successData = new Bundle();
                    successData.putString("rrn", rrn);
                    List<SuccessModel.FieldValue> fieldValueList = buildSuccessFields(transactionDate, rrn);
                    SuccessModel successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS,
                            Constants.SuccessViewType.DETAILED,
                            responseMessage,
                            "Receipt",
                            rrn,
                            fieldValueList);
                    Bundle fragmentData = new Bundle();
                    fragmentData.putParcelable("keySuccessData", successModel);
                    fragmentData.putBoolean("hideToolbar", true);
                    // The receipt is added into navigation_details_container with the toolbar
                    // hidden.
                    UiHelper.addFragment(getActivity().getSupportFragmentManager(),
                            new SuccessFragment(),
                            R.id.navigation_details_container,
                            fragmentData);
                } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
                    String responseMessage = jsonResponse.getString("msg");
                    AppUtils.showNoInternetDialog(getContext()
                            , selfFragment
                            , responseMessage
                            , Constants.ErroDialogTag.CommonError
                            , getResources().getString(R.string.str_okay), "");
                } else {
                    String responseMessage = jsonResponse.getString("msg");
                    AppUtils.showNoInternetDialog(getContext()
                            , selfFragment
                            , responseMessage
                            , Constants.ErroDialogTag.CommonError
                            , getResources().getString(R.string.str_okay), "");
                }
            }
        } catch (JSONException e) {
            // malformed responses are ignored
        }
    }

    /**
     * A network failure only closes the dialog and shows a snackbar; the form keeps its values for
     * another try.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    /**
     * Only CommonError, the tag onResponse uses for failed requests, resets the form.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        if (tag.equals(Constants.ErroDialogTag.CommonError)) {
            clearForm();
        }
    }

    /**
     * One instance is set on each of the two spinners, and the switch picks the behavior by the
     * parent's view id. A spinner also reports its initial selection after layout, so this runs
     * once when the adapters are set.
     */
    public final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.spn_acc_number:
                    // The placeholder row clears everything that depends on an account.
                    if (position == 0) {
                        accountTypeView.setVisibility(View.GONE);
                        bookTypeSpinner.setSelection(0);
                        leavesSpinner.setSelection(0);
                        leavesEditText.setText("");
                        commAddressEditText.setText("");
                        fdDetailsLayout.setVisibility(View.GONE);
                    } else {
                        accountTypeView.setVisibility(View.VISIBLE);
                        accountTypeView.setText(accounts.get(position).getAccType());
                        commAddressEditText.setText(accounts.get(position).getAddress());
                        // The leaves text is looked up by account type code. Any code other than
                        // these four leaves the previous text in place.
                        if (accounts.get(position).getAccTypeCode().equalsIgnoreCase("SBA")) {
                            leavesEditText.setText(SecurePrefs.getInstance().getSecureValue("sav"));
                        } else if (accounts.get(position).getAccTypeCode().equalsIgnoreCase("CCA")) {
                            leavesEditText.setText(SecurePrefs.getInstance().getSecureValue("cc"));
                        } else if (accounts.get(position).getAccTypeCode().equalsIgnoreCase("CAA")) {
                            leavesEditText.setText(SecurePrefs.getInstance().getSecureValue("current"));
                        } else if (accounts.get(position).getAccTypeCode().equalsIgnoreCase("ODA")) {
                            leavesEditText.setText(SecurePrefs.getInstance().getSecureValue("od"));
                        }
                    }
                    break;
                case R.id.spn_book_type:
                    // Only "Personalized" shows the extra notice. Choosing another type does not
                    // hide it again; only an account reset or clearForm does.
                    if (bookTypeSpinner.getSelectedItem().toString()
                            .equals("Personalized")) {
                        fdDetailsLayout.setVisibility(View.VISIBLE);
                        maturityDateView.setText("Account holder full name will be printed on Cheque Book.");
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Builds the receipt rows from selectedAccountNumber and selectedLeavesCount, which onClick
     * sets, plus the current text of the two edit fields. The rows therefore show the form as it
     * is when the reply arrives. requireNonNull throws if onClick has not stored an account.
     */
    public List<SuccessModel.FieldValue> buildSuccessFields(String transactionDate, String rrn) {
        ArrayList<SuccessModel.FieldValue> fieldValueList = new ArrayList<>();
        Objects.requireNonNull(selectedAccountNumber);
        String accountMasked = AppUtils.formatNumberWithSpaces(selectedAccountNumber);
        fieldValueList.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_NUMBER, accountMasked));
        fieldValueList.add(new SuccessModel.FieldValue(SuccessModel.Fields.NUMBER_OF_LEAVES, selectedLeavesCount));
        String chequeLeaves = leavesEditText.getText().toString();
        fieldValueList.add(new SuccessModel.FieldValue(SuccessModel.Fields.CHQ_LEAVES, chequeLeaves));
        String communicationAddress = commAddressEditText.getText().toString();
        fieldValueList.add(new SuccessModel.FieldValue(SuccessModel.Fields.COMMUNICATION_ADDRESS, communicationAddress));
        return fieldValueList;
    }

}
