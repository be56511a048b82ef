/*
 * Runs the money transfer screen: the user picks a source account and then a payee through an
 * account picker activity, enters an amount and an optional remark, checks a confirmation sheet,
 * and enters a transaction PIN and then an OTP before the transfer request is sent. Every server
 * call goes through callViewmbeneService with a string tag, and onResponse branches on the tag of
 * NetworkClient's last request to move the chain on: PIN check, OTP sheet, OTP check, transfer,
 * receipt. Picker results, the chosen payment mode and the typed values live in fields and in
 * fundTransferModel, which each later step reads, so the from account must be set before the payee
 * and both before the amount section shows.
 */
package app.payee2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.accountdetails.StatementFragment;
import app.success.SuccessFragment;
import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.obdeno.CryptoUtils;
import app.nav.UiHelper;
import app.image.DecimalInputFilter;
import app.image.LocationHelper;
import app.image.LocationSettingsFailureListener;
import app.image.LocationSettingsSuccessListener;
import app.image.RupeeDrawable;
import app.image.SecurePrefs;
import r5.StatusCallback;
import json.JsonMapper;
import beneficiary.BeneficiaryRequest;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, Volley success and error listener, and error-dialog listener, so
 * every request this class sends reports back to onResponse or onErrorResponse below.
 */
