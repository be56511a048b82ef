/*
 * Collects a friend's name, email and mobile number and submits them to a backend as a referral.
 * onCreateView attaches one FieldValidator per field to a ValidationGroup and wires the help and
 * send buttons. On send, the form must pass validation before the request body is built, a
 * non-cancelable progress dialog is shown and the request goes through NetworkClient, with this
 * fragment as both listeners. Both callbacks close the dialog and act only when the last request's
 * tag is AddReferFriend. Status "00" shows the message, clears the form and goes back; "01" shows
 * a toast; any other status shows a snackbar.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.validation.ValidationGroup;
import app.validation.field.FieldValidator;
import rules.EmailRule;
import rules.LengthRule;
import rules.RequiredFieldRule;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReferFriendFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    /**
     * Created only when the host activity exists and is not finishing, so every dismiss first
     * checks for null.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned just before sendRequest, so it is set whenever a callback runs for that request;
     * both callbacks read its last request tag.
     */
    public NetworkClient requestManager;
    /**
     * referView anchors most snackbars; rootView is used only for the fallback status branch in
     * onResponse.
     */
    public View rootView, referView;
    public Toolbar toolbar;
    public  Button sendButton;
    public ImageButton helpButton;
    public Resources resources;
    public FragmentActivity activity;
    /**
     * Container whose EditText descendants clearFields empties after a successful referral.
     */
    public ConstraintLayout feedbackLayout;
    public TextInputEditText nameField, emailField, mobileField;
    /**
     * Built in onCreateView before the send button gets its listener, so onClick always finds it
     * set.
     */
    public ValidationGroup formValidator;
    /**
     * Copied from the three fields only after validation passes, just before the request is built.
     */
    public String name, email, mobile;


    public ReferFriendFragment() {
        // Required empty public constructor
    }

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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_refer_a_friend, container, false);
        resources = this.getResources();
        toolbar = rootView.findViewById(R.id.toolbar);
        helpButton = rootView.findViewById(R.id.ib_help);
        sendButton = rootView.findViewById(R.id.btnSendFeed);
        mobileField = rootView.findViewById(R.id.etReferMobile);
        nameField = rootView.findViewById(R.id.etReferName);
        emailField = rootView.findViewById(R.id.etReferEmail);
        feedbackLayout = rootView.findViewById(R.id.feedBackLayout);
        referView = rootView.findViewById(R.id.referFriendView);

        activity = this.getActivity();

        // Each field gets its own FieldValidator, and all three are added to the group that
        // onClick checks before sending.
        formValidator = new ValidationGroup(activity);
        FieldValidator nameValidator = new FieldValidator(nameField);
        nameValidator.addRule(new RequiredFieldRule(activity, resources.getString(R.string.str_refer_invalid_name)));
        formValidator.addValidator(nameValidator);

        FieldValidator mailValidator = new FieldValidator(emailField);
        // The email field has two rules: required, with its own message, then EmailRule, with the
        // message EmailRule supplies.
        mailValidator.addRule(new RequiredFieldRule(activity, resources.getString(R.string.str_refer_friend_valid_email)));
        mailValidator.addRule(new EmailRule(activity));
        formValidator.addValidator(mailValidator);

        FieldValidator phoneValidator = new FieldValidator(mobileField);
        phoneValidator.addRule(new RequiredFieldRule(activity, resources.getString(R.string.str_refer_friend_empty_mobile)));
        // The mobile field has two rules: required, then a LengthRule with 10 as its length
        // argument and a separate message.
        phoneValidator.addRule(new LengthRule(activity, 10, resources.getString(R.string.str_refer_friend_valid_mobile)));
        formValidator.addValidator(phoneValidator);

        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setTitle(resources.getString(R.string.str_refer_friend));
        supportActionBar = ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        helpButton.setOnClickListener(this);
        // Both buttons share onClick, which switches on the view id.
        sendButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // No progress dialog exists if none was shown when the request was sent; the dismiss
        // is then skipped.
        if (progressDialog != null) progressDialog.dismiss();
        String requestName = Objects.requireNonNull(requestManager).getLastRequest().getTag().toString();

        // Only errors for the AddReferFriend request show a snackbar; for any other tag the dialog
        // is simply closed.
        if (requestName.equalsIgnoreCase("AddReferFriend")) {
            AppUtils.showSnackbar(referView, getActivity(), "Something went Wrong..!");
        }

    }

    @Override
    public final void onResponse(Object response) {
        // The raw Response.Listener type delivers the reply as Object; the cast assumes a
        // JSONObject.
        JSONObject jsonObject = (JSONObject) response;
        if (progressDialog != null) progressDialog.dismiss();

        try {
            // Unwraps an optional "data" envelope so the status checks work on both wrapped and
            // flat replies.
            if (jsonObject.has("data"))
                jsonObject = jsonObject.getJSONObject("data");

            String requestName = Objects.requireNonNull(requestManager).getLastRequest().getTag().toString();

            if (requestName.equalsIgnoreCase("AddReferFriend")) {
                jsonObject.toString();

                // On success, the snackbar is shown on referView, the fields are cleared and the
                // screen is left through a back press.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {

                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(referView, getActivity(), "" + msg);
                    // Clears every EditText under feedbackLayout, including nested ones, along
                    // with their error markers.
                    clearFields(feedbackLayout);
                    Objects.requireNonNull(getActivity()).onBackPressed();

                    if (jsonObject.has("responseParameter")) {

                        JSONObject jObjResp = jsonObject.getJSONObject("responseParameter");
                        String transactionTime = jObjResp.getString("transactionTime");
                    }

                }else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {

                    String msg = jsonObject.getString("msg");
                    AppUtils.showToast(getActivity(),"" + msg);

                } else {
                    // Covers any other status, including a missing one. This branch needs a "msg"
                    // key; without it the JSONException is caught below and nothing is shown.
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), "" + msg);
                }
            }
        } catch (JSONException e) {
            // The dialog was already closed at the top of the method, so a parse error leaves the
            // screen idle.
            e.getMessage();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_help:
                AppUtils.showTooltip(Objects.requireNonNull(getActivity()), resources.getString(R.string.refer_friend_help_text), helpButton);
                break;

            case R.id.btnSendFeed:
                // The request is built only when every field passes its rules; otherwise nothing
                // is sent.
                if (formValidator != null && formValidator.validate()) {
                    // TextInputEditText.getText can return null, and requireNonNull then throws
                    // instead of sending an empty value.
                    name = Objects.requireNonNull(nameField.getText()).toString();
                    email = Objects.requireNonNull(emailField.getText()).toString();
                    mobile = Objects.requireNonNull(mobileField.getText()).toString();

                    Context NewMovieDetailsContext = getActivity();
                    ServiceRequest serviceRequest = new ServiceRequest(BaseRequest.SubAction.AddReferFriend, BaseRequest.Action.AddReferFriend);
                    // The sender's mobile number is read from secure preferences under the key
                    // "FKDC".
                    String fkdcMobile = SecurePrefs.getInstance().getSecureValue("FKDC");

                    JSONObject inputParam = new JSONObject();
                    // inputParam is both the payload and the object nested under "inputParam" in
                    // the body, so values put in either place end up in the request.
                    serviceRequest.payload = inputParam;
                    JSONObject jsonObject = serviceRequest.response;
                    try {
                        inputParam.put("mobileNo", fkdcMobile);
                        inputParam.put("actionTaken", "NA");
                        inputParam.put("feedback", "NA");
                        inputParam.put("friendName", name);
                        inputParam.put("friendEmail", email);
                        inputParam.put("friendMobileNo", mobile);
                        inputParam.put("language", "en_US");
                        jsonObject.put("entityId", "VSB");
                        jsonObject.put("inputParam", serviceRequest.payload);
                    } catch (JSONException e) {
                        e.getMessage();
                    }

                    //*************************************** If Network is available ***************************************//

                    String message = getResources().getString(R.string.please_wait);

                    if (AppUtils.isNetworkConnected(NewMovieDetailsContext)) {
                        Context context = getActivity();
                        // getActivity is null once the fragment is detached, and a finishing
                        // activity cannot show a dialog. In both cases the dialog is skipped but
                        // the request is still sent.
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                progressDialog = ProgressDialog.show(context, "Please wait...", message, true);
                                progressDialog.setCancelable(false);
                            }
                        }
                        requestManager = NetworkClient.getInstance(NewMovieDetailsContext);
                        // The tag "AddReferFriend" is what both callbacks compare against to
                        // decide whether to react.
                        requestManager.sendRequest("AddReferFriend", jsonObject, this, this, getActivity(), referView);
                    } else {
                        // Closes a dialog that may still be showing from an earlier send before
                        // the no-network snackbar appears.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        AppUtils.showSnackbar(referView, getActivity(), getResources().getString(R.string.no_network));
                    }
                }
                break;
        }
    }

    /**
     * Walks the view tree depth-first. For example, layout → TextInputLayout → EditText: the
     * TextInputLayout is a non-empty ViewGroup, so the method recurses into it and clears the
     * EditText one level down.
     */
    public final void clearFields(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
                ((EditText) view).setError(null);
            }
            // EditText is not a ViewGroup, so this recursion only runs for containers; empty
            // containers are skipped.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearFields((ViewGroup) view);
        }
    }

    /*   **********************
    ***   FRAGMENT LIFECYCLE  ***
     **********************  */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
