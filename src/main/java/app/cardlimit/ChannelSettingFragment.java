/*
 * Shows the ATM, POS and e-commerce channel switches of one debit card, asks the user to confirm
 * the changed ones, and sends the new settings as a ChannelAccessUpdateService request.
 * onCreateView seeds the atmLocal, posLocal and ecomLocal strings and the status texts from the
 * card details before attaching the toggle listeners. The changed flags then decide which rows the
 * confirmation sheet shows in onClick. updateChannels packs the three strings with the card id and
 * a hashed credential and sends them with this fragment as both listeners. onResponse checks the
 * request tag; on status "00" it opens DebitCardControlActivity with the changed channels' texts
 * and finishes the host activity.
 */
package app.cardlimit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardDetailsInfoModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.bbps.net.NetworkClient;
import app.obdeno.CryptoUtils;
import app.fixeddeposit.ServiceRequestBuilder;
import app.image.SecurePrefs;

public final class ChannelSettingFragment extends Fragment implements ErrorDialogListener, View.OnClickListener,
        Response.Listener, Response.ErrorListener {
    public View rootView;

    /**
     * Holds the raw TPIN length string, assigned inside the channelCode initializer below.
     * Integer.parseInt throws NumberFormatException during construction if the stored value is
     * null or not numeric.
     */
    public String channelId;

    // Required TPIN length, read once from the stored settings
    public int channelCode = Integer.parseInt(channelId = SecurePrefs.getInstance().getTpinLength());

    /**
     * Card whose channels are shown. Its getatmActive, getposActive and getecomActive strings seed
     * the switches, and getid and getactive go into the update request.
     */
    public SarvathraDebitCardDetailsInfoModel cardDetails;

    /**
     * Per-channel change flags. onClick shows a confirmation row only for channels whose flag is
     * true, and onResponse adds only those channels' status texts to the result intent.
     */
    public boolean atmChanged = false, posChanged = false, ecomChanged = false;

    /**
     * The request sends these strings as they are, "true" or "false". onCreateView sets each one
     * from the card details before any listener is attached.
     */
    public String atmLocal = "false";
    public String posLocal = "false";
    public String ecomLocal = "false";

    public String cardStatus;

    /**
     * Display text for each channel, kept in step with the matching local string by onCreateView
     * ("true" gives "Enable"). It is passed as an intent extra after a successful update.
     */
    public String atmStatusText = "Disable";
    public String posStatusText = "Disable";
    public String ecomStatusText = "Disable";

    public BottomSheetDialog confirmDialog;

    /**
     * Rows of a payee confirmation layout reused to show channel changes. Each channel takes one
     * label/value pair for its name and one for its action.
     */
    public TextView payeeTypeValue, ifscCodeValue, payeeNameValue, accountNumberValue, mmIdValue, accountTypeValue,
            mobileNumberValue, payeeNickNameValue;

    public ChannelSettingFragment() {
    }

    /**
     * The card details and status are kept in the arguments too, so a fragment rebuilt by the
     * system through the empty constructor reads them back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public ChannelSettingFragment(SarvathraDebitCardDetailsInfoModel sarvathraDebitCardDetailsInfoModel, String status) {
        this.cardDetails = sarvathraDebitCardDetailsInfoModel;
        this.cardStatus = status;
        // The keys "cardDetails" and "cardStatus" must match the ones onCreate reads back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("cardDetails", sarvathraDebitCardDetailsInfoModel);
        arguments.putString("cardStatus", status);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the constructor fields, so the values survive recreation. A fragment
        // built with the empty constructor and given no arguments fails here with a
        // NullPointerException.
        cardDetails = (SarvathraDebitCardDetailsInfoModel) getArguments().getSerializable("cardDetails");
        cardStatus = getArguments().getString("cardStatus");
        // The host must be a DebitCardControlDetailsActivity. Any other host throws
        // ClassCastException, and a detached fragment throws NullPointerException.
        Objects.requireNonNull((DebitCardControlDetailsActivity) getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_setting_sarvathra, container, false);
        getResources();

        atmSwitch = rootView.findViewById(R.id.rb_atm);
        posSwitch = rootView.findViewById(R.id.rb_pos);
        ecomSwitch = rootView.findViewById(R.id.rb_ecommerce);

        atmLabel = rootView.findViewById(R.id.tv_rb_atm);
        posLabel = rootView.findViewById(R.id.tv_rb_pos);
        ecomLabel = rootView.findViewById(R.id.tv_rb_ecommerce);

        proceedButton = rootView.findViewById(R.id.btnProceed);

        // For an "INACTIVE" card, in any case, all three switches are disabled, so the loaded
        // values stay as they are. A null cardStatus throws here.
        if (cardStatus.equalsIgnoreCase("INACTIVE")) {
            atmSwitch.setEnabled(false);
            ecomSwitch.setEnabled(false);
            posSwitch.setEnabled(false);
        }

        // Only the string "true", in any case, counts as active: "TRUE" checks the switch, while
        // "1", "Y" or an empty string leave atmLocal as "false". A null value throws
        // NullPointerException.
        if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
            atmLocal = "true";
            atmStatusText = "Enable";

            atmSwitch.setChecked(true);
            atmLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            atmLocal = "false";
            atmStatusText = "Disable";

            atmLabel.setTextColor(getResources().getColor(R.color.dark_grey));
        }

        if (cardDetails.getposActive().equalsIgnoreCase("true")) {
            posLocal = "true";
            posStatusText = "Enable";

            posLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            posSwitch.setChecked(true);
        } else {
            posLocal = "false";
            posStatusText = "Disable";

            posLabel.setTextColor(getResources().getColor(R.color.dark_grey));
        }

        if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
            ecomLocal = "true";
            ecomStatusText = "Enable";

            ecomLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            ecomSwitch.setChecked(true);
        } else {
            ecomLocal = "false";
            ecomStatusText = "Disable";

            ecomLabel.setTextColor(getResources().getColor(R.color.dark_grey));
        }

        // Listeners are attached only after the setChecked calls above, so seeding the switches
        // from the card details does not fire them. Attaching them earlier would run the toggle
        // handlers on every view build.
        atmSwitch.setOnCheckedChangeListener(new ToggleListener(this));
        posSwitch.setOnCheckedChangeListener(new ToggleListener2(this));
        ecomSwitch.setOnCheckedChangeListener(new ToggleListener3(this));

        // The fragment's own onClick handles the proceed button.
        proceedButton.setOnClickListener(this);

        return rootView;
    }


    public SwitchCompat atmSwitch;
    public SwitchCompat posSwitch;
    public SwitchCompat ecomSwitch;

    public TextView atmLabel, posLabel, ecomLabel;

    /**
     * Shown by updateChannels while the request runs, and dismissed in onResponse or
     * onErrorResponse.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept so that onResponse can read lastRequest and tell which request a response belongs to.
     */
    public NetworkClient requestHelper;

    /**
     * Builds and sends the channel update for the fragment's current atmLocal, posLocal and
     * ecomLocal values. credData is the entered credential, and it enters the request only through
     * CryptoUtils.sha256Hex. The inner parameters are nested under "inputParam" in the builder's
     * responseJson, which is the object actually sent. Without a network connection nothing is
     * sent and a no-network snackbar appears instead.
     */
    public static void updateChannels(ChannelSettingFragment channelSetteingFragment, String credData) {
        ServiceRequestBuilder requestBuilder = new ServiceRequestBuilder(channelSetteingFragment.getContext(),
                BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.UpdateChannels);

        String atmLocal = channelSetteingFragment.atmLocal;
        String posLocal = channelSetteingFragment.posLocal;
        String ecomLocal = channelSetteingFragment.ecomLocal;

        String id = channelSetteingFragment.cardDetails.getid();
        String status = channelSetteingFragment.cardDetails.getactive();

        // Only paramsJson is replaced here. responseJson is used as the builder created it, so it
        // must already exist.
        requestBuilder.paramsJson = new JSONObject();
        try {
            requestBuilder.paramsJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            requestBuilder.paramsJson.put("language", "en_US");
            requestBuilder.paramsJson.put("entityId", "VSB");
            requestBuilder.paramsJson.put("action", BaseRequest.Action.UpdateChannels);
            requestBuilder.paramsJson.put("atmLocal", atmLocal);
            requestBuilder.paramsJson.put("posLocal", posLocal);
            requestBuilder.paramsJson.put("ecomLocal", ecomLocal);
            requestBuilder.paramsJson.put("channelName", "MBANKING");
            requestBuilder.paramsJson.put("id", id);
            requestBuilder.paramsJson.put("status", status);
            requestBuilder.paramsJson.put("atmPin", "1234");
            requestBuilder.paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            requestBuilder.paramsJson.put("credData", CryptoUtils.sha256Hex(credData));

            requestBuilder.responseJson.put("inputParam", requestBuilder.paramsJson);
            requestBuilder.responseJson.put("entityId", "VSB");
            requestBuilder.responseJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            requestBuilder.responseJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
        } catch (JSONException e) {
            e.getMessage();
        }

        // Despite its local name, this is the outer wrapper holding inputParam, not the inner
        // parameters.
        JSONObject paramsJson = requestBuilder.responseJson;
        final Activity activity = channelSetteingFragment.getActivity();

        String progressMessage = channelSetteingFragment.getString(R.string.please_wait);
        if (AppUtils.isNetworkConnected(activity)) {
            // When the activity is finishing, the progress dialog is skipped but the request is
            // still sent.
            if (!activity.isFinishing()) {
                channelSetteingFragment.progressDialog = ProgressDialog.show(activity, "", progressMessage, true);
                channelSetteingFragment.progressDialog.setCancelable(false);
            }

            channelSetteingFragment.requestHelper = NetworkClient.getInstance(activity);

            // onResponse compares lastRequest's tag with this same service name, so the two
            // strings must stay equal. The fragment serves as both the success listener and the
            // error listener.
            channelSetteingFragment.requestHelper.sendRequest("ChannelAccessUpdateService", paramsJson, channelSetteingFragment,
                    channelSetteingFragment, channelSetteingFragment.getActivity(), channelSetteingFragment.rootView);
        } else {
            // A dialog left over from an earlier call is closed before the no-network message is
            // shown.
            if (channelSetteingFragment.progressDialog != null && channelSetteingFragment.progressDialog.isShowing()) {
                channelSetteingFragment.progressDialog.dismiss();
            }

            String noNetworkMessage = channelSetteingFragment.getString(R.string.no_network);
            AppUtils.showSnackbar(channelSetteingFragment.rootView, channelSetteingFragment.getContext(), noNetworkMessage);
        }
    }

    public Button proceedButton;
    public PinEntryEditText pinEntry;
    public String pinValue;

    /**
     * Builds a confirmation sheet for the channels whose changed flag is set. ATM uses the
     * payee-type and account-number rows, POS the MMID and payee-name rows, and e-commerce the
     * nickname and IFSC rows; the account-type and mobile rows are always hidden. Example: with
     * only posChanged set and posLocal "true", the sheet shows one pair, the POS name and
     * "Enable". A new sheet is inflated on every click.
     */
    @Override
    public void onClick(View view) {
        final BottomSheetDialog sheetDialog;

        switch (view.getId()) {
            case R.id.btnProceed:
                // The layout is inflated without a parent. setContentView attaches it to the sheet
                // only when some channel has changed.
                final View sheetView = getLayoutInflater().inflate(R.layout.bottom_fragment_confirm_payee, null);
                sheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

                Button confirmDetails = sheetView.findViewById(R.id.btnConfirmPayee);

                payeeTypeLabel = sheetView.findViewById(R.id.lblPayeeType);
                payeeTypeValue = sheetView.findViewById(R.id.tvPayeeTypeVal);

                accountNumberLabel = sheetView.findViewById(R.id.lblAccountNumber);
                accountNumberValue = sheetView.findViewById(R.id.tvAccountNumberVal);

                if (atmChanged) {
                    payeeTypeLabel.setVisibility(View.VISIBLE);
                    payeeTypeValue.setVisibility(View.VISIBLE);
                    accountNumberLabel.setVisibility(View.VISIBLE);
                    accountNumberValue.setVisibility(View.VISIBLE);

                    payeeTypeLabel.setText("Channel Name");
                    payeeTypeValue.setText(getString(R.string.atm_withdrawals));

                    accountNumberLabel.setText("Channel Action");

                    // The action text comes from atmLocal, the value that will be sent, so the
                    // sheet matches the request.
                    if (atmLocal.equalsIgnoreCase("true")) {
                        accountNumberValue.setText("Enable");
                    } else {
                        accountNumberValue.setText("Disable");
                    }


                } else {
                    payeeTypeLabel.setVisibility(View.GONE);
                    payeeTypeValue.setVisibility(View.GONE);
                    accountNumberLabel.setVisibility(View.GONE);
                    accountNumberValue.setVisibility(View.GONE);
                }

                mmIdLabel = sheetView.findViewById(R.id.lblMmId);
                mmIdValue = sheetView.findViewById(R.id.tvMmIdVal);

                payeeNameLabel = sheetView.findViewById(R.id.lblPayeeName);
                payeeNameValue = sheetView.findViewById(R.id.tvPayeeNameVal);

                if (posChanged) {
                    mmIdLabel.setVisibility(View.VISIBLE);
                    mmIdValue.setVisibility(View.VISIBLE);
                    payeeNameLabel.setVisibility(View.VISIBLE);
                    payeeNameValue.setVisibility(View.VISIBLE);

                    mmIdLabel.setText("Channel Name");
                    mmIdValue.setText(getString(R.string.pos));

                    payeeNameLabel.setText("Channel Action");

                    if (posLocal.equalsIgnoreCase("true")) {
                        payeeNameValue.setText("Enable");
                    } else {
                        payeeNameValue.setText("Disable");
                    }


                } else {
                    mmIdLabel.setVisibility(View.GONE);
                    mmIdValue.setVisibility(View.GONE);
                    payeeNameLabel.setVisibility(View.GONE);
                    payeeNameValue.setVisibility(View.GONE);
                }


                payeeNickNameLabel = sheetView.findViewById(R.id.lblPayeeNickName);
                payeeNickNameValue = sheetView.findViewById(R.id.tvPayeeNickNameVal);

                ifscCodeLabel = sheetView.findViewById(R.id.lblIFSCCode);
                ifscCodeValue = sheetView.findViewById(R.id.tvIfscCodeVal);

                if (ecomChanged) {
                    payeeNickNameLabel.setVisibility(View.VISIBLE);
                    payeeNickNameValue.setVisibility(View.VISIBLE);
                    ifscCodeLabel.setVisibility(View.VISIBLE);
                    ifscCodeValue.setVisibility(View.VISIBLE);

                    payeeNickNameLabel.setText("Channel Name");
                    payeeNickNameValue.setText(getString(R.string.ecommerce));

                    ifscCodeLabel.setText("Channel Action");

                    if (ecomLocal.equalsIgnoreCase("true")) {
                        ifscCodeValue.setText("Enable");
                    } else {
                        ifscCodeValue.setText("Disable");
                    }


                } else {
                    payeeNickNameLabel.setVisibility(View.GONE);
                    payeeNickNameValue.setVisibility(View.GONE);
                    ifscCodeLabel.setVisibility(View.GONE);
                    ifscCodeValue.setVisibility(View.GONE);
                }

                accountTypeLabel = sheetView.findViewById(R.id.lblAccountType);
                accountTypeValue = sheetView.findViewById(R.id.tvAccountTypeVal);

                mobileNumberLabel = sheetView.findViewById(R.id.lblMobileNumber);
                mobileNumberValue = sheetView.findViewById(R.id.tvMobileNumberVal);

                accountTypeLabel.setVisibility(View.GONE);
                accountTypeValue.setVisibility(View.GONE);
                mobileNumberLabel.setVisibility(View.GONE);
                mobileNumberValue.setVisibility(View.GONE);

                // When no channel has changed, the sheet is never shown and the tap does nothing
                // visible.
                if (atmChanged || ecomChanged || posChanged) {
                    confirmDetails.setOnClickListener(new ConfirmClickListener(this, sheetDialog));

                    ImageButton cancelButton = sheetView.findViewById(R.id.btnClose);
                    cancelButton.setOnClickListener(new DismissClickListener2(sheetDialog));

                    sheetDialog.setContentView(sheetView);
                    // The sheet is not cancelable, so a back press or an outside tap does not
                    // close it; the close button dismisses it through DismissClickListener2.
                    sheetDialog.setCancelable(false);
                    sheetDialog.show();
                }

                break;
        }
    }

    public TextView mobileNumberLabel;
    public TextView payeeNickNameLabel;
    public TextView ifscCodeLabel;
    public TextView payeeNameLabel;
    public TextView mmIdLabel;
    public TextView accountNumberLabel;
    public TextView accountTypeLabel;
    public TextView payeeTypeLabel;

    /**
     * Only the progress dialog is closed; no error message is shown to the user.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (progressDialog != null) progressDialog.dismiss();
    }


    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        confirmDialog.dismiss();
    }

    /**
     * Handles the reply only when the last request's tag is ChannelAccessUpdateService. Status
     * "00", matched exactly, counts as success. rrn is optional and defaults to an empty string,
     * but transactionTime is required: if it is missing, the exception lands in the empty catch
     * and no screen opens. On success, DebitCardControlActivity starts with the changed channels'
     * status texts and the host activity finishes. Any other status shows the response's msg in a
     * snackbar.
     */
    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        if (progressDialog != null) progressDialog.dismiss();
        try {
            if (requestHelper.lastRequest.getTag().toString().equalsIgnoreCase("ChannelAccessUpdateService")) {
                // A reply with no status goes to the else branch, which then needs msg. If msg is
                // missing too, the JSONException is swallowed and nothing is shown.
                if (response.has("status") && response.getString("status").equals("00")) {
                    JSONObject responseParamObj = response.getJSONObject("responseParameter");

                    String rrn = "";

                    if (responseParamObj.has("rrn"))
                        rrn = responseParamObj.getString("rrn");

                    String transactionDate = responseParamObj.getString("transactionTime");

                    Intent intent = new Intent(getActivity(), DebitCardControlActivity.class);
                    intent.putExtra("flowIdentifier", "Channel Setting");

                    if (posChanged) {
                        intent.putExtra("posLocal", posStatusText);
                    }

                    if (ecomChanged) {
                        intent.putExtra("ecomLocal", ecomStatusText);
                    }

                    if (atmChanged) {
                        intent.putExtra("atmLocal", atmStatusText);
                    }

                    intent.putExtra("RRN", rrn);
                    intent.putExtra("TRANSACTION_DATE", transactionDate);
                    startActivity(intent);
                    // Finishing the host removes the settings screen from the back stack, so
                    // pressing back on the result screen does not return here.
                    getActivity().finish();
                } else {
                    String errorMsg = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), errorMsg);
                }
            }
        } catch (Exception e) {

        }
    }
}
