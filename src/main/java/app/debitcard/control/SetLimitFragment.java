/*
 * Lets a user view and change a debit card's local ATM, POS and e-commerce limits with paired seek
 * bars and text fields, then sends them to a card limit update service. onCreateView fills each
 * bar and field from the SetLimitModel. ATM is capped by the card limit, while POS and e-commerce
 * share one POS limit, so each one's maximum is that limit minus the other's amount. SeekWatcher
 * and InputWatcher keep each bar, its field, the amount fields and the total in step, routing
 * typed values through applyLimitInput. The proceed button opens a confirmation bottom sheet;
 * updateCardLimit sends the typed values with a PIN, and on status "00" onResponse opens
 * DebitCardControlActivity and finishes the host.
 */
package app.debitcard.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.bbps.net.NetworkClient;
import app.fixeddeposit.ServiceRequestBuilder;
import app.image.SecurePrefs;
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

import org.json.JSONObject;

/**
 * Acts as the click listener for the proceed button and the Modify Limits toggle, as the Volley
 * success and error listener for the update request, and as an ErrorDialogListener. Only limits
 * whose flag in limitModel is "ON" are shown, counted in the total or listed on the confirmation
 * sheet.
 */
public final class SetLimitFragment extends Fragment implements View.OnClickListener, Response.ErrorListener,
        Response.Listener, ErrorDialogListener {

    public DebitCardDetailsInfoModel detailsModel;
    public SetLimitModel limitModel;
    public View rootView;
    public TextView limitStatusView;
    public TextView totalLimitView;
    public TextView atmMinView;
    public TextView atmMaxView;
    public SeekBar atmSeekBar;
    public EditText atmEditText;
    public TextView posMinView;
    public TextView posMaxView;
    public SeekBar posSeekBar;
    public EditText posEditText;
    public TextView ecommerceMinView;
    public TextView ecommerceMaxView;
    public SeekBar ecommerceSeekBar;
    public EditText ecommerceEditText;
    public TextView contactlessMinView;
    public TextView contactlessMaxView;
    public SeekBar contactlessSeekBar;
    public EditText contactlessEditText;
    public TextView setAtmValView;
    public TextView setPosValView;
    public TextView setEcommerceValView;
    public LinearLayout limitSetLayout;
    public LinearLayout limitModifyLayout;
    public LinearLayout buttonLayout;
    public Button proceedButton;
    public String cardStatus;
    public String pendingValue;
    public NetworkClient requestHelper;
    public ProgressDialog progressDialog;
    /**
     * Read from SecurePrefs while the fragment is being constructed, before onCreate runs;
     * Integer.parseInt on the next line needs a numeric string or construction throws
     * NumberFormatException.
     */
    public String limitSource = SecurePrefs.getInstance().getTpinLength();
    public int limitSourceValue = Integer.parseInt(limitSource);
    /**
     * Current working amounts for each limit, written by SeekWatcher and applyLimitInput and read
     * by sumEnabledLimits. POS and e-commerce amounts also set each other's maximum.
     */
    public int atmAmount;
    public int posAmount;
    public int ecommerceAmount;
    /**
     * Written by applyLimitInput: posMaxAmount gets the e-commerce maximum derived from the POS
     * amount, and ecommerceMaxAmount gets the POS maximum derived from the e-commerce amount.
     */
    public int posMaxAmount;
    public int ecommerceMaxAmount;
    // Layout sections to be hidden
    public LinearLayout atmSection, posSection, ecommerceSection, contactlessSection;
    public LinearLayout posLayout, ecommerceLayout, atmLayout, contactlessLayout;
    /**
     * Parsed once in onCreateView from the stored limits and never changed afterwards, so the
     * totals computed from them always reflect the saved values, not the edited ones.
     */
    public Double atmLocalLimitValue;
    public Double posLocalLimitValue;
    public Double ecommerceLocalLimitValue;
    // Seekbar progress rounding step value
    public int roundStep = 100;

    // Resources reference
    public Resources resources;

    // Confirmation sheet views
    public BottomSheetDialog bottomSheet;
    /**
     * Rows of the shared confirmation layout. Only the first three label/value pairs are filled,
     * with the ATM, POS and e-commerce limits; the rest are hidden.
     */
    public TextView payeeTypeLabel, payeeTypeValue;
    public TextView accountNumberLabel, accountNumberValue;
    public TextView mmIdLabel, mmIdValue;
    public TextView payeeNameLabel, payeeNameValue;
    public TextView payeeNickNameLabel, payeeNickNameValue;
    public TextView ifscCodeLabel, ifscCodeValue;
    public TextView accountTypeLabel, accountTypeValue;
    public TextView mobileNumberLabel, mobileNumberValue;
    public PinEntryEditText pinEntry;

    /** The system recreates the fragment through this constructor; onCreate reads the arguments back. */
    public SetLimitFragment() {
    }

    /**
     * Stores the models and status in fields and also copies them into the arguments Bundle, so
     * onCreate finds the same values after the system rebuilds the fragment through the empty
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public SetLimitFragment(DebitCardDetailsInfoModel detailsModel, SetLimitModel limitModel, String cardStatus) {
        this.detailsModel = detailsModel;
        this.limitModel = limitModel;
        this.cardStatus = cardStatus;
        Bundle arguments = new Bundle();
        arguments.putSerializable("detailsModel", detailsModel);
        arguments.putSerializable("limitModel", limitModel);
        arguments.putString("cardStatus", cardStatus);
        setArguments(arguments);
    }

    // Sends the entered limits to the card limit update service
    public static void updateCardLimit(SetLimitFragment fragment, String pin) {
        // The three limits are read from the text fields at call time, so they carry whatever the
        // watchers last left there, including limits whose sections are hidden. The host activity
        // is passed as the context so that sendLimitRequest can show its progress dialog.
        fragment.sendLimitRequest(fragment.getActivity(),
                new ServiceRequestBuilder(fragment.getContext(), BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.UpdateDebitCardLimit)
                        .updateDebitCardLimit(pin, fragment.detailsModel.getmaskedDebitCard(),
                                fragment.atmEditText.getText().toString(),
                                fragment.posEditText.getText().toString(),
                                fragment.ecommerceEditText.getText().toString(),
                                fragment.detailsModel.getencAcardNumber()),
                fragment.getString(R.string.please_wait), "CardLimitUpdateService");
    }

    /**
     * Shows a blocking progress dialog and sends the request through NetworkClient, with this
     * fragment as both success and error listener. With no network it shows a snackbar instead and
     * nothing is sent.
     */
    public void sendLimitRequest(final Context ctx, JSONObject req, String msg, String iden) {
        if (AppUtils.isNetworkConnected(ctx)) {
            // Show progress if context is available
            if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                // ProgressDialog needs a live activity window, hence the isFinishing check.
                // Because it is not cancelable, it stays up until onResponse or onErrorResponse
                // dismisses it.
                progressDialog = ProgressDialog.show(ctx, "", msg, true);
                progressDialog.setCancelable(false);
            }

            requestHelper = NetworkClient.getInstance(ctx);
            // The tag is fixed to "CardLimitUpdateService", the same string onResponse compares
            // against requestHelper.lastRequest to recognise this reply.
            requestHelper.sendRequest("CardLimitUpdateService", req, this, this, getActivity(), rootView);

        } else {
            // Clears any dialog left showing from an earlier request before telling the user there
            // is no network.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every field the views depend on is read back from the arguments here, so both
        // constructors lead to the same state as long as the arguments were set.
        detailsModel = (DebitCardDetailsInfoModel) getArguments().getSerializable("detailsModel");
        limitModel = (SetLimitModel) getArguments().getSerializable("limitModel");
        cardStatus = getArguments().getString("cardStatus");
        DebitCardControlDetailsActivity activity = (DebitCardControlDetailsActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_limit, container, false);
        resources = getResources();
        RecyclerView rvCardInfo = rootView.findViewById(R.id.rvDebitCardDetails);
        TextView txtErrorNoTransaction = rootView.findViewById(R.id.txtErrorNoTransaction);
        limitStatusView = rootView.findViewById(R.id.tv_limit_status);
        // An "INACTIVE" card, in any letter case, hides the toggle that switches between the
        // read-only and edit layouts.
        if (cardStatus.equalsIgnoreCase("INACTIVE")) {
            limitStatusView.setVisibility(View.GONE);
        }
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and only adds underlining.
        limitStatusView.setPaintFlags(limitStatusView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        totalLimitView = rootView.findViewById(R.id.tv_total_limit_val);

        atmMinView = rootView.findViewById(R.id.tv_atm_min_val);
        atmMaxView = rootView.findViewById(R.id.tv_atm_max_val);
        atmSeekBar = rootView.findViewById(R.id.seekbar_atm);
        atmEditText = rootView.findViewById(R.id.et_atm_seekbar_val);

        posMinView = rootView.findViewById(R.id.tv_pos_min_val);
        posMaxView = rootView.findViewById(R.id.tv_pos_max_val);
        posSeekBar = rootView.findViewById(R.id.seekbar_pos);
        posEditText = rootView.findViewById(R.id.et_pos_seekbar_val);

        ecommerceMinView = rootView.findViewById(R.id.tv_ecommerce_min_val);
        ecommerceMaxView = rootView.findViewById(R.id.tv_ecommerce_max_val);
        ecommerceSeekBar = rootView.findViewById(R.id.seekbar_ecommerce);
        ecommerceEditText = rootView.findViewById(R.id.et_ecommerce_seekbar_val);

        contactlessMinView = rootView.findViewById(R.id.tv_contactless_min_val);
        contactlessMaxView = rootView.findViewById(R.id.tv_contactless_max_val);
        contactlessSeekBar = rootView.findViewById(R.id.seekbar_contactless);
        contactlessEditText = rootView.findViewById(R.id.et_contactless_seekbar_val);

        LinearLayout locLay = rootView.findViewById(R.id.locLay);

        locLay.setVisibility(View.VISIBLE);

        setAtmValView = rootView.findViewById(R.id.tvSetATMval);
        setPosValView = rootView.findViewById(R.id.tvPosVal);
        setEcommerceValView = rootView.findViewById(R.id.tvEcommerceVal);
        TextView setContactlessValView = rootView.findViewById(R.id.tvcontactlessVal);

        limitSetLayout = rootView.findViewById(R.id.llSetLimt);
        limitModifyLayout = rootView.findViewById(R.id.llModifyLimits);
        buttonLayout = rootView.findViewById(R.id.llbtn);

        atmSection = rootView.findViewById(R.id.llAtmWithdrawals);
        posSection = rootView.findViewById(R.id.llPOS);
        ecommerceSection = rootView.findViewById(R.id.llecommerece);
        contactlessSection = rootView.findViewById(R.id.llcontactless);

        posLayout = rootView.findViewById(R.id.vw_pos_lay);
        ecommerceLayout = rootView.findViewById(R.id.vw_ecom_lay);
        atmLayout = rootView.findViewById(R.id.vw_atm_lay);
        contactlessLayout = rootView.findViewById(R.id.vw_contactless_lay);

        // Each row is shown only when its flag is "ON", compared ignoring case; any other value,
        // including "OFF", hides it.
        if (limitModel.getAtmLocal().equalsIgnoreCase("ON")) {
            atmLayout.setVisibility(View.VISIBLE);
        } else {
            atmLayout.setVisibility(View.GONE);
        }
        if (limitModel.getPosLocal().equalsIgnoreCase("ON")){
            posLayout.setVisibility(View.VISIBLE);
        } else {
            posLayout.setVisibility(View.GONE);
        }
        if (limitModel.getEcomLocal().equalsIgnoreCase("ON")){
            ecommerceLayout.setVisibility(View.VISIBLE);
        } else {
            ecommerceLayout.setVisibility(View.GONE);
        }

        //contactless hidden...
        contactlessLayout.setVisibility(View.GONE);
        // Contactless stays hidden for every card. Its watchers are still attached below, but
        // sumEnabledLimits never adds it to the total.
        contactlessSection.setVisibility(View.GONE);


        // These read-only labels show the stored strings as they are, for example "₹ 1500.00".
        setAtmValView.setText("₹ " + limitModel.getAtmLocalLimit());
        setPosValView.setText("₹ " + limitModel.getPosLocalLimit());
        setEcommerceValView.setText("₹ " + limitModel.getEcomLocalLimit());

        Double totCardLimit = Double.valueOf(limitModel.getCardLimit());
        atmLocalLimitValue = Double.valueOf(limitModel.getAtmLocalLimit());
        posLocalLimitValue = Double.valueOf(limitModel.getPosLocalLimit());
        ecommerceLocalLimitValue = Double.valueOf(limitModel.getEcomLocalLimit());
        // Only enabled limits are counted. With ATM 10000 ON, POS 20000 OFF and e-commerce 5000
        // ON, the total shows "15000.00".
        double total = sumEnabledLimitsValue(atmLocalLimitValue, posLocalLimitValue, ecommerceLocalLimitValue);
        totalLimitView.setText(String.format("%.2f", total));

        proceedButton = rootView.findViewById(R.id.btnFundsProceed);

        // The casts drop any fraction, so "1500.75" becomes 1500. These must be set before the
        // maxima below, because the POS maximum subtracts ecommerceAmount and the e-commerce
        // maximum subtracts posAmount.
        atmAmount = (int) Double.parseDouble(limitModel.getAtmLocalLimit());
        posAmount = (int) Double.parseDouble(limitModel.getPosLocalLimit());
        ecommerceAmount = (int) Double.parseDouble(limitModel.getEcomLocalLimit());

        // Both branches set up the bar the same way, so a hidden section still holds its stored
        // value, and updateCardLimit sends it. The card limit goes through Integer.parseInt, so it
        // must be a whole-number string, unlike the local limits, which are parsed as doubles.
        if (limitModel.getAtmLocal().equalsIgnoreCase("ON")) {
            atmSection.setVisibility(View.VISIBLE);
            int atmMax = Integer.parseInt(limitModel.getCardLimit());
            atmMaxView.setText(String.valueOf(atmMax));
            atmSeekBar.setMax(atmMax);
            atmSeekBar.setProgress((int) Double.parseDouble(limitModel.getAtmLocalLimit()));
            // The field is filled from getProgress rather than from the stored string, so a stored
            // limit above the bar's maximum appears as that maximum. Watchers are attached only at
            // the end of this method, so these setText calls do not run applyLimitInput.
            atmEditText.setText(String.valueOf(atmSeekBar.getProgress()));
        } else {
            atmSection.setVisibility(View.GONE);
            int atmMax = Integer.parseInt(limitModel.getCardLimit());
            atmMaxView.setText(String.valueOf(atmMax));
            atmSeekBar.setMax(atmMax);
            atmSeekBar.setProgress((int) Double.parseDouble(limitModel.getAtmLocalLimit()));
            atmEditText.setText(String.valueOf(atmSeekBar.getProgress()));
        }
        if (limitModel.getPosLocal().equalsIgnoreCase("ON")) {
            posSection.setVisibility(View.VISIBLE);
            // POS and e-commerce share getPosLimit. With a POS limit of 50000, a POS amount of
            // 20000 and an e-commerce amount of 10000, POS can go up to 40000 and e-commerce,
            // below, up to 30000.
            int posMax = Integer.parseInt(limitModel.getPosLimit()) - ecommerceAmount;
            posMaxView.setText(String.valueOf(posMax));
            posSeekBar.setMax(posMax);
            posSeekBar.setProgress((int) Double.parseDouble(limitModel.getPosLocalLimit()));
            posEditText.setText(String.valueOf(posSeekBar.getProgress()));
        } else {
            posSection.setVisibility(View.GONE);
            int posMax = Integer.parseInt(limitModel.getPosLimit()) - ecommerceAmount;
            posMaxView.setText(String.valueOf(posMax));
            posSeekBar.setMax(posMax);
            posSeekBar.setProgress((int) Double.parseDouble(limitModel.getPosLocalLimit()));
            posEditText.setText(String.valueOf(posSeekBar.getProgress()));
        }
        if (limitModel.getEcomLocal().equalsIgnoreCase("ON")){
            ecommerceSection.setVisibility(View.VISIBLE);
            int ecommerceMax = Integer.parseInt(limitModel.getPosLimit()) - posAmount;
            ecommerceMaxView.setText(String.valueOf(ecommerceMax));
            ecommerceSeekBar.setMax(ecommerceMax);
            ecommerceSeekBar.setProgress((int) Double.parseDouble(limitModel.getEcomLocalLimit()));
            ecommerceEditText.setText(String.valueOf(ecommerceSeekBar.getProgress()));
        } else {
            ecommerceSection.setVisibility(View.GONE);
            int ecommerceMax = Integer.parseInt(limitModel.getPosLimit()) - posAmount;
            ecommerceMaxView.setText(String.valueOf(ecommerceMax));
            ecommerceSeekBar.setMax(ecommerceMax);
            ecommerceSeekBar.setProgress((int) Double.parseDouble(limitModel.getEcomLocalLimit()));
            ecommerceEditText.setText(String.valueOf(ecommerceSeekBar.getProgress()));
        }

        // The proceed button is hidden only when all three flags read "OFF"; any other mix shows
        // it.
        if (limitModel.getAtmLocal().equalsIgnoreCase("OFF") && limitModel.getPosLocal().equalsIgnoreCase("OFF") && limitModel.getEcomLocal().equalsIgnoreCase("OFF")) {
            proceedButton.setVisibility(View.GONE);
        } else {
            proceedButton.setVisibility(View.VISIBLE);
        }

        limitStatusView.setOnClickListener(this);

        // Four separate SeekWatcher instances are used, but each one branches on the bar's id, so
        // any of them would work for any bar.
        atmSeekBar.setOnSeekBarChangeListener(new SeekWatcher());
        posSeekBar.setOnSeekBarChangeListener(new SeekWatcher());
        ecommerceSeekBar.setOnSeekBarChangeListener(new SeekWatcher());
        contactlessSeekBar.setOnSeekBarChangeListener(new SeekWatcher());
        atmEditText.addTextChangedListener(new InputWatcher(atmEditText));
        posEditText.addTextChangedListener(new InputWatcher(posEditText));
        ecommerceEditText.addTextChangedListener(new InputWatcher(ecommerceEditText));
        contactlessEditText.addTextChangedListener(new InputWatcher(contactlessEditText));
        proceedButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResponse(Object response) {
        // The dialog is dismissed before parsing, so it closes even when the reply fails to parse.
        JSONObject res = (JSONObject) response;
        if (progressDialog != null) progressDialog.dismiss();
        try {

            // Replies whose last request carries another tag are ignored.
            if (requestHelper.lastRequest.getTag().toString().equalsIgnoreCase("CardLimitUpdateService")) {
                // Only a "status" of exactly "00" counts as success; a missing status or any other
                // code falls to the message branch, which then needs a "msg" field.
                if (res.has("status") && res.getString("status").equals("00")) {
                    String msg = res.getString("msg");
                    JSONObject responseObj = res.getJSONObject("responseParameter");
                    // RRN is optional and defaults to an empty string. transactionTime, by
                    // contrast, is required: if it is missing, getString throws, the empty catch
                    // below swallows it, and no screen change or message follows.
                    String rrn = "";
                    if (responseObj.has("rrn")) {
                        rrn = responseObj.getString("rrn");
                    }
                    String transactionDate = responseObj.getString("transactionTime");
                    Intent intent = new Intent(getActivity(), DebitCardControlActivity.class);
                    intent.putExtra("flowIdentifier", "Set Limit");
                    // The updated limits come from top-level fields of the reply, not from
                    // responseParameter. All six, including the international ones, must be
                    // present or the same silent catch applies.
                    intent.putExtra("atmLocalLimit", res.getString("atmLocalLimit"));
                    intent.putExtra("atmIntlLimit", res.getString("atmIntlLimit"));
                    intent.putExtra("posLocalLimit", res.getString("posLocalLimit"));
                    intent.putExtra("posIntlLimit", res.getString("posIntlLimit"));
                    intent.putExtra("ecomLocalLimit", res.getString("ecomLocalLimit"));
                    intent.putExtra("ecomIntlLimit", res.getString("ecomIntlLimit"));
                    intent.putExtra("RRN", rrn);
                    intent.putExtra("TRANSACTION_DATE", transactionDate);
                    startActivity(intent);
                    // Finishing the host after startActivity takes this screen off the back stack.
                    Activity activity = getActivity();
                    activity.finish();
                } else {
                    String msg = res.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network or server error only removes the progress dialog; no message is shown here.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // bottomSheet is assigned only when the proceed sheet is opened, so this relies on that
        // sheet having been shown first.
        bottomSheet.dismiss();
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFundsProceed:
                // The payee confirmation layout is reused. The payee-type row carries ATM, the
                // account-number row carries POS, the MMID row carries e-commerce, and every other
                // row is hidden.
                View customView = getLayoutInflater().inflate(R.layout.bottom_fragment_confirm_payee, null);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                bottomSheet = bottomSheetDialog;
                Button btnConfirmPayee = customView.findViewById(R.id.btnConfirmPayee);

                payeeTypeLabel = customView.findViewById(R.id.lblPayeeType);
                payeeTypeValue = customView.findViewById(R.id.tvPayeeTypeVal);
                accountNumberLabel = customView.findViewById(R.id.lblAccountNumber);
                accountNumberValue = customView.findViewById(R.id.tvAccountNumberVal);

                    // Now set text only if visible
                    if (limitModel.getAtmLocal().equalsIgnoreCase("ON")) {
                        payeeTypeLabel.setVisibility(View.VISIBLE);
                        payeeTypeValue.setVisibility(View.VISIBLE);
                        payeeTypeLabel.setText("ATM Withdrawals Limit");
                        // The value shown is the trimmed field text, the same text updateCardLimit
                        // later sends.
                        payeeTypeValue.setText("₹ " + atmEditText.getText().toString().trim());
                    } else {
                        payeeTypeLabel.setVisibility(View.GONE);
                        payeeTypeValue.setVisibility(View.GONE);
                    }
                if (limitModel.getPosLocal().equalsIgnoreCase("ON")) {
                    accountNumberLabel.setVisibility(View.VISIBLE);
                    accountNumberValue.setVisibility(View.VISIBLE);
                    accountNumberLabel.setText("POS Limit");
                    accountNumberValue.setText("₹ " + posEditText.getText().toString().trim());
                } else {
                    accountNumberLabel.setVisibility(View.GONE);
                    accountNumberValue.setVisibility(View.GONE);
                }
                    mmIdLabel = customView.findViewById(R.id.lblMmId);
                    mmIdValue = customView.findViewById(R.id.tvMmIdVal);
                    payeeNameLabel = customView.findViewById(R.id.lblPayeeName);
                    payeeNameValue = customView.findViewById(R.id.tvPayeeNameVal);

                    if (limitModel.getEcomLocal().equalsIgnoreCase("ON")) {
                        mmIdLabel.setVisibility(View.VISIBLE);
                        mmIdValue.setVisibility(View.VISIBLE);
                        mmIdLabel.setText("E-Commerce Limit");
                        mmIdValue.setText("₹ " + ecommerceEditText.getText().toString().trim());
                    } else {
                        mmIdLabel.setVisibility(View.GONE);
                        mmIdValue.setVisibility(View.GONE);
                    }

                        payeeNameLabel.setVisibility(View.GONE);
                        payeeNameValue.setVisibility(View.GONE);
                    payeeNickNameLabel = customView.findViewById(R.id.lblPayeeNickName);
                    payeeNickNameValue = customView.findViewById(R.id.tvPayeeNickNameVal);
                    ifscCodeLabel = customView.findViewById(R.id.lblIFSCCode);
                    ifscCodeValue = customView.findViewById(R.id.tvIfscCodeVal);

                    payeeNickNameLabel.setVisibility(View.GONE);
                    payeeNickNameValue.setVisibility(View.GONE);
                    ifscCodeLabel.setVisibility(View.GONE);
                    ifscCodeValue.setVisibility(View.GONE);

                    accountTypeLabel = customView.findViewById(R.id.lblAccountType);
                    accountTypeValue = customView.findViewById(R.id.tvAccountTypeVal);
                    mobileNumberLabel = customView.findViewById(R.id.lblMobileNumber);
                    mobileNumberValue = customView.findViewById(R.id.tvMobileNumberVal);

                    accountTypeLabel.setVisibility(View.GONE);
                    accountTypeValue.setVisibility(View.GONE);
                    mobileNumberLabel.setVisibility(View.GONE);
                    mobileNumberValue.setVisibility(View.GONE);


                // The confirm button's handler gets this fragment and the dialog.
                btnConfirmPayee.setOnClickListener(new ConfirmLimitClickListener(this, bottomSheetDialog));

                ImageButton btnClose = customView.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(new DismissDialogClickListener(bottomSheetDialog));
                bottomSheetDialog.setContentView(customView);
                // With cancel turned off, back presses and outside taps cannot close the sheet;
                // only the close button and the confirm handler remain.
                bottomSheetDialog.setCancelable(false);
                bottomSheetDialog.show();
                break;

            case R.id.tv_limit_status:
                // The state is read from the label's own text. The first tap works only if the
                // layout's initial text is exactly "Modify Limits"; any other text, "Cancel"
                // included, takes the restore branch.
                if (limitStatusView.getText().toString().equals("Modify Limits")) {
                    limitStatusView.setText("Cancel");
                    limitStatusView.setPaintFlags(limitStatusView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    limitSetLayout.setVisibility(View.GONE);
                    limitModifyLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    // The total is recomputed from the stored values, not the edited amounts, and
                    // shown with two decimals.
                    double total = sumEnabledLimitsValue(atmLocalLimitValue, posLocalLimitValue, ecommerceLocalLimitValue);
                    totalLimitView.setText(String.format("%.2f", total));
                } else {
                    limitStatusView.setText("Modify Limits");
                    limitStatusView.setPaintFlags(limitStatusView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    limitSetLayout.setVisibility(View.VISIBLE);
                    limitModifyLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);

                    // Each maximum label is set before its field's setText, because the watcher
                    // fired by that setText checks the typed value against the maximum label's
                    // text.
                    int atmMax = Integer.parseInt(limitModel.getCardLimit());
                    atmMaxView.setText(String.valueOf(atmMax));
                    atmSeekBar.setMax(atmMax);
                    atmSeekBar.setProgress((int) Double.parseDouble(limitModel.getAtmLocalLimit()));
                    // Watchers are attached now, so this setText runs applyLimitInput, which
                    // resets atmAmount and writes an integer total.
                    atmEditText.setText(String.valueOf(atmSeekBar.getProgress()));

                    // The stored e-commerce limit is used here, so the maximum matches the one
                    // shown when the screen first opened.
                    int posMax = Integer.parseInt(limitModel.getPosLimit()) - (int) Double.parseDouble(limitModel.getEcomLocalLimit());
                    posMaxView.setText(String.valueOf(posMax));
                    posSeekBar.setMax(posMax);
                    posSeekBar.setProgress((int) Double.parseDouble(limitModel.getPosLocalLimit()));
                    // The watcher fired here sets posAmount to the restored POS value and
                    // recomputes the e-commerce maximum from it. The next line depends on
                    // posAmount being restored already.
                    posEditText.setText(String.valueOf(posSeekBar.getProgress()));

                    int ecommerceMax = Integer.parseInt(limitModel.getPosLimit()) - posAmount;
                    ecommerceMaxView.setText(String.valueOf(ecommerceMax));
                    ecommerceSeekBar.setMax(ecommerceMax);
                    ecommerceSeekBar.setProgress((int) Double.parseDouble(limitModel.getEcomLocalLimit()));
                    // This setText fires the e-commerce watcher, which restores ecommerceAmount
                    // and resets the POS maximum to the POS limit minus it.
                    ecommerceEditText.setText(String.valueOf(ecommerceSeekBar.getProgress()));

                    // Overwrites the integer total that the watchers just wrote with the stored
                    // total in two-decimal form.
                    double total = sumEnabledLimitsValue(atmLocalLimitValue, posLocalLimitValue, ecommerceLocalLimitValue);
                    totalLimitView.setText(String.format("%.2f", total));
                }
                break;
        }
    }

    /**
     * Acts only on user drags. Programmatic setProgress calls, including the one this listener
     * makes itself, arrive with fromUser false and are ignored, which stops a feedback loop
     * between bar and field.
     */
    public final class SeekWatcher implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                switch (seekBar.getId()) {
                    case R.id.seekbar_atm:
                        // The integer division drops the remainder before Math.round sees it, so
                        // with a step of 100 both 1250 and 1299 become 1200.
                        int atmRounded = Math.round(progress / roundStep) * roundStep;
                        // Snapping the bar triggers this callback again with fromUser false, which
                        // does nothing.
                        seekBar.setProgress(atmRounded);
                        atmAmount = atmRounded;
                        // The setText fires InputWatcher, which runs applyLimitInput with the
                        // snapped value, resyncs the bar and refreshes the total.
                        atmEditText.setText(String.valueOf(atmAmount));
                        // A zero amount gets the plain underline drawable and any other amount the
                        // blue one.
                        if (atmAmount == 0) {
                            atmEditText.setBackground(resources.getDrawable(R.drawable.spinner_line));
                        } else {
                            atmEditText.setBackground(resources.getDrawable(R.drawable.spinner_line_blue));
                        }
                        break;
                    case R.id.seekbar_pos:
                        int posRounded = Math.round(progress / roundStep) * roundStep;
                        seekBar.setProgress(posRounded);
                        posAmount = posRounded;
                        posEditText.setText(String.valueOf(posAmount));
                        if (posAmount == 0) {
                            posEditText.setBackground(resources.getDrawable(R.drawable.spinner_line));
                        } else {
                            posEditText.setBackground(resources.getDrawable(R.drawable.spinner_line_blue));
                        }
                        break;
                    case R.id.seekbar_ecommerce:
                        int ecRounded = Math.round(progress / roundStep) * roundStep;
                        seekBar.setProgress(ecRounded);
                        ecommerceAmount = ecRounded;
                        ecommerceEditText.setText(String.valueOf(ecommerceAmount));
                        if (ecommerceAmount == 0) {
                            ecommerceEditText.setBackground(resources.getDrawable(R.drawable.spinner_line));
                        } else {
                            ecommerceEditText.setBackground(resources.getDrawable(R.drawable.spinner_line_blue));
                        }
                        break;
                    case R.id.seekbar_contactless:
                        int clRounded = Math.round(progress / roundStep) * roundStep;
                        seekBar.setProgress(clRounded);
                        // Contactless keeps no amount field; only its text and background change.
                        contactlessEditText.setText(String.valueOf(clRounded));
                        if (clRounded == 0) {
                            contactlessEditText.setBackground(resources.getDrawable(R.drawable.spinner_line));
                        } else {
                            contactlessEditText.setBackground(resources.getDrawable(R.drawable.spinner_line_blue));
                        }
                        break;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Integer total used while editing, counting each amount only when its flag is "ON";
     * contactless is never included.
     */
    public int sumEnabledLimits(int atmAmount, int posAmount, int ecommerceAmount) {
        int total = 0;
        if (limitModel.getAtmLocal().equalsIgnoreCase("ON")) {
            total += atmAmount;
        }
        if (limitModel.getPosLocal().equalsIgnoreCase("ON")){
            total += posAmount;
        }
        if (limitModel.getEcomLocal().equalsIgnoreCase("ON")){
            total += ecommerceAmount;
        }
        return total;
    }

    /**
     * The same rule as sumEnabledLimits but on doubles, used for the stored limits so decimals
     * survive in the two-decimal display.
     */
    public double sumEnabledLimitsValue(double atmAmount, double posAmount, double ecommerceAmount) {
        double total = 0;
        if (limitModel.getAtmLocal().equalsIgnoreCase("ON")) {
            total += atmAmount;
        }
        if (limitModel.getPosLocal().equalsIgnoreCase("ON")){
            total += posAmount;
        }
        if (limitModel.getEcomLocal().equalsIgnoreCase("ON")){
            total += ecommerceAmount;
        }
        return total;
    }

    /**
     * Holds the field it watches so that one class can branch on the field's id and pass it to
     * applyLimitInput.
     */
    public final class InputWatcher implements TextWatcher {
        public View view;

        public InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String val = s.toString();
            EditText et = (EditText) view;
            // Keeps the cursor at the end after text is replaced programmatically.
            et.setSelection(et.length());

            switch (view.getId()) {
                case R.id.et_atm_seekbar_val:
                    // The minimum and maximum are parsed from the label texts, so those labels
                    // must hold plain integers. The maximum labels are written in code, while the
                    // minimum labels keep their layout text.
                    applyLimitInput(SetLimitFragment.this, val, view,
                            Integer.parseInt(atmMinView.getText().toString()),
                            Integer.parseInt(atmMaxView.getText().toString()),
                            atmSeekBar);
                    break;
                case R.id.et_pos_seekbar_val:
                    applyLimitInput(SetLimitFragment.this, val, view,
                            Integer.parseInt(posMinView.getText().toString()),
                            Integer.parseInt(posMaxView.getText().toString()),
                            posSeekBar);
                    break;
                case R.id.et_ecommerce_seekbar_val:
                    applyLimitInput(SetLimitFragment.this, val, view,
                            Integer.parseInt(ecommerceMinView.getText().toString()),
                            Integer.parseInt(ecommerceMaxView.getText().toString()),
                            ecommerceSeekBar);
                    break;
                case R.id.et_contactless_seekbar_val:
                    applyLimitInput(SetLimitFragment.this, val, view,
                            Integer.parseInt(contactlessMinView.getText().toString()),
                            Integer.parseInt(contactlessMaxView.getText().toString()),
                            contactlessSeekBar);
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // Syncs a typed limit with its seek bar, updates the dependent maximum and the total
    public static void applyLimitInput(SetLimitFragment fragment, String val, View view, int minVal, int maxVal, SeekBar seekBar) {
        // Empty text, such as after deleting every digit, takes the else branch and is treated as
        // the minimum. Non-empty text must be digits that fit in an int, or Integer.parseInt
        // throws.
        if (!val.isEmpty()) {
            // Values equal to the maximum are accepted; only larger ones are rejected.
            if (Integer.parseInt(val) > maxVal) {
                ((EditText) view).setText(String.valueOf(minVal));
                AppUtils.showSnackbar(fragment.rootView, fragment.getActivity(), fragment.getString(R.string.str_invalid_tenure));
            } else {
                // This programmatic setProgress is ignored by SeekWatcher because fromUser is
                // false.
                seekBar.setProgress(Integer.parseInt(val));
                if (view == fragment.atmEditText) {
                    fragment.atmAmount = Integer.parseInt(val);
                    int sum = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount);
                    fragment.totalLimitView.setText(String.valueOf(sum));
                } else if (view == fragment.posEditText) {

                        fragment.posAmount = Integer.parseInt(val);
                    // A POS amount leaves the rest of the shared limit to e-commerce. With a POS
                    // limit of 50000 and 30000 typed, the e-commerce maximum becomes 20000.
                    int isMax = Integer.parseInt(fragment.limitModel.getPosLimit()) - fragment.posAmount;
                    fragment.posMaxAmount =  isMax;
                    fragment.ecommerceMaxView.setText(String.valueOf(isMax));
                    fragment.ecommerceSeekBar.setMax(fragment.posMaxAmount);
                    int sum = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount);
                    fragment.totalLimitView.setText(String.valueOf(sum));
                } else if (view == fragment.ecommerceEditText) {
                    fragment.ecommerceAmount = Integer.parseInt(val);
                    // The mirror case: with a POS limit of 50000 and an e-commerce amount of
                    // 15000, the POS maximum becomes 35000.
                    int isMax =  Integer.parseInt(fragment.limitModel.getPosLimit()) - fragment.ecommerceAmount;
                    fragment.ecommerceMaxAmount = isMax;
                    fragment.posMaxView.setText(String.valueOf(isMax));
                    fragment.posSeekBar.setMax(fragment.ecommerceMaxAmount);
                    int sum = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount);
                    fragment.totalLimitView.setText(String.valueOf(sum));
                } else if (view == fragment.contactlessEditText) {
                    // Contactless has no stored amount, so only the total is refreshed, and
                    // sumEnabledLimits leaves contactless out of it.
                    Integer.parseInt(val);
                    int sum = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount);
                    fragment.totalLimitView.setText(String.valueOf(sum));
                }
            }
        } else {
            // The minimum stands in for the cleared value in both the bar and the amount, so the
            // dependent maximum and total follow it. The field itself stays empty.
            seekBar.setProgress(minVal);
            if (view == fragment.atmEditText) {
                fragment.atmAmount = minVal;
                int sum = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount);
                fragment.totalLimitView.setText(String.valueOf(sum));
            } else if (view == fragment.posEditText) {
                fragment.posAmount = minVal;
                int isMax = Integer.parseInt(fragment.limitModel.getPosLimit()) - fragment.posAmount;
                fragment.posMaxAmount =  isMax;
                fragment.ecommerceMaxView.setText(String.valueOf(isMax));
                fragment.ecommerceSeekBar.setMax(fragment.posMaxAmount);
                int sum = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount);
                fragment.totalLimitView.setText(String.valueOf(sum));
            } else if (view == fragment.ecommerceEditText) {
                fragment.ecommerceAmount = minVal;
                int isMax =  Integer.parseInt(fragment.limitModel.getPosLimit()) - fragment.ecommerceAmount;
                fragment.ecommerceMaxAmount = isMax;
                fragment.posMaxView.setText(String.valueOf(isMax));
                fragment.posSeekBar.setMax(fragment.ecommerceMaxAmount);
                int sum = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount);
                fragment.totalLimitView.setText(String.valueOf(sum));
            } else if (view == fragment.contactlessEditText) {
                int sum = fragment.sumEnabledLimits(fragment.atmAmount, fragment.posAmount, fragment.ecommerceAmount);
                fragment.totalLimitView.setText(String.valueOf(sum));
            }
        }
    }
}
