/*
 * Fetches the FAQ list from the server and shows it in a RecyclerView, ordered by each item's
 * sequence number. onCreateView sets up the toolbar, the help tooltip button and a vertical list,
 * then calls loadFaqs if there is a connection; otherwise it shows a retry dialog. loadFaqs builds
 * the GetFAQs request. sendRequest shows a blocking progress dialog and hands the request to
 * NetworkClient, with this fragment as both the success and the error listener. Both callbacks
 * dismiss the dialog, and onResponse turns a successful GetFAQ reply into FaqItem objects, sorts
 * them and installs a new FaqAdapter.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.net.NetworkClient;
import app.model.FaqItem;
import app.ui.FaqAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FaqFragment extends Fragment implements Response.ErrorListener, Response.Listener , View.OnClickListener {

    public View rootView;
    public static final String TAG = FaqFragment.class.getName();
    /**
     * Set only when sendRequest shows a dialog; both response callbacks dismiss it if it is set.
     */
    public ProgressDialog progressDialog = null;
    public Toolbar toolbar;
    public RecyclerView faqRecyclerView;
    /**
     * Replaced by a new list on each successful GetFAQ reply, then sorted in place and handed to
     * the adapter.
     */
    public ArrayList<FaqItem> faqItems;
    public Resources resources;
    public ImageButton helpButton;
    /**
     * Assigned in sendRequest; onResponse requires it to be non-null before it reads the tag of
     * NetworkClient.lastRequest.
     */
    public NetworkClient requestHandler;


    public FaqFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_faq_layout, container, false);
        resources = getResources();
        helpButton = rootView.findViewById(R.id.ib_help);

        faqRecyclerView = (RecyclerView)rootView.findViewById(R.id.rvFaq);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // calls must come after it; requireNonNull turns a missing bar into an immediate
        // NullPointerException.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.send_sms_faq_link));
        helpButton.setOnClickListener(this);
        getActivity();
        // One FAQ per row, top to bottom, in list order, which after sorting is sequence order.
        LinearLayoutManager faqLayoutMgr = new LinearLayoutManager(getActivity());
        faqLayoutMgr.setOrientation(LinearLayoutManager.VERTICAL);

        faqRecyclerView.setLayoutManager(faqLayoutMgr);

        // Without a connection no request is made until the user picks Retry in the dialog below.
        if (AppUtils.isNetworkConnected(getActivity())) {
            loadFaqs();

        } else {

            // Retry checks the connection again and loads the FAQs if it is up, otherwise it shows
            // a no-network snackbar; Cancel leaves the screen through the activity's
            // onBackPressed.
            AppUtils.showNoInternetDialog(
                    getActivity(),
                    new ErrorDialogListener() {
                        @Override
                        public void onErrorDialogAccepted(Constants.ErroDialogTag dialogTag) {
                            if (AppUtils.isNetworkConnected(getActivity())) {
                                loadFaqs();

                            } else {
                                AppUtils.showSnackbar(rootView, getActivity(),
                                        getResources().getString(R.string.no_network));
                            }
                        }

                        @Override
                        public void onErrorDialogCancelled(Constants.ErroDialogTag dialogTag) {
                            getActivity().onBackPressed();
                        }
                    }, getResources().getString(R.string.no_network),
                    Constants.ErroDialogTag.NetworkError,
                    "Retry", "Cancel");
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

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress dialog stays null if the activity was finishing
        // when the request was sent.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes NetworkClient delivers a JSONObject; any other type throws
        // ClassCastException here.
        JSONObject jsonObject = (JSONObject) response;
        if (progressDialog != null) progressDialog.dismiss();

        try {
            // Replies may wrap their content under "data"; after unwrapping, status, msg and
            // responseParameter are read from the inner object.
            if (jsonObject.has("data"))
                jsonObject = jsonObject.getJSONObject("data");

            // Only status "00" counts as success; any other or missing status goes to the else
            // branch and shows msg.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                // the service name of the request being answered
                Objects.requireNonNull(requestHandler);
                // lastRequest is static, so its tag names the latest request sent through
                // NetworkClient; the list is rebuilt only when that tag is GetFAQ (ignoring case),
                // the command loadFaqs passes.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GetFAQ")) {

                    if (jsonObject.has("responseParameter")) {
                        JSONObject json = jsonObject.getJSONObject("responseParameter");
                        // A fresh list for each reply, so loading again replaces the items instead
                        // of appending to them.
                        faqItems = new ArrayList<>();
                        if (json.has("faq")) {
                            JSONArray faqs = json.getJSONArray("faq");
                            // An empty array sets no new adapter, so whatever the RecyclerView
                            // already showed stays.
                            if (faqs.length() > 0) {

                                for (int i = 0; i < faqs.length(); i++) {
                                    JSONObject faq = faqs.getJSONObject(i);
                                    FaqItem item = new FaqItem();
                                    // getString and getInt throw JSONException if any item lacks
                                    // question, answer or sequenceNo; the catch below then drops
                                    // the whole reply and no adapter is set.
                                    item.question = faq.getString("question");
                                    item.answer = faq.getString("answer");
                                    item.sequenceNo = faq.getInt("sequenceNo");
                                    item.expanded = false;
                                    faqItems.add(item);
                                }

                                // Ascending by sequenceNo: items with 5, 1, 3 are shown as 1, 3,
                                // 5.
                                Collections.sort(faqItems, new FaqSequenceComparator());
                                FaqAdapter adapter = new FaqAdapter(getActivity(), faqItems);
                                faqRecyclerView.setAdapter(adapter);
                            }
                        }
                    }


                }
            } else {
                // getString throws JSONException when msg is absent, and the catch then ends
                // handling with nothing shown.
                String message = jsonObject.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(),message);
            }
        } catch (JSONException jsonException) {
            // an unparsable response is ignored
        }

    }

    @Override
    public void onClick(View view) {
        // Only the help button is handled; it shows the FAQ help text as a tooltip anchored to
        // that button.
        switch (view.getId()) {
            case R.id.ib_help:
                AppUtils.showTooltip((Activity) Objects.requireNonNull(getActivity()), resources.getString(R.string.faq_help_text), helpButton);

                break;

        }
    }

    /**
     * Orders FaqItem objects by ascending sequenceNo through the difference of the two numbers: 3
     * against 7 gives -4, so 3 comes first, and equal numbers give 0.
     */
    public final class FaqSequenceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            FaqItem f1 = (FaqItem)o1;
            FaqItem f2 = (FaqItem)o2;
            return (f1.sequenceNo-f2.sequenceNo);
        }


    }
    /**
     * Builds the GetFAQs request body with entity, language and registration mode, and sends it
     * tagged GetFAQ, the tag onResponse matches.
     */
    public void loadFaqs(){
        Context context = getActivity();
        getActivity();
        ServiceRequest baseRequest = new ServiceRequest(BaseRequest.SubAction.GetFAQs, BaseRequest.Action.GetFAQs);
        baseRequest.payload = new JSONObject();

        try {
            baseRequest.payload.put("entityId", "XYZ");
            baseRequest.payload.put("language","en_US");
            baseRequest.payload.put("registeredMode", "MBANKING");
            // response is the object actually sent below; the payload reaches the server only
            // through this inputParam nesting.
            baseRequest.response.put("inputParam", baseRequest.payload);
            baseRequest.response.put("entityId", "XYZ");
        } catch (JSONException jsonException) {
            // the request is sent with the fields filled so far
        }

        sendRequest(context,baseRequest.response, getString(R.string.please_wait), "GetFAQ");
    }
    /**
     * Does nothing at all without a connection. The dialog is shown only for an Activity host that
     * is not finishing, and it cannot be cancelled, so it stays until a response callback
     * dismisses it.
     */
    private void sendRequest(Context context, JSONObject jsonObject, String msg, String command) {

        if (AppUtils.isNetworkConnected(context)) {
            Context contextThemeWrapper = getContext();

            if (contextThemeWrapper instanceof Activity) {
                Activity activity = (Activity) contextThemeWrapper;

                if (!activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(contextThemeWrapper, "", msg, true);
                    progressDialog.setCancelable(false);
                }
            }
            // Stored so onResponse can require that a request went out from this fragment.
            requestHandler = NetworkClient.getInstance(context);
            requestHandler.sendRequest(command, jsonObject, this, this, getActivity(),rootView);
        }
    }

}
