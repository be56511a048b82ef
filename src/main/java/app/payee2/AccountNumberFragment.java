/*
 * onCreateView builds a two-entry bank spinner and attaches AccountHolderNameFocusListener and
 * AccountNameResetWatcher to the account field. onResponse takes the lookup reply: it fills and
 * locks the holder name and keeps the account type. onClick checks the typed fields and hands
 * them, with that account type, to the calling activity as result extras. progressDialog is closed
 * only here, by both reply handlers.
 */
package app.payee2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.bbps.net.NetworkClient;

/**
 * Instant pay payee entry ("ToInstantPay"): the user picks the payee's bank and types the account
 * details of a payee that is not added. The holder name is looked up when the account field loses
 * focus. Proceed hands the payee back to the instant pay screen with result code 224; the IFSC is
 * needed for another bank only.
 */
public final class AccountNumberFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    /** The bank name instant pay compares with to choose an intra-bank transfer. */
    public static final String OWN_BANK = "Veerashaiva Sahakari Bank Ltd";

    /**
     * The anchor for every snackbar on this screen.
     */
    public View rootView;
    public Toolbar toolbar;
    public Spinner bankSpinner;
    public List<String> bankList;
    /**
     * accountHolderNameInput is disabled once a lookup reply supplies a name.
     */
    public EditText accountNumberInput, accountHolderNameInput, nickNameInput, ifscInput;
    public Button proceedButton;
    /**
     * Only ever dismissed in this class, and hideProgressDialog accepts it being null.
     */
    public ProgressDialog progressDialog;
    public NetworkClient networkClient;
    /**
     * Stays empty until a successful lookup reply sets it, and is sent as payeeAccountType, so it
     * is empty when no reply came.
     */
    public String accountType = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_number, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("To Account");

        bankSpinner = rootView.findViewById(R.id.spnPayeeBank);
        accountNumberInput = rootView.findViewById(R.id.etPayeeAccountNumber);
        accountHolderNameInput = rootView.findViewById(R.id.etPayeeName);
        nickNameInput = rootView.findViewById(R.id.etPayeeNickName);
        ifscInput = rootView.findViewById(R.id.etPayeeIfsc);
        proceedButton = rootView.findViewById(R.id.btnProceedPayee);

        // Position 0 is OWN_BANK and position 1 is "Other Bank". selectedBank reads this list by
        // spinner position, so the order here decides which name is returned.
        bankList = new ArrayList<>();
        bankList.add(OWN_BANK);
        bankList.add("Other Bank");
        bankSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, bankList));
        bankSpinner.setOnItemSelectedListener(new BankSelectionListener(this));

        // The account number cannot be pasted, so it is typed as the payee gave it.
        accountNumberInput.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
        // The focus listener and the text watcher both receive the fragment, so they can reach the
        // inputs and networkClient.
        accountNumberInput.setOnFocusChangeListener(new AccountHolderNameFocusListener(this));
        accountNumberInput.addTextChangedListener(new AccountNameResetWatcher(this));
        proceedButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Returns the list entry at the spinner's selected position.
     */
    public final String selectedBank() {
        return bankList.get(bankSpinner.getSelectedItemPosition());
    }

    public final void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the proceed button is handled; any other view is ignored.
        if (view.getId() != R.id.btnProceedPayee) {
            return;
        }
        String bankName = selectedBank();
        String accountNumber = accountNumberInput.getText().toString().trim();
        String payeeName = accountHolderNameInput.getText().toString().trim();
        String nickName = nickNameInput.getText().toString().trim();
        String ifsc = ifscInput.getText().toString().trim();
        // The checks run in order: name, then account length, then IFSC. The first failure shows
        // its message and stops.
        if (TextUtils.isEmpty(payeeName)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_valid_payee_name));
            return;
        }
        // "1234" is rejected and "12345" passes. The IFSC must be exactly 11 characters only when
        // "Other Bank" is chosen; for OWN_BANK any IFSC passes, even an empty one.
        if (accountNumber.length() < 5) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_valid_acct));
            return;
        } else if (bankName.equals("Other Bank") && ifsc.length() != 11) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_valid_ifsc_code));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("accountNumber", accountNumber);
        intent.putExtra("payeeType", bankName);
        intent.putExtra("isPayeeAdded", "N");
        // "KOL" for the own bank, "ACCOUNT" for any other choice.
        intent.putExtra("transactionType", bankName.equals(OWN_BANK) ? "KOL" : "ACCOUNT");
        intent.putExtra("payeeName", payeeName);
        intent.putExtra("payeeNickName", nickName);
        intent.putExtra("payeeAccountType", accountType);
        intent.putExtra("payeeIfsc", ifsc);
        // Result code 224 carries the extras back, and finish closes the host activity.
        getActivity().setResult(224, intent);
        getActivity().finish();
    }

    /** The account holder name reply: the name is filled in and locked, the account type kept. */
    @Override
    public final void onResponse(Object response) {
        // The progress is closed before parsing, so a parse failure cannot leave it on screen.
        hideProgressDialog();
        try {
            JSONObject jsonResponse = (JSONObject) response;
            // The payload sits under "data" when that key is present; otherwise the top level is
            // read.
            if (jsonResponse.has("data")) {
                jsonResponse = jsonResponse.getJSONObject("data");
            }
            // Only status "00" counts as success. Any other or missing status shows the reply's
            // msg, and if msg is absent the exception is caught below with no message.
            if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                if (jsonResponse.has("responseParameter")) {
                    JSONObject responseParam = jsonResponse.getJSONObject("responseParameter");
                    String accountHolderName = responseParam.optString("customerName");
                    // An empty name leaves the field as typed and editable.
                    if (!accountHolderName.isEmpty()) {
                        accountHolderNameInput.setText(accountHolderName);
                        accountHolderNameInput.setEnabled(false);
                    }
                    // optString gives "" when the key is absent, which empties accountType again.
                    accountType = responseParam.optString("accountType");
                }
            } else {
                AppUtils.showSnackbar(rootView, getActivity(), jsonResponse.getString("msg"));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A network error only closes the progress; no message is shown.
        hideProgressDialog();
    }
}
