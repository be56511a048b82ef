/*
 * Screen for choosing the login MPIN, whose required length is read from SecurePrefs. onCreateView
 * wires up the two PIN fields and the proceed button. validateAndSubmit checks the entries and
 * then, depending on flowIdentifier from the fragment arguments, sends either a ForgotPassword
 * request through resetPassword or a CompleteRegistrationService request. Both go through
 * sendRequest, which shows a blocking progress dialog and passes this fragment to NetworkClient as
 * both listeners. onResponse uses the tag of the static NetworkClient.lastRequest to tell which
 * reply arrived, stores returned values, and opens a success screen or the login activity, or
 * shows the server's message.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import app.obdeno.CryptoUtils;
import app.success.SuccessFragment;
import app.ui3.ChangePinFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

import json.JsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetMpinFragment extends Fragment implements
        View.OnClickListener, Response.ErrorListener, Response.Listener {

    public NetworkClient requestHandler;
    public PinEntryEditText newPinField, confirmPinField;
    public Button proceedButton;
    public Resources resources;
    /**
     * Null until sendRequest shows a dialog; each response callback dismisses it when set.
     */
    public ProgressDialog progressDialog = null;
    public View rootView;
    /**
     * Set from the "flowIdentifier" argument in onCreate; when it is null or unmatched,
     * validateAndSubmit sends the registration request.
     */
    public String flowIdentifier;

    /**
     * MPIN length as the text stored in SecurePrefs, used in labels and messages; pinLength holds
     * the same value parsed.
     */
    public String pinDigits;

    public int pinLength;

    public TextView newMpinLabel, confirmMpinLabel, noteText, headerText;

    /**
     * The length is read at construction, so SecurePrefs must already hold it: Integer.parseInt
     * throws NumberFormatException for null or non-numeric text.
     */
    public SetMpinFragment() {
        SecurePrefs securePrefs = SecurePrefs.getInstance();
        pinDigits = securePrefs.getMpinLength();
        pinLength = Integer.parseInt(pinDigits);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_set_login_mpin, container, false);
        resources = getResources();
        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);

        // Must come after setSupportActionBar, which is what makes getSupportActionBar return the
        // toolbar.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.str_set_login_pin));

        proceedButton = (Button) rootView.findViewById(R.id.btnMpinProceed);

        confirmPinField = (PinEntryEditText) rootView.findViewById(R.id.etNewConfirmPin);

        newPinField = (PinEntryEditText) rootView.findViewById(R.id.etNewPin);


        this.newMpinLabel = (TextView) rootView.findViewById(R.id.lbl_new_mpin);
        this.confirmMpinLabel = (TextView) rootView.findViewById(R.id.lbl_confirm_mpin);

        noteText = rootView.findViewById(R.id.tv_notempin);
        headerText = rootView.findViewById(R.id.tv_header_setmpin);

        // With pinDigits "6" the note is the resource text followed by " 6 digit numeric only.",
        // and the header embeds the same number and the app name.
        noteText.setText(getString(R.string.note_one_loginpin) + " " + pinDigits +" digit numeric only.");
        headerText.setText(getString(R.string.str_loginpin_is) + " " + pinDigits +" digit PIN, which will be used as an security password for your "+getContext().getString(R.string.app_name)+" application");

        // Both fields are capped at pinLength and validateAndSubmit rejects anything shorter, so
        // only entries of exactly pinLength characters pass.
        confirmPinField.setMaxLength(pinLength);

        newPinField.setMaxLength(pinLength);
        proceedButton.setOnClickListener(this);
        newPinField.setOnEditorActionListener(new FocusEditorActionListener2(this));
        newPinField.addTextChangedListener(new MpinLengthWatcher(this));
        confirmPinField.addTextChangedListener(new TpinLengthWatcher(this));
        confirmPinField.setOnEditorActionListener(new SubmitEditorActionListener2(this));
        return rootView;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // If the activity was finishing at send time, progressDialog may still be null here.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onResponse(Object response) {

        SuccessModel successModel;

        JSONObject jsonObject = (JSONObject) response;
        // The dialog is dismissed before the isAdded check, so it does not stay on screen when the
        // reply is dropped.
        if (progressDialog != null) progressDialog.dismiss();
        // A reply that comes after the screen was left or recreated has no screen to act on.
        if (!isAdded()) {
            return;
        }
        try {
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
            // Three outcomes by status: "00" is success, while "01" and anything else only show
            // the server's msg; each branch picks its handling from the request tag.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                // the service name of the request being answered decides the flow
                Objects.requireNonNull(requestHandler);
                // The tag comparison ignores case; the names are the command strings this class
                // passes to sendRequest.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("CompleteRegistrationService")) {
                    // A reply without msg throws JSONException here and ends in the catch, so
                    // nothing below runs for it.
                    String message = jsonObject.getString("msg");
                    if (jsonObject.has("msg")) {
                        message = jsonObject.getString("msg");

                        AppUtils.showSnackbar(rootView, getContext(), message);

                    }
                    if (jsonObject.has("responseParameter")) {
                        JSONObject responseParameter = jsonObject.getJSONObject("responseParameter");

                        // isGenerateTPin is required inside responseParameter and is stored before
                        // the flow branches on it.
                        String isGenerateTPin = responseParameter.getString("isGenerateTPin");
                        SecurePrefs securePrefs = SecurePrefs.getInstance();

                        securePrefs.saveRtygWithFlag(isGenerateTPin);

                        // solID is optional and stored only when present.
                        if (responseParameter.has("solID")) {
                            String solID = responseParameter.getString("solID");
                            securePrefs.putSecureValue("solID", solID);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("flowIdentifier", "setMpinFragment");
                        // "N" opens SuccessFragment in registrationContainer with the server
                        // message; any other value starts LoginActivity and finishes this
                        // activity, so Back does not return here.
                        if (isGenerateTPin != null && isGenerateTPin.equals("N")) {
                            successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.BASIC, true, message, "", null);
                            Bundle successArgs = new Bundle();
                            successArgs.putParcelable("keySuccessData", successModel);
                            successArgs.putString("keyHeaderTitle", resources.getString(R.string.str_set_login_pin));
                            UiHelper.addFragment(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), new SuccessFragment(), R.id.registrationContainer, successArgs);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }


                } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ForgotPassword")) {

                    if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                        String message = jsonObject.getString("msg");

                        AppUtils.showSnackbar(rootView, getActivity(), message);

                        // The same success screen as registration, titled with the set-login-PIN
                        // string.
                        successModel = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.BASIC, true, message, "", null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("keySuccessData", successModel);
                        bundle.putString("keyHeaderTitle", resources.getString(R.string.str_set_login_pin));
                        UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), R.id.registrationContainer, bundle);
                    }
                }
            } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                // "01" replies only show msg; nothing is stored and the screen does not change.
                Objects.requireNonNull(requestHandler);
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("CompleteRegistrationService")) {
                    if (jsonObject.has("msg")) {
                        String message = jsonObject.getString("msg");
                        AppUtils.showSnackbar(rootView, getContext(), message);
                    }

                } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ForgotPassword")) {

                    if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                        String message = jsonObject.getString("msg");

                        AppUtils.showSnackbar(rootView, getActivity(), message);


                    }
                }


            } else {

                // Any other status: for registration msg is optional, for ForgotPassword it is
                // required, and a missing msg ends in the catch.
                Objects.requireNonNull(requestHandler);
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("CompleteRegistrationService")) {
                    if (jsonObject.has("msg")) {
                        String message = jsonObject.getString("msg");
                        AppUtils.showSnackbar(rootView, getContext(), message);
                    }

                } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ForgotPassword")) {

                    String message = jsonObject.getString("msg");

                    AppUtils.showSnackbar(rootView, getContext(), message);

                }

            }
        } catch (JSONException jsonException) {
            // an unparsable response is ignored
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.btnMpinProceed:
                validateAndSubmit();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: new PIN shorter than pinLength, confirm
     * PIN shorter, mismatch, then AppUtils.isWeakPin. With pinLength 4, "1234" and "1243" pass
     * both length checks and fail the match, so both fields are cleared and focus returns to the
     * first. isEmpty becomes true for any failed check, not only for empty input, and blocks
     * sending.
     */
    public void validateAndSubmit() {
        boolean isEmpty = false;

        if ((newPinField.getText().toString().isEmpty() || newPinField.getText().toString().length() < pinLength)) {
            isEmpty = true;
            AppUtils.showSnackbar(rootView, getContext(), "Please enter " + pinDigits + " " + getString(R.string.empty_login));
        } else if ((confirmPinField.getText().toString().isEmpty() || confirmPinField.getText().toString().length() < pinLength)) {
            AppUtils.showSnackbar(rootView, getContext(), "Please enter " + pinDigits + " " + getString(R.string.empty_confirm_login));
            isEmpty = true;
        } else if (!newPinField.getText().toString().equals(confirmPinField.getText().toString())) {
            isEmpty = true;
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.pin_not_match));
            newPinField.setText("");
            confirmPinField.setText("");
            newPinField.requestFocus();

        } else if (AppUtils.isWeakPin(newPinField.getText().toString())) {
            isEmpty = true;
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.insecure_mpin));
            newPinField.setText("");
            confirmPinField.setText("");
            newPinField.requestFocus();

        }


        if (!isEmpty) {
            String newPassword = newPinField.getText().toString();
            // ActivationFragment's name is compared case-sensitively and ChangePinFragment's
            // ignoring case; both send ForgotPassword with the new PIN, and any other or null
            // identifier completes registration.
            if (flowIdentifier != null && flowIdentifier.equals(ActivationFragment.fragmentName)) {

                resetPassword(newPassword);
            } else if (flowIdentifier != null && flowIdentifier.equalsIgnoreCase(ChangePinFragment.fragmentName)) {
                resetPassword(newPassword);
            } else {
                Context context = getActivity();
                FragmentActivity activity = getActivity();
                // The BaseRequest is serialised through JsonMapper into a JSONObject, which then
                // receives inputParam and entityId.
                BaseRequest baseRequest = new BaseRequest(BaseRequest.SubAction.CompleteRegistrationService, BaseRequest.Action.CompleteRegistrationService);
                JsonMapper mapper = new JsonMapper();
                JSONObject registrationRequest = null;
                try {
                    // If serialising fails, registrationRequest stays null, and the put calls below
                    // then throw NullPointerException, which the JSONException catch does not
                    // handle.
                    registrationRequest = new JSONObject(mapper.toJson(baseRequest));
                } catch (JSONException jsonException) {
                    // the request object stays null
                }
                String mpin = newPinField.getText().toString();
                JSONObject payLoadObj = new JSONObject();

                try {
                    payLoadObj.put("entityId", "XYZ");
                    // Customer details are read from SecurePrefs at the moment of sending.
                    payLoadObj.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                    payLoadObj.put("customerName", SecurePrefs.getInstance().getSecureValue("VFKS"));
                    payLoadObj.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                    // The PIN is sent only as its SHA-256 hash. The plain value never goes into the
                    // payload.
                    payLoadObj.put("mpin", CryptoUtils.sha256Hex(mpin));
                    payLoadObj.put("language", "en_US");
                    payLoadObj.put("appVersion", "2.0.6");
                    payLoadObj.put("biometricEnabled", "Y");
                    payLoadObj.put("registeredMode", "MBANKING");
                    payLoadObj.put("authenticationNo", SecurePrefs.getInstance().getSecureValue("authenticationNo"));
                    payLoadObj.put("device", ServiceRequest.buildDeviceInfo(activity));
                    registrationRequest.put("inputParam", payLoadObj);
                    registrationRequest.put("entityId", "XYZ");

                } catch (JSONException jsonException) {
                    // the request is sent with the fields filled so far
                }
                // The CompleteRegistrationService tag is what onResponse matches to take the
                // registration path.
                sendRequest(context, registrationRequest, getString(R.string.please_wait), "CompleteRegistrationService");
            }
        }
    }

    /**
     * Builds the ForgotPassword body: language at the top level, and the mobile number, customer
     * id, SHA-256 hash of the new PIN and entity under inputParam.
     */
    public void resetPassword(String newPassword) {
        Context context = getActivity();
        BillRequestBuilder builder = new BillRequestBuilder(getActivity(), BaseRequest.SubAction.ForgotPassword, BaseRequest.Action.ForgotPassword);
        builder.inputParam = new JSONObject();
        try {
            builder.requestBody.put("language", "en_US");
            builder.inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            builder.inputParam.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            builder.inputParam.put("newMpin", CryptoUtils.sha256Hex(newPassword));
            builder.inputParam.put("entityId", "XYZ");
            // inputParam is attached only after all its fields are filled, so a JSONException
            // above leaves the body without inputParam.
            builder.requestBody.put("inputParam", builder.inputParam);
        } catch (JSONException jsonException) {
            // the request is sent with the fields filled so far
        }

        sendRequest(context, builder.requestBody, getString(R.string.please_wait), "ForgotPassword");
    }

    /**
     * Shared sending path for both requests: with no connection no request is made and no message
     * is shown. The progress dialog appears only for an Activity host that is not finishing and
     * cannot be cancelled, so it stays until a response callback dismisses it.
     */
    public void sendRequest(Context context, JSONObject jsonObject, String msg, String command) {

        if (AppUtils.isNetworkConnected(context)) {
            Context hostContext = getContext();

            if (hostContext instanceof Activity) {
                Activity activity = (Activity) hostContext;

                if (!activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(hostContext, "", msg, true);
                    progressDialog.setCancelable(false);
                }
            }
            // Must be set here, because onResponse requires requestHandler to be non-null before
            // reading the tag.
            requestHandler = NetworkClient.getInstance(context);
            requestHandler.sendRequest(command, jsonObject, this, this, getActivity(),rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate, before the user can submit, so validateAndSubmit can choose the
            // flow.
            flowIdentifier = getArguments().getString("flowIdentifier");
        }


    }


}
