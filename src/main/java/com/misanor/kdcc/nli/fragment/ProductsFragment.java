/*
 * Shows a vertical list of products fetched from a backend in one request. onCreateView sets up
 * the toolbar, help button and list, then calls loadProducts right away or, when no network is
 * detected, shows a Retry/Cancel dialog that can call it later. loadProducts builds the request
 * body, shows a non-cancelable progress dialog and sends the request through NetworkClient, with
 * this fragment as both success and error listener. Both callbacks close the dialog first; a
 * successful reply is parsed into ProductInfo objects, sorted by id and handed to a
 * ProductsAdapter. The requestManager field links sending and replying, because onResponse reads
 * the tag of its last request to choose how to parse.
 */
package com.misanor.kdcc.nli.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.net.NetworkClient;
import app.ui.ProductsAdapter;
import app.image.SecurePrefs;
import app.model.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductsFragment extends Fragment implements Response.ErrorListener, Response.Listener, View.OnClickListener {
    public static final String TAG = ProductsFragment.class.getName();
    public View rootView;
    public Toolbar toolbar;
    public Resources resources;
    public ImageButton helpButton;
    public RecyclerView productsList;
    /**
     * Created in loadProducts only when the host activity exists and is not finishing, so it can
     * still be null when dismissProgress runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned in loadProducts just before sending; onResponse requires it to be non-null and
     * reads the tag of its last request.
     */
    public NetworkClient requestManager;
    /**
     * Replaced with a new list on every successful GetProductInfo reply, then passed to a new
     * adapter.
     */
    public ArrayList<ProductInfo> products;

    public ProductsFragment() {}

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View productFragmentView = layoutInflater.inflate(R.layout.fragment_products, viewGroup, false);
        rootView = productFragmentView;
        toolbar = productFragmentView.findViewById(R.id.toolbar);
        resources = this.getResources();
        helpButton = productFragmentView.findViewById(R.id.ib_help);
        productsList = productFragmentView.findViewById(R.id.rvProducts);

        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setTitle(resources.getString(R.string.more_products_menu));
        supportActionBar = ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        helpButton.setOnClickListener(this);
        // A RecyclerView lays out nothing without a layout manager, so one is set here, before
        // onResponse supplies an adapter.
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        productsList.setLayoutManager(manager);
        if (AppUtils.isNetworkConnected(this.getActivity())) {
            loadProducts();
        } else {
            // Cancel leaves the screen through a back press. Retry checks connectivity again and
            // either loads or shows a no-network snackbar, leaving the list empty until the screen
            // is reopened.
            AppUtils.showNoInternetDialog(getActivity(), new ErrorDialogListener() {
                @Override
                public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
                    getActivity().onBackPressed();

                }

                @Override
                public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
                    if (AppUtils.isNetworkConnected(getActivity()))
                        loadProducts();
                    else
                        AppUtils.showSnackbar(rootView, getActivity(),  getResources().getString(R.string.no_network));
                }
            }, getResources().getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");
        }
        // rootView is kept in a field because the asynchronous callbacks use it as the snackbar
        // anchor.
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The modal progress dialog is closed before the snackbar appears, so the error message is
        // not hidden behind it.
        dismissProgress();
        error.getMessage();
        AppUtils.showSnackbar(rootView, getActivity(), resources.getString(R.string.str_something_went_wrong));
    }

    @Override
    public final void onResponse(Object object) {
        // The listener is the raw Response.Listener type, so the reply arrives as Object; the cast
        // assumes the client delivers a JSONObject.
        JSONObject jsonObject = (JSONObject) object;
        dismissProgress();
        try {
            // Unwraps an optional "data" envelope, so the status checks below work on both wrapped
            // and flat replies.
            if (jsonObject.has("data"))
                jsonObject = jsonObject.getJSONObject("data");
            // Only status "00" leads to parsing. A missing or different status goes to the else
            // branch, which needs a "msg" key; without one, getString throws and the catch below
            // ends handling with nothing shown.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                // The tag is the first argument that loadProducts passed to sendRequest.
                String requestType = Objects.requireNonNull(requestManager).getLastRequest().getTag().toString();
                if (requestType.equalsIgnoreCase("GetProductInfo")) {
                    if (jsonObject.has("responseParameter")) {
                        JSONObject JResponseParameter = jsonObject.getJSONObject("responseParameter");
                        // The list is reset before the array is checked, so a missing or empty
                        // "prodcutInfoList" leaves products empty and sets no adapter.
                        products = new ArrayList<>();
                        if (JResponseParameter.has("prodcutInfoList")) {
                            JSONArray jsonArray = JResponseParameter.getJSONArray("prodcutInfoList");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    ProductInfo product_data = new ProductInfo();
                                    // Every item needs all of these keys. One missing key makes
                                    // getInt or getString throw, which abandons the loop before
                                    // any adapter is set.
                                    product_data.setId(json.getInt("id"));
                                    product_data.setProduct(json.getString("product"));
                                    product_data.setProductInfo(json.getString("productInfo"));
                                    product_data.setDescription(json.getString("description"));
                                    product_data.setDemoLink(json.getString("demoLink"));
                                    json.getString("seqNo");
                                    products.add(product_data);
                                }
                                // Sort products by id.
                                Collections.sort(products, new IdComparator());
                                // A new adapter is built for every reply rather than updating the
                                // existing one.
                                ProductsAdapter productAdapter = new ProductsAdapter(getActivity(), products);
                                productsList.setAdapter(productAdapter);
                            }
                        }
                    }
                }
                jsonObject.toString();
            } else {
                String msg = jsonObject.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), msg);
            }
        } catch (JSONException e) {
            // Any JSON error ends handling here; the progress dialog was already dismissed at the
            // top of the method.
            e.getMessage();
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the help button is handled; the tooltip is anchored to it.
        switch (v.getId()) {
            case R.id.ib_help:
                AppUtils.showTooltip((Activity) Objects.requireNonNull(getActivity()), resources.getString(R.string.products_help_text), helpButton);
        }
    }

    /**
     * Builds the GetProductInfo body, shows the progress dialog and sends the request
     * asynchronously; the result arrives in onResponse or onErrorResponse.
     */
    public final void loadProducts() {
        Context NewClaimContext = getActivity();
        ServiceRequest serviceRequest = new ServiceRequest((BaseRequest.SubAction)
                BaseRequest.SubAction.GetProductInfo, BaseRequest.Action.GetProductInfo);
        // inputParam becomes the payload and is then nested under "inputParam" in
        // serviceRequest.response, which is the body that is sent. Because it is the same object,
        // the puts below still reach the body.
        JSONObject inputParam = new JSONObject();
        serviceRequest.payload = inputParam;
        JSONObject jsonObject = serviceRequest.response;
        try {
            // The caller's mobile number comes from secure preferences under the key "FKDC".
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("language", "en_US");
            jsonObject.put("inputParam", serviceRequest.payload);
            jsonObject.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        //*************************************** If Network is available ***************************************//
        String message = getResources().getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(NewClaimContext)) {
            Context context = getContext();
            // getContext returns null once the fragment is detached, and showing a dialog on a
            // finishing activity fails. Both cases skip the dialog but still send the request.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    // Not cancelable, so the back button cannot close it; only dismissProgress
                    // removes it.
                    progressDialog = ProgressDialog.show(context, "", message, true);
                    progressDialog.setCancelable(false);
                }
            }
            requestManager = NetworkClient.getInstance(NewClaimContext);
            // rootView is passed as the view argument, and this fragment serves as both the
            // success and the error listener.
            requestManager.sendRequest("GetProductInfo", jsonObject, this, this, getActivity(), rootView);
        } else {
            // Closes any dialog still showing from an earlier attempt; if none exists, nothing
            // happens.
            dismissProgress();
            AppUtils.showSnackbar(rootView, getActivity(), getResources().getString(R.string.no_network));
        }
    }

    /**
     * Sorts ascending by id. For example, ids 7 and 3 give 7 - 3 = 4, a positive result, so the
     * product with id 3 is placed first.
     */
    public final class IdComparator implements Comparator<Object> {
        @Override
        public final int compare(Object o1, Object o2) {
            ProductInfo product1 = (ProductInfo) o1;
            ProductInfo product2 = (ProductInfo) o2;
            return product1.getId() - product2.getId();
        }
    }

    /**
     * Both checks make this callable when no dialog was ever created or the dialog is already
     * closed.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
