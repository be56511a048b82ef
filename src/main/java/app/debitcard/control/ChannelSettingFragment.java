/*
 * Lets the user switch a debit card's ATM, POS and e-commerce channels on or off, confirm the
 * changes on a bottom sheet and send them to the server. onCreateView fills in each channel's
 * status and action strings and the toggle styling from the SetLimitModel, then attaches the
 * toggle and Proceed listeners. onClick builds the confirmation sheet from the selected flags and
 * status strings. requestChannelUpdate packs the status strings and card numbers into a request,
 * which sendRequest posts under the tag ChannelAccessUpdateService. onResponse checks that tag,
 * and on status "00" opens DebitCardControlActivity with the changed channels' actions and
 * finishes the host activity.
 */
package app.debitcard.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.debitcard.DebitCardControlDetailsActivity;
import com.misanor.kdcc.debitcard.DebitCardDetailsInfoModel;
import com.misanor.kdcc.debitcard.SetLimitModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

import org.json.JSONObject;

import app.bbps.net.NetworkClient;
import app.fixeddeposit.ServiceRequestBuilder;
import app.image.SecurePrefs;

/**
 * Serves as its own Volley success and error listener, its Proceed click listener and its
 * error-dialog listener, so network replies and button taps all land in this one object's fields.
 */
public final class ChannelSettingFragment extends Fragment implements ErrorDialogListener, View.OnClickListener, Response.ErrorListener, Response.Listener {
    public View rootView;

    /**
     * Read from SecurePrefs each time an instance is built, including when the system recreates
     * the fragment through the no-argument constructor.
     */
    public String limitText = SecurePrefs.getInstance().getTpinLength();

    /**
     * Parsed while the instance is being built, right after limitText. Integer.parseInt throws
     * NumberFormatException if the stored length is not a decimal integer, and that stops
     * construction.
     */
    public int defaultLimit = Integer.parseInt(limitText);

    public DebitCardDetailsInfoModel cardInfoModel;
    public SetLimitModel limitModel;
    public String cardStatus;

    public Button proceedButton;
    public ToggleButton atmToggle, posToggle, ecomToggle, contactlessToggle;
    /**
     * Status strings hold "ON" or "OFF". requestChannelUpdate sends them, and onClick turns them
     * into Enable or Disable on the confirmation sheet. onCreateView overwrites the ATM, POS and
     * e-commerce values from the SetLimitModel. contactlessStatus is not set from the model.
     */
    public String atmStatus = "OFF";
    public String posStatus = "OFF";
    public String ecomStatus = "OFF";
    public String contactlessStatus = "OFF";
    /**
     * Action strings carry "Enable" or "Disable". They go into the result Intent only for channels
     * whose selected flag is true.
     */
    public String atmAction = "Disable";
    public String posAction = "Disable";
    public String ecomAction = "Disable";
    public String contactlessAction = "Disable";


    /**
     * Selected flags decide which channel rows the confirmation sheet shows, whether the sheet
     * opens at all, and which action extras onResponse adds. This class reads them but does not
     * set them.
     */
    public boolean atmSelected = false;
    public boolean posSelected = false;
    public boolean ecomSelected = false;
    public boolean contactlessSelected = false;

    /**
     * Created only by sendRequest, and only when the host activity is not finishing, so the
     * response handlers null-check it before dismissing.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept so that onResponse can read the tag of the last request through lastRequest.
     */
    public NetworkClient volleyHelper;
    public String pendingValue;

    /*bottom fragment*/
    public PinEntryEditText pinEntry;
    public BottomSheetDialog bottomSheetDialog;
    public TextView payeeTypeLabel, accountNumberLabel, mmIdLabel, payeeNameLabel, nickNameLabel, ifscCodeLabel, accountTypeLabel, mobileNumberLabel;
    public TextView payeeTypeValue, accountNumberValue, mmIdValue, payeeNameValue, nickNameValue, ifscCodeValue, accountTypeValue, mobileNumberValue;

    /** The system recreates the fragment through this constructor; onCreate reads the arguments back. */
    public ChannelSettingFragment() {
    }

    /**
     * The model objects arrive through the constructor, and are kept in the arguments Bundle too,
     * for the fragment the system recreates.
     */
    @SuppressLint("ValidFragment")
    public ChannelSettingFragment(DebitCardDetailsInfoModel cardInfoModel, SetLimitModel limitModel, String cardStatus) {
        this.cardInfoModel = cardInfoModel;
        this.limitModel = limitModel;
        this.cardStatus = cardStatus;
        Bundle arguments = new Bundle();
        arguments.putSerializable("cardInfoModel", cardInfoModel);
        arguments.putSerializable("limitModel", limitModel);
        arguments.putString("cardStatus", cardStatus);
        setArguments(arguments);
    }

