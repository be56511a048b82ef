/*
 * Shows a debit card's per-day ATM, POS and e-commerce limits and lets the user change and submit
 * them. onCreate reads the card model and the modify flag from the fragment arguments.
 * onCreateView then seeds three seek bars and their edit boxes from the current limits and hides
 * the channels the card marks inactive. Seek bar drags write into the edit boxes, and every text
 * change runs applyLimitChange, which updates the int limit fields, the other POS/e-commerce
 * maximum and the total. Proceed checks the boxes and opens a confirmation sheet. updateLimits
 * sends the request, and onResponse opens DebitCardControlActivity when the status is "00".
 */
package app.cardlimit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import app.bbps.net.NetworkClient;
import app.fixeddeposit.ServiceRequestBuilder;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, Volley response, Volley error and error-dialog listener, so the
 * network client's callbacks run against this instance's fields and views.
 */
public final class SetLimitFragment2 extends Fragment implements View.OnClickListener, Response.ErrorListener,
        Response.Listener, ErrorDialogListener {

    public SeekBar atmSeekBar, posSeekBar, ecomSeekBar;
    public TextView atmMinText, atmMaxText, atmValueText;
    public TextView posMinText, posMaxText, posValueText;
    public TextView ecomMinText, ecomMaxText, ecomValueText;
    public TextView limitStatusText;
    public EditText atmEdit, posEdit, ecomEdit;
    public TextView totalLimitText;
    public View rootView;
    public LinearLayout setLimitLayout, modifyLimitsLayout, buttonLayout, atmWithdrawalsLayout, posContainer,
            posLayout, ecomLayout, atmLayout, ecomContainer;
    public ProgressDialog progressDialog;
    public Button proceedButton;
    /**
     * Compared case-insensitively with "false" in onCreateView, and in that case the Modify Limits
     * toggle is hidden.
     */
    public String modifyEnabled;
    public Resources resources;
    /**
     * Working limits as ints. They start from the server values, change on seek bar drags and in
     * applyLimitChange, and are summed into the total. ecomRemaining is the POS maximum left after
     * the e-commerce limit.
     */
    public int ecomRemaining, atmLimit = 0, posLimit = 0, ecomLimit = 0;
    /**
     * The e-commerce maximum left after the POS limit, written by applyLimitChange.
     */
    public int posRemaining;
    /**
     * Drag positions are snapped down to a multiple of this value in SeekBarListener.
     */
    public int stepSize = 100;
    public DebitCardControlDetailsActivity detailsActivity;
    public TextView payeeTypeLabel, payeeTypeValue, accountNumberLabel, accountNumberValue;
    public TextView mmIdLabel, mmIdValue, payeeNameLabel, payeeNameValue, ifscLabel, ifscValue, nickNameLabel,
            nickNameValue, mobileLabel, mobileValue, accountTypeLabel, accountTypeValue;
    public String pin;
    public PinEntryEditText pinEntry;
    public BottomSheetDialog sheetDialog;
    public SarvathraDebitCardDetailsInfoModel cardDetails;
    public String userId = SecurePrefs.getInstance().getTpinLength();
    /**
     * Parsed when the fields are initialised, so a stored value that is not a plain integer throws
     * NumberFormatException as the fragment is instantiated.
     */
    public int userIdNumber = Integer.parseInt(userId);
    /**
     * Assigned in updateLimits. onResponse requires it to be non-null.
     */
    public NetworkClient service;
    /**
     * Double copies of the server limits. They feed the formatted total shown on load and on each
     * toggle, independent of the edited int fields.
     */
    public Double atmLimitValue, posLimitValue, ecomLimitValue;

    /** The system recreates the fragment through this constructor; onCreate reads the arguments back. */
    public SetLimitFragment2() {
    }

    /**
     * The fragment takes its data through the constructor, hence the lint suppression, and keeps
     * it in its arguments for the fragment the system recreates.
     */
    @SuppressLint("ValidFragment")
    public SetLimitFragment2(SarvathraDebitCardDetailsInfoModel cardDetails, String modifyEnabled) {
        // The fields are set directly so the instance is usable at once. The Bundle copy is what
        // survives when the system recreates the fragment.
        this.cardDetails = cardDetails;
        this.modifyEnabled = modifyEnabled;
        Bundle arguments = new Bundle();
        arguments.putSerializable("cardDetails", cardDetails);
        arguments.putString("modifyEnabled", modifyEnabled);
        setArguments(arguments);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Precondition: the arguments must have been set by the two-argument constructor.
        // Otherwise getArguments() returns null and this line throws NullPointerException.
        cardDetails = (SarvathraDebitCardDetailsInfoModel) getArguments().getSerializable("cardDetails");
        modifyEnabled = getArguments().getString("modifyEnabled");

        // The host must be DebitCardControlDetailsActivity, otherwise this cast throws.
        detailsActivity = (DebitCardControlDetailsActivity) getActivity();

        // Throws at once if the fragment has no host activity, instead of failing later on the
        // first Toast or sheet.
        Objects.requireNonNull(detailsActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.fragment_set_limit_sarvathra, viewGroup, false);

        resources = getResources();

        RecyclerView debitCardDetailsView = rootView.findViewById
                (R.id.rvDebitCardDetails);
        TextView errorText = rootView.findViewById
                (R.id.txtErrorNoTransaction);
        limitStatusText = rootView.findViewById(R.id.tv_limit_status);
        // Only the word false, in any case, hides the toggle. Any other value leaves it visible.
        if (modifyEnabled.equalsIgnoreCase("false")){
            limitStatusText.setVisibility(View.GONE);
        }
        // OR-ing the flag keeps the existing paint flags and adds the underline.
        limitStatusText.setPaintFlags(limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        totalLimitText = rootView.findViewById(R.id.tv_total_limit_val);

        atmMinText = rootView.findViewById(R.id.tv_atm_min_val);
        atmMaxText = rootView.findViewById(R.id.tv_atm_max_val);
        atmSeekBar = rootView.findViewById(R.id.seekbar_atm);
        atmEdit = rootView.findViewById(R.id.et_atm_seekbar_val);

        posMinText = rootView.findViewById(R.id.tv_pos_min_val);
        posMaxText = rootView.findViewById(R.id.tv_pos_max_val);
        posSeekBar = rootView.findViewById(R.id.seekbar_pos);
        posEdit = rootView.findViewById(R.id.et_pos_seekbar_val);

        ecomMinText = rootView.findViewById(R.id.tv_ecommerce_min_val);
        ecomMaxText = rootView.findViewById(R.id.tv_ecommerce_max_val);
        ecomSeekBar = rootView.findViewById(R.id.seekbar_ecommerce);
        ecomEdit = rootView.findViewById(R.id.et_ecommerce_seekbar_val);

        TextView noteText = rootView.findViewById(R.id.tv_note);
        // The note shows getposDefault, the same figure used below as the shared maximum for the
        // POS and e-commerce limits together.
        String accNumber = "Note:\n1.Maximum combined limit of POS and Ecommerce(Online) limit will be " +
                cardDetails.getposDefault() + " \n2.The total per day limit is the summation of ATM, POS & E-commerce limits";
        noteText.setText(accNumber);

        LinearLayout localLayNoteText = rootView.findViewById(R.id.locLay);
        localLayNoteText.setVisibility(View.VISIBLE);

        atmValueText = rootView.findViewById(R.id.tvSetATMval);
        posValueText = rootView.findViewById(R.id.tvPosVal);
        ecomValueText = rootView.findViewById(R.id.tvEcommerceVal);

        setLimitLayout = rootView.findViewById(R.id.llSetLimt);
        modifyLimitsLayout = rootView.findViewById(R.id.llModifyLimits);
        buttonLayout = rootView.findViewById(R.id.llbtn);

        atmWithdrawalsLayout = rootView.findViewById(R.id.llAtmWithdrawals);
        posContainer = rootView.findViewById(R.id.llPOS);
        ecomContainer = rootView.findViewById(R.id.llecommerece);

        posLayout = rootView.findViewById(R.id.vw_pos_lay);
        ecomLayout = rootView.findViewById(R.id.vw_ecom_lay);
        atmLayout = rootView.findViewById(R.id.vw_atm_lay);

        // A channel's summary row is shown only when its active flag equals "true" in any case.
        // Any other value hides it.
        if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
            atmLayout.setVisibility(View.VISIBLE);
        } else {
            atmLayout.setVisibility(View.GONE);
        }

        if (cardDetails.getposActive().equalsIgnoreCase("true")) {
            posLayout.setVisibility(View.VISIBLE);
        } else {
            posLayout.setVisibility(View.GONE);
        }

        if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
            ecomLayout.setVisibility(View.VISIBLE);
        } else {
            ecomLayout.setVisibility(View.GONE);
        }

        // A null limit is shown as ₹ 0. Objects.equals with null is just a null test here.
        if (!Objects.equals(cardDetails.getatmLimit(), null)) {
            atmValueText.setText("₹ " + cardDetails.getatmLimit());
        } else {
            atmValueText.setText("₹ 0");
        }

        if (!Objects.equals(cardDetails.getposLimit(), null)) {
            posValueText.setText("₹ " + cardDetails.getposLimit());
        } else {
            posValueText.setText("₹ 0");
        }

        if (!Objects.equals(cardDetails.getecomLimit(), null)) {
            ecomValueText.setText("₹ " + cardDetails.getecomLimit());
        } else {
            ecomValueText.setText("₹ 0");
        }


        // The Double conversion throws NumberFormatException for a non-numeric limit string, and
        // that aborts view creation.
        if(!Objects.equals(cardDetails.getatmLimit(), null)){
            atmLimitValue = Double.valueOf(cardDetails.getatmLimit());
        }else{
            atmLimitValue = 0.0;
        }

        if(!Objects.equals(cardDetails.getposLimit(), null)){
            posLimitValue = Double.valueOf(cardDetails.getposLimit());
        }else{
            posLimitValue = 0.0;
        }

        if(!Objects.equals(cardDetails.getecomLimit(), null)){
            ecomLimitValue = Double.valueOf(cardDetails.getecomLimit());
        }else{
            ecomLimitValue = 0.0;
        }

        // Only active channels count. For example, ATM 5000 active, POS 2000 inactive and
        // e-commerce 1000 active gives 6000.0, shown as "6000.00". %.2f uses the default locale.
        double total = totalLimit(atmLimitValue,posLimitValue,ecomLimitValue);
        totalLimitText.setText(String.format("%.2f", total));

        proceedButton = rootView.findViewById(R.id.btnFundsProceed);

        // The cast drops fractions, so "2500.75" becomes 2500. These ints must be set before the
        // POS and e-commerce maximums below, which subtract them.
        if (!Objects.equals(cardDetails.getatmLimit(), null)) {
            atmLimit = (int) Double.parseDouble(cardDetails.getatmLimit());
        } else {
            atmLimit = 0;
        }
        if (!Objects.equals(cardDetails.getposLimit(), null)) {
            posLimit = (int) Double.parseDouble(cardDetails.getposLimit());
        } else {
            posLimit = 0;
        }
        if (!Objects.equals(cardDetails.getecomLimit(), null)) {
            ecomLimit = (int) Double.parseDouble(cardDetails.getecomLimit());
        } else {
            ecomLimit = 0;
        }

        // Both branches configure the bar in the same way and differ only in visibility. Hidden
        // channels therefore still have a seeded box, which onClick checks and updateLimits sends.
        if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
            atmWithdrawalsLayout.setVisibility(View.VISIBLE);
            // atmDefault becomes the ATM maximum. Integer.parseInt needs a plain integer string,
            // so a value such as "5000.00" throws here.
            int atmAmountLimit = Integer.parseInt(cardDetails.getatmDefault());
            atmMaxText.setText(String.valueOf(atmAmountLimit));
            atmSeekBar.setMax(atmAmountLimit);
            if (!Objects.equals(cardDetails.getatmLimit(), null)) {
                // SeekBar clamps progress to its maximum, so a limit above the default shows as
                // the maximum, and the box below copies the clamped value.
                atmSeekBar.setProgress((int) Double.parseDouble(cardDetails.getatmLimit()));
            } else {
                atmSeekBar.setProgress(0);
            }
            // The text watchers are attached only at the end of this method, so these initial
            // setText calls do not run applyLimitChange.
            atmEdit.setText(String.valueOf(atmSeekBar.getProgress()));
        } else {
            atmWithdrawalsLayout.setVisibility(View.GONE);
            int atmAmountLimit = Integer.parseInt(cardDetails.getatmDefault());
            atmMaxText.setText(String.valueOf(atmAmountLimit));
            atmSeekBar.setMax(atmAmountLimit);
            if (!Objects.equals(cardDetails.getatmLimit(), null)) {
                atmSeekBar.setProgress((int) Double.parseDouble(cardDetails.getatmLimit()));
            } else {
                atmSeekBar.setProgress(0);
            }
            atmEdit.setText(String.valueOf(atmSeekBar.getProgress()));
        }

        if (cardDetails.getposActive().equalsIgnoreCase("true")) {
            posContainer.setVisibility(View.VISIBLE);
            // The POS maximum is the shared cap minus the current e-commerce limit. For example, a
            // cap of 10000 with e-commerce at 3000 gives a POS maximum of 7000.
            int posAmountLimit = Integer.parseInt(cardDetails.getposDefault()) - ecomLimit;
            posMaxText.setText(String.valueOf(posAmountLimit));
            posSeekBar.setMax(posAmountLimit);
            if (!Objects.equals(cardDetails.getposLimit(), null)) {
                posSeekBar.setProgress((int) Double.parseDouble(cardDetails.getposLimit()));
            } else {
                posSeekBar.setProgress(0);
            }
            posEdit.setText(String.valueOf(posSeekBar.getProgress()));
        } else {
            posContainer.setVisibility(View.GONE);
            int posAmountLimit = Integer.parseInt(cardDetails.getposDefault()) - ecomLimit;
            posMaxText.setText(String.valueOf(posAmountLimit));
            posSeekBar.setMax(posAmountLimit);
            if (!Objects.equals(cardDetails.getposLimit(), null)) {
                posSeekBar.setProgress((int) Double.parseDouble(cardDetails.getposLimit()));
            } else {
                posSeekBar.setProgress(0);
            }
            posEdit.setText(String.valueOf(posSeekBar.getProgress()));
        }

        if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
            ecomContainer.setVisibility(View.VISIBLE);
            // This mirrors the POS case. With a cap of 10000 and POS at 4000, the e-commerce
            // maximum is 6000.
            int ecomAmountLimit = Integer.parseInt(cardDetails.getposDefault()) - posLimit;
            ecomMaxText.setText(String.valueOf(ecomAmountLimit));
            ecomSeekBar.setMax(ecomAmountLimit);
            if (!Objects.equals(cardDetails.getecomLimit(), null)) {
                ecomSeekBar.setProgress((int) Double.parseDouble(cardDetails.getecomLimit()));
            } else {
                ecomSeekBar.setProgress(0);
            }
            ecomEdit.setText(String.valueOf(ecomSeekBar.getProgress()));
        } else {
            ecomContainer.setVisibility(View.GONE);
            int ecomAmountLimit = Integer.parseInt(cardDetails.getposDefault()) - posLimit;
            ecomMaxText.setText(String.valueOf(ecomAmountLimit));
            ecomSeekBar.setMax(ecomAmountLimit);
            if (!Objects.equals(cardDetails.getecomLimit(), null)) {
                ecomSeekBar.setProgress((int) Double.parseDouble(cardDetails.getecomLimit()));
            } else {
                ecomSeekBar.setProgress(0);
            }
            ecomEdit.setText(String.valueOf(ecomSeekBar.getProgress()));
        }

        // Proceed is hidden only when all three active flags equal "false". Any other mix leaves
        // it visible.
        if (cardDetails.getatmActive().equalsIgnoreCase("false") && cardDetails.getposActive().equalsIgnoreCase("false") &&
                cardDetails.getecomActive().equalsIgnoreCase("false")) {
            proceedButton.setVisibility(View.GONE);
        } else {
            proceedButton.setVisibility(View.VISIBLE);
        }

        limitStatusText.setOnClickListener(this);

        // Each bar gets its own listener instance. The listener tells the channels apart by the
        // bar's id.
        atmSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        posSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        ecomSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
        // Each watcher keeps its own box so onTextChanged can pick that channel's bounds and seek
        // bar.
        atmEdit.addTextChangedListener(new LimitTextWatcher(atmEdit));
        posEdit.addTextChangedListener(new LimitTextWatcher(posEdit));
        ecomEdit.addTextChangedListener(new LimitTextWatcher(ecomEdit));
        proceedButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onResponse(Object o) {

        // The cast assumes the network client delivers a JSONObject for this request.
        JSONObject response = (JSONObject) o;
        // The dialog is dismissed before any parsing, so it closes whatever the outcome.
        if (progressDialog != null) progressDialog.dismiss();

        try {

            JSONObject resultJSON;

            // If updateLimits has not run, this throws, and the exception lands in the catch below
            // with no navigation.
            Objects.requireNonNull(service);
            // The tag of the client's most recent request tells which call this response answers.
            // Only "CardLimitUpdateService", the name updateLimits passes to sendRequest, is
            // handled.
            String REQUEST_TAG = NetworkClient.lastRequest.getTag().toString();

            if (REQUEST_TAG.equalsIgnoreCase("CardLimitUpdateService")) {
                String rrn = "";

                // Success requires a status of exactly "00". A missing or different status shows
                // msg in a snackbar. A missing msg throws JSONException into the catch.
                if (response.has("status") && response.getString("status").equals("00")) {
                    String message = response.getString("msg");
                    resultJSON = response.getJSONObject("responseParameter");
                    // rrn is optional and stays "" when absent. transactionTime is required:
                    // getString throws if it is missing, and the next screen is then never
                    // started.
                    if (resultJSON.has("rrn")) {
                        rrn = resultJSON.getString("rrn");
                    }
                    String transactionDate = resultJSON.getString("transactionTime");
                    Intent setLimitResponseIntent = new Intent(getActivity(), DebitCardControlActivity.class);
                    setLimitResponseIntent.putExtra("flowIdentifier", "Set Limit");
                    // The trimmed box text is passed on, not the int fields, so the next screen
                    // sees exactly what was submitted.
                    setLimitResponseIntent.putExtra("atmLocalLimit", atmEdit.getText().toString().trim());
                    setLimitResponseIntent.putExtra("posLocalLimit", posEdit.getText().toString().trim());
                    setLimitResponseIntent.putExtra("ecomLocalLimit", ecomEdit.getText().toString().trim());
                    setLimitResponseIntent.putExtra("RRN", rrn);
                    setLimitResponseIntent.putExtra("TRANSACTION_DATE", transactionDate);
                    startActivity(setLimitResponseIntent);
                    // Finishing the host removes the details screen from the back stack once the
                    // result screen is started.
                    getActivity().finish();
                } else {
                    String message = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                }
            }

        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // On a transport error the dialog is only closed. No message is shown from here.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFundsProceed) {

            // The boxes are checked in the order ATM, POS, e-commerce, and only the first empty
            // one is reported. Boxes of hidden channels still hold their seeded values.
            if (atmEdit.getText().length() == 0) {

                Toast.makeText(detailsActivity, "Please enter the ATM limit to continue", Toast.LENGTH_SHORT).show();

            } else if (posEdit.getText().length() == 0) {

                Toast.makeText(detailsActivity, "Please enter the POS limit to continue", Toast.LENGTH_SHORT).show();

            } else if (ecomEdit.getText().length() == 0) {

                Toast.makeText(detailsActivity, "Please enter the E-Commerce(Online) limit to continue", Toast.LENGTH_SHORT).show();

            } else {

                // Reuses the payee confirmation layout. The payee-type, account-number and MMID
                // rows carry the ATM, POS and e-commerce limits, and the remaining rows are
                // hidden.
                final View confirmPayee = getLayoutInflater().inflate(R.layout.bottom_fragment_confirm_payee, null);
                final BottomSheetDialog payeeButtonSheet = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                Button confirmPayeeButton = confirmPayee.findViewById(R.id.btnConfirmPayee);

                payeeTypeLabel = confirmPayee.findViewById(R.id.lblPayeeType);
                payeeTypeValue = confirmPayee.findViewById(R.id.tvPayeeTypeVal);
                accountNumberLabel = confirmPayee.findViewById(R.id.lblAccountNumber);
                accountNumberValue = confirmPayee.findViewById(R.id.tvAccountNumberVal);
                // A row appears only for an active channel, matching which sections the edit
                // screen shows.
                if (cardDetails.getatmActive().equalsIgnoreCase("true")) {
                    payeeTypeLabel.setVisibility(View.VISIBLE);
                    payeeTypeValue.setVisibility(View.VISIBLE);
                    payeeTypeLabel.setText("ATM Withdrawals Limit");
                    payeeTypeValue.setText("₹ " + atmEdit.getText().toString().trim());
                } else {
                    payeeTypeLabel.setVisibility(View.GONE);
                    payeeTypeValue.setVisibility(View.GONE);
                }
                if (cardDetails.getposActive().equalsIgnoreCase("true")) {
                    accountNumberLabel.setVisibility(View.VISIBLE);
                    accountNumberValue.setVisibility(View.VISIBLE);
                    accountNumberLabel.setText("POS Limit");
                    accountNumberValue.setText("₹ " + posEdit.getText().toString().trim());
                } else {
                    accountNumberLabel.setVisibility(View.GONE);
                    accountNumberValue.setVisibility(View.GONE);
                }

                mmIdLabel = confirmPayee.findViewById(R.id.lblMmId);
                mmIdValue = confirmPayee.findViewById(R.id.tvMmIdVal);
                payeeNameLabel = confirmPayee.findViewById(R.id.lblPayeeName);
                payeeNameValue = confirmPayee.findViewById(R.id.tvPayeeNameVal);
                if (cardDetails.getecomActive().equalsIgnoreCase("true")) {
                    mmIdLabel.setVisibility(View.VISIBLE);
                    mmIdValue.setVisibility(View.VISIBLE);
                    mmIdLabel.setText("E-Commerce Limit");
                    mmIdValue.setText("₹ " + ecomEdit.getText().toString().trim());
                } else {
                    mmIdLabel.setVisibility(View.GONE);
                    mmIdValue.setVisibility(View.GONE);
                }
                // The payee-name, nickname, IFSC, account-type and mobile rows do not apply to
                // limits and are always hidden.
                payeeNameLabel.setVisibility(View.GONE);
                payeeNameValue.setVisibility(View.GONE);

                nickNameLabel = confirmPayee.findViewById(R.id.lblPayeeNickName);
                nickNameValue = confirmPayee.findViewById(R.id.tvPayeeNickNameVal);
                ifscLabel = confirmPayee.findViewById(R.id.lblIFSCCode);
                ifscValue = confirmPayee.findViewById(R.id.tvIfscCodeVal);
                nickNameLabel.setVisibility(View.GONE);
                nickNameValue.setVisibility(View.GONE);
                ifscLabel.setVisibility(View.GONE);
                ifscValue.setVisibility(View.GONE);

                accountTypeLabel = confirmPayee.findViewById(R.id.lblAccountType);
                accountTypeValue = confirmPayee.findViewById(R.id.tvAccountTypeVal);
                mobileLabel = confirmPayee.findViewById(R.id.lblMobileNumber);
                mobileValue = confirmPayee.findViewById(R.id.tvMobileNumberVal);
                accountTypeLabel.setVisibility(View.GONE);
                accountTypeValue.setVisibility(View.GONE);
                mobileLabel.setVisibility(View.GONE);
                mobileValue.setVisibility(View.GONE);

                // The confirm button's listener receives this fragment and the sheet, so it can
                // reach the fragment's state and close the sheet.
                confirmPayeeButton.setOnClickListener(new ConfirmLimitClickListener(this, payeeButtonSheet));

                ImageButton dismissPayeeSheet = confirmPayee.findViewById(R.id.btnClose);

                dismissPayeeSheet.setOnClickListener(new DismissClickListener2
                        (payeeButtonSheet));

                payeeButtonSheet.setContentView(confirmPayee);
                // Not cancelable, so back presses and outside touches do not close the sheet; it
                // is closed through its own buttons.
                payeeButtonSheet.setCancelable(false);
                payeeButtonSheet.show();

            }
        } else if (id == R.id.tv_limit_status) {
            // The label text itself holds the toggle state. Text equal to "Modify Limits" switches
            // to editing, and any other text restores the summary view.
            if (limitStatusText.getText().toString().equals("Modify Limits")) {
                limitStatusText.setText("Cancel");
                limitStatusText.setPaintFlags(limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                setLimitLayout.setVisibility(View.GONE);
                modifyLimitsLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                // The total is recomputed from the server Doubles, so entering edit mode always
                // starts from the saved limits' sum.
                double totalLimit = totalLimit(atmLimitValue,posLimitValue,ecomLimitValue);
                totalLimitText.setText(String.format("%.2f", totalLimit));
            } else {
                limitStatusText.setText("Modify Limits");
                limitStatusText.setPaintFlags(limitStatusText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                setLimitLayout.setVisibility(View.VISIBLE);
                modifyLimitsLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                // Cancel resets the bars and boxes to the server values. Unlike in onCreateView,
                // the watchers are attached now, so each setText here also runs applyLimitChange
                // and rewrites the int fields and the other channel's maximum.
                int atmAmountLimit = Integer.parseInt(cardDetails.getatmDefault());
                atmMaxText.setText(String.valueOf(atmAmountLimit));
                atmSeekBar.setMax(atmAmountLimit);
                if (!Objects.equals(cardDetails.getatmLimit(), null)) {
                    atmSeekBar.setProgress((int) Double.parseDouble(cardDetails.getatmLimit()));
                } else {
                    atmSeekBar.setProgress(0);
                }
                atmEdit.setText(String.valueOf(atmSeekBar.getProgress()));
                // ecomLimit here is the working field and may still hold an edited value, because
                // the e-commerce box is reset only further down.
                int posAmountLimit = Integer.parseInt(cardDetails.getposDefault()) - ecomLimit;
                posMaxText.setText(String.valueOf(posAmountLimit));
                posSeekBar.setMax(posAmountLimit);
                if (!Objects.equals(cardDetails.getposLimit(), null)) {
                    posSeekBar.setProgress((int) Double.parseDouble(cardDetails.getposLimit()));
                } else {
                    posSeekBar.setProgress(0);
                }
                posEdit.setText(String.valueOf(posSeekBar.getProgress()));
                int ecomAmountLimit = Integer.parseInt(cardDetails.getposDefault()) - posLimit;
                ecomMaxText.setText(String.valueOf(ecomAmountLimit));
                ecomSeekBar.setMax(ecomAmountLimit);
                if (!Objects.equals(cardDetails.getecomLimit(), null)) {
                    ecomSeekBar.setProgress((int) Double.parseDouble(cardDetails.getecomLimit()));
                } else {
                    ecomSeekBar.setProgress(0);
                }
                ecomEdit.setText(String.valueOf(ecomSeekBar.getProgress()));
                // Written last, so the formatted server total replaces the int totals the watchers
                // wrote during the reset.
                double totalLimit = totalLimit(atmLimitValue,posLimitValue,ecomLimitValue);
                totalLimitText.setText(String.format("%.2f", totalLimit));
            }
        }
    }

    /**
     * Snaps user drags to stepSize and copies the value into the channel's edit box.
     */
    public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled. The setProgress calls below, and those in
            // applyLimitChange, arrive with fromUser false and are ignored, which stops recursion.
            if (fromUser) {
                int id = seekBar.getId();
                // Snap the user's progress to a multiple of the step size
                if (id == R.id.seekbar_atm) {
                    // Integer division happens before Math.round, so the value is truncated:
                    // progress 275 gives 275 / 100 = 2, then 200. Drags therefore snap down.
                    int steppedProgress = Math.round(progress / stepSize) * stepSize;
                    seekBar.setProgress(steppedProgress);
                    // The field is set here, and the setText that follows fires LimitTextWatcher,
                    // which sets it again and refreshes the total.
                    atmLimit = steppedProgress;
                    atmEdit.setText(String.valueOf(steppedProgress));
                    // A non-zero limit gets the blue underline drawable. Zero falls back to the
                    // plain one.
                    if (!(steppedProgress == 0)) {
                        atmEdit.setBackground(resources.getDrawable(R.drawable.spinner_line_blue));
                    } else {
                        atmEdit.setBackground(resources.getDrawable(R.drawable.spinner_line));
                    }
                } else if (id == R.id.seekbar_pos) {
                    int steppedProgress = Math.round(progress / stepSize) * stepSize;
                    seekBar.setProgress(steppedProgress);
                    // The new POS value reaches the e-commerce maximum only through the watcher
                    // triggered by the next setText.
                    posLimit = steppedProgress;
                    posEdit.setText(String.valueOf(steppedProgress));
                    if (!(steppedProgress == 0)) {
                        posEdit.setBackground(resources.getDrawable(R.drawable.spinner_line_blue));
                    } else {
                        posEdit.setBackground(resources.getDrawable(R.drawable.spinner_line));
                    }
                } else if (id == R.id.seekbar_ecommerce) {
                    int steppedProgress = Math.round(progress / stepSize) * stepSize;
                    seekBar.setProgress(steppedProgress);
                    // The new e-commerce value reaches the POS maximum only through the watcher
                    // triggered by the next setText.
                    ecomLimit = steppedProgress;
                    ecomEdit.setText(String.valueOf(steppedProgress));
                    if (!(steppedProgress == 0)) {
                        ecomEdit.setBackground(resources.getDrawable(R.drawable.spinner_line_blue));
                    } else {
                        ecomEdit.setBackground(resources.getDrawable(R.drawable.spinner_line));
                    }
                }
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    /**
     * Routes each edit in a limit box to applyLimitChange with that channel's bounds and seek bar.
     */
    public final class LimitTextWatcher implements TextWatcher {

        public View view;

        public LimitTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence textWatcherObject, int start, int before, int count) {
            String text = textWatcherObject.toString();
            ((EditText) view).setSelection(((EditText) view).length());
            // The bounds are read back from the min and max TextViews, so those must hold plain
            // integers or parseInt throws. applyLimitChange rewrites the POS and e-commerce
            // maximum texts, so each channel's bound follows the other channel's value.
            int id = view.getId();
            if (id == R.id.et_atm_seekbar_val) {
                applyLimitChange(SetLimitFragment2.this, text, view, Integer.parseInt(atmMinText.getText().toString()), Integer.parseInt(atmMaxText.getText().toString()), atmSeekBar);
            } else if (id == R.id.et_ecommerce_seekbar_val) {
                applyLimitChange(SetLimitFragment2.this, text, view, Integer.parseInt(ecomMinText.getText().toString()), Integer.parseInt(ecomMaxText.getText().toString()), ecomSeekBar);
            } else if (id == R.id.et_pos_seekbar_val) {
                applyLimitChange(SetLimitFragment2.this, text, view, Integer.parseInt(posMinText.getText().toString()), Integer.parseInt(posMaxText.getText().toString()), posSeekBar);
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {

        }

    }

    /**
     * Sums only the channels whose flag equals "true". For example, 2000, 3000 and 1000 with POS
     * inactive gives 3000. Used for the live total while editing.
     */
    public final int totalLimitInt(int atmAmount, int posAmount, int ecomAmount) {
        return ((cardDetails.getatmActive().equalsIgnoreCase("true")) ? atmAmount : 0) +
                ((cardDetails.getposActive().equalsIgnoreCase("true")) ? posAmount : 0) +
                ((cardDetails.getecomActive().equalsIgnoreCase("true")) ? ecomAmount : 0);
    }

    /**
     * The Double version of totalLimitInt, used for the formatted total built from the server
     * values.
     */
    public final double totalLimit(double atmLimitVal, double posLimitVal, double ecomLimitVal){
        return ((cardDetails.getatmActive().equalsIgnoreCase("true")) ? atmLimitVal : 0.0) +
                ((cardDetails.getposActive().equalsIgnoreCase("true")) ? posLimitVal : 0.0) +
                ((cardDetails.getecomActive().equalsIgnoreCase("true")) ? ecomLimitVal : 0.0);
    }

    // Syncs the seek bar and the total with a typed limit; POS and e-commerce share one combined cap
    public static void applyLimitChange(SetLimitFragment2 thisRef, String text, View view,
                                        int minValue, int maxValue, SeekBar seekBar) {
        // Three cases: empty text counts as the minimum; a value above the maximum is replaced
        // with the minimum; any other value is accepted. Non-empty text must parse as an int, or
        // Integer.parseInt throws.
        if (!text.isEmpty()) {
            // For example, with a POS maximum of 7000, typing 8000 replaces the text with the
            // minimum.
            if (Integer.parseInt(text) > maxValue) {
                String minText = String.valueOf(minValue);
                ((EditText) view).setText(minText);
                // Replacing the text fires onTextChanged again with the minimum, and that call
                // goes through the accepting branch, which updates the bar, the fields and the
                // total.
                AppUtils.showSnackbar(thisRef.rootView, thisRef.getActivity(), thisRef.getString(R.string.str_invalid_tenure));
            } else {
                // Setting the bar's progress here does not loop back, because SeekBarListener
                // ignores changes not made by the user.
                seekBar.setProgress(Integer.parseInt(text));
                if (view == thisRef.atmEdit) {
                    thisRef.atmLimit = Integer.parseInt(text);
                    int total = thisRef.totalLimitInt(thisRef.atmLimit, thisRef.posLimit, thisRef.ecomLimit);
                    thisRef.totalLimitText.setText(String.valueOf(total));
                } else if (view == thisRef.posEdit) {
                    thisRef.posLimit = Integer.parseInt(text);
                    // A typed POS limit sets the e-commerce maximum to the remainder of the shared
                    // cap. With a cap of 10000 and POS at 4000, e-commerce can go up to 6000.
                    thisRef.posRemaining = Integer.parseInt(thisRef.cardDetails.getposDefault()) - thisRef.posLimit;
                    thisRef.ecomMaxText.setText(String.valueOf(thisRef.posRemaining));
                    thisRef.ecomSeekBar.setMax(thisRef.posRemaining);
                    int total = thisRef.totalLimitInt(thisRef.atmLimit, thisRef.posLimit, thisRef.ecomLimit);
                    thisRef.totalLimitText.setText(String.valueOf(total));
                } else if (view == thisRef.ecomEdit) {
                    thisRef.ecomLimit = Integer.parseInt(text);
                    // This mirrors the POS case. With e-commerce at 2500 and a cap of 10000, POS
                    // can go up to 7500.
                    thisRef.ecomRemaining = Integer.parseInt(thisRef.cardDetails.getposDefault()) - thisRef.ecomLimit;
                    thisRef.posMaxText.setText(String.valueOf(thisRef.ecomRemaining));
                    thisRef.posSeekBar.setMax(thisRef.ecomRemaining);
                    int total = thisRef.totalLimitInt(thisRef.atmLimit, thisRef.posLimit, thisRef.ecomLimit);
                    thisRef.totalLimitText.setText(String.valueOf(total));
                }
            }
        } else {
            // An empty box is treated as the minimum for the bar, the fields and the total. The
            // box stays empty, so onClick still blocks submission.
            seekBar.setProgress(minValue);
            if (view == thisRef.atmEdit) {
                thisRef.atmLimit = minValue;
                int total = thisRef.totalLimitInt(thisRef.atmLimit, thisRef.posLimit, thisRef.ecomLimit);
                thisRef.totalLimitText.setText(String.valueOf(total));
            } else if (view == thisRef.posEdit) {
                thisRef.posLimit = minValue;
                thisRef.posRemaining = Integer.parseInt(thisRef.cardDetails.getposDefault()) - thisRef.posLimit;
                thisRef.ecomMaxText.setText(String.valueOf(thisRef.posRemaining));
                thisRef.ecomSeekBar.setMax(thisRef.posRemaining);
                int total = thisRef.totalLimitInt(thisRef.atmLimit, thisRef.posLimit, thisRef.ecomLimit);
                thisRef.totalLimitText.setText(String.valueOf(total));
            } else if (view == thisRef.ecomEdit) {
                thisRef.ecomLimit = minValue;
                thisRef.ecomRemaining = Integer.parseInt(thisRef.cardDetails.getposDefault()) - thisRef.ecomLimit;
                thisRef.posMaxText.setText(String.valueOf(thisRef.ecomRemaining));
                thisRef.posSeekBar.setMax(thisRef.ecomRemaining);
                int total = thisRef.totalLimitInt(thisRef.atmLimit, thisRef.posLimit, thisRef.ecomLimit);
                thisRef.totalLimitText.setText(String.valueOf(total));
            }
        }
    }

    /**
     * Builds and sends the limit-update request for the given fragment, using its boxes' text and
     * card id. It also opens the fragment's progress dialog and stores the network client on the
     * fragment.
     */
    public static void updateLimits(SetLimitFragment2 fragment, String credentials) {

        Activity activity = fragment.getActivity();
        BaseRequest.Action action;
        // The action is kept in a local so the same value also goes into the request parameters.
        ServiceRequestBuilder request = new ServiceRequestBuilder(fragment.getContext(),
                BaseRequest.SubAction.DebitCardControl, action = BaseRequest.Action.UpdateDebitCardLimit);

        String input_id = fragment.cardDetails.getid();
        // The raw box text is sent as typed, including the seeded values of channels that are
        // hidden.
        String input_atmLimit = fragment.atmEdit.getText().toString();
        String input_posLimit = fragment.posEdit.getText().toString();
        String input_ecomLimit = fragment.ecomEdit.getText().toString();

        // A fresh parameter object is built for each call and then nested into responseJson under
        // inputParam.
        request.paramsJson = new JSONObject();

        try {
            request.paramsJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            request.paramsJson.put("language", "en_US");
            request.paramsJson.put("entityId", "VSB");
            request.paramsJson.put("action", action);
            request.paramsJson.put("atmLimit", input_atmLimit);
            request.paramsJson.put("posLimit", input_posLimit);
            request.paramsJson.put("ecomLimit", input_ecomLimit);
            request.paramsJson.put("channelName", "MBANKING");
            request.paramsJson.put("id", input_id);
            request.paramsJson.put("atmPin", "0000");
            request.paramsJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            // credData carries CryptoUtils.sha256Hex of the credentials argument rather than the
            // string itself.
            request.paramsJson.put("credData", CryptoUtils.sha256Hex(credentials));

            // The outer body repeats the entity, mobile number and customer id at top level beside
            // the nested inputParam.
            request.responseJson.put("inputParam", request.paramsJson);
            request.responseJson.put("entityId", "VSB");
            request.responseJson.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            request.responseJson.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
        } catch (JSONException e) {
            e.getMessage();
        }

        JSONObject requestJson = request.responseJson;
        String waitMessage = fragment.getString(R.string.please_wait);

        // Without a connection nothing is sent, and only a snackbar is shown.
        if (AppUtils.isNetworkConnected(activity)) {
            // The progress dialog is shown only when the activity is alive; onResponse and
            // onErrorResponse dismiss it only if it was set.
            if (!activity.isFinishing()) {
                // The dialog is stored on the fragment so onResponse and onErrorResponse can
                // dismiss it. It is not cancelable, so it stays until one of them runs.
                fragment.progressDialog = ProgressDialog.show(activity, "", waitMessage, true);
                fragment.progressDialog.setCancelable(false);
            }

            // The client is stored so onResponse's non-null check passes. The fragment is passed
            // as both the response listener and the error listener.
            fragment.service = NetworkClient.getInstance(activity);
            fragment.service.sendRequest("CardLimitUpdateService", requestJson, fragment,
                    fragment, fragment.getActivity(), fragment.rootView);
        } else {
            // In the offline branch, a dialog left showing from an earlier attempt is closed
            // before the snackbar appears.
            Dialog dialog = fragment.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            AppUtils.showSnackbar(fragment.rootView, fragment.getContext(), fragment.getString(R.string.no_network));
        }
    }

    /**
     * Cancelling an error dialog needs no action here.
     */
    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {

    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
        // Accepting an error dialog closes sheetDialog, which must be assigned before this
        // callback, or this line throws NullPointerException.
        sheetDialog.dismiss();
    }

}
