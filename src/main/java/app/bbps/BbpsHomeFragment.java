/*
 * Loads the bill-pay home screen through two chained network calls. On view creation it requests
 * biller categories, and only a successful category reply triggers the request for the user's last
 * transactions. Both calls go through sendRequest, which may show a non-cancelable progress dialog
 * and hands this fragment to NetworkClient as both success and error listener. onResponse tells
 * the replies apart by the tag of requestManager.lastRequest: categories fill a three-row
 * horizontal grid, and transactions fill a paging carousel plus a flat list of label/value rows.
 * Clicks replace the activity's bbps_container with other fragments.
 */
package app.bbps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.kdccbbps.model.KDCCCategory;
import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCRecentTransactionsModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.bbps.ui2.CategoryAdapter;
import app.bbps.ui2.RecentTransactionsPagerAdapter;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import json.JsonMapper;

/**
 * Acts as its own Volley success and error listener, so every request sent through sendRequest
 * reports back to onResponse or onErrorResponse.
 */
public final class BbpsHomeFragment extends Fragment implements View.OnClickListener,RecentTransactionsPagerAdapter.DetailsClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    @SuppressLint("ValidFragment")
    public BbpsHomeFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    public Button searchBillPaymentButton,complaintsButton;
    public RecyclerView categoriesRecycler;
    public ArrayList<KDCCCategory> categories;
    /**
     * Set by sendRequest; onResponse reads its lastRequest tag, so a reply handled before any send
     * would fail inside the try block.
     */
    public NetworkClient requestManager;
    public View rootView;
    public ConstraintLayout addReminderLayout,pendingBillsLayout;
    /**
     * Assigned only when sendRequest actually shows a dialog, so it can be null or still point at
     * an earlier dialog; every dismiss checks for null first.
     */
    public ProgressDialog progressDialog;
    public TextView errorText;
    public LinearLayout errorLayout;
    public TextView paymentAnalysisLabel;
    public ViewPager recentPaymentViewPager;
    /**
     * Both lists are rebuilt from scratch on each successful last-transactions reply, never
     * appended to.
     */
    public ArrayList<KDCCRecentTransactionsModel> recentTransactions;
    public ArrayList<KDCCPayBillDetailsModel> billDetails;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kdcc_bb, container, false);
        getResources();

        recentPaymentViewPager = rootView.findViewById(R.id.recent_payment_view_pager);
        categoriesRecycler = rootView.findViewById(R.id.recycle);
        addReminderLayout = rootView.findViewById(R.id.cl_add_reminder);
        // Both shortcut layouts start hidden; the click listeners attached below only fire if
        // something makes them visible again.
        addReminderLayout.setVisibility(View.GONE);
        pendingBillsLayout = rootView.findViewById(R.id.cl_pending_bills);
        pendingBillsLayout.setVisibility(View.GONE);
        TextView searchBiller = rootView.findViewById(R.id.tv_search_biller);
        complaintsButton = rootView.findViewById(R.id.btn_complaints);
        searchBillPaymentButton = rootView.findViewById(R.id.btn_search_bill_payment);
        paymentAnalysisLabel = rootView.findViewById(R.id.lbl_payment_analysis);
        paymentAnalysisLabel.setVisibility(View.GONE);
        errorText = rootView.findViewById(R.id.tv_error);
        errorLayout = rootView.findViewById(R.id.tv_error_layout);

        addReminderLayout.setOnClickListener(this);
        pendingBillsLayout.setOnClickListener(this);
        complaintsButton.setOnClickListener(this);
        searchBillPaymentButton.setOnClickListener(this);
        paymentAnalysisLabel.setOnClickListener(this);
        BillRequestBuilder builder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillerCategories);
        // The same stored value read under the key FKDC is sent as mobileNo in
        // loadLastTransactions.
        JSONObject requestParams = builder.buildBillCategoriesRequest(SecurePrefs.getInstance().getSecureValue("FKDC"));
        // The progress dialog is only created when the context is a non-finishing Activity.
        // onResponse and onErrorResponse dismiss it only if it was created.
        sendRequest(getActivity(), requestParams, getString(R.string.please_wait), "GetBillercategoryService");
        // The view is returned while the category request is still pending; the grid gets its
        // adapter only when onResponse runs.
        return rootView;
    }

    /**
     * Dismissing the dialog first closes it even when parsing later fails. A reply counts as
     * success only when it has status "00". Any exception, such as a missing key, is caught at the
     * end, so a reply that fails part way leaves whatever views were already updated.
     */
    @Override
    public final void onResponse(JSONObject response) {
        JSONObject resp = response;
        if (progressDialog != null) progressDialog.dismiss();
        try {
            // The tag of the last request tells which call this response belongs to
            if (requestManager.lastRequest.getTag().toString().equalsIgnoreCase("GetBillercategoryService")) {
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    // Expects the path bbpsResponse → BillerCategories → Category array; a missing
                    // level throws JSONException, and no grid or transaction request follows.
                    JSONArray arr = (resp.getJSONObject("bbpsResponse")).getJSONObject("BillerCategories").getJSONArray("Category");
                    categories = new ArrayList<>();
                    new ArrayList<>();
                    KDCCCategory category;
                    for (int i = 0; i < arr.length(); i++) {
                        category = new JsonMapper().fromJson(arr.getJSONObject(i).toString(), KDCCCategory.class);
                        categories.add(category);
                    }

                    // Span count 3 with HORIZONTAL orientation means three rows that scroll
                    // sideways; for example, 7 categories fill columns of 3, 3 and 1.
                    GridLayoutManager categoryGridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
                    categoriesRecycler.setLayoutManager(categoryGridLayoutManager);
                    CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), categories);
                    categoriesRecycler.setAdapter(categoryAdapter);
                    // Sending the transactions request only from here keeps the two calls one
                    // after the other, so at most one of them is pending when the tag is checked.
                    loadLastTransactions();

                } else
                {
                    // If the failed reply has no msg key, getString throws and no snackbar is
                    // shown.
                    String errorMsg = resp.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), errorMsg);
                }
            }
            else if(requestManager.lastRequest.getTag().toString().equalsIgnoreCase("PayBillService")){
                if (resp.has("status") && resp.getString("status").equals("00")) {
                    // Unlike the category reply, bbpsResponse is a JSON array here.
                    JSONArray arr = resp.getJSONArray("bbpsResponse");
                    // An empty array still counts as success: the pager is shown and the error
                    // hidden, but no new adapter is set.
                    recentPaymentViewPager.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    recentTransactions = new ArrayList<>();
                    KDCCRecentTransactionsModel transactionsModel ;
                    if (arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            transactionsModel = new JsonMapper().fromJson(arr.getJSONObject(i).toString(), KDCCRecentTransactionsModel.class);
                            recentTransactions.add(transactionsModel);
                        }
                        // Built before the adapter, so billDetails matches the transactions the
                        // carousel will show.
                        buildBillDetails();
                        recentPaymentViewPager.setClipToPadding(false);
                        // Clipping off plus 80 px of right padding lets the next page peek in at
                        // the right edge.
                        recentPaymentViewPager.setPadding(0, 0, 80, 0);
                        RecentTransactionsPagerAdapter pagerAdapter = new RecentTransactionsPagerAdapter(getContext(), recentTransactions);
                        pagerAdapter.detailsListener = this;
                        recentPaymentViewPager.setAdapter(pagerAdapter);
                    }
                }
                else
                {
                    // Failure here is shown inline in the error layout, replacing the carousel,
                    // rather than as a snackbar.
                    String errorMsg = resp.getString("msg");
                    errorText.setText(errorMsg);
                    errorLayout.setVisibility(View.VISIBLE);
                    recentPaymentViewPager.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Flattens recentTransactions into nine label/value rows per transaction, in a fixed order;
     * for example, 2 transactions give 18 rows, 0–8 for the first and 9–17 for the second. If
     * recentTransactions is null or a getter throws, the catch stops the loop and the rows already
     * added stay.
     */
    public final void buildBillDetails() {
        billDetails = new ArrayList<>();
        try {
            for (int i = 0; i < recentTransactions.size(); i++) {
                billDetails.add(new KDCCPayBillDetailsModel("Customer ID", recentTransactions.get(i).getCustomerID()));
                billDetails.add(new KDCCPayBillDetailsModel("Biller Name", recentTransactions.get(i).getBillerName()));
                billDetails.add(new KDCCPayBillDetailsModel("Biller Category", recentTransactions.get(i).getBillerCategory()));
                billDetails.add(new KDCCPayBillDetailsModel("Transaction Reference ID", recentTransactions.get(i).getTXN_REF_ID()));
                billDetails.add(new KDCCPayBillDetailsModel("Bill Amount", recentTransactions.get(i).getTotalAmount()));
                billDetails.add(new KDCCPayBillDetailsModel("Customer Convinence Fee", recentTransactions.get(i).getCcf()));
                billDetails.add(new KDCCPayBillDetailsModel("SGST", recentTransactions.get(i).getSgst()));
                billDetails.add(new KDCCPayBillDetailsModel("CGST", recentTransactions.get(i).getCgst()));
                billDetails.add(new KDCCPayBillDetailsModel("Ref ID", recentTransactions.get(i).getREF_ID()));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Each shortcut swaps the activity-level bbps_container for a new fragment through the
     * activity's fragment manager, not this fragment's child manager; three of the ids open the
     * same PaymentFormFragment.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_add_reminder:
                UiHelper.replaceFragment(getActivity().getSupportFragmentManager(), new PaymentFormFragment(), R.id.bbps_container, null);
                break;

            case R.id.cl_pending_bills:
                UiHelper.replaceFragment(getActivity().getSupportFragmentManager(), new PaymentFormFragment(), R.id.bbps_container, null);
                break;

            case R.id.btn_complaints:
                UiHelper.replaceFragment(getActivity().getSupportFragmentManager(), new ComplaintTabsFragment(), R.id.bbps_container, null);
                break;
            case R.id.btn_search_bill_payment:
                UiHelper.replaceFragment(getActivity().getSupportFragmentManager(), new PaymentFormFragment(), R.id.bbps_container, null);
                break;

            case R.id.tv_gas:
                UiHelper.replaceFragment(getActivity().getSupportFragmentManager(), new BillPayFragment(), R.id.bbps_container, null);
                break;
        }

    }

    /**
     * On a network failure only the dialog is closed: no message is shown and all views keep their
     * current state.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null) progressDialog.dismiss();

    }

    /**
     * Builds the request body by hand. It replaces builder.inputParam with a fresh object holding
     * mobileNo, language, subAction and entityId, then puts entityId and that object into
     * builder.requestBody. The puts fill requestBody in place, so the builder must already hold a
     * non-null requestBody; only JSONException is caught here.
     */
    public final void loadLastTransactions() {
        FragmentActivity activity = getActivity();
        BaseRequest.Action action = BaseRequest.Action.GetLastTransaction;
        BillRequestBuilder builder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.PayBillService, action);
        SecurePrefs.getInstance().getSecureValue("FKDC");
        JSONObject inputParams = builder.inputParam = new JSONObject();
        try {
            inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParam.put("language", "en_US");
            builder.inputParam.put("subAction", action);
            builder.inputParam.put("entityId", "XYZ");
            builder.requestBody.put("entityId", "XYZ");
            builder.requestBody.put("inputParam", builder.inputParam);
        } catch (JSONException e) {
            e.getMessage();
        }
        // The tag PayBillService is what onResponse matches to pick the transactions branch.
        sendRequest(activity, builder.requestBody, getString(R.string.please_wait), "PayBillService");
    }

    /**
     * Checks connectivity before anything else. When offline, no request is sent: a dialog left
     * showing from an earlier call is dismissed and a no_network snackbar appears. When online,
     * transactionName becomes the tag onResponse compares, and the shared NetworkClient instance
     * sends the body with this fragment as both listeners.
     */
    public final void sendRequest(Context ctx, JSONObject requestParams, String msg, String transactionName) {
        if (AppUtils.isNetworkConnected(ctx)) {
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if (!activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(ctx, "", msg, true);
                    progressDialog.setCancelable(false);
                }
            }

            requestManager = NetworkClient.getInstance(ctx);
            requestManager.sendRequest(transactionName, requestParams, this, this, getActivity(), rootView);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }
}