    /**
     * Builds the UpdateChannels request from the given PIN, the three current status strings in
     * ATM, POS, e-commerce order, and the card's masked and encrypted numbers. It then posts the
     * request through sendRequest. The contactless status is not part of this request. The
     * fragment must be attached, since getActivity, getContext and getString are used.
     */
    public static void requestChannelUpdate(ChannelSettingFragment fragment, String pin) {
        fragment.sendRequest(fragment.getActivity(),
                new ServiceRequestBuilder(fragment.getContext(), BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.UpdateChannels)
                        .updateChannels(pin, fragment.atmStatus, fragment.posStatus, fragment.ecomStatus,
                                fragment.cardInfoModel.getmaskedDebitCard(), fragment.cardInfoModel.getencAcardNumber()),
                fragment.getString(R.string.please_wait), "ChannelAccessUpdateService");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Models are read back from the arguments so a recreated fragment gets the same values. A
        // fragment built with the no-argument constructor must be given a Bundle with these three
        // keys, or getArguments() returns null here.
        cardInfoModel = (DebitCardDetailsInfoModel) getArguments().getSerializable("cardInfoModel");
        limitModel = (SetLimitModel) getArguments().getSerializable("limitModel");
        cardStatus = getArguments().getString("cardStatus");
        // Casts the host to DebitCardControlDetailsActivity. Any other host throws
        // ClassCastException, and no host at all throws NullPointerException.
        Objects.requireNonNull((DebitCardControlDetailsActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_setting, container, false);

        getResources();

        atmToggle = (ToggleButton) rootView.findViewById(R.id.rb_atm);
        posToggle = (ToggleButton) rootView.findViewById(R.id.rb_pos);
        ecomToggle = (ToggleButton) rootView.findViewById(R.id.rb_ecommerce);
        contactlessToggle = (ToggleButton) rootView.findViewById(R.id.rb_contactless);
        // The contactless toggle is found and given a listener like the others, but it is hidden,
        // so it can't be tapped.
        contactlessToggle.setVisibility(View.GONE);
        proceedButton = rootView.findViewById(R.id.btnProceed);


        // The match ignores case, so "inactive" also locks the toggles. The toggles still show the
        // model's state below but cannot be changed.
        if (cardStatus.equalsIgnoreCase("INACTIVE")) {
            atmToggle.setEnabled(false);
            ecomToggle.setEnabled(false);
            posToggle.setEnabled(false);
            contactlessToggle.setEnabled(false);
        }

        // Each channel follows the same pattern. A model value of "ON" in any case gives status
        // "ON", action "Enable", the filled background with white text and a checked toggle. Any
        // other value gives "OFF", "Disable" and the outline style with grey text. For example,
        // getAtmLocal() returning "on" checks the ATM toggle.
        if (limitModel.getAtmLocal().equalsIgnoreCase("ON")) {
            atmStatus = "ON";
            atmAction = "Enable";
            atmToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_fulloutline_rb));
            atmToggle.setTextColor(Color.parseColor("#ffffff"));
            atmToggle.setChecked(true);
        } else {
            atmStatus = "OFF";
            atmAction = "Disable";
            atmToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_outline_rb));
            atmToggle.setTextColor(Color.parseColor("#707070"));
        }

        if (limitModel.getPosLocal().equalsIgnoreCase("ON")) {
            posStatus = "ON";
            posAction = "Enable";
            posToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_fulloutline_rb));
            posToggle.setTextColor(Color.parseColor("#ffffff"));
            posToggle.setChecked(true);
        } else {
            posStatus = "OFF";
            posAction = "Disable";
            posToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_outline_rb));
            posToggle.setTextColor(Color.parseColor("#707070"));
        }

        if (limitModel.getEcomLocal().equalsIgnoreCase("ON")) {
            ecomStatus = "ON";
            ecomAction = "Enable";
            ecomToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_fulloutline_rb));
            ecomToggle.setTextColor(Color.parseColor("#ffffff"));
            ecomToggle.setChecked(true);
        } else {
            ecomStatus = "OFF";
            ecomAction = "Disable";
            ecomToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_outline_rb));
            ecomToggle.setTextColor(Color.parseColor("#707070"));
        }

        // Listeners are attached only after the setChecked calls above, so setting the toggles
        // from the model does not fire them.
        atmToggle.setOnCheckedChangeListener(new OptionOneToggleListener(this));
        posToggle.setOnCheckedChangeListener(new OptionTwoToggleListener(this));
        ecomToggle.setOnCheckedChangeListener(new OptionThreeToggleListener(this));
        contactlessToggle.setOnCheckedChangeListener(new OptionFourToggleListener(this));
        // Proceed taps go to this fragment's onClick.
        proceedButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jObj = (JSONObject) response;
        // If the activity was finishing when the request went out, no dialog was shown and this
        // dismiss is skipped.
        if (progressDialog != null) progressDialog.dismiss();
        try {
            // Only replies whose last request carries the tag ChannelAccessUpdateService are
            // handled, and that is the tag sendRequest uses.
            if (volleyHelper.lastRequest.getTag().toString().equalsIgnoreCase("ChannelAccessUpdateService")) {
                // Success means a "status" key equal to exactly "00". Any other reply shows its
                // "msg" in a snackbar and leaves the form as it is.
                if (jObj.has("status") && jObj.getString("status").equals("00")) {
                    String successMessage = jObj.getString("msg");
                    JSONObject replacementOb = jObj.getJSONObject("responseParameter");
                    // rrn is optional and falls back to the empty string. transactionTime is read
                    // with getString, so a reply without it throws JSONException into the catch
                    // below and nothing further happens.
                    String rrn = "";
                    if (replacementOb.has("rrn")) {
                        rrn = replacementOb.getString("rrn");
                    }
                    String date = replacementOb.getString("transactionTime");
                    Intent intent = new Intent(getActivity(), DebitCardControlActivity.class);
                    intent.putExtra("flowIdentifier", "Channel Setting");
                    // Only channels whose selected flag is true get an action extra. For example,
                    // with only POS selected and posAction "Enable", the Intent carries
                    // posLocal=Enable plus RRN and TRANSACTION_DATE.
                    if (posSelected) {
                        intent.putExtra("posLocal", posAction);
                    }
                    if (ecomSelected) {
                        intent.putExtra("ecomLocal", ecomAction);
                    }
                    if (atmSelected) {
                        intent.putExtra("atmLocal", atmAction);
                    }
                    if(contactlessSelected){
                        intent.putExtra("contactless",contactlessAction);
                    }
                    intent.putExtra("RRN", rrn);
                    intent.putExtra("TRANSACTION_DATE", date);
                    startActivity(intent);
                    // The host activity is finished after the result screen starts, so pressing
                    // Back does not return to this form.
                    getActivity().finish();


                } else {
                    String errorMsg = jObj.getString("msg");

                    AppUtils.showSnackbar(rootView, getActivity(), errorMsg);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the progress dialog is closed here; this method shows no message itself.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // This dismisses the field bottomSheetDialog, which onClick sets to the confirmation
        // sheet it builds.
        bottomSheetDialog.dismiss();
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        // do nothing
    }

    @Override
    public void onClick(View view) {
        // Rebuilds the confirmation sheet on every tap and replaces the bottomSheetDialog field.
        // The layout's payee rows are reused as channel rows: payee type and account number for
        // ATM, MMID and payee name for POS, nickname and IFSC for e-commerce, and account type and
        // mobile number for contactless.
        if (view.getId() == R.id.btnProceed) {
            View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_fragment_confirm_payee, null);
            bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            Button confirmButton = (Button) bottomSheetView.findViewById(R.id.btnConfirmPayee);

            payeeTypeLabel = (TextView) bottomSheetView.findViewById(R.id.lblPayeeType);
            payeeTypeValue = (TextView) bottomSheetView.findViewById(R.id.tvPayeeTypeVal);
            accountNumberLabel = (TextView) bottomSheetView.findViewById(R.id.lblAccountNumber);
            accountNumberValue = (TextView) bottomSheetView.findViewById(R.id.tvAccountNumberVal);
            // Each pair of rows is shown only for a selected channel. The action text comes from
            // the status string, so atmSelected true with atmStatus "OFF" shows Channel Action
            // Disable.
            if (atmSelected) {
                payeeTypeLabel.setVisibility(View.VISIBLE);
                payeeTypeValue.setVisibility(View.VISIBLE);
                accountNumberLabel.setVisibility(View.VISIBLE);
                accountNumberValue.setVisibility(View.VISIBLE);

                payeeTypeLabel.setText("Channel Name");
                payeeTypeValue.setText(getString(R.string.atm_withdrawals));
                accountNumberLabel.setText("Channel Action");
                if (atmStatus.equalsIgnoreCase("ON")) {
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


            mmIdLabel = (TextView) bottomSheetView.findViewById(R.id.lblMmId);
            mmIdValue = (TextView) bottomSheetView.findViewById(R.id.tvMmIdVal);
            payeeNameLabel = (TextView) bottomSheetView.findViewById(R.id.lblPayeeName);
            payeeNameValue = (TextView) bottomSheetView.findViewById(R.id.tvPayeeNameVal);
            if (posSelected) {
                mmIdLabel.setVisibility(View.VISIBLE);
                mmIdValue.setVisibility(View.VISIBLE);
                payeeNameLabel.setVisibility(View.VISIBLE);
                payeeNameValue.setVisibility(View.VISIBLE);

                mmIdLabel.setText("Channel Name");
                mmIdValue.setText(getString(R.string.pos));
                payeeNameLabel.setText("Channel Action");
                if (posStatus.equalsIgnoreCase("ON")) {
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

            nickNameLabel = (TextView) bottomSheetView.findViewById(R.id.lblPayeeNickName);
            nickNameValue = (TextView) bottomSheetView.findViewById(R.id.tvPayeeNickNameVal);
            ifscCodeLabel = (TextView) bottomSheetView.findViewById(R.id.lblIFSCCode);
            ifscCodeValue = (TextView) bottomSheetView.findViewById(R.id.tvIfscCodeVal);
            if (ecomSelected) {
                nickNameLabel.setVisibility(View.VISIBLE);
                nickNameValue.setVisibility(View.VISIBLE);
                ifscCodeLabel.setVisibility(View.VISIBLE);
                ifscCodeValue.setVisibility(View.VISIBLE);

                nickNameLabel.setText("Channel Name");
                nickNameValue.setText(getString(R.string.ecommerce));
                ifscCodeLabel.setText("Channel Action");
                if (ecomStatus.equalsIgnoreCase("ON")) {
                    ifscCodeValue.setText("Enable");
                } else {
                    ifscCodeValue.setText("Disable");
                }
            } else {
                nickNameLabel.setVisibility(View.GONE);
                nickNameValue.setVisibility(View.GONE);
                ifscCodeLabel.setVisibility(View.GONE);
                ifscCodeValue.setVisibility(View.GONE);
            }


            accountTypeLabel = (TextView) bottomSheetView.findViewById(R.id.lblAccountType);
            accountTypeValue = (TextView) bottomSheetView.findViewById(R.id.tvAccountTypeVal);
            mobileNumberLabel = (TextView) bottomSheetView.findViewById(R.id.lblMobileNumber);
            mobileNumberValue = (TextView) bottomSheetView.findViewById(R.id.tvMobileNumberVal);

            if (contactlessSelected) {
                accountTypeLabel.setVisibility(View.VISIBLE);
                accountTypeValue.setVisibility(View.VISIBLE);
                mobileNumberLabel.setVisibility(View.VISIBLE);
                mobileNumberValue.setVisibility(View.VISIBLE);

                accountTypeLabel.setText("Channel Name");
                accountTypeValue.setText(getString(R.string.contactless_card));
                mobileNumberLabel.setText("Channel Action");
                if (contactlessStatus.equalsIgnoreCase("ON")) {
                    mobileNumberValue.setText("Enable");
                } else {
                    mobileNumberValue.setText("Disable");
                }
            } else {
                accountTypeLabel.setVisibility(View.GONE);
                accountTypeValue.setVisibility(View.GONE);
                mobileNumberLabel.setVisibility(View.GONE);
                mobileNumberValue.setVisibility(View.GONE);
            }

            // With no channel selected the sheet is built but never shown, so the tap has no
            // visible effect.
            if (atmSelected || ecomSelected || posSelected||contactlessSelected) {
                confirmButton.setOnClickListener(new ConfirmPayeeClickListener(this, bottomSheetDialog));
                ImageButton closeAddPayeeBottomSheetButton = (ImageButton) bottomSheetView.findViewById(R.id.btnClose);
                closeAddPayeeBottomSheetButton.setOnClickListener(new DismissDialogClickListener(bottomSheetDialog));

                bottomSheetDialog.setContentView(bottomSheetView);
                // Because the sheet is not cancelable, Back and touches outside it do not close
                // it; the close button dismisses it.
                bottomSheetDialog.setCancelable(false);
                bottomSheetDialog.show();
            }

        }
    }


    /**
     * Posts jsonRequest through the shared NetworkClient, with this fragment as both success and
     * error listener. The tag passed is ChannelAccessUpdateService, the value onResponse checks.
     */
    public final void sendRequest(Context context, JSONObject jsonRequest, String progressMessage, String unique) {
        if (AppUtils.isNetworkConnected(context)) {
            // A progress dialog appears only when context is an Activity that is not finishing.
            // Otherwise the request still goes out, with no dialog.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    progressDialog = ProgressDialog.show(context, "", progressMessage, true);
                    progressDialog.setCancelable(false);
                }
            }

            volleyHelper = NetworkClient.getInstance(context);
            volleyHelper.sendRequest("ChannelAccessUpdateService", jsonRequest, this, this, getActivity(), rootView);

        } else {
            // When offline, no request is made. Any dialog still showing from an earlier call is
            // closed and a no-network snackbar appears.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }

    }
}
