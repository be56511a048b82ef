/*
 * Fetches a list of announcements from the server and shows them in a RecyclerView, under a
 * toolbar that has a help button. onCreateView sets up the views and calls loadWhatsNew if a
 * network is available; otherwise it shows a retry or cancel dialog. loadWhatsNew builds the
 * request JSON, shows a blocking progress dialog and sends the request through NetworkClient, with
 * this fragment as both the success and the error listener. onResponse and onErrorResponse both
 * dismiss that dialog. onResponse also checks the status and turns each entry into a WhatsNewItem
 * bound to a WhatsNewAdapter. The progressDialog and serviceHelper fields link the send to its
 * callbacks, so a response is only handled after loadWhatsNew has set them.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.WhatsNewAdapter;
import app.bbps.net.NetworkClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.model.WhatsNewItem;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WhatsNewFragment extends Fragment implements Response.ErrorListener, Response.Listener, View.OnClickListener{

    /**
     * The full class name, which LoginActivity compares against its flowIdentifier extra to open
     * and later close this screen.
     */
    public static final String TAG = WhatsNewFragment.class.getName();
    /**
     * Rebuilt as a new list on each successful response, so entries from an earlier load are never
     * mixed in.
     */
    public ArrayList<WhatsNewItem> whatsNewList;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * Stays null until loadWhatsNew shows a dialog, which is why both callbacks check for null
     * before dismissing.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Set in loadWhatsNew; onResponse reads its lastRequest tag to decide whether the response
     * belongs to this screen.
     */
    public NetworkClient serviceHelper;
    /**
     * Holds the last "msg" string from the server, whether it came from a success or a failure
     * response.
     */
    public String message;
    public ImageButton helpButton;

    public Resources resources;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Inflates the layout and installs the toolbar as the support action bar, with a title and an
     * up arrow. The casts require an AppCompatActivity host, and requireNonNull throws if the
     * fragment is detached or no action bar is set. The load then starts, either at once or after
     * the network dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_whats_new, container, false);
        resources = getResources();
        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerView = rootView.findViewById(R.id.rvWhatsNew);
        helpButton = rootView.findViewById(R.id.ib_help);
        TextView warningText = rootView.findViewById(R.id.txt_whats_warning);

        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        (Objects.requireNonNull((((AppCompatActivity) getActivity())).getSupportActionBar())).setTitle(resources.getString(R.string.str_hdr_whats_new));
        (Objects.requireNonNull((((AppCompatActivity) getActivity())).getSupportActionBar())).setDisplayHomeAsUpEnabled(true);

        helpButton.setOnClickListener(this);

        if(AppUtils.isNetworkConnected(getActivity())){

            loadWhatsNew();
        }else{
            // On Retry the network is checked exactly once more. If it is still offline, only a
            // snackbar is shown and the list stays empty until the screen is opened again.
            AppUtils.showNoInternetDialog(getActivity(), new ErrorDialogListener() {
                @Override
                public void onErrorDialogAccepted(Constants.ErroDialogTag dialogTag) {
                    if(AppUtils.isNetworkConnected(getActivity())){

                        loadWhatsNew();
                    }else{
                        AppUtils.showSnackbar(rootView, getActivity(), getResources().getString(R.string.no_network));
                    }
                }

                @Override
                public void onErrorDialogCancelled(Constants.ErroDialogTag dialogTag) {
                    // Cancel hands control to the host's back handling; in LoginActivity this
                    // flow's TAG makes that call finish the activity.
                    getActivity().onBackPressed();
                }
            }, getResources().getString(R.string.no_network), Constants.ErroDialogTag.NetworkError,getString(R.string.str_retry),getString(R.string.str_cancel));
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Unwraps an optional "data" object, then branches on its "status". Any JSONException, for
     * example a missing "msg" or "url", aborts the rest of the parsing, so the list may not be
     * shown at all.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        // Without a network connection or an Activity context no dialog was shown, and the dismiss
        // is then skipped.
        if (progressDialog != null) progressDialog.dismiss();

        try {
            // Root response
            if (jsonResponse.has("data"))
                jsonResponse = jsonResponse.getJSONObject("data");

            // A response without a status is handled like an error
            String status = jsonResponse.has("status") ? jsonResponse.getString("status") : "";

            // Only "00" leads to the list. Any other status, including the empty string used when
            // "status" is absent, shows the server's "msg" in a snackbar.
            if (status.equals("00")) {
                // Handle valid response

                Object action = serviceHelper.lastRequest.getTag();
                if(action.toString().equalsIgnoreCase("WhatsNewService")){
                    if(jsonResponse.has("responseParameter")){
                        message = jsonResponse.getString("msg");
                        JSONObject responseParams = jsonResponse.getJSONObject("responseParameter");
                        whatsNewList = new ArrayList<>();
                        if(responseParams.has("WhatsNew")){
                            JSONArray jArr = responseParams.getJSONArray("WhatsNew");
                            // With an empty "WhatsNew" array no adapter is set, so the
                            // RecyclerView shows nothing and no message is given.
                            if(jArr.length()>0){
                                for(int i = 0;i<jArr.length();i++){
                                    JSONObject jObj = jArr.getJSONObject(i);
                                    WhatsNewItem whatsNewItem = new WhatsNewItem();
                                    whatsNewItem.message = jObj.getString("msg");
                                    whatsNewItem.url = jObj.getString("url");
                                    // hasUrl is true only for a non-empty url; for example,
                                    // {"msg":"Rates revised","url":""} gives hasUrl false.
                                    if(jObj.getString("url").length()>0){
                                        whatsNewItem.hasUrl = true;
                                    }else{
                                        whatsNewItem.hasUrl = false;
                                    }


                                    whatsNewList.add(whatsNewItem);
                                }

                                ArrayList<WhatsNewItem> whatsNewItems = whatsNewList;
                                // A LinearLayoutManager built from a context alone uses the
                                // default vertical orientation.
                                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity());
                                recyclerView.setLayoutManager(horizontalLayoutManager);
                                WhatsNewAdapter whatsNewAdapter = new WhatsNewAdapter(getActivity(), whatsNewItems);
                                recyclerView.setAdapter(whatsNewAdapter);



                            }
                        }


                    }
                }
            }else if (status.equals("01")) {
                message = jsonResponse.getString("msg");
                AppUtils.showSnackbar(rootView,getContext(), message);
            } else {
                message = jsonResponse.getString("msg");
                AppUtils.showSnackbar(rootView,getContext(), message);
            }
        } catch (JSONException jex) {
            // Malformed responses are ignored
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ib_help){
            AppUtils.showTooltip((Activity) Objects.requireNonNull(getActivity()), resources.getString(R.string.whats_new_help_text),helpButton);
        }
    }

    /**
     * Builds the request, shows the wait dialog and sends the request. Nothing happens when
     * offline, because the network check in onCreateView or the retry dialog comes first.
     */
    public void loadWhatsNew() {
        FragmentActivity activity = getActivity();
        Context context = getContext();
        ServiceRequest whatsNewRequest = new ServiceRequest(
                BaseRequest.SubAction.WhatsNewService,
                BaseRequest.Action.WhatsNewService
        );
        // Setup Params
        whatsNewRequest.payload = new JSONObject();
        try {

            // entityId and inputParam go into the request's response object, and language and
            // registeredMode go into payload. payload is then nested under inputParam, giving
            // {"entityId":"VSB","inputParam":{"language":"en_US","registeredMode":"MBANKING"}}
            // together with whatever ServiceRequest already holds.
            whatsNewRequest.response.put("entityId", "VSB");
            whatsNewRequest.payload.put("language","en_US");
            whatsNewRequest.payload.put("registeredMode","MBANKING");
            whatsNewRequest.response.put("inputParam", whatsNewRequest.payload);
        } catch (JSONException ex) {
            // The request is sent with the parameters set so far
        }

        // This JSON object is what is actually sent; payload only reaches it through inputParam.
        JSONObject mRequest = whatsNewRequest.response;

        // Process with request
        final String DIALOG_MESSAGE = getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(activity)) {
            // The dialog is shown only for a live, non-finishing Activity context; otherwise
            // progressDialog keeps its earlier value, which may be null.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    progressDialog = ProgressDialog.show(context, "", DIALOG_MESSAGE, true);
                    // Not cancellable, so the user waits until one of the two callbacks dismisses
                    // it.
                    progressDialog.setCancelable(false);
                }
            }

            serviceHelper = NetworkClient.getInstance(activity);
            // The "WhatsNewService" tag passed here is the one onResponse checks, and this
            // fragment serves as both the success and the error listener.
            serviceHelper.sendRequest("WhatsNewService", mRequest, this, this, getActivity(),rootView);
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) progressDialog.dismiss();
    }
}
