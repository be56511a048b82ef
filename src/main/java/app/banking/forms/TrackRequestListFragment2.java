/*
 * Fetches the user's tracked requests as soon as the fragment is created and shows a fixed menu of
 * request kinds. onCreate builds a trackRequestService body, shows a progress dialog and sends the
 * body through NetworkClient, with this fragment as both the success and the error listener.
 * onResponse parses the returned list into TrackRequestModal objects and stores them in UserModel,
 * where TrackRequestTabsFragment reads them through findTrackRequests. onCreateView separately
 * lists a single ATM/debit card entry through ServicesAdapter.
 */
package app.banking.forms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.navigation.model.TrackRequestModal;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import json.JsonMapper;
import app.navigation.ServicesAdapter;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raw Response.Listener type means onResponse receives Object and must cast it to JSONObject.
 */
public final class TrackRequestListFragment2 extends Fragment implements Response.ErrorListener, Response.Listener,
        ErrorDialogListener {
    public RecyclerView recyclerView;
    /**
     * Null until a dialog is shown; hideProgressDialog checks for this.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Set to this in onCreate and handed to the error dialog as its listener.
     */
    public TrackRequestListFragment2 selfFragment;
    /**
     * Replaced by a new list on each successful response and then shared with UserModel.
     */
    public ArrayList<TrackRequestModal> trackRequests = new ArrayList<>();
    public View rootView;
    public Resources resources;

    /**
     * Set only when a network connection exists. onResponse requires it to be non-null.
     */
    public NetworkClient volleyRequest;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.selfFragment = this;
        // The activity supplies the context for the network check, the progress dialog and the
        // network client.
        Activity act = this.getActivity();
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.TrackRequestService, BaseRequest.Action.TrackRequestService);
        // payload holds the inner parameters and is nested under "inputParam" in request.response,
        // which is the body actually sent.
        JSONObject inputParams = request.payload = new JSONObject();
        try {
            inputParams.put("language", "en_US");
            request.payload.put("entityId", "VSB");
            request.payload.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.response.put("inputParam", request.payload);
            request.response.put("entityId", "VSB");
        } catch (JSONException e) {
        }
        // A JSONException above only stops the fields from being filled; the body is still sent.
        JSONObject body = request.response;

        String waitMsg = this.getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(act)) {
            // Show progress dialog
            if (!act.isFinishing()) {
                this.progressDialog = ProgressDialog.show(act, "", waitMsg, true);
                this.progressDialog.setCancelable(false);
            }
            this.volleyRequest = NetworkClient.getInstance(act);
            // The tag "trackRequestService" is what onResponse later matches against. rootView is
            // still unset here, because onCreateView runs after onCreate.
            this.volleyRequest.sendRequest("trackRequestService", body, this, this, this.getActivity(), this.rootView);
        } else {
            // Handle no internet connection
            hideProgressDialog();
            // Without a network no request is sent and trackRequests stays empty.
            AppUtils.showToast(getContext(), this.getString(R.string.no_network));
        }
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_track_request, viewGroup, false);
        this.recyclerView = this.rootView.findViewById(R.id.recycler_view);
        this.resources = this.getResources();
        this.getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        FragmentActivity baseContext = this.getActivity();
        ArrayList<String> serviceModels = new ArrayList<>();
        String atm_debit_card_text;

        atm_debit_card_text = resources.getString(R.string.track_request_atm_debit_card);

        // This is the only entry listed, whatever requests the fetch returns.
        serviceModels.add(atm_debit_card_text);


        ServicesAdapter servicesAdapter = new ServicesAdapter(baseContext, "TrackRequest", serviceModels);
        this.recyclerView.setAdapter(servicesAdapter);
        return this.rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Every Volley error leads to the same generic dialog with the NetworkError tag. Both
        // dialog callbacks below are empty, so accepting or cancelling does nothing further.
        hideProgressDialog();
        AppUtils.showNoInternetDialog(getContext(), selfFragment, getString(R.string.str_something_went_wrong), Constants.ErroDialogTag.NetworkError, getResources().getString(R.string.str_okay), "");
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        hideProgressDialog();
        try {
            Objects.requireNonNull(volleyRequest);
            // lastRequest is static and shared, so this response is handled only if the most
            // recent request through NetworkClient carried this tag. If another request went out
            // first, the response is ignored.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("trackRequestService")) {

                // Status "00" means success. "01" and any other status show the response's msg in
                // a snackbar and differ only in the context they pass.
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject responseParameter = response.getJSONObject("responseParameter");
                    // An empty responseParameter object leaves both trackRequests and UserModel as
                    // they were.
                    if (responseParameter.length() > 0) {
                        JSONArray requestList = responseParameter.getJSONArray("list");
                        trackRequests = new ArrayList<>();
                        if (requestList.length() > 0) {
                            for (int i = 0; i < requestList.length(); i++) {
                                TrackRequestModal trackRequest = new JsonMapper().fromJson(requestList.getJSONObject(i).toString(), TrackRequestModal.class);
                                // Entries without a requestType are dropped, since the tab screens
                                // filter by type.
                                if (trackRequest.requestType != null) {
                                    trackRequests.add(trackRequest);
                                }
                            }
                        }
                        // UserModel is updated even when the list is empty, which replaces any
                        // earlier requests with none.
                        UserModel.getInstance().trackRequests = trackRequests;

                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    String msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                } else {
                    String msg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }
            }
        } catch (Exception e) {
            // Any JSON or key error, including a missing msg, ends handling here and shows nothing
            // to the user.
            e.getMessage();
        }

    }

    /**
     * Can be called whether or not a dialog was ever shown, and calling it again after the dialog
     * is dismissed does nothing.
     */
    public final void hideProgressDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

}
