/*
 * Shows the bill-payment dashboard. When its view is created it requests the biller categories,
 * blocks the screen with a progress dialog, and fills a sideways-scrolling three-row grid from the
 * reply. onResponse recognises replies by the tag of NetworkClient.lastRequest, so the tag sent in
 * loadBillerCategories and the one compared there must stay equal. A server error offers OK, which
 * goes back; a missing network offers retry or cancel through BillErrorListener. Selecting a
 * recent transaction opens a detail screen built from that record.
 */
package app.bbps3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.bbps.model.Category;
import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.deltabbps.DeltaBBPSActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.model.PaymentRecord;
import app.bbps.ui.BillerCategoryAdapter;
import app.bbps.ui.RecentTransactionsPagerAdapter;
import app.bbps2.TransactionDetailsFragment;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.nav.UiHelper;

import json.JsonMapper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillCategoryFragment extends Fragment implements Response.ErrorListener, Response.Listener, View.OnClickListener, RecentTransactionsPagerAdapter.TransactionClickListener, ErrorDialogListener {
    /**
     * Lets the error dialog in onResponse use this fragment as its listener; it is only set once
     * onCreate runs.
     */
    public BillCategoryFragment fragmentRef;
    public View rootView;
    public Resources resources;
    public NetworkClient billRequest;
    public RecyclerView categoryRecycler;
    public ArrayList<Category> categories;
    /**
     * Created only when a request is sent and the activity is not finishing, so it can stay null;
     * dismissProgress checks for that.
     */
    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.fragmentRef = this;
    }

    @Override
    public final void onResponse(Object obj) {
        // The reply is taken as a JSONObject whose body sits either under data or at the top
        // level; both are read the same way.
        JSONObject response = (JSONObject) obj;
        JSONObject responseObj = null;
        String statusKey = "status";
        String dataKey = "data";
        String statusField = "status";
        dismissProgress();
        try {
            if (response.has(dataKey)) {
                responseObj = response.getJSONObject(dataKey);
            } else {
                responseObj = response;
            }
            Objects.requireNonNull(this.billRequest);
            // lastRequest is static on NetworkClient, so the tag of the latest request sent
            // through it decides how this reply is read.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetBillerCategoriesDalta")) {
                // Status 00 counts as success; any other status shows the reply's msg text in a
                // dialog whose OK goes back.
                if (responseObj.has(statusKey) && responseObj.getString(statusKey).equals("00")) {
                    boolean hasResponseParameter = responseObj.has("responseParameter");
                    String responseParameterKey = "responseParameter";
                    if (hasResponseParameter) {
                        JSONObject responseParam = responseObj.getJSONObject(responseParameterKey);
                        // An empty responseParameter leaves the grid unchanged; otherwise the list
                        // is rebuilt from scratch, one Category per name in categoryList.
                        if (responseParam.length() > 0) {
                            this.categories = new ArrayList();
                            JSONArray categoryList = responseParam.getJSONArray("categoryList");
                            for (int i = 0; i < categoryList.length(); i++) {
                                Category category = new Category();
                                category.setCatName(categoryList.getString(i));
                                this.categories.add(category);
                            }
                            // Span count 3 with horizontal orientation gives three rows that
                            // scroll sideways, so 7 categories fill columns of 3, 3 and 1.
                            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
                            this.categoryRecycler.setLayoutManager(layoutManager);
                            this.categoryRecycler.setAdapter(new BillerCategoryAdapter(getContext(), this.categories));
                        }
                    }
                } else {
                    AppUtils.showNoInternetDialog(getContext(), fragmentRef, responseObj.getString("msg"), Constants.ErroDialogTag.CommonError, getString(R.string.btn_ok), "");
                }
            } else {
                Objects.requireNonNull(this.billRequest);
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("recentTransaction")
                        && responseObj.has(statusField) && responseObj.getString(statusField).equals("00")
                        && responseObj.has("responseParameter")) {
                    responseObj.getJSONObject("responseParameter").length();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.delta_bbps_dashboard, container, false);
        this.resources = getResources();
        this.categoryRecycler = (RecyclerView) this.rootView.findViewById(R.id.recycle);

        DeltaBBPSActivity deltaBBPSActivity = (DeltaBBPSActivity) getActivity();
        Objects.requireNonNull(deltaBBPSActivity);
        Objects.requireNonNull(deltaBBPSActivity.getSupportActionBar()).setTitle(this.resources.getString(R.string.bbps_header_title));
        AppUtils.hideKeyboardAndAdjust(this.getActivity());

        // Runs every time the view is created, so each new view fetches the categories again.
        loadBillerCategories();
        return rootView;
    }

    @Override
    public final void onClick(View view) {
    }

    /**
     * Turns the tapped record into label and value rows and adds TransactionDetailsFragment into
     * bbps_container, with the rows under billDetailsList. The amount is prefixed with the rupee
     * sign, so 250 shows as ₹ 250, and the date goes through AppUtils.formatDate.
     */
    @Override
    public final void onTransactionSelected(PaymentRecord paymentRecord) {
        ArrayList<PayBillDetailsModel> detailRows = new ArrayList();
        detailRows.add(new PayBillDetailsModel("Biller ID", paymentRecord.billerId));
        detailRows.add(new PayBillDetailsModel("Biller Name", paymentRecord.billerName));
        StringBuilder sb = new StringBuilder();
        sb.append("₹ ");
        sb.append(paymentRecord.amount);
        detailRows.add(new PayBillDetailsModel("Amount", sb.toString()));
        detailRows.add(new PayBillDetailsModel("Bill Category", paymentRecord.billerCategory));
        detailRows.add(new PayBillDetailsModel("Customer ID", paymentRecord.customerId));
        detailRows.add(new PayBillDetailsModel("Payment Status", paymentRecord.paymentStatus));
        detailRows.add(new PayBillDetailsModel("Transaction ID", paymentRecord.paymentId));
        detailRows.add(new PayBillDetailsModel("Transaction Date and Time", AppUtils.formatDate(paymentRecord.paymentDate)));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("billDetailsList", detailRows);
        UiHelper.addFragment(getParentFragmentManager(), new TransactionDetailsFragment(), R.id.bbps_container, bundle);
    }

    /**
     * Builds the request from a serialized BBPSBaseRequest plus entityId and an inputParam holding
     * the customer id read from SecurePrefs under THMD. It sends the request only when a network
     * is available.
     */
    public final void loadBillerCategories() {
        Activity activity = this.getActivity();
        this.getActivity();
        BBPSBaseRequest.SubAction subAction = BBPSBaseRequest.SubAction.GetBillerCategoriesDalta;
        BBPSBaseRequest.Action action = BBPSBaseRequest.Action.GetBillerCategoriesDalta;
        JsonMapper jsonMapper = new JsonMapper();
        JSONObject reqObj = null;
        try {
            reqObj = new JSONObject(jsonMapper.toJson(new BBPSBaseRequest(action, subAction)));
        } catch (JSONException e) {
        }
        JSONObject inputParams = new JSONObject();

        try {
            inputParams.put("entityId", "DEMO");
            inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            reqObj.put("entityId", "DEMO");
            reqObj.put("inputParam", inputParams);
        } catch (JSONException e) {
            e.getMessage();
        }
        String progMsg = getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(activity)) {
            if (!activity.isFinishing()) {
                this.progressDialog = ProgressDialog.show(activity, "", progMsg, true);
                // Not cancelable, so the user waits until a reply or an error calls
                // dismissProgress.
                this.progressDialog.setCancelable(false);
            }
            this.billRequest = NetworkClient.getInstance(activity);
            // onResponse compares this tag against NetworkClient.lastRequest; this fragment
            // receives both the reply and any Volley error.
            this.billRequest.sendRequest("GetBillerCategoriesDalta", reqObj, this, this, this.getActivity(), this.rootView);
            return;
        } else {
            dismissProgress();
            // Accepting retries through BillErrorListener, which calls this method again;
            // cancelling goes back.
            AppUtils.showNoInternetDialog(activity, new BillErrorListener(this), getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, getString(R.string.str_retry), getString(R.string.btn_cancel));
        }
    }

    public final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A Volley error only closes the progress dialog; no message is shown.
        volleyError.getMessage();
        this.dismissProgress();
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
        this.getActivity().onBackPressed();
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
    }
}