public final class FundTransferFragment extends Fragment implements View.OnClickListener,
        Response.ErrorListener, Response.Listener, ErrorDialogListener {

    public TextView tvToAvlBalance;
    public ImageView ivFromArrow, ivToArrow;
    public TextView lblToAccount, tvToAccountType, tvToAccountNumber, tvToAccount;
    public ProgressDialog progressDialog;
    public NetworkClient mNetworkService;
    public View mCoordinateLayout;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationRequest locationRequest;
    public LocationUpdateCallback locationCallback;
    public String flowIdentifier;
    public String toAccountType, modeofTransfer, toAccountName;
    public Resources resources;
    public CardView fromCard, toCard;
    /**
     * Limit descriptions per payment mode, filled from the ViewBeneficiary reply and shown under
     * the mode radio buttons when one is checked; they stay null until that reply arrives.
     */
    public String neftLimit, impsLimit, rtgsLimit, intraLimit;
    public Button btnFundsProceed;
    public EditText etDescription, etAmount;
    public BottomSheetDialog otpDialog;
    public TextView btnManegePayee;
    public PinEntryEditText otpEntryView;
    /**
     * Mode chosen from the payee picker result (INTRA, IMPS_P2P or IMPS_P2A); the proceed click
     * falls back to it when neither the NEFT nor the RTGS radio is checked.
     */
    public String paymentMode;
    public TextView tvOtpResend, tvOtpCountDown;
    /**
     * Set by the picker results in onActivityResult; both must be true before the amount section,
     * the proceed styling and the transfer checks apply.
     */
    public boolean isFromAccountSet, isToAccountSet;
    public RadioButton rbImpsFundTransfer, rbNeftFundTransfer, rbRtgsFundTransfer;
    /**
     * The one countdown tied to the open OTP sheet; each path that starts a new one cancels the
     * old one first so only one runs.
     */
    public OtpCountDownTimer otpCountDownTimer;
    public TextView txtFundDescription, txtFundDescriptionintra;
    public LinearLayout impsNeftLayout, layoutAmount, intraLayout;
    /**
     * Snapshot taken on the proceed click; amount holds the typed text with commas removed and is
     * later parsed for txnAmount and the OTP threshold check.
     */
    public String amount, fundTransferComments, rrn, fromAccountNo, toAccountNo;
    public FragmentActivity activity;
    public FundTransferFragment fundsTransferFragment;
    public String strMPin, strOTP;
    public TextView tvFromAccount, lblFrom, tvAccType, tvFromAccountNumber, tvAvlBalance;
    /**
     * Shared transfer state: picker results, mode, payee details and the formatted amount are
     * written here and read by the confirmation sheet, the transfer request and the receipt.
     */
    public FundTransferModel fundTransferModel = FundTransferModel.create();
    /**
     * Passed to the account picker on both account cards; "all" is kept unless the arguments carry
     * a transferType.
     */
    public String transferType = "all";
    /**
     * Debounce flag for the proceed button: it is cleared on a click and set again one second
     * later, so taps inside that second are ignored.
     */
    public boolean isCallAllowed = true;
    /**
     * Counts resend replies of any status; it is never reset in this class, so after three replies
     * the resend link only shows a dialog for the rest of this fragment's life.
     */
    public int otpValidationLimit = 0;
    public String fixedPinLength;
    /**
     * Reads the stored TPIN length once per instance; the text is kept for the PIN prompt and the
     * number caps the PIN field, and parseInt throws unless the stored text is a whole number.
     */
    public int mPinLength = Integer.parseInt(fixedPinLength = SecurePrefs.getInstance().getTpinLength());
    /**
     * Default payer name sent as customerName in the transfer; a from-account pick replaces it
     * with the picker's customerName extra.
     */
    public String payerAccountName = SecurePrefs.getInstance().getSecureValue("VFKS");

    // Called by the PIN dialog listeners to validate the entered TPIN
    public static void validatingTPIN(FundTransferFragment fragment, String tPin) {

        // Builds a verify request tagged validateTPinService; a "00" reply opens the OTP sheet,
        // any other reply shows the server's message in a dialog.
        BeneficiaryRequest requestBuilder = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS, BaseRequest.Action.ValidateTpinFIS);
        JSONObject requestParam = requestBuilder.buildVerifyBeneficiary(tPin, "", "", "null", "", "", "", "null", "FUNDTRANSFER");
        fragment.callViewmbeneService(fragment.getActivity(), requestParam, "", "validateTPinService");


    }

    /**
     * Sends the typed OTP for checking under the validateOTPService tag; a "00" reply closes the
     * OTP sheet and sends the transfer with the PIN kept in strMPin.
     */
    public static void credevalidationservice(FundTransferFragment fragment, String otp) {

        BeneficiaryRequest requestBuilder = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateOTPFIS, BaseRequest.Action.ValidateOTPFIS);
        JSONObject requestParam = requestBuilder.buildOtpVerify(otp);
        fragment.callViewmbeneService(fragment.getActivity(), requestParam, "", "validateOTPService");


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments flowIdentifier stays null, so the pre-filled from-account branch in
        // onCreateView is skipped.
        if (getArguments() != null) {
            // Get the flowIdentifier from the bundle
            flowIdentifier = getArguments().getString("flowIdentifier");
            if (getArguments().containsKey("transferType"))
                transferType = getArguments().getString("transferType");
        }
        // Kept so dialog helpers called from inner lambdas and listeners get this fragment as
        // their ErrorDialogListener.
        fundsTransferFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCoordinateLayout = inflater.inflate(R.layout.fragment_fund_transfer, container, false);
        // Both requireNonNull calls throw if the fragment is detached or the host has no support
        // action bar, so the fragment must be shown inside an AppCompatActivity with one.
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(R.string.str_lbl_fund_transfer);
        resources = getResources();
        tvFromAccount = mCoordinateLayout.findViewById(R.id.tvFromAccount);
        lblFrom = mCoordinateLayout.findViewById(R.id.lblFrom);
        tvAccType = mCoordinateLayout.findViewById(R.id.tvAccType);
        tvFromAccountNumber = mCoordinateLayout.findViewById(R.id.tvFromAccountNumber);
        tvAvlBalance = mCoordinateLayout.findViewById(R.id.tvAvlBalance);
        tvToAvlBalance = mCoordinateLayout.findViewById(R.id.tvToAvlBalance);
        tvToAccount = mCoordinateLayout.findViewById(R.id.tvToAccount);
        lblToAccount = mCoordinateLayout.findViewById(R.id.lblToAccount);
        tvToAccountType = mCoordinateLayout.findViewById(R.id.tvToAccountType);
        tvToAccountNumber = mCoordinateLayout.findViewById(R.id.tvToAccountNumber);

        layoutAmount = mCoordinateLayout.findViewById(R.id.layoutAmount);

        etAmount = mCoordinateLayout.findViewById(R.id.etAmount);
        // The rupee drawable sits left of the typed amount; the padding keeps digits from
        // overlapping it.
        etAmount.setCompoundDrawablesWithIntrinsicBounds(new RupeeDrawable(), null, null, null);
        etAmount.setCompoundDrawablePadding(30);
        NumberFormat.getInstance(Locale.US);
        // Reformats the amount with grouping commas as the user types; see AmountTextWatcher.
        etAmount.addTextChangedListener(new AmountTextWatcher());


        etDescription = mCoordinateLayout.findViewById(R.id.etDescription);

        ivFromArrow = mCoordinateLayout.findViewById(R.id.ivFromArrow);
        ivToArrow = mCoordinateLayout.findViewById(R.id.ivToArrow);
        fromCard = mCoordinateLayout.findViewById(R.id.fromCard);
        fromCard.setBackgroundResource(R.drawable.fundtransfer_card);
        toCard = mCoordinateLayout.findViewById(R.id.toCard);
        toCard.setBackgroundResource(R.drawable.fundtransfer_card);
        btnFundsProceed = mCoordinateLayout.findViewById(R.id.btnFundsProceed);
        btnManegePayee = mCoordinateLayout.findViewById(R.id.btnManegePayee);
        rbImpsFundTransfer = mCoordinateLayout.findViewById(R.id.rbImpsFundTransfer);
        rbNeftFundTransfer = mCoordinateLayout.findViewById(R.id.rbNeftFundTransfer);
        rbRtgsFundTransfer = mCoordinateLayout.findViewById(R.id.rbRtgsFundTransfer);


        txtFundDescription = mCoordinateLayout.findViewById(R.id.txtFundDescription);
        txtFundDescriptionintra = mCoordinateLayout.findViewById(R.id.txtFundDescriptionintra);
        impsNeftLayout = mCoordinateLayout.findViewById(R.id.impsNeftLayout);
        intraLayout = mCoordinateLayout.findViewById(R.id.intraLayout);


        // All four clickable views share onClick, which switches on the view id.
        fromCard.setOnClickListener(this);
        toCard.setOnClickListener(this);
        btnFundsProceed.setOnClickListener(this);
        btnManegePayee.setOnClickListener(this);


        // Mode radio buttons start in the layout's own visibility and are only made visible here
        // when the app config enables that mode.
        if (AppConfig.getInstance().neftEnable) {
            rbNeftFundTransfer.setVisibility(View.VISIBLE);
        }
        if (AppConfig.getInstance().impsEnable) {
            rbImpsFundTransfer.setVisibility(View.VISIBLE);

        }
        if (AppConfig.getInstance().rtgsEnable) {
            rbRtgsFundTransfer.setVisibility(View.VISIBLE);

        }

        // The proceed button only looks disabled; its click listener stays attached, and onClick
        // itself checks that both accounts are set.
        btnFundsProceed.setBackground(getActivity().getResources().getDrawable(R.drawable.disabled_button_background));
        btnFundsProceed.setTextColor(getActivity().getResources().getColor(R.color.colorTextSecondary));


        // Each mode radio shows its limit text when checked and swaps its background and text
        // colour; the three listeners differ only in which limit string they show.
        rbImpsFundTransfer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                txtFundDescription.setVisibility(View.VISIBLE);
                txtFundDescription.setText(impsLimit);
                rbImpsFundTransfer.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
                rbImpsFundTransfer.setTextColor(resources.getColor(R.color.colorTextPrimaryDashboard));

            } else {
                rbImpsFundTransfer.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                rbImpsFundTransfer.setTextColor(resources.getColor(R.color.colorMidGray));
            }
        });


        rbNeftFundTransfer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                txtFundDescription.setVisibility(View.VISIBLE);
                txtFundDescription.setText(neftLimit);
                rbNeftFundTransfer.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
                rbNeftFundTransfer.setTextColor(resources.getColor(R.color.colorTextPrimaryDashboard));

            } else {
                rbNeftFundTransfer.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                rbNeftFundTransfer.setTextColor(resources.getColor(R.color.colorMidGray));
            }
        });


        rbRtgsFundTransfer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                txtFundDescription.setVisibility(View.VISIBLE);
                txtFundDescription.setText(rtgsLimit);
                rbRtgsFundTransfer.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
                rbRtgsFundTransfer.setTextColor(resources.getColor(R.color.colorTextPrimaryDashboard));

            } else {
                rbRtgsFundTransfer.setBackgroundResource(R.drawable.bg_btn_outline_rb);
                rbRtgsFundTransfer.setTextColor(resources.getColor(R.color.colorMidGray));
            }
        });


        // When opened from the statement screen, the from account is filled from fundTransferModel
        // instead of a picker result, with the same view updates as request code 222 in
        // onActivityResult.
        if (flowIdentifier != null) {
            if (flowIdentifier.equals(StatementFragment.TAG) && fundTransferModel != null) {
                isFromAccountSet = true;
                String accountNumber = fundTransferModel.fromAccountNumber;
                // Spaces are only inserted for a non-empty number; null or empty is shown as is.
                if (accountNumber != null && accountNumber.length() > 0)
                    accountNumber = AppUtils.formatNumberWithSpaces(accountNumber);
                String accBalance = fundTransferModel.fromAccountBalance;
                String accountType = fundTransferModel.fromAccountType;
                tvAccType.setText(accountType);
                tvFromAccount.setVisibility(View.GONE);
                tvFromAccountNumber.setText(accountNumber);
                // A balance containing "-" is shown raw, since parsing and currency formatting are
                // only done for the other case; a null balance leaves the text unchanged.
                if (accBalance != null && accBalance.contains("-"))
                    tvAvlBalance.setText("Available Balance  " + accBalance);
                else if (accBalance != null && !accBalance.contains("-"))
                    tvAvlBalance.setText(String.format("Available Balance  %s", AppUtils.formatCurrency(Double.parseDouble(accBalance))));
                lblFrom.setVisibility(View.VISIBLE);
                tvAccType.setVisibility(View.VISIBLE);
                tvFromAccountNumber.setVisibility(View.VISIBLE);
                tvAvlBalance.setVisibility(View.VISIBLE);
                ivFromArrow.setVisibility(View.VISIBLE);

                // Both mode sections stay hidden until a payee is picked, because which one
                // applies depends on the payee's transaction type.
                impsNeftLayout.setVisibility(View.GONE);
                intraLayout.setVisibility(View.GONE);
                // isToAccountSet is still false on a fresh fragment, so this block only runs if a
                // payee was already set on this instance.
                if (isFromAccountSet && isToAccountSet) {
                    layoutAmount.setVisibility(View.VISIBLE);
                    btnFundsProceed.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient_button_background));
                    btnFundsProceed.setTextColor(getActivity().getResources().getColor(R.color.colorTextPrimaryDashboard));

                }

            }
        }


        // The OTP length from config must be numeric text, or parseInt throws and the view is
        // never created.
        final int otpLength = Integer.parseInt(AppConfig.getInstance().otpLength);
        // Auto-read OTPs are written into the entry field only while an OTP sheet exists; before
        // the first sheet both fields are null and the OTP is dropped.
        final StatusCallback listener = data -> {
            if (otpDialog != null)
                if (otpEntryView != null && data != null)
                    otpEntryView.setText(data);
        };
        // SMSListener holds these in static fields, so the most recently created view wins until
        // onDestroy clears the listener.
        SMSListener.otpLength = otpLength;
        SMSListener.listener = listener;


        return mCoordinateLayout;
    }

    @Override
    public void onDestroy() {
        // Clears the static reference so SMS arrivals after this fragment is destroyed no longer
        // reach its views.
        SMSListener.listener = null;
        super.onDestroy();
    }

    /**
     * Removes its own listener while rewriting the text, because setText would otherwise fire
     * afterTextChanged again and recurse without end.
     */
    public final class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            etAmount.removeTextChangedListener(this);
            try {
                String typedText = editable.toString();
                // Commas from the previous format pass are stripped before parsing, so "1,234"
                // becomes "1234" and then 1234.
                String originalString = typedText.contains(",") ? typedText.replaceAll(",", "") : typedText;
                // Empty text, a decimal point or any non-digit makes parseLong throw; the catch
                // leaves the typed text as it is, for example "12.5" stays "12.5".
                Long longval = Long.parseLong(originalString);
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                // Worked example: typing a fifth digit after "1,234" gives "1,2345", which becomes
                // 12345 and is set back as "12,345".
                formatter.applyPattern("#,##,##,###");
                String formattedString = formatter.format(longval);
                //setting text after format to EditText
                etAmount.setFilters(new InputFilter[]{new DecimalInputFilter(7)});
                etAmount.setText(formattedString);
                // Moving the cursor to the end keeps typing appending digits after setText has
                // reset the selection.
                etAmount.setSelection(etAmount.getText().length());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            // Re-added in every case, including after a parse failure, so the next edit is
            // formatted again.
            etAmount.addTextChangedListener(this);
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1000 is handled; other codes fall through with no effect.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The location client, request and callback are built once, on the first grant,
                // and reused on later grants.
                if (fusedLocationClient == null) {
                    fusedLocationClient = new FusedLocationProviderClient(getActivity());
                    locationRequest = new LocationRequest();
                    locationRequest.setPriority(100);
                    // Both intervals are in milliseconds: updates every 10 seconds and no faster
                    // than every 5 seconds.
                    locationRequest.setInterval(10000L);
                    locationRequest.setFastestInterval(5000L);
                    LocationHelper locationHelper = new LocationHelper(getActivity());
                    OtpHostListener enabledHandler = new OtpHostListener(this);
                    // Ask the user to turn on GPS when it is off
                    if (!locationHelper.locationManager.isProviderEnabled("gps")) {
                        locationHelper.settingsClient.checkLocationSettings(locationHelper.settingsRequest)
                                .addOnSuccessListener((Activity) locationHelper.context,
                                        new LocationSettingsSuccessListener(enabledHandler))
                                .addOnFailureListener((Activity) locationHelper.context,
                                        new LocationSettingsFailureListener(locationHelper));
                    }
                    locationCallback = new LocationUpdateCallback(this);
                }
                // A cached last location goes straight to the confirmation sheet with the current
                // transfer values; without one, live updates are requested and locationCallback
                // takes over.
                fusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            location.getLatitude();
                            location.getLongitude();
                            showConfirmationDialog(fromAccountNo, fundTransferModel.fromAccountType, toAccountNo,
                                    fundTransferModel.toAccountType, fundTransferModel.transferAmount,
                                    fundTransferComments, fundTransferModel.payeeType);
                        } else {
                            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        }
                    }
                });
            } else {
                // On denial no confirmation sheet is shown; the user only sees a toast.
                AppUtils.showToast(getActivity(), "Permission denied");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Beneficiaries and mode limits are fetched on each resume until a ViewBeneficiary reply
        // with a non-empty responseParameter clears isFirstLaunch.
        if (UserModel.getInstance().isFirstLaunch) {
            callViewmbeneService(getActivity(), new BeneficiaryRequest(
                    getActivity(),
                    BaseRequest.SubAction.ViewBeneficiary,
                    BaseRequest.Action.ViewBeneficiary).buildMobileRequest(SecurePrefs.getInstance().getSecureValue("FKDC")), getString(R.string.please_wait), "ViewBeneficiary");
        }
    }

    /**
     * Every request in this class goes through here; requestType becomes the request tag that
     * onResponse matches to choose the reply branch.
     */
    public void callViewmbeneService(Context context, JSONObject parameter, String loadMsg, String requestType) {
        if (AppUtils.isNetworkConnected(context)) {
            // The blocking progress dialog is only shown for a live Activity context; otherwise
            // progressDialog keeps whatever it held before.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    // Each call replaces the field, so a dialog from an earlier call that is still
                    // showing is no longer reachable from it.
                    progressDialog = ProgressDialog.show(context, "", loadMsg, true);
                    progressDialog.setCancelable(false);
                }
            }
            mNetworkService = NetworkClient.getInstance(context);
            // This fragment is passed as both the success and the error listener, so every reply
            // lands in onResponse or onErrorResponse.
            mNetworkService.sendRequest(requestType, parameter, this, this, getActivity(), mCoordinateLayout);
        } else {
            // With no network no request is sent; any dialog still showing is closed and a
            // snackbar explains why.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            AppUtils.showSnackbar(mCoordinateLayout, getContext(), getString(R.string.no_network));
        }
    }


    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // NoMMID is only raised by a "04" transfer reply; accepting it asks the server to generate
        // an MMID for the from account saved by the proceed click.
        if (tag.equals(Constants.ErroDialogTag.NoMMID)) {
            requestGenerateMMID(this.fromAccountNo, getActivity());

        }

    }


    /**
     * Replies are told apart by the tag of lastRequest, so only the latest request's reply can be
     * matched. Status "00" means success everywhere here. Any exception, from the cast or a JSON
     * key, is swallowed with no message to the user.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        // Calls sent while the activity was finishing leave it null, and the dismiss is skipped,
        // or leave an older one in place.
        if (progressDialog != null) progressDialog.dismiss();
        try {
            String resp;
            // Only the latest request's tag is compared, so a reply that arrives after a newer
            // request was sent is handled under the newer tag.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("validateTPinService")) {
                if (jsonResponse.has("status") && (jsonResponse.getString("status")).equals("00")) {
                    if (jsonResponse.has("responseParameter")) {
                        jsonResponse.getJSONObject("responseParameter").optString("otp");
                    }
                    // A passing PIN check leads straight to the OTP sheet; the PIN itself is sent
                    // later with the transfer.
                    alertOTPVerification();
                } else if (jsonResponse.has("status") && (jsonResponse.getString("status")).equals("01")) {
                    resp = jsonResponse.getString("msg");
                    AppUtils.showNoInternetDialog(getActivity(), fundsTransferFragment, resp,
                            Constants.ErroDialogTag.CommonError, getResources().getString(R.string.str_okay), "");
                } else {
                    resp = jsonResponse.getString("msg");
                    AppUtils.showNoInternetDialog(getActivity(), fundsTransferFragment, resp,
                            Constants.ErroDialogTag.CommonError, getResources().getString(R.string.str_okay), "");

                }
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ResendService")) {
                // Counted before the status is read, so failed resends use up an attempt too.
                otpValidationLimit++;
                if (jsonResponse.has("status") && (jsonResponse.getString("status")).equals("00")) {
                    if (jsonResponse.has("responseParameter")) {
                        jsonResponse.getJSONObject("responseParameter").getString("otp");
                        EditText otpEditText = otpDialog.findViewById(R.id.etAddPayeeOtp);
                        // The running countdown is cancelled before a new one starts so two timers
                        // never tick at once; a reply arriving when no timer exists would throw
                        // here and be caught below.
                        otpCountDownTimer.cancel();
                        tvOtpResend.setVisibility(View.VISIBLE);
                        otpCountDownTimer = new OtpCountDownTimer(this);
                        otpCountDownTimer.start();
                    }
                } else if (jsonResponse.has("status") && (jsonResponse.getString("status")).equals("01")) {
                    resp = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(mCoordinateLayout, getActivity(), resp);


                } else {
                    resp = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(mCoordinateLayout, getActivity(), "" + resp);

                }
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("validateOTPService")) {
                // Only a "00" OTP reply sends the transfer; the sheet and countdown are closed
                // first so the user cannot submit the same OTP again.
                if (jsonResponse.has("status") && (jsonResponse.getString("status")).equals("00")) {
                    if (otpCountDownTimer != null) {
                        otpCountDownTimer.cancel();
                    }
                    if (otpDialog != null) {
                        otpDialog.dismiss();
                    }
                    // The PIN kept in strMPin is sent hashed with the transfer. This path runs
                    // only after the OTP has passed.
                    proceedToFundTransfer(strMPin);
                } else if (jsonResponse.has("status") && (jsonResponse.getString("status")).equals("01")) {

                    // OTP failures use the InvalidOTP tag; onErrorDialogAccepted only acts on
                    // NoMMID, so accepting this dialog just closes it and the OTP sheet stays open
                    // for another try.
                    resp = jsonResponse.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), fundsTransferFragment, resp,
                            Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");


                } else {

                    resp = jsonResponse.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), fundsTransferFragment, resp,
                            Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");


                }


            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("ViewBeneficiary")) {

                // A reply without responseParameter is ignored entirely, and isFirstLaunch stays
                // true so the fetch repeats on the next resume.
                if (jsonResponse.has("responseParameter")) {
                    if (progressDialog != null) progressDialog.dismiss();
                    if (jsonResponse.has("status") && (jsonResponse.getString("status")).equals("00")) {
                        JSONObject respObj = jsonResponse.getJSONObject("responseParameter");
                        if (respObj.length() > 0) {
                            // Missing limit keys fall back to "NA" for the other-bank modes and to
                            // empty text for intra transfers, which is what the limit labels then
                            // show.
                            neftLimit = respObj.optString("neftLimitDesc", "NA");
                            impsLimit = respObj.optString("impsLimitDesc", "NA");
                            rtgsLimit = respObj.optString("rtgsLimitDesc", "NA");
                            intraLimit = respObj.optString("intraLimitDesc", "");

                            JSONArray beneficiaries = respObj.getJSONArray("beneficiaries");
                            // The cached list is only cleared when the new array has entries; an
                            // empty array keeps the old beneficiaries.
                            if (beneficiaries.length() > 0) {
                                UserModel.getInstance().beneficiaries.clear();
                            }
                            for (int i = 0; i < beneficiaries.length(); i++) {

                                JsonMapper mapper = new JsonMapper();
                                // Each array entry is read back as a JSON string and mapped to a
                                // Beneficiary before being appended to the shared list.
                                Beneficiary beneficiary = mapper.fromJson(beneficiaries.getString(i), Beneficiary.class);
                                UserModel.getInstance().beneficiaries.add(beneficiary);

                            }

                            // Set only after a non-empty responseParameter, so a "00" reply with
                            // an empty object still lets the next resume refetch.
                            UserModel.getInstance().isFirstLaunch = false;
                        }


                    } else {


                        // The failure message is read but nothing is shown to the user in this
                        // branch.
                        resp = jsonResponse.getString("msg");

                    }

                }
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("FundsTransferService")) {
                // The keyboard is hidden before any receipt or error dialog is shown.
                AppUtils.hideKeyboardAndAdjust(getActivity());

                // A transfer reply without responseParameter produces no receipt, dialog or layout
                // change.
                if (jsonResponse.has("responseParameter")) {
                    String status = jsonResponse.getString("status");
                    if (status != null && status.equals("00")) {
                        JSONObject respObj = jsonResponse.getJSONObject("responseParameter");
                        resp = jsonResponse.getString("msg");
                        String date = "";
                        // With an empty responseParameter, rrn keeps its value from any earlier
                        // transfer on this instance and the receipt date is empty.
                        if (respObj.length() > 0) {

                            rrn = respObj.getString("rrn");
                            date = respObj.getString("transactionTime");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("rrn", rrn);
                        bundle.putString("ToAccountNo", toAccountNo);
                        bundle.putString("amount", amount);
                        bundle.putString("flowIdentifier", "Funds");

                        // Both the debited and the credited account are marked so their balances
                        // are fetched again instead of showing the old value.
                        updateAfterTransfer(fundTransferModel.fromAccountNumber);
                        updateAfterTransfer(fundTransferModel.toAccountNumber);
                        Constants.ResponseTypeTag responseCodeTag = Constants.ResponseTypeTag.SUCCESS;
                        Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;
                        List<SuccessModel.FieldValue> values = getConfirmationDetailsForTransfer(date, rrn);

                        SuccessModel successModel = new SuccessModel(
                                responseCodeTag,
                                viewType,
                                resp,
                                "Payment Receipt",
                                rrn,
                                values
                        );

                        Bundle successBundle = new Bundle();
                        successBundle.putParcelable("keySuccessData", successModel);
                        successBundle.putBoolean("hideToolbar", true);
                        successBundle.putBoolean("SHOW_DOWNLOAD", true);
                        successBundle.putBoolean("SHOW_SHARE", true);
                        // The receipt fragment is added on top in fundsContainer with download and
                        // share enabled and the toolbar hidden.
                        UiHelper.addFragment(
                                getFragmentManager(),
                                new SuccessFragment(),
                                R.id.fundsContainer,
                                successBundle
                        );
                        // Timer and OTP sheet are normally closed already by the OTP success path;
                        // these null checks cover a transfer reply arriving while they are still
                        // open.
                        if (otpCountDownTimer != null) {
                            otpCountDownTimer.cancel();
                        }
                        if (otpDialog != null) {
                            otpDialog.dismiss();
                        }
                    } else if (status != null && status.equals("04")) {
                        resp = jsonResponse.getString("msg");
                        AppUtils.showNoInternetDialog(getActivity(), fundsTransferFragment, resp,
                                Constants.ErroDialogTag.NoMMID, getResources().getString(R.string.str_okay),
                                getResources().getString(R.string.str_cancel));

                    } else {

                        resp = jsonResponse.getString("msg");
                        AppUtils.showNoInternetDialog(getActivity(), fundsTransferFragment, resp,
                                Constants.ErroDialogTag.CommonError, getResources().getString(R.string.str_okay), "");
                        // After any other failure the mode section is shown again to match the
                        // picked payee: the other-bank radio buttons for an ACCOUNT transaction
                        // type, the intra limit section otherwise.
                        if (modeofTransfer != null && modeofTransfer.equals("ACCOUNT")) {
                            intraLayout.setVisibility(View.GONE);

                            // When every other-bank mode is disabled in config the radio section
                            // still appears, empty, together with a long toast.
                            if (!AppConfig.getInstance().neftEnable && !AppConfig.getInstance().impsEnable && !AppConfig.getInstance().rtgsEnable)
                                Toast.makeText(getContext(), "Fund transfer to other bank is disabled due to technical issue.", Toast.LENGTH_LONG).show();

                            impsNeftLayout.setVisibility(View.VISIBLE);

                        } else {

                            impsNeftLayout.setVisibility(View.GONE);
                            intraLayout.setVisibility(View.VISIBLE);

                        }

                    }
                }

            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("GenerateMMIDService")) {
                if (jsonResponse.has("status") && (jsonResponse.getString("status")).equals("00")) {
                    String msg = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(mCoordinateLayout, getActivity(), msg);

                    if (jsonResponse.has("responseParameter")) {
                        JSONObject respObj = jsonResponse.getJSONObject("responseParameter");
                        String mmid = respObj.optString("mmid");
                        // The new MMID replaces payerMmid, which the next transfer sends in its
                        // payer details; optString gives "" when the key is absent.
                        fundTransferModel.payerMmid = mmid;
                    }

                } else {
                    resp = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(mCoordinateLayout, getActivity(), resp);

                }


            }
        } catch (Exception e) {
            // Any exception in any branch, including a missing JSON key or a failed cast, ends
            // here with one generic message.
            AppUtils.showSnackbar(mCoordinateLayout, getActivity(),
                    "Unable to process the response. Please check your account statement before trying again.");
        }

    }

    private void requestGenerateMMID(String accountNumber, Context context) {

        BeneficiaryRequest requestBuilder = new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.GenerateMMIDService, BaseRequest.Action.GenerateMMIDService);
        // requestParam and inputParams are the same object, so writing through either name fills
        // the one map that is later nested under inputParam.
        JSONObject requestParam = requestBuilder.inputParams = new JSONObject();
        try {
            requestParam.put("language", "en_US");
            requestBuilder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            requestBuilder.inputParams.put("accNum", accountNumber);
            requestBuilder.inputParams.put("mmidMode", "GENERATE");
            requestBuilder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            requestBuilder.response.put("inputParam", requestBuilder.inputParams);
            requestBuilder.response.put("entityId", "YOUR_ENTITY_ID");
        } catch (JSONException e) {
            e.getMessage();
        }
        callViewmbeneService(context, requestBuilder.response, getString(R.string.please_wait), "GenerateMMIDService");
    }


    //Resend Api
    private void requestResendOTP() {

        BeneficiaryRequest requestBuilder = new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.ResendService, BaseRequest.Action.ResendService);
        // Reuses the add-beneficiary request shape, passing only the stored value from key "FKDC"
        // and modeofTransfer; the ResendService tag sends the reply to the resend branch.
        JSONObject requestParam = requestBuilder.buildAddBeneficiary("",
                SecurePrefs.getInstance().getSecureValue("FKDC"),
                "",
                "null",
                "",
                "",
                modeofTransfer,
                "null",
                "null");
        callViewmbeneService(getActivity(), requestParam, "", "ResendService");


    }

    public void alertOTPVerification() {
        // Every call builds a fresh sheet and replaces otpDialog and otpEntryView, which the SMS
        // auto-read listener writes into.
        View view = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);
        otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button btnConfirmPayee = view.findViewById(R.id.btnConfirmPayee);

        TextView txtOTP = view.findViewById(R.id.tvEnterOtp);
        txtOTP.setText("Enter " + AppConfig.getInstance().otpLength + " digit OTP");

        otpEntryView = view.findViewById(R.id.etAddPayeeOtp);
        // The entry field's length cap, the prompt and both submit checks all read the same config
        // otpLength.
        otpEntryView.setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength));

        ImageView btnClose = view.findViewById(R.id.btnClose);
        tvOtpResend = view.findViewById(R.id.tvOtpResend);
        TextView tvOtp = view.findViewById(R.id.tvOtp);
        tvOtpCountDown = view.findViewById(R.id.tvOtpCountDown);
        TextView tvOtpNumber = view.findViewById(R.id.tvOtpBsMobileNo);
        String msg = getResources().getString(R.string.enter_otp_sent_to_number, AppUtils.maskAccountNumber(SecurePrefs.getInstance().getSecureValue("FKDC")));
        tvOtpNumber.setText(msg);
        // The countdown starts as soon as the sheet is built.
        otpCountDownTimer = new OtpCountDownTimer(this);
        otpCountDownTimer.start();

        tvOtpResend.setPaintFlags(tvOtpResend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//   to underline

        tvOtpResend.setOnClickListener(v -> {
            // Each interaction with the sheet restarts the session timer so the user is not logged
            // out while entering the OTP.
            SessionTimeOutService.restartTimer();
            // Resends are allowed while fewer than three resend replies have been counted; the
            // field is emptied first so an auto-read OTP lands in a clear field.
            if (otpValidationLimit < 3) {
                otpEntryView.setText("");
                requestResendOTP();
            } else {
                AppUtils.showNoInternetDialog(getActivity(), fundsTransferFragment, getString(R.string.resend_otp_message),
                        Constants.ErroDialogTag.ResendOTP, getString(R.string.str_ok), "");

            }
        });


        otpEntryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text and label turn the primary colour only once the typed length reaches the
                // configured OTP length, for example all six digits when the config says 6.
                if (s.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    tvOtp.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                    otpEntryView.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {

                    tvOtp.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    otpEntryView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The keyboard action and the confirm button run the same checks: empty input and input
        // shorter than the configured length only toast, and a full-length OTP is sent for
        // validation.
        otpEntryView.setOnEditorActionListener((v, actionId, event) -> {
            SessionTimeOutService.restartTimer();

            strOTP = otpEntryView.getText().toString();
            if (TextUtils.isEmpty(strOTP))
                AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
            else if (strOTP.length() < Integer.parseInt(AppConfig.getInstance().otpLength))
                AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
            else
                credevalidationservice(this, strOTP);
            // Returning false lets the keyboard's default action handling run as well.
            return false;
        });

        btnConfirmPayee.setOnClickListener(v -> {
            SessionTimeOutService.restartTimer();
            strOTP = otpEntryView.getText().toString();

            if (TextUtils.isEmpty(strOTP))
                AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
            else if (strOTP.length() < Integer.parseInt(AppConfig.getInstance().otpLength))
                AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
            else
                credevalidationservice(this, strOTP);

        });

        // Closing cancels the countdown and dismisses the sheet without telling the server; a
        // later transfer attempt starts again from the confirmation sheet.
        btnClose.setOnClickListener(v -> {
            SessionTimeOutService.restartTimer();
            if (otpCountDownTimer != null) {
                otpCountDownTimer.cancel();
            }
            otpDialog.dismiss();
        });
        otpDialog.setContentView(view);
        // The sheet cannot be dismissed by back or outside taps, so the close icon and a passing
        // OTP are the only ways it closes.
        otpDialog.setCancelable(false);
        otpDialog.show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network error just closes the progress dialog. No message is shown, and a null
        // dialog is skipped as in onResponse.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        // Request codes identify the picker results in onActivityResult: 222 for the from account,
        // 224 for the payee, 223 for payee management.
        switch (v.getId()) {
            case R.id.fromCard:
                Intent intent = new Intent(getActivity(), AllAcountsActivity.class);
                intent.putExtra("transferType", transferType);
                intent.putExtra("flowIdentifier", "From");
                startActivityForResult(intent, 222);
                // The current activity is stored in the application object before the picker
                // opens.
                JnkApplication.getInstance().activity = getActivity();
                break;
            case R.id.toCard:
                // The payee picker only opens after a from account is set; otherwise a snackbar
                // asks for one first.
                if (isFromAccountSet) {
                    Intent payeePickerIntent = new Intent(getActivity(), AllAcountsActivity.class);
                    payeePickerIntent.putExtra("flowIdentifier", "To");
                    payeePickerIntent.putExtra("transferType", transferType);
                    JnkApplication.getInstance().activity = getActivity();
                    startActivityForResult(payeePickerIntent, 224);
                } else {
                    AppUtils.showSnackbar(mCoordinateLayout, getActivity(), "Please select From Account");
                }
                break;
            case R.id.btnFundsProceed:
                AppUtils.hideKeyboardAndAdjust(getActivity());
                // A click within one second of the last proceed click returns here without doing
                // anything.
                if (!isCallAllowed)
                    return;
                isCallAllowed = false;
                if (isFromAccountSet && isToAccountSet) {
                    amount = etAmount.getText().toString();
                    fundTransferComments = etDescription.getText().toString();
                    // An empty remark is sent as "NA", and the same text is shown on the
                    // confirmation sheet and the receipt.
                    if (TextUtils.isEmpty(fundTransferComments))
                        fundTransferComments = "NA";

                    fromAccountNo = fundTransferModel.fromAccountNumber;
                    toAccountNo = fundTransferModel.toAccountNumber;
                    fundTransferModel.description = fundTransferComments;
                    activity = getActivity();
                    List<Beneficiary> beneficiaryList = new ArrayList<>();
                    double transferAmount = 0;
                    if (amount != null && !TextUtils.isEmpty(amount)) {
                        // Grouping commas from AmountTextWatcher are stripped before parsing, so
                        // "12,345" becomes 12345.0 and the model amount becomes "12345.00".
                        if (amount.contains(",")) {
                            amount = amount.replaceAll(",", "");
                        }
                        transferAmount = Double.parseDouble(amount);
                    }
                    fundTransferModel.transferAmount = String.format("%.2f", transferAmount);
                    String strAvlBalance = fundTransferModel.fromAccountBalance;
                    // Spaces and the rupee sign are removed before parsing the stored balance; a
                    // null balance counts as 0, so every amount of 1 or more then fails the
                    // balance check.
                    if (strAvlBalance != null && strAvlBalance.contains(" ")) {

                        strAvlBalance = strAvlBalance.replaceAll(" ", "");
                    }
                    if (strAvlBalance != null && strAvlBalance.contains("\u20b9")) {

                        strAvlBalance = strAvlBalance.replaceAll("\u20b9", "");
                    }
                    double accountBalance = 0;
                    if (strAvlBalance != null) {
                        accountBalance = Double.parseDouble(strAvlBalance);
                    }


                    // With the other-bank section visible, the checked NEFT or RTGS radio sets the
                    // mode; with IMPS checked or nothing checked the mode from the payee pick is
                    // used, and outside that section the model mode is left as the picker set it.
                    if (impsNeftLayout.getVisibility() == View.VISIBLE) {
                        if (rbNeftFundTransfer.isChecked()) {
                            fundTransferModel.paymentMode = "NEFT";
                        } else if (rbRtgsFundTransfer.isChecked()) {
                            fundTransferModel.paymentMode = "RTGS";

                        } else {
                            fundTransferModel.paymentMode = paymentMode;
                        }
                    }


                    // Checks run in order: empty amount, amount under 1, amount over balance, then
                    // a mode chosen when the mode section is visible; the first that fails shows
                    // its snackbar and stops.
                    if (amount != null && amount.length() <= 0) {
                        AppUtils.showSnackbar(mCoordinateLayout, activity, "Please enter valid amount.");
                    } else if (amount != null && transferAmount < 1) {
                        AppUtils.showSnackbar(mCoordinateLayout, activity, "Please enter minimum amount Rs.1.00");
                    } else if (transferAmount > accountBalance) {
                        AppUtils.showSnackbar(mCoordinateLayout, activity, getResources().getString(R.string.low_balance));
                    } else {
                        if (impsNeftLayout.getVisibility() == View.VISIBLE) {
                            // With the mode section showing, at least one of the three radios must
                            // be checked before the confirmation sheet opens.
                            if (!rbImpsFundTransfer.isChecked() && !rbNeftFundTransfer.isChecked() && !rbRtgsFundTransfer.isChecked()) {
                                AppUtils.showSnackbar(mCoordinateLayout, activity, "Kindly select the Amount transfer mode.");
                            } else {
                                showConfirmationDialog(fromAccountNo, fundTransferModel.fromAccountType, toAccountNo, fundTransferModel.toAccountType,
                                        fundTransferModel.transferAmount, fundTransferComments, fundTransferModel.payeeType);

                            }
                        } else {
                            showConfirmationDialog(fromAccountNo, fundTransferModel.fromAccountType, toAccountNo, fundTransferModel.toAccountType,
                                    fundTransferModel.transferAmount, fundTransferComments, fundTransferModel.payeeType);

                        }
                    }
                }
                // The re-enable is posted on every proceed click that passed the debounce check,
                // including clicks where accounts were unset or validation failed.
                Handler mHandler = new Handler();
                mHandler.postDelayed(() -> isCallAllowed = true, 1000);
                break;
            case R.id.btnManegePayee:
                Intent payeeIntent = new Intent(getActivity(), AllAcountsActivity.class);
                payeeIntent.putExtra("flowIdentifier", "Funds");
                JnkApplication.getInstance().activity = getActivity();
                startActivityForResult(payeeIntent, 223);
                break;
        }
    }

    /**
     * Builds and sends the transfer. A new txnId is made on every call. The PIN goes in credData,
     * as its SHA-256 hash, while the plain mpin field is always "NA". IMPS_P2P sends the payee by MMID and
     * mobile, and every other mode sends account and IFSC.
     */
    public void proceedToFundTransfer(String mpin) {

        FragmentActivity fragmentActivity = getActivity();
        BeneficiaryRequest requestBuilder = new BeneficiaryRequest(
                getActivity(),
                BaseRequest.SubAction.FundsTransferService,
                BaseRequest.Action.FundsTransferService);
        String transactionMode = fundTransferModel.paymentMode;
        String mobileNo = SecurePrefs.getInstance().getSecureValue("FKDC");
        String customerName = this.payerAccountName;

        JSONObject requestParam = requestBuilder.inputParams = new JSONObject();
        try {
            requestParam.put("txnId", AppUtils.generateUniqueId());
            requestBuilder.inputParams.put("paymentMode", transactionMode);
            requestBuilder.inputParams.put("credData", CryptoUtils.sha256Hex(mpin));
            requestBuilder.inputParams.put("mpin", "NA");
            requestBuilder.inputParams.put("entityId", "YOUR_ENTITY_ID");
            requestBuilder.inputParams.put("language", "en_US");
            requestBuilder.inputParams.put("mobileNo", mobileNo);
            requestBuilder.inputParams.put("customerName", customerName);
            requestBuilder.inputParams.put("sessionToken", "");
            requestBuilder.inputParams.put("channelName", "MBANKING");
            requestBuilder.inputParams.put("remarks", fundTransferComments);
            requestBuilder.inputParams.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            // txtAmount is parsed from the comma-free text saved by the proceed click, so the
            // amount entered by the user is sent as a number.
            requestBuilder.inputParams.put("txnAmount", Double.parseDouble(amount));
            // payerMmid comes from the from-account pick or from a generated MMID reply.
            requestBuilder.inputParams.put("payerDetails", BeneficiaryRequest.buildPayerJson(fundTransferModel.fromAccountNumber,
                    mobileNo, fundTransferModel.payerMmid, customerName));
            if (transactionMode != null && transactionMode.equals("IMPS_P2P")) {
                requestBuilder.inputParams.put("payeeDetails", BeneficiaryRequest.buildPayeeJson("", fundTransferModel.toAccountNumber,
                        "", fundTransferModel.payeeMmid, fundTransferModel.payeeName, "", "MOBILE"));
            } else {
                requestBuilder.inputParams.put("payeeDetails", BeneficiaryRequest.buildPayeeJson(fundTransferModel.toAccountNumber, "",
                        fundTransferModel.payeeIfsc, "", fundTransferModel.payeeName, fundTransferModel.toAccountType, "ACCOUNT"));
            }
            // Device details are built from the context held by BeneficiaryRequest.
            requestBuilder.inputParams.put("device", ServiceRequest.buildDeviceInfo(BeneficiaryRequest.context));
            requestBuilder.response.put("inputParam", requestBuilder.inputParams);
            requestBuilder.response.put("entityId", "YOUR_ENTITY_ID");
        } catch (JSONException e) {
        }
        // The FundsTransferService tag routes the reply to the receipt branch of onResponse.
        callViewmbeneService(fragmentActivity, requestBuilder.response, getString(R.string.please_wait), "FundsTransferService");
    }



    public List<SuccessModel.FieldValue> getConfirmationDetailsForTransfer(String date, String transactionId) {
        List<SuccessModel.FieldValue> fields = new ArrayList<>();

        // With no mode radio checked (same-bank paths), the from line also shows the account type
        // and a transaction ID row is added at the end; with a radio checked neither is added.
        if (!rbNeftFundTransfer.isChecked() && !rbImpsFundTransfer.isChecked()
                && !rbRtgsFundTransfer.isChecked()) {
            fields.add(new SuccessModel.FieldValue(
                    SuccessModel.Fields.FROM_ACCOUNT,
                    AppUtils.formatNumberWithSpaces(fundTransferModel.fromAccountNumber) +
                            " (" + fundTransferModel.fromAccountType + ")"
            ));
        } else {
            fields.add(new SuccessModel.FieldValue(
                    SuccessModel.Fields.FROM_ACCOUNT,
                    AppUtils.formatNumberWithSpaces(fundTransferModel.fromAccountNumber)
            ));
        }
        String payeeType = fundTransferModel.payeeType;
        String payeeAccount;
        // The payee line is chosen by substring of payeeType: account and type for self, name with
        // account and IFSC for other banks, name with account and the society label for that type,
        // and name with account and MMID for everything else.
        if (payeeType != null && payeeType.contains("Self")) {
            payeeAccount = String.format("%s (%s)",
                    AppUtils.formatNumberWithSpaces(fundTransferModel.toAccountNumber),
                    fundTransferModel.toAccountType);
        } else if (payeeType != null && payeeType.contains("Other")) {
            payeeAccount = String.format("%s %s | %s",
                    fundTransferModel.payeeName,
                    "\n" + AppUtils.formatNumberWithSpaces(fundTransferModel.toAccountNumber),
                    fundTransferModel.payeeIfsc
            );

        } else if (payeeType != null && payeeType.contains("Example Cooperative Society")) {
            payeeAccount = String.format("%s %s | Example Cooperative Society",
                    fundTransferModel.payeeName,
                    "\n" + AppUtils.formatNumberWithSpaces(fundTransferModel.toAccountNumber));
        } else {
            // MMID case
            payeeAccount = String.format("%s %s |%s",
                    fundTransferModel.payeeName,
                    "\n" + AppUtils.formatNumberWithSpaces(fundTransferModel.toAccountNumber),
                    fundTransferModel.payeeMmid
            );
        }

        fields.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.TO_ACCOUNT,
                payeeAccount
        ));
        fields.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.PAYEE_TYPE,
                fundTransferModel.payeeType
        ));

        // The transfer type row is only added for other-bank payees with a mode radio checked; if
        // more than one were checked, NEFT wins over IMPS, then RTGS.
        if (fundTransferModel.payeeType.contains("Other") &&
                (rbNeftFundTransfer.isChecked() || rbImpsFundTransfer.isChecked() || rbRtgsFundTransfer.isChecked())
        ) {

            String transferType;
            if (rbNeftFundTransfer.isChecked()) {
                transferType = "NEFT";
            } else if (rbImpsFundTransfer.isChecked()) {
                transferType = "IMPS";
            } else {
                transferType = "RTGS";
            }

            fields.add(new SuccessModel.FieldValue(
                    SuccessModel.Fields.TRANSFER_TYPE,
                    transferType
            ));
        }


        // transferAmount was stored with two decimals, for example "12345.00", which is shown with
        // the Indian-English currency format.
        double transferAmount = Double.parseDouble(fundTransferModel.transferAmount);
        fields.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.AMOUNT,
                NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transferAmount)
        ));

        fields.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.PAYMENT_DESCRIPTION,
                fundTransferModel.description
        ));

        fields.add(new SuccessModel.FieldValue(
                SuccessModel.Fields.DATE_AND_TIME,
                date
        ));

        if (!rbNeftFundTransfer.isChecked() && !rbImpsFundTransfer.isChecked()
                && !rbRtgsFundTransfer.isChecked()) {

            fields.add(new SuccessModel.FieldValue(
                    SuccessModel.Fields.TRANSACTION_ID,
                    transactionId
            ));
        }

        return fields;
    }


    /**
     * Shows the summary sheet and, on confirm, the PIN sheet; the PIN listeners then carry the
     * flow into validatingTPIN.
     */
    public void showConfirmationDialog(String sourceAccount, String accountType, String destinationAccount,
                                       String destinationAccountType, String amountString, String payeeComment,
                                       String payeeType) {
        try {
            View view = getLayoutInflater().inflate(R.layout.fund_transfer_confirmation_layout, null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            Button btnConfirmPayee = view.findViewById(R.id.btnConfirmPayee);
            ImageView ivClose = view.findViewById(R.id.btnClose);
            TextView txtFromAccount = view.findViewById(R.id.tvFromAccountval);
            TextView txtAccountNumber = view.findViewById(R.id.tvToAcctNoVal);
            TextView txtIFSC = view.findViewById(R.id.tvPayeeTypeVal);
            TextView txtAmount = view.findViewById(R.id.tvAmtVal);

            TextView tv_transferamode = view.findViewById(R.id.tvtransferTypeVal);
            TextView tv_transferamoderName = view.findViewById(R.id.tvtransferType);
            TextView txtDescription = view.findViewById(R.id.tvPaymentDescVal);
            // A null account number throws here, and the catch at the end swallows it, so no sheet
            // appears and nothing is shown to the user.
            Objects.requireNonNull(sourceAccount);
            Objects.requireNonNull(destinationAccount);

            txtFromAccount.setText(AppUtils.formatNumberWithSpaces(sourceAccount));

            // For self transfers both lines show the account type; for other-bank payees with a
            // mode chosen, the mode row is shown instead of the from account type.
            if (payeeType != null && payeeType.contains("Self")) {

                txtAccountNumber.setText(AppUtils.formatNumberWithSpaces(destinationAccount));
                txtAccountNumber.append(" (" + fundTransferModel.toAccountType + ")");
                txtFromAccount.append(" (" + accountType + ")");

            } else if (payeeType != null && payeeType.contains("Other")) {
                if (!rbNeftFundTransfer.isChecked() && !rbImpsFundTransfer.isChecked()
                        && !rbRtgsFundTransfer.isChecked()) {
                    txtAccountNumber.setText(fundTransferModel.payeeName);
                    txtAccountNumber.append("\n" + AppUtils.formatNumberWithSpaces(destinationAccount));
                    txtAccountNumber.append(" | " + fundTransferModel.payeeIfsc);
                    txtFromAccount.append(" (" + accountType + ")");

                } else {
                    tv_transferamode.setVisibility(View.VISIBLE);
                    tv_transferamoderName.setVisibility(View.VISIBLE);
                    // Same priority as the receipt: NEFT, then IMPS, otherwise RTGS.
                    tv_transferamode.setText(rbNeftFundTransfer.isChecked() ? "NEFT" : rbImpsFundTransfer.isChecked() ? "IMPS" : "RTGS");
                    txtAccountNumber.setText(fundTransferModel.payeeName);
                    txtAccountNumber.append("\n" + AppUtils.formatNumberWithSpaces(destinationAccount));
                    txtAccountNumber.append(" | " + fundTransferModel.payeeIfsc);
                }

            } else if (payeeType != null && payeeType.contains("Example Cooperative Society")) {
                txtAccountNumber.setText(fundTransferModel.payeeName);
                txtAccountNumber.append("\n" + AppUtils.formatNumberWithSpaces(destinationAccount));
                txtAccountNumber.append(" | Example Cooperative Society");
                txtFromAccount.append(" (" + accountType + ")");
            } else {
                txtAccountNumber.setText(fundTransferModel.payeeName);
                txtAccountNumber.setText(destinationAccount);
                txtAccountNumber.append(" | " + fundTransferModel.payeeMmid);
                txtFromAccount.append(" (" + accountType + ")");
            }
            // The view named for IFSC shows the payee type text.
            txtIFSC.setText(payeeType);
            if (amountString != null && !amount.isEmpty()) {
                // amountString is the two-decimal model amount, for example "12345.00", which
                // parses to 12345.0 before currency formatting.
                double amount = NumberFormat.getInstance(Locale.ENGLISH).parse(amountString).doubleValue();
                txtAmount.setText(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(amount));
            }
            txtDescription.setText(payeeComment);
            btnConfirmPayee.setOnClickListener(v -> {
                // The summary sheet is closed before the PIN sheet opens, so only one bottom sheet
                // is on screen.
                bottomSheetDialog.dismiss();
                View pinView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
                BottomSheetDialog pinDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                TextView tvMpin = pinView.findViewById(R.id.tvEnterTPin);
                tvMpin.setText("Enter " + fixedPinLength + " " + getString(R.string.str_enter_digit_mtpin));

                // An OTP step is added when the amount crosses the configured limit of the payment mode
                boolean isMPinVisible = false;
                // The limit source depends on the mode: branchCode for NEFT, micrCode for RTGS,
                // ifscCode for INTRA and branchName for every other mode; a field without a "y" in
                // any case leaves the flag false.
                if (fundTransferModel.paymentMode.equalsIgnoreCase("NEFT")) {

                    if (UserModel.getInstance().branchCode != null && UserModel.getInstance().branchCode.toLowerCase().contains("y")) {

                        // The limit is read from index 2 onward, so those characters must be a
                        // whole number or parseInt throws inside the click handler; for example a
                        // limit of 50000 with amount "50000.50" sets the flag.
                        int neftThresholdlimit = Integer.parseInt(UserModel.getInstance().branchCode.substring(2));
                        isMPinVisible = Double.parseDouble(amount) > neftThresholdlimit;
                    }
                } else if (fundTransferModel.paymentMode.equalsIgnoreCase("RTGS")) {

                    if (UserModel.getInstance().micrCode != null && UserModel.getInstance().micrCode.toLowerCase().contains("y")) {

                        int rtgsThresholdlimit = Integer.parseInt(UserModel.getInstance().micrCode.substring(2));
                        isMPinVisible = Double.parseDouble(amount) > rtgsThresholdlimit;
                    }
                } else if (fundTransferModel.paymentMode.equalsIgnoreCase("INTRA")) {

                    if (UserModel.getInstance().ifscCode != null && UserModel.getInstance().ifscCode.toLowerCase().contains("y")) {

                        int iftThresholdlimit = Integer.parseInt(UserModel.getInstance().ifscCode.substring(2));
                        isMPinVisible = Double.parseDouble(amount) > iftThresholdlimit;
                    }
                } else {

                    if (UserModel.getInstance().branchName != null && UserModel.getInstance().branchName.toLowerCase().contains("y")) {

                        int impsThresholdlimit = Integer.parseInt(UserModel.getInstance().branchName.substring(2));
                        // Unlike the other modes this test is not strict: an amount equal to the
                        // limit also sets the flag, for example 25000 against a limit of 25000.
                        isMPinVisible = !(impsThresholdlimit > Double.parseDouble(amount));
                    }
                }

                Button btnConfirmPin = pinView.findViewById(R.id.btnConfirmPayee);
                ImageView btnClose = pinView.findViewById(R.id.btnClose);


                btnClose.setOnClickListener(new BottomSheetDismissListener(pinDialog));
                PinEntryEditText pinEntryEditText = pinView.findViewById(R.id.etAddPayeePin);
                TextView tvMessage = pinView.findViewById(R.id.tvMTPIN);
                // The PIN field is capped at the stored TPIN length read when the fragment was
                // created.
                pinEntryEditText.setMaxLength(mPinLength);

                pinEntryEditText.addTextChangedListener(new PinLengthColorWatcher5(this, tvMessage, pinEntryEditText));
                // Both the keyboard action and the confirm button get the same field, sheet and
                // threshold flag, so either path submits the PIN the same way.
                pinEntryEditText.setOnEditorActionListener(new TransactionPinEditorListener2(this, pinEntryEditText, pinDialog, isMPinVisible));
                btnConfirmPin.setOnClickListener(new TransactionPinClickListener(this, pinEntryEditText, pinDialog, isMPinVisible));
                pinDialog.setContentView(pinView);
                pinDialog.setCancelable(false);
                if (!pinDialog.isShowing())
                    pinDialog.show();
            });
            ivClose.setOnClickListener(new DismissClickListener(bottomSheetDialog));
            bottomSheetDialog.setContentView(view);

            // The sheet is forced fully open so the whole summary and the confirm button are
            // visible without dragging.
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            // Back and outside taps do not close the summary; the close icon or confirm must be
            // used.
            bottomSheetDialog.setCancelable(false);
            if (!bottomSheetDialog.isShowing())
                bottomSheetDialog.show();
        } catch (Exception e) {
        }
    }

    public void updateAfterTransfer(String accNum) {
        // Every transfer account whose number matches exactly is marked for a fresh balance and
        // has its balance hidden; a null or unknown number changes nothing.
        for (AccountModel accountModel : UserModel.getInstance().getAccountsForTransfer()) {
            String accountNumber = accountModel.getAccNum();
            if (accountNumber != null && accountNumber.equals(accNum)) {
                accountModel.setBalanceUpdateRequired(true);
                accountModel.setBalanceVisible(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 222:
                // A null data intent, such as a picker closed without a choice, leaves the current
                // selection as it is.
                if (data != null) {
                    isFromAccountSet = true;
                    String strAccountNumberes = data.getStringExtra("accountNumber");
                    // The model keeps the raw number while the view gets the spaced form.
                    fundTransferModel.fromAccountNumber = strAccountNumberes;
                    if (strAccountNumberes != null && strAccountNumberes.length() > 0)
                        strAccountNumberes = AppUtils.formatNumberWithSpaces(strAccountNumberes);
                    String strAvlBalance = data.getStringExtra("accountBalance");
                    String strAccountType = data.getStringExtra("accountType");
                    String payerMMID = data.getStringExtra("payerMMID");
                    // The picked account's customer name becomes the payer name sent with the
                    // transfer.
                    payerAccountName = data.getStringExtra("customerName");
                    fundTransferModel.payerMmid = payerMMID;
                    fundTransferModel.fromAccountType = strAccountType;
                    tvAccType.setText(strAccountType);
                    fundTransferModel.fromAccountBalance = strAvlBalance;
                    tvFromAccount.setVisibility(View.GONE);
                    tvFromAccountNumber.setText(strAccountNumberes);
                    // Same balance rule as the pre-filled path: text with "-" is shown raw, other
                    // text is parsed and formatted, null is skipped.
                    if (strAvlBalance != null && strAvlBalance.contains("-"))
                        tvAvlBalance.setText("Available Balance  " + strAvlBalance);
                    else if (strAvlBalance != null && !strAvlBalance.contains("-")) {
                        double amount = Double.parseDouble(strAvlBalance);
                        tvAvlBalance.setText(String.format("Available Balance  %s", AppUtils.formatCurrency(amount)));
                    }
                    lblFrom.setVisibility(View.VISIBLE);
                    tvAccType.setVisibility(View.VISIBLE);
                    tvFromAccountNumber.setVisibility(View.VISIBLE);
                    tvAvlBalance.setVisibility(View.VISIBLE);
                    ivFromArrow.setVisibility(View.VISIBLE);

                    // Changing the from account hides both mode sections, and they come back only
                    // if a payee is already set, using the transaction type of that last payee
                    // pick.
                    impsNeftLayout.setVisibility(View.GONE);
                    intraLayout.setVisibility(View.GONE);
                    if (isFromAccountSet && isToAccountSet) {
                        layoutAmount.setVisibility(View.VISIBLE);
                        etAmount.requestFocus();
                        btnFundsProceed.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient_button_background));
                        btnFundsProceed.setTextColor(getActivity().getResources().getColor(R.color.colorTextPrimaryDashboard));

                        // ACCOUNT transactions show the other-bank mode radios; every other type
                        // shows the intra limit text instead.
                        if (modeofTransfer != null && modeofTransfer.equals("ACCOUNT")) {
                            impsNeftLayout.setVisibility(View.VISIBLE);
                            if (!AppConfig.getInstance().neftEnable && !AppConfig.getInstance().impsEnable && !AppConfig.getInstance().rtgsEnable)
                                Toast.makeText(getContext(), "Fund transfer to other bank is disabled due to technical issue.", Toast.LENGTH_LONG).show();

                        } else {

                            txtFundDescriptionintra.setText(intraLimit);
                            intraLayout.setVisibility(View.VISIBLE);
                            impsNeftLayout.setVisibility(View.GONE);
                        }

                    }

                }
                break;
            case 224:
                if (data != null) {
                    isToAccountSet = true;
                    String strToAccountNumber = data.getStringExtra("accountNumber");
                    fundTransferModel.toAccountNumber = strToAccountNumber;
                    if (strToAccountNumber != null && strToAccountNumber.length() > 0)
                        strToAccountNumber = AppUtils.formatNumberWithSpaces(strToAccountNumber);

                    // transactionType decides which mode section shows and payerType decides the
                    // payee branch below; a missing account type is shown and stored as "N/A".
                    toAccountType = data.getStringExtra("accountType");
                    modeofTransfer = data.getStringExtra("transactionType");
                    toAccountName = data.getStringExtra("payerType");
                    fundTransferModel.toAccountType = (toAccountType == null) ? "N/A" : toAccountType;
                    tvToAccountType.setText((toAccountType == null) ? "N/A" : toAccountType);
                    // The bank-name payer type is mapped to the society label, which the
                    // confirmation sheet and receipt match by substring; every other payer type is
                    // stored as it is.
                    if (toAccountName.contains("KDCC Bank"))
                        fundTransferModel.payeeType = "Example Cooperative Society";
                    else
                        fundTransferModel.payeeType = toAccountName;
                    tvToAccount.setVisibility(View.GONE);
                    lblToAccount.setVisibility(View.VISIBLE);
                    tvToAccountType.setVisibility(View.VISIBLE);
                    tvToAccountNumber.setVisibility(View.VISIBLE);
                    ivToArrow.setVisibility(View.VISIBLE);


                    // Self transfers and payees at the same bank both use INTRA; other payees use
                    // IMPS_P2P when picked by MMID and IMPS_P2A otherwise.
                    if (toAccountName != null && toAccountName.equalsIgnoreCase("Self Account")) {
                        tvToAccountNumber.setText(strToAccountNumber);
                        paymentMode = "INTRA";
                        fundTransferModel.paymentMode = "INTRA";

                        // For a self transfer the destination's balance is shown under the same
                        // "-" rule as the from account.
                        String avlblBalance = data.getStringExtra("accountBalance");
                        if (avlblBalance != null && avlblBalance.contains("-"))
                            tvToAvlBalance.setText("Available Balance  " + avlblBalance);
                        else if (avlblBalance != null && !avlblBalance.contains("-")) {
                            double amount = Double.parseDouble(avlblBalance);
                            tvToAvlBalance.setText(String.format("Available Balance  %s", AppUtils.formatCurrency(amount)));

                        }
                        tvToAvlBalance.setVisibility(View.VISIBLE);
                    } else if (toAccountName != null && toAccountName.equalsIgnoreCase("KDCC Bank")) {
                        String beneNickName = data.getStringExtra("beneName");
                        String beneAlias = data.getStringExtra("beneNickName");
                        paymentMode = "INTRA";
                        // The payee name is stored as name and nickname, for example "A (B)", and
                        // is shown on the card and sent as payeeName.
                        fundTransferModel.payeeName = beneNickName + " (" + beneAlias + ")";
                        fundTransferModel.paymentMode = "INTRA";
                        tvToAccountNumber.setText(beneNickName + " (" + beneAlias + ")");
                        tvToAvlBalance.setText(strToAccountNumber + " | Example Cooperative Society");
                        if (toAccountType != null)
                            tvToAccountType.setText(toAccountType);
                        else tvToAccountType.setText("");
                        tvToAvlBalance.setVisibility(View.VISIBLE);


                    } else {
                        String beneName = data.getStringExtra("beneName");
                        String beneNickName = data.getStringExtra("beneNickName");
                        String beneIfsc = data.getStringExtra("beneIfsc");
                        String beneMobile = data.getStringExtra("beneMobile");
                        fundTransferModel.payeeName = beneName + " (" + beneNickName + ")";
                        tvToAccountNumber.setText(beneName + " (" + beneNickName + ")");
                        if (toAccountName != null && toAccountName.equalsIgnoreCase("MMID")) {
                            String mmid = data.getStringExtra("mmidValue");

                            tvToAvlBalance.setText(strToAccountNumber + " | " + mmid);
                            // An MMID payee keeps the MMID and mobile; the transfer then sends
                            // payee details by MOBILE instead of account and IFSC.
                            fundTransferModel.payeeMmid = mmid;
                            fundTransferModel.payeeMobile = beneMobile;
                            paymentMode = "IMPS_P2P";

                            fundTransferModel.paymentMode = "IMPS_P2P";
                        } else {
                            paymentMode = "IMPS_P2A";
                            fundTransferModel.paymentMode = "IMPS_P2A";
                            // An account payee keeps the IFSC, which the transfer sends in the
                            // payee details and the receipt shows after the account.
                            fundTransferModel.payeeIfsc = beneIfsc;
                            fundTransferModel.payeeMobile = beneMobile;
                            tvToAvlBalance.setText(strToAccountNumber + " | " + beneIfsc);
                        }
                        tvToAccountType.setText(toAccountType);

                        tvToAvlBalance.setVisibility(View.VISIBLE);
                    }


                    // The amount field gets focus and the soft keyboard is forced open, since the
                    // amount is the next thing to enter.
                    if (isFromAccountSet && isToAccountSet) {
                        layoutAmount.setVisibility(View.VISIBLE);
                        etAmount.requestFocus();
                        Context context = getContext();
                        // requireNonNull throws if the fragment is no longer attached when the
                        // result arrives.
                        Objects.requireNonNull(context);
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        btnFundsProceed.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient_button_background));
                        btnFundsProceed.setTextColor(getActivity().getResources().getColor(R.color.colorTextPrimaryDashboard));


                        // A failed transfer reply shows the same mode sections again in
                        // onResponse.
                        if (modeofTransfer != null && modeofTransfer.equals("ACCOUNT")) {
                            impsNeftLayout.setVisibility(View.VISIBLE);

                            if (!AppConfig.getInstance().neftEnable && !AppConfig.getInstance().impsEnable && !AppConfig.getInstance().rtgsEnable)
                                Toast.makeText(getContext(), "Fund transfer to other bank is disabled due to technical issue.", Toast.LENGTH_LONG).show();

                            intraLayout.setVisibility(View.GONE);

                        } else {
                            txtFundDescriptionintra.setText(intraLimit);
                            impsNeftLayout.setVisibility(View.GONE);
                            intraLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }


                break;
            case 223:
                if (data != null) {
                    // The management screen's flowIdentifier decides the next screen: AddPayee
                    // opens the add-payee fragment, PayeeDetails opens the details fragment with
                    // the chosen beneficiary, MMID and IFSC, and any other value does nothing.
                    String flowidentifier = data.getStringExtra("flowIdentifier");
                    String payeeType = data.getStringExtra("PayeeType");
                    String isFav = data.getStringExtra("IsFav");
                    String beneMmid = data.getStringExtra("beneMmid");
                    String ifcsCode = data.getStringExtra("ifsc");
                    Beneficiary beneficiary = (Beneficiary) data.getParcelableExtra("ACCOUNT DETAILS");
                    Bundle bundle = new Bundle();
                    bundle.putString("flowIdentifier", flowidentifier);
                    bundle.putString("PayeeType", payeeType);
                    bundle.putString("IsFav", isFav);

                    if (flowidentifier != null && flowidentifier.equals("AddPayee")) {

                        // The next fragment is added on top in fundsContainer, so this screen
                        // stays underneath it.
                        UiHelper.addFragment(getActivity().getSupportFragmentManager(), new AddPayeeFragment(), R.id.fundsContainer, bundle);


                    } else if (flowidentifier != null && flowidentifier.equals("PayeeDetails")) {
                        bundle.putParcelable("ACCOUNT DETAILS", beneficiary);
                        bundle.putString("beneMmid", beneMmid);
                        bundle.putString("ifsc", ifcsCode);
                        UiHelper.addFragment(getActivity().getSupportFragmentManager(), new PayeeDetailsFragment(), R.id.fundsContainer, bundle);


                    }
                }
                break;

        }

    }


}
