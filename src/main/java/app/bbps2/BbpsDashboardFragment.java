/*
 * Shows the bill-payment dashboard: a grid of biller categories, a swipeable pager of recent
 * transactions, and buttons that open the complaint and search screens. Loading runs as a chain.
 * onCreateView shows a placeholder page and requests categories, and a successful category reply
 * then triggers the recent-transactions request. Both requests go through sendRequest, which
 * passes this fragment to NetworkClient as listener. onResponse tells the replies apart by the tag
 * of NetworkClient.lastRequest, so it relies on one request being in flight at a time.
 */
package app.bbps2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.bbps.model.PaymentRecord;
import app.bbps.net.NetworkClient;
import app.bbps.ui.BillerCategoryAdapter;
import app.bbps.ui.RecentTransactionsPagerAdapter;
import app.image.SecurePrefs;
import app.nav.UiHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.bbps.OmniBBPSActivity;
import com.misanor.kdcc.bbps.model.Category;
import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Volley listeners so that one object receives every reply to its requests. It is
 * also the pager's tap listener and the listener for the error dialog that onResponse opens.
 */
public final class BbpsDashboardFragment extends Fragment implements Response.Listener, Response.ErrorListener,
        View.OnClickListener, RecentTransactionsPagerAdapter.TransactionClickListener, ErrorDialogListener {
    public View rootView;
    public NetworkClient apiClient;
    public RecyclerView categoryRecycler;
    public ViewPager recentPaymentPager;
    /**
     * Backs the recent-payment pager. showNoTransactions and each successful recent-transactions
     * reply replace this list rather than clear it, and populatePager reads whichever list is
     * current.
     */
    public ArrayList<PaymentRecord> recentTransactions = new ArrayList<>();
    public String headerMode = "Y";
    public WormDotsIndicator dotsIndicator;
    public Resources resources;
    public Button complaintsButton, searchBillPaymentButton;
    public TextView paymentAnalysisLabel;
    public ArrayList<Category> categories;
    /**
     * Holds only the dialog of the latest request, because sendRequest overwrites it;
     * dismissProgress can close only that one.
     */
    public ProgressDialog progressDialog;
    /**
     * Set in onCreate to this fragment. onResponse passes it as the listener of the category error
     * dialog.
     */
    public BbpsDashboardFragment selfRef;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfRef = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.omni_bbps_dashboard, container, false);
        resources = getResources();
        recentPaymentPager = rootView.findViewById(R.id.recent_payment_view_pager);
        categoryRecycler = rootView.findViewById(R.id.recycle);
        TextView tvSearchBiller = rootView.findViewById(R.id.tv_search_biller);
        complaintsButton = rootView.findViewById(R.id.btn_complaints);
        searchBillPaymentButton = rootView.findViewById(R.id.btn_search_bill_payment);
        paymentAnalysisLabel = rootView.findViewById(R.id.lbl_payment_analysis);
        dotsIndicator = rootView.findViewById(R.id.recent_payment_worm_dots_indicator);

        // Must run after the pager and dotsIndicator are looked up, since populatePager uses both.
        // It shows a single placeholder page until recent transactions arrive.
        showNoTransactions();
        ((OmniBBPSActivity) Objects.requireNonNull(getActivity())).
                setToolbarTitle(resources.getString(R.string.bbps_header_title));
        ((OmniBBPSActivity) Objects.requireNonNull(getActivity())).setLogoVisibility(headerMode);

        complaintsButton.setOnClickListener(this);
        searchBillPaymentButton.setOnClickListener(this);
        paymentAnalysisLabel.setOnClickListener(this);
        AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(getActivity()));
        // Starts the load chain. Recent transactions are requested only from the category reply in
        // onResponse.
        requestBillerCategories();
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The error closes the progress dialog and is reported; the screen keeps its placeholder
        // state.
        String data = error.getMessage();
        dismissProgress();
        AppUtils.showSnackbar(rootView, getContext(), resources.getString(R.string.str_something_went_wrong));
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject resultObject = (JSONObject) response;
        JSONObject dataObject;
        dismissProgress();
        try {
            // A reply may wrap its payload in a data object; without one, the whole reply is read
            // as the payload.
            if (resultObject.has("data")) {
                dataObject = resultObject.getJSONObject("data");
            } else {
                dataObject = resultObject;
            }
            Objects.requireNonNull(apiClient);
            // The reply carries no tag of its own, so the branch is picked from the tag of the
            // last request NetworkClient sent. A tag matching neither name is ignored.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetBillercategoryService")) {
                // "00" is the only success status checked, and a missing status counts as failure.
                if (dataObject.has("status") && dataObject.getString("status").equals("00")) {
                    if (dataObject.has("responseParameter")) {
                        JSONObject dataObject1 = dataObject.getJSONObject("responseParameter");
                        // An empty responseParameter leaves the grid unchanged but still goes on
                        // to request recent transactions.
                        if (dataObject1.length() > 0) {
                            categories = new ArrayList<>();
                            JSONArray jsonArray = dataObject1.getJSONArray("categoryList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Category category = new Category();
                                category.setCatName(jsonArray.getString(i));
                                categories.add(category);
                            }
                            // In horizontal orientation the span count of 3 is the number of rows,
                            // so categories fill column by column: 7 categories take 3 columns,
                            // and the last column holds one.
                            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false);
                            categoryRecycler.setLayoutManager(layoutManager);
                            BillerCategoryAdapter mAdapter = new BillerCategoryAdapter(getContext(), categories);
                            categoryRecycler.setAdapter(mAdapter);
                        }
                        // The second request is chained only after a category reply that succeeded
                        // and has a responseParameter, so the two requests never overlap and
                        // lastRequest points at the right one.
                        requestRecentTransactions();
                    }
                } else {
                    // A failing reply without msg throws here and the catch swallows it, so no
                    // dialog appears. Otherwise the dialog offers only OK, and accepting it runs
                    // onErrorDialogAccepted, which leaves the screen.
                    String msg = dataObject.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), selfRef, msg,
                            Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");

                }
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("recentTransaction")) {
                if (dataObject.has("status") && dataObject.getString("status").equals("00")) {
                    if (dataObject.has("responseParameter")) {
                        JSONObject dataObject1 = dataObject.getJSONObject("responseParameter");
                        if (dataObject1.length() > 0) {
                            JSONArray jsonArray = dataObject1.getJSONArray("result");
                            // A fresh list replaces the placeholder. optString turns any missing
                            // field into an empty string instead of throwing.
                            recentTransactions = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                PaymentRecord record = new PaymentRecord();
                                record.billerId = jsonObject.optString("billerid");
                                record.billerName = jsonObject.optString("biller_name");
                                record.amount = jsonObject.optString("payment_amount");
                                record.paymentStatus = jsonObject.optString("payment_status");
                                record.paymentId = jsonObject.optString("paymentid");
                                record.paymentDate = jsonObject.optString("txn_date_time");
                                record.billerCategory = jsonObject.optString("biller_category");
                                record.customerId = jsonObject.optString("customerid");
                                jsonObject.optString("biller_status_desc");
                                recentTransactions.add(record);
                            }
                            // true removes the side padding used for the placeholder. An empty
                            // result array leaves the pager with no pages.
                            populatePager(recentPaymentPager, true);
                        }
                    }

                } else {
                    // A non-success status brings back the single placeholder page.
                    showNoTransactions();
                }
            }
        } catch (Exception e) {
            // Every failure while parsing ends here with no message, including a missing key or a
            // null tag. The screen keeps whatever it last showed.
            String msg = e.getMessage();
        }
    }

    @Override
    public final void onTransactionSelected(PaymentRecord record) {
        // Builds the label and value rows for the details screen, in display order. The amount
        // gets a rupee prefix, and the date goes through AppUtils.formatDate.
        ArrayList<PayBillDetailsModel> dataList = new ArrayList<>();
        dataList.add(new PayBillDetailsModel("Biller ID", record.billerId));
        dataList.add(new PayBillDetailsModel("Biller Name", record.billerName));
        dataList.add(new PayBillDetailsModel("Amount", "₹ " + record.amount));
        dataList.add(new PayBillDetailsModel("Bill Category", record.billerCategory));
        dataList.add(new PayBillDetailsModel("Customer ID", record.customerId));
        dataList.add(new PayBillDetailsModel("Payment Status", record.paymentStatus));
        dataList.add(new PayBillDetailsModel("Transaction ID", record.paymentId));
        dataList.add(new PayBillDetailsModel("Transaction Date and Time", AppUtils.formatDate(record.paymentDate)));

        Bundle bundle = new Bundle();
        // The rows travel in the bundle as a parcelable list, which requires PayBillDetailsModel
        // to be Parcelable.
        bundle.putParcelableArrayList("billDetailsList", dataList);
        Fragment fragment = new TransactionDetailsFragment();

        // Uses the parent fragment manager, whereas onClick uses the activity's manager. Both
        // place the new screen in bbps_container.
        UiHelper.addFragment(
                getParentFragmentManager(),
                fragment,
                R.id.bbps_container,
                bundle);
    }

    @Override
    public final void onClick(View v) {
        Fragment nextFragment;
        switch (v.getId()) {
            case R.id.btn_complaints:
                nextFragment = new ComplaintTabsFragment();
                UiHelper.addFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                        nextFragment,
                        R.id.bbps_container, null);
                break;
            case R.id.btn_search_bill_payment:
                nextFragment = new SearchBillPaymentFragment();
                UiHelper.addFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(),
                        nextFragment,
                        R.id.bbps_container, null);
                break;
        }
    }

    /**
     * Asks for the recent transactions of the customer whose values are stored in SecurePrefs.
     * onResponse routes the reply by the tag recentTransaction.
     */
    public final void requestRecentTransactions() {
        Context context = getActivity();
        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.RetrieveRecentTransactions,
                BBPSBaseRequest.Action.RetrieveRecentTransactions);
        builder.inputParams = new JSONObject();
        try {
            // Values come from SecurePrefs under fixed keys, the same keys the category request
            // uses. entityId is set both inside inputParam and on the outer request.
            builder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            builder.inputParams.put("entityId", "VSB");
            builder.request.put("inputParam", builder.inputParams);
            builder.request.put("entityId", "VSB");
        } catch (JSONException e) {
            // A JSON failure is swallowed, so the request is still sent with whatever fields were
            // added before the failure.
            String msg = e.getMessage();
        }

        String progressMessage = getString(R.string.please_wait);
        String requestTag = "recentTransaction";
        sendRequest(context, builder.request, progressMessage, requestTag);
    }

    /**
     * Builds the same request shape as requestRecentTransactions plus a language field. onResponse
     * matches its tag, GetBillercategoryService, to handle the reply.
     */
    public final void requestBillerCategories() {
        Context context = getActivity();
        BbpsRequestBuilder builder = new BbpsRequestBuilder(getActivity(), BBPSBaseRequest.SubAction.GetBillerCategories,
                BBPSBaseRequest.Action.GetBillerCategories);
        builder.inputParams = new JSONObject();
        try {
            builder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParams.put("language", "en_US");
            builder.inputParams.put("entityId", "VSB");
            builder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            builder.request.put("entityId", "VSB");
            builder.request.put("inputParam", builder.inputParams);
        } catch (JSONException e) {
            String msg = e.getMessage();
        }

        String progressMessage = getString(R.string.please_wait);
        String requestTag = "GetBillercategoryService";
        sendRequest(context, builder.request, progressMessage, requestTag);
    }

    /**
     * Does nothing when no dialog exists or the dialog is already closed, so both callbacks and
     * the offline path can call it at any time.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Replaces the list with one record that carries only a message, so the pager shows a single
     * message page.
     */
    public final void showNoTransactions() {
        recentTransactions = new ArrayList<>();
        PaymentRecord record = new PaymentRecord();
        record.message = "No Pending Transactions";
        recentTransactions.add(record);
        populatePager(recentPaymentPager, false);
    }

    /**
     * Builds a new adapter over the current recentTransactions on each call and rebinds the dots
     * indicator, so the dots match the latest page count.
     */
    public final void populatePager(final ViewPager pgRecentTransactions, boolean hasTransactions) {
        // With clipping off, pages can draw into the padding. The 20-pixel side padding applies
        // only to the placeholder page.
        pgRecentTransactions.setClipToPadding(false);
        if (hasTransactions) {
            pgRecentTransactions.setPadding(0, 0, 0, 0);
        } else {
            pgRecentTransactions.setPadding(20, 0, 20, 0);
        }
        RecentTransactionsPagerAdapter transactionsPagerAdapter = new RecentTransactionsPagerAdapter(getContext(), recentTransactions);
        // Taps on pages reach onTransactionSelected through this listener.
        transactionsPagerAdapter.listener = this;
        pgRecentTransactions.setAdapter(transactionsPagerAdapter);
        dotsIndicator.setViewPager(pgRecentTransactions);
    }

    /**
     * When online, sends one tagged request through the shared NetworkClient. When offline, it
     * shows a retry dialog instead and sends nothing.
     */
    public final void sendRequest(Context context, JSONObject request, String progressMessage, String requestTag) {
        if (AppUtils.isNetworkConnected(context)) {
            // The progress dialog needs a live Activity window. For any other context, or a
            // finishing activity, the request goes out with no dialog.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", progressMessage, true);
                // The dialog cannot be cancelled, so it stays until a reply or an error calls
                // dismissProgress.
                progressDialog.setCancelable(false);
            }
            apiClient = NetworkClient.getInstance(context);
            // This fragment is both the success and the error listener, so every reply lands in
            // onResponse or onErrorResponse.
            apiClient.sendRequest(requestTag, request, this, this, getActivity(), rootView);
        } else {
            dismissProgress();
            AppUtils.showNoInternetDialog(
                    context,
                    new ErrorDialogListener() {
                        @Override
                        public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                            // Retry always restarts from the category request, whichever request
                            // failed. A successful category reply then chains the
                            // recent-transactions request again.
                            requestBillerCategories();
                        }

                        @Override
                        public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                            // Cancel leaves the screen.
                            Objects.requireNonNull(getActivity()).onBackPressed();
                        }
                    },
                    getString(R.string.no_network),
                    Constants.ErroDialogTag.NetworkError,
                    getString(R.string.str_retry),
                    getString(R.string.btn_cancel));
        }
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Reached from the OK button of the category error dialog, and leaves the dashboard.
        Objects.requireNonNull(getActivity()).onBackPressed();
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }
}
