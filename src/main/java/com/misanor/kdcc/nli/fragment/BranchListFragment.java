/*
 * Fetches the branch areas for a state, city and PIN code passed in the fragment arguments and
 * lists them in a vertical RecyclerView. onCreate reads the filter. onCreateView builds the
 * toolbar and the list, then sends one GetBranchAreaList request through NetworkClient, with this
 * fragment as both the success and the error listener. onResponse turns each area string into a
 * Branch that carries the same state and city, and hands the list and bank name to BranchAdapter.
 * The progressDialog field is shared by the request step and both callbacks; an error response, a
 * non-success status, an empty area list or an unparsable reply each reveal the warning text.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BranchAdapter;
import app.bbps.net.NetworkClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.nli.model.Branch;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BranchListFragment extends Fragment implements Response.ErrorListener, Response.Listener, View.OnClickListener {
    public static final String TAG = BranchListFragment.class.getName();
    public View rootView;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog = null;
    public NetworkClient requestHelper;
    public Resources resources;
    public ImageButton helpButton;
    /**
     * Replaced by a new list on each successful GetBranchAreaList response.
     */
    public ArrayList<Branch> branches;
    /**
     * state, city and pinCode come from the arguments. bankName is set only when a response
     * carries branchBankName; otherwise it keeps its earlier value, which may be null.
     */
    public String state,city,pinCode,bankName;
    public TextView warningText;

    @Override
    public final void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        // When the fragment is recreated, the list stored under the key "Branch" in the saved
        // state is read back; otherwise it starts as null.
        branches = (savedInstancestate != null) ? savedInstancestate.getParcelableArrayList("Branch") : null;
        if(getArguments() != null){
             state = getArguments().getString("state");
             city = getArguments().getString("city");
             pinCode = getArguments().getString("pinCode");
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_locate_list, container, false);
        resources = getResources();
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity)Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.str_nav_locate_us));
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        warningText = rootView.findViewById(R.id.tvWarning);
        recyclerView = rootView.findViewById(R.id.rvLocation);
        LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        helpButton = rootView.findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
       ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.GetBranchAreaList, BaseRequest.Action.GetBranchAreaList);
        serviceRequest.payload = new JSONObject();
        try {
            serviceRequest.payload.put("entityId", "VSB");
            serviceRequest.payload.put("language", "en_US");
            // These filter values go in as they are; org.json's put with a null value removes the
            // key, so a missing argument leaves that field out of the payload.
            serviceRequest.payload.put("state", state);
            serviceRequest.payload.put("city", city);
            serviceRequest.payload.put("pinCode", pinCode);
            // The object named response is the outgoing envelope: entityId plus the whole payload
            // under inputParam. That envelope, not the payload, is what gets sent below.
            serviceRequest.response.put("entityId", "VSB");
            serviceRequest.response.put("inputParam", serviceRequest.payload);
        } catch (JSONException e) {
            // the request is sent with the fields added so far
        }
        JSONObject request = serviceRequest.response;

        String message = getString(R.string.please_wait);
        // With no connection no request is made, so neither callback runs and the list stays empty
        // apart from the snackbar.
        if(AppUtils.isNetworkConnected(getActivity())){
            Context context = getContext();
            // No dialog is shown when the context is not a live Activity. progressDialog then
            // stays null, and the response callbacks skip the dismiss.
            if(context instanceof Activity)
                if(!((Activity)context).isFinishing())
                {
                    progressDialog = ProgressDialog.show(context,"",message, true);
                    progressDialog.setCancelable(false);
                }
            requestHelper = NetworkClient.getInstance(getActivity());
            // The tag "GetBranchAreaList" is what onResponse compares against
            // NetworkClient.lastRequest before it accepts a reply.
            requestHelper.sendRequest("GetBranchAreaList",request,this,this, getActivity(),rootView);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView,getContext(),getString(R.string.no_network));
        }
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (progressDialog != null) progressDialog.dismiss();
        warningText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        if (progressDialog != null) progressDialog.dismiss();
        try {
            JSONObject data = null;
            // Unwraps an optional envelope: {"data":{...}} uses the inner object, while a flat
            // {"status":"00",...} is used as it is.
            if(response.has("data"))
                data = response.getJSONObject("data");
            if (data == null) data = response;
            // Only the exact status string "00" counts as success; any other value, or a missing
            // status, goes to the message branch.
            if(data.has("status") && data.getString("status").equals("00")) {
                Objects.requireNonNull(requestHelper);
                // If the last request's tag differs or responseParameter is absent, nothing is
                // shown and no warning appears.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetBranchAreaList") && data.has("responseParameter")) {
                    JSONObject resParam = data.getJSONObject("responseParameter");
                    // Built fresh for each reply. If branchInfoList is absent, the adapter below
                    // still receives this empty list, and no warning is shown.
                    branches = new ArrayList<>();
                    if(resParam.has("branchInfoList")){
                        JSONArray branchArrList = resParam.getJSONArray("branchInfoList");
                        if(branchArrList != null && branchArrList.length() > 0){
                            for(int i = 0; i < branchArrList.length(); i++){
                                Branch branch = new Branch();
                                branch.state = state;
                                branch.city = city;
                                // Each array element is an area name; for example,
                                // ["North","South"] yields two Branch rows that share the
                                // requested state and city.
                                branch.area = branchArrList.getString(i);
                                branches.add(branch);
                            }
                        } else warningText.setVisibility(View.VISIBLE);
                    }
                    if (resParam.has("branchBankName")) {
                        bankName = resParam.getString("branchBankName");
                    }
                    BranchAdapter adapter = new BranchAdapter(getActivity(),branches,bankName);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                warningText.setVisibility(View.VISIBLE);
                // If msg is missing, getString throws and the catch below shows the warning
                // without a snackbar.
                String msg = data.getString("msg");
                AppUtils.showSnackbar(rootView,getContext(),msg);
            }
        } catch (JSONException e) {
            warningText.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public final void onClick(View v) {
        // Only the help button is routed here; it shows the help text as a tooltip anchored to
        // that button.
        if (v.getId() == R.id.ib_help) {
            String helpMsg = resources.getString(R.string.locate_us_help_text);
            AppUtils.showTooltip(Objects.requireNonNull(getActivity()), helpMsg, helpButton);
        }
    }

    /**
     * Only delegates to the superclass; no listener is taken from the host.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
