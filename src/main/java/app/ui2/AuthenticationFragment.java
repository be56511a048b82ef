/*
 * Collects an MPIN and a second PIN, checks that each meets the length read from SecurePrefs, and
 * sends both in a ValidateOldMpinTpinService request through NetworkClient. The fragment is its
 * own click, Volley success and Volley error listener, so the request it sends returns to
 * onResponse or onErrorResponse, and each of these closes the progress dialog opened before
 * sending. On status "00" for that request tag it opens RegistrationActivity with the reply
 * message and finishes its host activity; statuses "01" and "02" show the message instead. The
 * text watchers only recolor the labels; submission starts from the button.
 */
package app.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.nav.UiHelper;
import json.JsonMapper;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthenticationFragment extends Fragment implements View.OnClickListener,
        ErrorDialogListener, Response.ErrorListener, Response.Listener {
    public View rootView;
    public static final String TAG = AuthenticationFragment.class.getName();
    public PinEntryEditText mpinEditText, confirmMpinEditText;
    public Button submitButton;
    public Resources resources;
    public TextView rememberNoteView, newPinLabel, confirmPinLabel;
    public NetworkClient apiRequest;
    public ProgressDialog progressDialog = null;
    /**
     * Hold the last values sent; they are set only after both fields pass validation.
     */
    public String tpin;
    public String mpin;
    /**
     * Minimum lengths the two fields must reach before submission, fixed when the fragment is
     * constructed.
     */
    public int confirmPinLength;
    public int mpinLength;


    /**
     * Both lengths are stored as strings and parsed here, so a missing or non-numeric stored value
     * makes Integer.parseInt throw NumberFormatException and the fragment cannot be created.
     */
    public AuthenticationFragment() {
        confirmPinLength = Integer.parseInt(SecurePrefs.getInstance().getTpinLength());
        mpinLength = Integer.parseInt(SecurePrefs.getInstance().getMpinLength());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            final String mParam1 = getArguments().getString("flowIdentifier");
            final String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        resources = getResources();
        rootView = inflater.inflate(R.layout.fragment_authantication_layout, container, false);
        final Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        // The host must be an AppCompatActivity for this cast; requireNonNull turns a fragment
        // with no activity into an immediate NullPointerException.
        Objects.requireNonNull((AppCompatActivity) getActivity()).setSupportActionBar((Toolbar) toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle("Authentication");

        submitButton = rootView.findViewById(R.id.btnMtpinProceed);
        mpinEditText = rootView.findViewById(R.id.etNewMtPin);
        confirmMpinEditText = rootView.findViewById(R.id.etConfirmMtPIN);
        rememberNoteView = rootView.findViewById(R.id.tv_remember_note);
        newPinLabel = rootView.findViewById(R.id.tvNewMTPIN);
        confirmPinLabel = rootView.findViewById(R.id.tvConfirmMTPIN);


        final TextWatcher mpinVal = new TextWatcher() {
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            // With mpinLength 4 the label stays secondary for 0 to 3 digits and turns primary on
            // the fourth; deleting back below 4 reverts it.
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (s.length() < mpinLength) {
                    newPinLabel.setTextColor(resources.getColor(R.color.colorTextSecondary));
                } else {
                    newPinLabel.setTextColor(resources.getColor(R.color.colorPrimary));
                }
            }

            public void afterTextChanged(final Editable editable) {

            }
        };

        final TextWatcher tpinVal = new TextWatcher() {
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            // Same rule as the first watcher, but measured against confirmPinLength and applied to
            // the second label.
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (s.length() < confirmPinLength) {
                    confirmPinLabel.setTextColor(resources.getColor(R.color.colorTextSecondary));
                } else {
                    confirmPinLabel.setTextColor(resources.getColor(R.color.colorPrimary));
                }
            }

            public void afterTextChanged(final Editable editable) {

            }
        };

        confirmMpinEditText.setMaxLength(confirmPinLength);
        mpinEditText.setMaxLength(mpinLength);
        mpinEditText.addTextChangedListener(mpinVal);
        confirmMpinEditText.addTextChangedListener(tpinVal);
        submitButton.setOnClickListener(this);
        rememberNoteView.setOnClickListener(this);

        mpinEditText.setOnEditorActionListener(new FocusEditorActionListener(this));
        confirmMpinEditText.setOnEditorActionListener(new SubmitEditorActionListener(this));
        return rootView;
    }

    @Override
    public void onResponse(Object responseObject) {
        // The listener is untyped, so a reply that is not a JSONObject throws ClassCastException
        // here.
        final JSONObject result = (JSONObject) responseObject;
        String status;
        // Closed before the isAdded check so the dialog does not stay up when the fragment is
        // gone.
        dismissProgress();
        // A reply that comes after the screen was left or recreated has no screen to act on.
        if (!isAdded()) {
            return;
        }
        try {
            JSONObject resultDesc;
            // The status may sit inside a "data" object or at the top level; both shapes are read
            // the same way from here on.
            if (result.has("data")) {
                resultDesc = result.getJSONObject("data");
            } else
                resultDesc = result;
            if (resultDesc.has("status") && resultDesc.getString("status").equals("00")) {
                dismissProgress();
                String msg;
                // The success branch acts only when the client's last request carries the
                // ValidateOldMpinTpinService tag; apiRequest is assigned in validateAndSubmitMpin,
                // and requireNonNull throws if a reply arrives without it.
                if (Objects.requireNonNull(apiRequest).lastRequest.getTag().toString().equalsIgnoreCase("ValidateOldMpinTpinService")) {
                    msg = resultDesc.getString("msg");
                    // The server message travels as SuccessMessage and this fragment's TAG as
                    // parent_activity; finishing the host activity removes it from the back stack.
                    final Intent resultIntent = new Intent(getActivity(), RegistrationActivity.class);
                    resultIntent.putExtra("parent_activity", TAG);
                    resultIntent.putExtra("SuccessMessage", msg);
                    startActivity(resultIntent);
                    Objects.requireNonNull(getActivity()).finish();
                }

            } else if (resultDesc.has("status") && resultDesc.getString("status").equals("01")) {
                String message = resultDesc.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), message);
            } else if (resultDesc.has("status") && resultDesc.getString("status").equals("02")) {
                String message = resultDesc.getString("msg");
                AppUtils.showToast(getActivity(), message);
                showErrorDialog(getActivity(), message);
            }
        } catch (JSONException e) {
            // A parse failure only closes the progress dialog; no message is shown.
            dismissProgress();
            status = AppUtils.spacedNumber;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network and server errors only close the progress dialog here.
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMtpinProceed:
                validateAndSubmitMpin();
                break;
            case R.id.tv_remember_note:
                // The note opens OtpEntryFragment through UiHelper.addFragment, using the parent
                // fragment manager and the registrationContainer id.
                UiHelper.addFragment(getParentFragmentManager(), new OtpEntryFragment(), R.id.registrationContainer, null);
                break;
        }
    }

    /**
     * The first field is checked before the second, so at most one snackbar appears, naming the
     * first field that fails. With mpinLength 4 and confirmPinLength 6: "12" gives
     * empty_valid_mpin; "1234" with "123" gives empty_valid_mtpin; "1234" with "123456" is sent.
     */
    public void validateAndSubmitMpin() {
        boolean isAllDetailsValid = false;
        if (!mpinEditText.getText().toString().isEmpty() && mpinEditText.getText().toString().length() >= mpinLength) {
            if (!confirmMpinEditText.getText().toString().isEmpty() && confirmMpinEditText.getText().toString().length() >= confirmPinLength) {
                isAllDetailsValid = true;
            } else {
                AppUtils.showSnackbar(rootView, getContext(), getString(R.string.empty_valid_mtpin));
            }
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.empty_valid_mpin));
        }
        if (isAllDetailsValid) {
            mpin = mpinEditText.getText().toString();
            tpin = confirmMpinEditText.getText().toString();
            final BaseRequest.SubAction requestId = BaseRequest.SubAction.ValidateOldMpinTpinService;
            final BaseRequest.Action serviceName = BaseRequest.Action.ValidateOldMpinTpinService;
            JSONObject request;
            try {
                // The base request is serialized with JsonMapper and parsed back into a JSONObject
                // so that inputParam can be attached to it.
                request = new JSONObject(new JsonMapper().toJson(new BaseRequest(requestId, serviceName)));
            } catch (JSONException e) {
                request = null;
            }
            // mPIN comes from the first field and credData from the second; customerId and
            // mobileNo are read from SecurePrefs under their stored keys.
            final JSONObject inputParam = new JSONObject();
            try {
                inputParam.put("entityId", "VSB");
                inputParam.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
                inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
                inputParam.put("mPIN", mpin);
                inputParam.put("credData", tpin);
                request.put("inputParam", inputParam);
            } catch (JSONException e) {
            }
            String message = getString(R.string.please_wait);
            // Without a connection nothing is sent and no progress dialog opens.
            if (AppUtils.isNetworkConnected(getActivity())) {
                // The dialog is shown only while the context is an Activity that is not finishing;
                // setCancelable(false) keeps it up until dismissProgress runs.
                if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                    progressDialog = ProgressDialog.show(getContext(), "", message, true);
                    progressDialog.setCancelable(false);
                }
                // The client is kept in apiRequest so that onResponse can read the tag of its last
                // request.
                apiRequest = NetworkClient.getInstance(getActivity());
                apiRequest.sendRequest("ValidateOldMpinTpinService", request, this,
                        this, getActivity(), rootView);
            }
        }
    }


    /**
     * Acts only on a dialog that exists and is showing, so the repeated calls in onResponse do
     * nothing after the first one.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void showErrorDialog(final Activity activity, final String message) {
        // The dialog cannot be dismissed by back or an outside tap, so OK is the only way out.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK replaces the registration fragment with a new OtpEntryFragment, using the
                // host activity's support fragment manager.
                UiHelper.replaceRegistrationFragment(AuthenticationFragment.this.getActivity().getSupportFragmentManager(), new OtpEntryFragment());
            }
        });
        builder.create().show();
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag code) {

    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag code) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
