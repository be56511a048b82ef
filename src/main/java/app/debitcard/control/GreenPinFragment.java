/*
 * Collects a card number, CVV, expiry and a new ATM PIN, checks them, and shows the values in a
 * bottom sheet for confirmation. Confirming hands off to OpenPinAuthListener, which asks for the
 * transaction PIN. requestGreenPin builds the request and sends it through NetworkClient, with
 * this fragment as both success and error listener. onResponse and onErrorResponse close any
 * progress dialog and report the outcome, either in a snackbar or in a result dialog whose OK
 * button returns to the dashboard on success.
 */
package app.debitcard.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.bbps.net.NetworkClient;
import app.obdeno.CryptoUtils;
import app.image.SecurePrefs;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.bbps.services.BBPSBaseRequest;
import com.misanor.kdcc.bbps.services.BbpsRequestBuilder;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class GreenPinFragment extends Fragment implements Response.ErrorListener, Response.Listener, ErrorDialogListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public EditText mCardNoEditText, mCvvEditText, mAtmPinEditText, mConfirmAtmPinEditText, mTransactionPasswordEditText;
    public Button btnSubmit;
    public Spinner mExpiryMonthSpinner, mExpiryYearSpinner;
    public String mCardNumber, mCvv, mAtmPin, mConfirmAtmPin, mExpiryMonth, mExpiryYear;
    public  Resources mResources;
    public  View mainView;

    public View rootView;
    public ProgressDialog progressDialog;
    public NetworkClient apiService;
    public GreenPinFragment self;
    /**
     * Set to true only by a successful generation response; it chooses between the success and
     * failure look in showResultDialog.
     */
    public boolean generated = false;

    public String pinLabel,pendingMessage;
    /**
     * Evaluated when the fragment object is constructed. pinLabel keeps the stored TPIN length as
     * text for the PIN prompt header, and pinLength holds its parsed value, which caps PIN entry
     * and sets the colour threshold. Integer.parseInt throws NumberFormatException if the stored
     * text is not a decimal integer.
     */
    public int pinLength = Integer.parseInt(pinLabel = SecurePrefs.getInstance().getTpinLength());

    public GreenPinFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_green_pin_generation, container, false);
        mResources = getResources();
        // Any host other than NavigationDetailsActivity is cast to DebitCardControlActivity, so
        // the fragment must live in one of those two activities.
        if (getActivity() instanceof NavigationDetailsActivity) {
            ((NavigationDetailsActivity) getActivity()).setToolbarTitle(mResources.getString(R.string.str_generate_green_pin));
        } else {
            ((DebitCardControlActivity) getActivity()).setToolbarTitle(mResources.getString(R.string.str_generate_green_pin));
        }

        mCardNoEditText=rootView.findViewById(R.id.et_enterAtmCardNumber);
        mCvvEditText=rootView.findViewById(R.id.et_enterCvv);
        mAtmPinEditText=rootView.findViewById(R.id.et_enterAtmCardPin);
        mConfirmAtmPinEditText=rootView.findViewById(R.id.et_enterConfirmAtmCardPin);
        mTransactionPasswordEditText=rootView.findViewById(R.id.et_enterTxnPassword);
        btnSubmit=rootView.findViewById(R.id.btnSubmit);
        mExpiryMonthSpinner=rootView.findViewById(R.id.sp_cardExpiryMonth);
        mExpiryYearSpinner=rootView.findViewById(R.id.sp_cardExpiryYear);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        mainView = rootView.findViewById(R.id.greenPinGenMainView);

        // Themed inflater for the resolved dialog theme; it is not used further
        Context context = getContext();
        TypedValue themeValue = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, themeValue, true);
        int themeResId = themeValue.resourceId;
        LayoutInflater localInflater = (LayoutInflater) new ContextThemeWrapper(context,
                themeResId).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Kept so onErrorResponse can pass this fragment as the error dialog listener.
        self = this;

        ArrayAdapter<CharSequence> monthadapter = ArrayAdapter.createFromResource(
                getContext(),
                R.array.green_pin_card_expiry_months,
                android.R.layout.simple_spinner_item);
        monthadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mExpiryMonthSpinner.setAdapter(monthadapter);
        ArrayAdapter<CharSequence> yearadapter = ArrayAdapter.createFromResource(
                getContext(),
                R.array.green_pin_card_expiry_years,
                android.R.layout.simple_spinner_item);
        yearadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mExpiryYearSpinner.setAdapter(yearadapter);

        // mExpiryMonth is set from the selected item's text. The submit handler reads this field
        // rather than the spinner, and separately rejects position 0 as no month chosen.
        mExpiryMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView, int position,long id) {
                mExpiryMonth=parent.getItemAtPosition(position).toString();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCardNumber=mCardNoEditText.getText().toString();
                mCvv=mCvvEditText.getText().toString();
                mAtmPin=mAtmPinEditText.getText().toString();
                mConfirmAtmPin=mConfirmAtmPinEditText.getText().toString();
                String transactionPwd=mTransactionPasswordEditText.getText().toString();

                // Checks run in order and stop at the first failure with a toast. The card number
                // needs at least 16 characters (15 fails), the CVV at least 3, and both spinners
                // must be off position 0. The PIN needs at least 4 characters, so "123" fails and
                // "1234" passes.
                if(mCardNumber.isEmpty() || mCardNumber.length()<=15) {
                    AppUtils.showToast(getContext(), getString(R.string.str_enter_valid_card_no));
                }else if(mCvv.isEmpty()||mCvv.length()<3){
                    AppUtils.showToast(getContext(), getString(R.string.str_enter_valid_cvv));
                }
                else if(mExpiryMonthSpinner.getSelectedItemPosition()==0){
                    AppUtils.showToast(getContext(), getString(R.string.str_select_month));
                }
                else if(mExpiryYearSpinner.getSelectedItemPosition()==0){
                    AppUtils.showToast(getContext(), getString(R.string.str_select_year));
                }
                else if(mAtmPin.isEmpty()||mAtmPin.length()<=3){
                    AppUtils.showToast(getContext(), getString(R.string.str_enter_valid_atm_pin));
                } else if(!mAtmPin.equalsIgnoreCase(mConfirmAtmPin)){
                    AppUtils.showToast(getContext(), getString(R.string.str_atm_pin_and_conf_atm_pin_not_match));
                } else {

                    //Populating the data in BottomSheet
                    String cardNo=mCardNumber;
                    String aMonth=mExpiryMonth;
                    String aYear=mExpiryYear;
                    String aPin=mConfirmAtmPin;
                    View view = getLayoutInflater().inflate(R.layout.bottom_sheet_green_pin,null);

                    Button btnConfirm  = view.findViewById(R.id.btnConfirmSI);
                    ImageButton btnCancel = view.findViewById(R.id.btnClose);

                    TextView tvCardNo  = view.findViewById(R.id.tvAtmCardNovalue);
                    TextView tvExpiryMonth  = view.findViewById(R.id.tvexpiryMonth_val);
                    TextView tvExpiryYear  = view.findViewById(R.id.tvCardExpiryYear_value);
                    TextView tvAtmPin  = view.findViewById(R.id.tvAtmcardPin_Val);

                    BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.BottomSheetDialogTheme);
                    mBottomSheetDialog.setContentView(view);
                    // Not cancelable, so the sheet closes only through the close button or the
                    // confirm button's listener.
                    mBottomSheetDialog.setCancelable(false);
                    tvCardNo.setText(cardNo);
                    tvExpiryMonth.setText(aMonth);
                    tvExpiryYear.setText(aYear);
                    tvAtmPin.setText(aPin);

                    btnCancel.setOnClickListener(new DismissDialogListener(mBottomSheetDialog));

                    // Confirming dismisses this sheet and opens the transaction PIN sheet built by
                    // OpenPinAuthListener.
                    btnConfirm.setOnClickListener(new OpenPinAuthListener(GreenPinFragment.this, mBottomSheetDialog));

                    mBottomSheetDialog.show();

                }

            }
        });

        mExpiryYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemView, int position,long id) {
                mExpiryYear=parent.getItemAtPosition(position).toString();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return rootView;
    }

    /**
     * Takes the fragment explicitly and writes its progressDialog and apiService fields, which
     * onResponse and dismissProgress later read; the fragment must be attached, since its context,
     * strings and activity are used.
     */
    public static void requestGreenPin(GreenPinFragment fragment, String cardNumber, String expMonth,
                                       String expYear, String atmPin, String mTPin) {

        // The expiry date is sent as the last two digits of the year followed by the month
        expYear = expYear.substring(Math.max(expYear.length() - 2, 0));
        Context context = fragment.getContext();

        BbpsRequestBuilder requestBuilder = new BbpsRequestBuilder(fragment.getContext(), BBPSBaseRequest.SubAction.GenerateGreenPIN, BBPSBaseRequest.Action.GenerateGreenPIN);
        // Fields go into a fresh inputParams object, which is then nested in the outer request
        // under "inputParam" alongside entityId.
        JSONObject inputParams = requestBuilder.inputParams = new JSONObject();
        try {
            inputParams.put("language", "en_US");
            requestBuilder.inputParams.put("cardNo", cardNumber);
            // expDate joins the trimmed year and the month, e.g. year "2027" becomes "27" and with
            // month "05" gives "2705". A one-character year is kept whole because of the Math.max
            // with 0.
            requestBuilder.inputParams.put("expDate", expYear + expMonth);
            requestBuilder.inputParams.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            requestBuilder.inputParams.put("atmPin", atmPin);
            requestBuilder.inputParams.put("tenantId", "11016");
            // The transaction PIN is sent as the result of CryptoUtils.sha256Hex rather than as
            // typed; the ATM PIN above is sent as typed.
            requestBuilder.inputParams.put("credData", CryptoUtils.sha256Hex(mTPin));
            requestBuilder.inputParams.put("accountNo", "L30020"+" 000000000000200100000000");
            requestBuilder.inputParams.put("channelName", "MBANKING");
            requestBuilder.request.put("inputParam",requestBuilder.inputParams);
            requestBuilder.request.put("entityId", "VSB");
        } catch (JSONException e) {
            e.getMessage();
        }
        JSONObject request = requestBuilder.request;
        String msg = fragment.getString(R.string.please_wait);

        if (AppUtils.isNetworkConnected(context)) {
            // The progress dialog opens only when the context is an Activity that is not
            // finishing. Otherwise progressDialog keeps its previous value, and both dismiss paths
            // check for null.
            if (context instanceof Activity && !(((Activity) context).isFinishing()) ) {
                // Initiate Progress Dialog
                fragment.progressDialog = ProgressDialog.show(fragment.getContext(), "", msg, true);
                fragment.progressDialog.setCancelable(false);
            }

            // Send request
            fragment.apiService = NetworkClient.getInstance(context);
            // The first argument is the same string onResponse compares with the tag of
            // NetworkClient.lastRequest.
            fragment.apiService.sendRequest("getGreenPinGeneration", request, fragment, fragment, fragment.getActivity(), fragment.mainView);
        } else {
            // With no network nothing is sent; any dialog still showing is closed and a snackbar
            // reports the missing connection.
            fragment.dismissProgress();
            AppUtils.showSnackbar(fragment.mainView, fragment.getContext(), fragment.getString(R.string.no_network));
        }
    }

    @Override
    public void onResponse(Object response) {

        JSONObject result = (JSONObject)response;
        this.dismissProgress();
        // If no progress dialog was created, this direct dismiss is skipped.
        if (this.progressDialog != null) this.progressDialog.dismiss();

        try {
            // Throws NullPointerException if no request went out through requestGreenPin; the
            // catch below ends the handler without feedback.
            Objects.requireNonNull(this.apiService);
            String msg = "";
            // Only the green PIN tag gets the status check. Any other tag shows msg in a result
            // dialog styled by the current generated flag.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("getGreenPinGeneration")) {
                // Success needs a status equal to "00". A missing status or any other value, e.g.
                // "01", shows msg in a snackbar and opens no dialog.
                if (result.has("status") && result.getString("status").equals("00")) {

                    // Success Case
                    result.getJSONObject("responseParameter");
                    this.generated = true;
                    msg = result.getString("msg");

                    this.showResultDialog(this.generated, msg);
                } else {

                    // Failure Case
                    msg = result.getString("msg");
                    AppUtils.showSnackbar(this.mainView, this.getActivity(), msg);
                    return;
                }
            } else {
                msg = result.getString("msg");
                this.showResultDialog(this.generated, msg);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley errors of every kind are reported as a connection failure in a dialog offering
        // Retry and Cancel.
        dismissProgress();
        error.getMessage();
        Resources res = this.getResources();
        AppUtils.showNoInternetDialog(this.getContext(), self, res.getString(R.string.str_connection_failed), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");
    }

    /**
     * Both error dialog callbacks have empty bodies, so neither Retry nor Cancel resends the
     * request.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {

    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    /**
     * Handles a null field and an already closed dialog, so callers can invoke it in any state.
     */
    public void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Success picks the success text and icon and makes OK leave this screen; failure only lets OK
     * close the dialog.
     */
    public void showResultDialog(final boolean success, final String msg) {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_custom_success, (ViewGroup)null);
        final Dialog dialog = new Dialog(this.getContext());
        TextView tvMsg = view.findViewById(R.id.tvMessageSuccessFailed);
        TextView tStatus = view.findViewById(R.id.tvSuccessFailed);
        ImageView status = view.findViewById(R.id.imgSuccessFailed);
        Button btnOk = view.findViewById(R.id.btnOk);
        if (success) {
            tStatus.setText("Success");
            status.setImageResource(R.drawable.successicon);
        } else {
            tStatus.setText("Failed");
            status.setImageResource(R.drawable.failedicon);
        }

        tvMsg.setText(msg);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, applied after show() once the
        // dialog's window is set up.
        dialog.getWindow().setLayout(-1, -2);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (success) {
                    dialog.dismiss();
                    // On success the dashboard is started and the host activity finished, so Back
                    // does not return to this form.
                    Intent dashboardIntent = new Intent(GreenPinFragment.this.getContext(), DashBoardNavigationActivity.class);
                    GreenPinFragment.this.startActivity(dashboardIntent);
                    GreenPinFragment.this.getActivity().finish();
                } else {
                    dialog.dismiss();
                }

            }
        });
    }
}
