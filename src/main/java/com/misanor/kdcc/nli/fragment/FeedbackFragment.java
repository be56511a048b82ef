/*
 * onCreateView inflates the form, installs its toolbar as the activity's action bar and sets the
 * fragment as the send button's listener. On a click, onClick trims and checks the text, builds
 * the Submitfeedback body, shows a progress dialog and sends the request through NetworkClient,
 * with the fragment as both success and error listener. Both listener methods close the dialog
 * first. onErrorResponse shows a generic message, and onResponse reads the reply's status and msg
 * to choose what the user sees. requestManager links the send to the reply, because onResponse
 * asks it which request came back last.
 */
package com.misanor.kdcc.nli.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user send feedback text to the bank (Submitfeedback) and goes back once the server has
 * accepted it.
 */
public final class FeedbackFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    public static final String TAG = FeedbackFragment.class.getName();

    public ProgressDialog progressDialog;
    /**
     * Assigned on each send; onResponse needs it to tell which request came back, and throws
     * NullPointerException there if no send has happened.
     */
    public NetworkClient requestManager;
    public View rootView, feedbackView;
    public Toolbar toolbar;
    public Button sendButton;
    public Resources resources;
    public ConstraintLayout feedbackLayout;
    public TextInputEditText feedbackField;
    public String feedback;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        resources = this.getResources();
        toolbar = rootView.findViewById(R.id.toolbar);
        sendButton = rootView.findViewById(R.id.btnSendFeed);
        feedbackField = rootView.findViewById(R.id.etFeedback);
        feedbackLayout = rootView.findViewById(R.id.feedBackLayout);
        feedbackView = rootView.findViewById(R.id.feedbackView);

        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setTitle(resources.getString(R.string.str_nav_feedback));
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        sendButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnSendFeed) {
            // Trimming means text of only spaces counts as empty: "   " becomes "" and is rejected
            // below.
            feedback = Objects.requireNonNull(feedbackField.getText()).toString().trim();
            if (TextUtils.isEmpty(feedback)) {
                feedbackField.setError(resources.getString(R.string.str_feedback_empty));
                feedbackField.requestFocus();
                return;
            }
            Context context = getActivity();
            ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.Submitfeedback, BaseRequest.Action.Submitfeedback);
            JSONObject inputParam = new JSONObject();
            // payload refers to the same inputParam object, so the fields put into it below are
            // the ones nested in the body.
            serviceRequest.payload = inputParam;
            // The body that is sent is the request's response object, filled below with entityId
            // and the nested inputParam.
            JSONObject jsonObject = serviceRequest.response;
            try {
                inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                inputParam.put("feedback", feedback);
                inputParam.put("actionTaken", "NA");
                inputParam.put("language", "en_US");
                jsonObject.put("entityId", "VSB");
                jsonObject.put("inputParam", serviceRequest.payload);
            } catch (JSONException e) {
                e.getMessage();
            }

            if (AppUtils.isNetworkConnected(context)) {
                // The dialog opens only for a live, non-finishing activity, so progressDialog can
                // stay null while the request still goes out.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    progressDialog = ProgressDialog.show(context, "", getString(R.string.please_wait), true);
                    progressDialog.setCancelable(false);
                }
                requestManager = NetworkClient.getInstance(context);
                // The request is tagged Submitfeedback, which is the tag onResponse checks; this
                // fragment handles both outcomes, and feedbackView is passed to the client as
                // well.
                requestManager.sendRequest("Submitfeedback", jsonObject, this, this, getActivity(), feedbackView);
            } else {
                AppUtils.showSnackbar(feedbackView, getActivity(), getString(R.string.no_network));
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Every network or server error gets the same generic message, and the typed feedback
        // stays in the field for another try.
        dismissProgress();
        AppUtils.showSnackbar(feedbackView, getActivity(), getString(R.string.str_something_went_wrong));
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // The dialog closes before any check, so it never stays open, even when the reply is
        // ignored below.
        dismissProgress();
        try {
            if (jsonObject.has("data"))
                jsonObject = jsonObject.getJSONObject("data");
            // A reply whose last request tag is not Submitfeedback is dropped without any message.
            if (!Objects.requireNonNull(requestManager).getLastRequest().getTag().toString().equalsIgnoreCase("Submitfeedback")) {
                return;
            }
            String msg = jsonObject.getString("msg");
            // Status "00" takes the success path, "01" shows the message as a toast, and any other
            // or missing status shows it as a snackbar on rootView.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                // The message is shown, the form is cleared and the screen closes a moment later,
                // so the message can still be read.
                AppUtils.showSnackbar(feedbackView, getActivity(), msg);
                feedbackField.setText("");
                feedbackField.setError(null);
                // The Handler is bound to the main looper, so the runnable runs on the UI thread
                // after 2000 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new BackPressRunnable(this), 2000);
            } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                AppUtils.showToast(getActivity(), msg);
            } else {
                AppUtils.showSnackbar(rootView, getActivity(), msg);
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
