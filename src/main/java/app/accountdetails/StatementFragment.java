/*
 * Shows a mini statement for one account and offers two actions: opening statement details, or
 * starting a fund transfer after a balance enquiry. The creating constructor stores the mobile
 * number, account number and account model as arguments, and onCreate reads them back.
 * onCreateView then builds the list and buttons according to the account type code. Both requests
 * go through requestData, which shows a progress indicator and sends the request through the
 * shared network client with this fragment as listener. onResponse routes each reply by the tag of
 * the client's last request, and a failed statement reply opens a Retry/Cancel dialog that calls
 * back into onErrorDialogAccepted or onErrorDialogCancelled.
 */
package app.accountdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.misanor.kdcc.account.model.MiniStatementModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.fundTransfer.StatementDetailsActivity;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;

import app.account.ui.MiniStatementAdapter;
import app.bbps.request.BillRequestBuilder;
import json.JsonMapper;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatementFragment extends Fragment implements Response.ErrorListener, Response.Listener, ErrorDialogListener {

    /**
     * Class name, sent as the flowIdentifier extra when fund transfer is opened.
     */
    public static final String TAG = StatementFragment.class.getName();

    /**
     * Inflated layout, passed to the network client with each request and used as the anchor for
     * the no-network snackbar.
     */
    public View rootView;

    public RecyclerView statementList;
    public LinearLayoutManager layoutManager;

    /**
     * The mobile and account numbers identify the account in the statement request; accTypeCode is
     * copied from the account model in onCreateView.
     */
    public String mobileNo;
    public String accNum;
    public String accTypeCode;
    public Button statementButton;
    public Button fundsButton;
    /**
     * Account model from the arguments, read for its type code, number and type, and updated with
     * the result of the balance enquiry.
     */
    public AccountModel account;

    /**
     * Rebuilt on each successful statement reply and handed to a new list adapter.
     */
    public ArrayList<MiniStatementModel> transactions;
    public ProgressBar progressBar;
    public TextView emptyText;

    /**
     * Blocking dialog used only for balance enquiries; other requests use the inline progressBar.
     */
    public ProgressDialog progressDialog;

    /**
     * Set in onCreate and passed to the error dialog as its callback target.
     */
    public StatementFragment selfFragment;

    public NetworkClient networkClient;


    public StatementFragment() {
        // Required empty public constructor
    }

    /**
     * Mobile number, account number and account model are kept in the arguments too, so a
     * fragment rebuilt through the empty constructor reads them back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public StatementFragment(String mobileNumber, String accountNumber, AccountModel accountModel) {
        mobileNo = mobileNumber;
        accNum = accountNumber;
        account = accountModel;
        Bundle arguments = new Bundle();
        arguments.putString("mobileNo", mobileNumber);
        arguments.putString("accNum", accountNumber);
        arguments.putParcelable("account", accountModel);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        selfFragment = this;
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            mobileNo = getArguments().getString("mobileNo");
            accNum = getArguments().getString("accNum");
            account = getArguments().getParcelable("account");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.infrasofttech.VeerashaivaSahakariBank.R.layout.fragment_statement, container, false);

        // The account argument must be present by this point, because its type code is read
        // without a check and decides which buttons are shown.
        accTypeCode = account.getAccTypeCode();
        statementButton = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnStatement);
        fundsButton = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.btnFunds);
        statementList = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.rvStatement);
        progressBar = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.statementProgressBar);
        emptyText = rootView.findViewById(com.infrasofttech.VeerashaivaSahakariBank.R.id.txtErrorNoTransaction);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        statementList.setLayoutManager(layoutManager);
        statementList.setVisibility(View.VISIBLE);

        // For type codes TDA and LAA, in any letter case, both action buttons are hidden and no
        // scroll listener is added. Every other code, including null, keeps the buttons and
        // registers the listener.
        if (accTypeCode != null && accTypeCode.equalsIgnoreCase("TDA")) {
            fundsButton.setVisibility(View.GONE);
            statementButton.setVisibility(View.GONE);
        } else if (accTypeCode != null && accTypeCode.equalsIgnoreCase("LAA")) {
            fundsButton.setVisibility(View.GONE);
            statementButton.setVisibility(View.GONE);
        } else {
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (newState > 0 && fundsButton.getVisibility() == View.VISIBLE) {
                        fundsButton.setVisibility(View.VISIBLE);
                        statementButton.setVisibility(View.VISIBLE);
                    } else if (newState < 0 && fundsButton.getVisibility() != View.VISIBLE) {
                        fundsButton.setVisibility(View.VISIBLE);
                        statementButton.setVisibility(View.VISIBLE);
                    } else if (newState == 0) {
                        fundsButton.setVisibility(View.VISIBLE);
                        statementButton.setVisibility(View.VISIBLE);
                    }
                }
            };
            // register the scroll listener on the list
            statementList.addOnScrollListener(scrollListener);
        }


        // Opens statement details and passes the whole account model as the STATEMENT_MODEL extra.
        statementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent stmtIntent = new Intent(getActivity(), StatementDetailsActivity.class);
                Bundle extras = new Bundle();
                extras.putParcelable("STATEMENT_MODEL", account);
                stmtIntent.putExtras(extras);
                startActivity(stmtIntent);
            }
        });

        fundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNumber = account.getAccNum();
                // Value stored in the secure store under FKDC, given to the builder together with
                // the account number to form the balance enquiry body.
                String fKDC = SecurePrefs.getInstance().getSecureValue("FKDC");
                JSONObject jsonObject = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService).buildAccountRequest(fKDC, accountNumber);
                // The tag passed here picks the branch that handles the reply in onResponse().
                requestData(getActivity(), jsonObject, getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait), "BalanceEnquiryService");
            }
        });

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Retry starts a fresh list and sends the statement request again.
        if (tag == Constants.ErroDialogTag.AccountStatement) {
            transactions = new ArrayList<>();
            loadStatement();
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        // Cancel leaves the screen through the activity's back handling.
        if (tag == Constants.ErroDialogTag.AccountStatement) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Hides the list while waiting, builds the mini statement request and sends it tagged
     * MiniStatementService, so that onResponse takes the statement branch. Within the shown code
     * it is called only from the retry path.
     */
    public final void loadStatement() {
        statementList.setVisibility(View.GONE);

        Activity activity = getActivity();
        getActivity();

        ServiceRequest miniStatementRequestBuilder = new ServiceRequest(BaseRequest.SubAction.MiniStatementService, BaseRequest.Action.MiniStatementService);
        // inputParam and payload name the same object, so the language entry and the later puts
        // all end up in one map.
        JSONObject inputParam = miniStatementRequestBuilder.payload = new JSONObject();
        try {
            inputParam.put("language", "en_US");
            miniStatementRequestBuilder.payload.put("mobileNo", mobileNo);
            miniStatementRequestBuilder.payload.put("accNum", accNum);
            miniStatementRequestBuilder.payload.put("accountType", accTypeCode);
            // The customer id is read from the secure store under THMD.
            miniStatementRequestBuilder.payload.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            // The payload is nested as inputParam inside the response object, and that outer
            // object is what requestData sends.
            miniStatementRequestBuilder.response.put("inputParam", miniStatementRequestBuilder.payload);
            miniStatementRequestBuilder.response.put("entityId", "VSB");
        } catch (JSONException e) {
            String msg = e.getMessage();
        }

        requestData(activity, miniStatementRequestBuilder.response, getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.please_wait), "MiniStatementService");
    }

    /**
     * Clears both progress indicators whichever request failed. No dialog or retry is offered
     * here, so a list hidden by loadStatement stays hidden.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgressDialog();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        try {
            // A reply may wrap its content in data; unwrapping it lets both branches read status,
            // msg and responseParameter at the top level.
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
            // The branch is chosen by the tag of NetworkClient.lastRequest, not by anything in
            // this reply, so each tag passed to requestData must match one of the two checked
            // here.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("MiniStatementService")) {
                progressBar.setVisibility(View.GONE);
                String status = jsonObject.toString();
                // Status 00 means success. Any other status, or none at all, hides the list and
                // shows the server's msg in a Retry/Cancel dialog.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    status = jsonObject.getString("msg");
                    if (jsonObject.has("responseParameter")) {
                        JSONObject innerObject = jsonObject.getJSONObject("responseParameter");
                        int txnCount = innerObject.getInt("txnCount");

                        transactions = new ArrayList<>();
                        if (innerObject.has("transactionDetails")) {
                            JSONArray transactionDetails = innerObject.getJSONArray("transactionDetails");
                            // Each element is turned back into a JSON string and mapped to a
                            // MiniStatementModel by JsonMapper.
                            for (int i = 0; i < transactionDetails.length(); i++) {
                                JsonMapper mapper = new JsonMapper();
                                MiniStatementModel miniStatement = mapper.fromJson(transactionDetails.getString(i), MiniStatementModel.class);
                                transactions.add(miniStatement);
                            }
                        }
                        // An empty transactionDetails array, or a missing one, leaves the list
                        // empty, so the empty text is shown instead of the list.
                        if (transactions.size() > 0) {
                            MiniStatementAdapter adapter = new MiniStatementAdapter(getActivity(), transactions);
                            statementList.setAdapter(adapter);
                            statementList.setVisibility(View.VISIBLE);
                        } else {
                            statementList.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    statementList.setVisibility(View.GONE);
                    status = jsonObject.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), selfFragment, status, Constants.ErroDialogTag.AccountStatement, "Retry", "Cancel");
                }
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("BalanceEnquiryService")) {
                // The balance enquiry used the blocking dialog, so that dialog is the indicator
                // closed here.
                dismissProgressDialog();

                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {

                    if (jsonObject.has("responseParameter")) {
                        JSONObject innerObject = jsonObject.getJSONObject("responseParameter");
                        // availableBalance is required; if it is missing, the outer catch ends
                        // handling and no fund transfer screen opens.
                        String statementBalance = innerObject.getString("availableBalance");

                        String balanceStr = "";
                        if (statementBalance != null) {
                            // For example, "1500" parses to 1500.0, so balanceStr becomes
                            // "1500.0". A non-numeric value throws into the outer catch, and
                            // nothing opens.
                            double balance = Double.parseDouble(statementBalance);
                            balanceStr += balance;
                        }

                        if (account != null) {
                            // The model keeps the raw server string, while fund transfer receives
                            // the parsed form.
                            account.setBalance(statementBalance);
                            account.setBalanceUpdateRequired(false);
                            account.setBalanceVisible(false);
                        }
                        openFundTransfer(account.getAccType(), account.getAccNum(), balanceStr);

                    }
                } else {
                    // A failed enquiry still opens fund transfer, with "--" as the balance and the
                    // model flagged so the balance is fetched again later.
                    if (account != null) {
                        account.setBalance("--");
                        account.setBalanceUpdateRequired(true);
                        account.setBalanceVisible(false);
                    }
                    openFundTransfer(account.getAccType(), account.getAccNum(), "--");
                }

            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so it can be called on any
     * path.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Fills the shared FundTransferModel instance instead of intent extras. A type containing
     * Saving becomes "Savings A/C" and one containing Current becomes "Current A/C"; any other
     * type, including null, is copied as is.
     */
    public final void openFundTransfer(String acctype, String accnumber, String availbal) {
        Intent fundTransferIntent = new Intent(getActivity(), FundTransferActivity.class);
        FundTransferModel fundTransferModel = FundTransferModel.getInstance();

        fundTransferModel.fromAccountNumber = accnumber;
        if (acctype != null && acctype.contains("Saving")) {
            fundTransferModel.fromAccountType = "Savings A/C";
        } else if (acctype != null && acctype.contains("Current")) {
            fundTransferModel.fromAccountType = "Current A/C";
        } else
            fundTransferModel.fromAccountType = acctype;
        fundTransferModel.fromAccountBalance = availbal;
        fundTransferIntent.putExtra("flowIdentifier", TAG);
        startActivity(fundTransferIntent);
        // Finishes the host activity after starting fund transfer, so this screen does not remain
        // beneath it.
        getActivity().finish();
    }

    /**
     * Checks connectivity first. With a connection, it shows the indicator matching the tag and
     * sends the request with this fragment as both success and error listener. Without one, it
     * clears that indicator and shows a no-network snackbar.
     */
    public final void requestData(Context context, JSONObject jsonObject, String message, String requestTag) {
        if (AppUtils.isNetworkConnected(context)) {
            // balance enquiry uses a blocking dialog, other requests the inline progress bar
            if (requestTag == "BalanceEnquiryService") {
                Activity activity = getActivity();
                // The dialog needs a live activity; if there is none or it is finishing, the
                // request is still sent, just without the dialog.
                if (activity != null && !activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(activity, "", message, true);
                    progressDialog.setCancelable(false);
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The shared client is fetched for each request, and both callbacks return to this
            // fragment's onResponse and onErrorResponse.
            networkClient = NetworkClient.getInstance(context);
            networkClient.sendRequest(requestTag, jsonObject, this, this, getActivity(), rootView);
        } else {
            if (requestTag == "BalanceEnquiryService") {
                dismissProgressDialog();
            } else {
                progressBar.setVisibility(View.GONE);
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(com.infrasofttech.VeerashaivaSahakariBank.R.string.no_network));
        }
    }
}
