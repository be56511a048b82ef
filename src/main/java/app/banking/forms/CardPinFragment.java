/*
 * Runs a two-step flow on one screen. Choosing a real account sets accountNumber and sends
 * GetDebitCardList, and the reply refills the card spinner. The submit button then checks the card
 * and CVV and opens a bottom sheet for the Transaction PIN; the sheet's listeners are given this
 * fragment. submitCardPin builds the BlockUnblockDebitCard request, and every request goes out
 * through sendRequest with a tag that onResponse uses to choose how to read the reply.
 * buildRequest reads accountNumber, so that field must be set before each request is built.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.navigation.model.CardDetails;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerSpinnerAdapter;
import app.bbps.ui.CircleCategorySpinnerAdapter;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;
import json.JsonMapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unblocks the ATM PIN of a debit card: the account's cards come from GetDebitCardList, the CVV
 * and the Transaction PIN are checked and BlockUnblockDebitCard unblocks the PIN.
 */
public final class CardPinFragment extends Fragment implements Response.Listener, Response.ErrorListener {
    public View rootView;
    public Spinner accountSpinner;
    public Spinner cardSpinner;
    public EditText cvvInput;
    public TextView resultView;
    public ArrayList<AccountModel> accounts = new ArrayList<>();
    /**
     * Index 0 is the "Select Debit Card" placeholder; card list replies replace only the entries
     * after it.
     */
    public ArrayList<CardDetails> cards = new ArrayList<>();
    /**
     * Shared input of buildRequest: set by the account spinner and again by submitCardPin before
     * each request is built.
     */
    public String accountNumber;
    /**
     * Holds the card that was selected when the PIN sheet was opened.
     */
    public CardDetails cardView;
    public String pinText;
    /**
     * Both values are computed when the fragment object is constructed, so getTpinLength must
     * return a decimal number string or Integer.parseInt throws before the screen exists; e.g. "6"
     * gives 6, which then caps the PIN box length.
     */
    public String pinType = SecurePrefs.getInstance().getTpinLength();
    public int minPinLength = Integer.parseInt(pinType);
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_pin, container, false);
        accountSpinner = rootView.findViewById(R.id.spn_acc_number);
        cardSpinner = rootView.findViewById(R.id.spn_card);
        cvvInput = rootView.findViewById(R.id.et_cvv);
        resultView = rootView.findViewById(R.id.tv_result);
        AccountModel placeholder = new AccountModel();
        placeholder.setAccNum("Account Number");
        accounts.add(placeholder);
        accounts.addAll(UserModel.getInstance().getAccountsForCards());
        accountSpinner.setAdapter(new BillerSpinnerAdapter(getActivity(), accounts, 5));
        CardDetails cardPlaceholder = new CardDetails();
        cardPlaceholder.setCardNumber("Select Debit Card");
        cards.add(cardPlaceholder);
        cardSpinner.setAdapter(new CircleCategorySpinnerAdapter(getActivity(), cards, 2));
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so choosing it sends nothing and keeps the
                // current card list.
                if (position > 0) {
                    accountNumber = accounts.get(position).getAccNum();
                    // No extra fields are needed here; buildRequest adds the common ones,
                    // including the accountNumber just set.
                    sendRequest(buildRequest(BaseRequest.SubAction.GetDebitCardList, BaseRequest.Action.GetDebitCardList, null), "GetDebitCardList");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((Button) rootView.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder and -1 means nothing is selected, so both are
                // rejected.
                if (cardSpinner.getSelectedItemPosition() <= 0) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Please select Debit Card");
                } else if (cvvInput.getText().toString().length() < 3) {
                    AppUtils.showSnackbar(rootView, getActivity(), "Please enter the CVV");
                } else {
                    cardView = cards.get(cardSpinner.getSelectedItemPosition());
                    View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
                    BottomSheetDialog sheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                    ((TextView) sheetView.findViewById(R.id.tvEnterTPin)).setText("Enter " + pinType + " " + getString(R.string.str_enter_digit_mtpin));
                    PinEntryEditText pinInput = sheetView.findViewById(R.id.etAddPayeePin);
                    // The value from getTpinLength caps how many digits the box accepts.
                    pinInput.setMaxLength(minPinLength);
                    // The listeners are given this fragment together with the PIN box and the
                    // label or sheet they act on.
                    pinInput.addTextChangedListener(new SecondaryPinTextWatcher(CardPinFragment.this, (TextView) sheetView.findViewById(R.id.tvMTPIN), pinInput));
                    pinInput.setOnEditorActionListener(new SecondaryPinEditorActionListener(CardPinFragment.this, pinInput, sheet));
                    ((Button) sheetView.findViewById(R.id.btnConfirmPayee)).setOnClickListener(new SecondaryPinConfirmClickListener(CardPinFragment.this, pinInput, sheet));
                    ((ImageView) sheetView.findViewById(R.id.btnClose)).setOnClickListener(new CloseSheetClickListener(sheet));
                    sheet.setContentView(sheetView);
                    // With cancelable off, back presses and outside touches do not close the
                    // sheet.
                    sheet.setCancelable(false);
                    sheet.show();
                }
            }
        });
        return rootView;
    }

    /**
     * Builds the wrapped request body shared by both calls. When extra is given, it becomes the
     * payload itself and gains the common keys, so any key of the same name already in it is
     * overwritten; when extra is null, a fresh object is used. accNum is read from accountNumber
     * at call time.
     */
    public JSONObject buildRequest(BaseRequest.SubAction subAction, BaseRequest.Action action, JSONObject extra) {
        ServiceRequest request = new ServiceRequest(subAction, action);
        request.payload = extra == null ? new JSONObject() : extra;
        try {
            request.payload.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.payload.put("accNum", accountNumber);
            // The payload is nested under inputParam and entityId is repeated on the outer object,
            // which is the object returned.
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        return request.response;
    }

    /**
     * Static entry point that takes the fragment explicitly. It builds the unblock parameters,
     * sending cvv and the PIN only as the output of CryptoUtils.sha256Hex, and sets accountNumber
     * before calling buildRequest because that method reads it.
     */
    public static void submitCardPin(CardPinFragment fragment, String accNum, String cardNumber, String expiryDate, String cvv, String pin) {
        JSONObject params = new JSONObject();
        try {
            params.put("cardNumber", cardNumber);
            params.put("cardExpiryDate", expiryDate);
            params.put("cvv", CryptoUtils.sha256Hex(cvv));
            params.put("requestType", "UNBLOCK_PIN");
            params.put("credData", CryptoUtils.sha256Hex(pin));
        } catch (JSONException e) {
            e.getMessage();
        }
        // Must come before buildRequest, which copies accountNumber into accNum.
        fragment.accountNumber = accNum;
        fragment.sendRequest(fragment.buildRequest(BaseRequest.SubAction.BlockUnblockDebitCard, BaseRequest.Action.BlockUnblockDebitCard, params), "BlockUnblockDebitCard");
    }

    /**
     * Without a connection nothing is sent and only a snackbar appears; otherwise the tag is
     * passed along, and onResponse compares it with the tag read from NetworkClient.lastRequest.
     */
    public void sendRequest(JSONObject request, String tag) {
        Context context = getActivity();
        if (AppUtils.isNetworkConnected(context)) {
            // The progress dialog needs a live Activity; without one the request still goes out,
            // just with no dialog.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
                progressDialog.setCancelable(false);
            }
            networkClient = NetworkClient.getInstance(context);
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
            if (result.has("data")) {
                result = result.getJSONObject("data");
            }
            String tag = NetworkClient.lastRequest.getTag().toString();
            // Status 00 counts as success; a missing status counts as failure.
            boolean success = result.has("status") && result.getString("status").equals("00");
            // Only a successful card list reply changes the card spinner; every other reply,
            // including any BlockUnblockDebitCard reply and a failed card list, shows the server's
            // msg in resultView.
            if (tag.equalsIgnoreCase("GetDebitCardList") && success) {
                JSONArray list = result.getJSONObject("responseParameter").getJSONArray("cardList");
                // Clears everything after the placeholder so repeated account changes do not pile
                // up cards; e.g. with the placeholder and 3 old cards, size 4, entries 1 to 3 are
                // removed and index 0 stays.
                cards.subList(1, cards.size()).clear();
                for (int i = 0; i < list.length(); i++) {
                    // Each card is mapped from its JSON text into a CardDetails by JsonMapper.
                    cards.add(new JsonMapper().fromJson(list.getJSONObject(i).toString(), CardDetails.class));
                }
                // A new adapter is set so the spinner shows the refreshed list.
                cardSpinner.setAdapter(new CircleCategorySpinnerAdapter(getActivity(), cards, 2));
            } else {
                resultView.setText(result.optString("msg"));
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissal is guarded because the dialog may never have been shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_connection_failed));
    }
}
