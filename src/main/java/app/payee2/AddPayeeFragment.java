/*
 * Runs the add-payee flow for three payee kinds: an account at this bank, an account at another
 * bank identified by IFSC, and an MMID with a mobile number. The chosen kind lives in three shared
 * flags that every later step branches on, own-bank first. Proceed validates only the active
 * kind's fields, then a confirm sheet copies the input into fields and a data model. Confirming
 * opens a PIN sheet whose listeners lead to validateTpin. Every network result comes back to
 * onResponse, which picks its branch from the last request's tag and chains to the OTP dialog, the
 * add request, and finally the success screen.
 */
package app.payee2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.nav.UiHelper;
import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import beneficiary.BeneficiaryRequest;
import rules.IfscRule;
import rules.LengthRule;
import rules.RequiredFieldRule;
import app.success.SuccessFragment;
import app.validation.ValidationGroup;
import app.validation.field.FieldValidator;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.fundTransfer.model.AddBeneficiaryDataModel;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.CustomRadionButtonGroup;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * One object handles view clicks, Volley results and error-dialog callbacks, so every request made
 * through sendRequest returns here with this fragment as both success and error listener.
 */
public final class AddPayeeFragment extends Fragment implements View.OnClickListener, Response.ErrorListener,
        Response.Listener, ErrorDialogListener {

    public static final int DEFAULT_VALUE = 0;

    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    /**
     * These start at the own-bank values, and onCreateView overwrites them for whichever kind it
     * shows first; payeeTypeCode is later sent as the payee type in the resend and add requests.
     */
    public String payeeTypeCode = "KOL";
    public String bankName = "Sample Credit Union";
    /**
     * Snapshot of the form, filled by onClick and showConfirmDialog and read afterwards by
     * validateTpin, the resend click and sendAddBeneficiary, so those requests carry what was on
     * screen when the user confirmed.
     */
    public String accountType, nickName, payeeName, accountNumber, mmId, mobileNumber, ifscCode, transactionPin, selectedAccountType, confirmAccountNumber;
    public TextInputEditText jnkAccountNumberInput, jnkPayeeNameInput, jnkPayeeNickNameInput, otherAccountNumberInput, confirmAccountNumberInput,
            otherBankPayeeNameInput, otherPayeeNickNameInput, ifscCodeInput,
            mmIdInput, mmIdPayeeNameInput, mmIdNickNameInput, mobileNumberInput;
    public Button proceedButton;
    public ImageButton infoButton;

    public TextView payeeTypeLabel, payeeTypeValue, accountNumberLabel, accountNumberValue, mmIdLabel, mmIdValue, payeeNameLabel,
            payeeNameValue, nickNameLabel, nickNameValue, ifscLabel, ifscValue, accountTypeLabel, accountTypeValue,
            mobileLabel, mobileValue, otpCountdownLabel, branchNameText, resendOtpLabel, jnkAccountTypeValue;

    /**
     * A new timer is created each time the OTP dialog opens or a resend succeeds; it is cancelled
     * when OTP validation succeeds, when the close button is pressed and when the add request
     * succeeds.
     */
    public OtpCountdownTimer otpTimer;

    public LinearLayout jnkLayout, otherBankLayout, mmidLayout;
    public Spinner accountTypeSpinner;
    public PinEntryEditText pinEntry, otpEntry;
    /**
     * One group per payee kind, built in onCreateView; onClick runs only the group for the active
     * kind, so hidden layouts never block Proceed.
     */
    public ValidationGroup jnkValidator, otherValidator, mmidValidator;

    public View rootView, addBeneficiaryView;
    /**
     * otpDialog is kept so later responses can close it; pinDialog is kept so listeners built with
     * fragmentInstance can reach it.
     */
    public BottomSheetDialog otpDialog, pinDialog;

    public Resources resources;
    public NetworkClient requestHelper;
    public String otpValue;
    /**
     * Rebuilt by populateBeneficiary every time the confirm sheet opens; the add response writes
     * transactionTime and message into it, and buildBeneficiaryDetails reads it to fill the
     * success screen.
     */
    public AddBeneficiaryDataModel beneficiaryData;
    public CheckBox favouriteCheckBox;
    /**
     * resendCount gates the resend link: clicks send a request only while it is below 3, and it
     * rises on every ResendService response whatever its status, so after three answered resends
     * the limit dialog appears instead.
     */
    public int pinLength, resendCount = 0;
    /**
     * Exactly one flag is meant to be true; since every branch tests isJnkPayee first, that kind
     * wins if more than one is set.
     */
    public boolean isJnkPayee = true, isOtherBank = false, isMmid = false, isFavourite = false;
    public String pinType;
    public FragmentActivity activityContext;
    public ArrayList<String> accountTypeOptions;
    /**
     * Set in onCreate so anonymous listeners and dialogs can pass the fragment, because inside an
     * anonymous class this refers to the listener.
     */
    public AddPayeeFragment fragmentInstance;
    public CustomRadionButtonGroup payeeTypeGroup;
    /**
     * Raw argument strings read in onCreate; only their case-insensitive values matter.
     */
    public String bundlePayeeType, bundleIsFavourite;

    /**
     * Runs before onCreate. Integer.parseInt throws NumberFormatException unless the stored T-PIN
     * length is a plain decimal string, so that preference must hold a number such as "4" or "6";
     * pinType keeps the text for the PIN sheet's label.
     */
    public AddPayeeFragment() {
        pinType = SecurePrefs.getInstance().getTpinLength();
        pinLength = Integer.parseInt(pinType);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentInstance =this;
        // With no arguments bundle both the kind and the favourite flag keep their field
        // initialisers.
        Bundle arguments = getArguments();
        if (arguments != null) {
             bundlePayeeType = arguments.getString("PayeeType");
            bundleIsFavourite = arguments.getString("IsFav");
            if (bundlePayeeType != null && bundlePayeeType.equalsIgnoreCase("KDCC")) {
                isJnkPayee = true;
                isOtherBank = false;
                isMmid = false;
            } else if (bundlePayeeType != null && bundlePayeeType.equalsIgnoreCase("OTHER")) {
                isJnkPayee = false;
                isOtherBank = true;
                isMmid = false;
            } else if (bundlePayeeType != null && bundlePayeeType.equalsIgnoreCase("MMID")) {
                isJnkPayee = false;
                isOtherBank = false;
                isMmid = true;
            }
            if (bundleIsFavourite != null && bundleIsFavourite.equalsIgnoreCase("Y")) {
                isFavourite = true;
            } else {
                isFavourite = false;
            }

        }
    }

    /**
     * Only sets the flags; the matching show*Layout call must follow for the screen to change, as
     * it does in onCreateView and onClick.
     */
    public final void setPayeeType(boolean isJnk, boolean isOther, boolean isMmidType) {
        isJnkPayee = isJnk;
        isOtherBank = isOther;
        isMmid = isMmidType;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_payee, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(R.string.str_add_new_payee);
        resources = getResources();
        payeeTypeGroup = rootView.findViewById(R.id.payeeTypeGroup);
        proceedButton = rootView.findViewById(R.id.btnProceedAddPayee);
        infoButton = rootView.findViewById(R.id.imgInfo);
        infoButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);

        // View groups
        jnkLayout = rootView.findViewById(R.id.jnklayout);
        otherBankLayout = rootView.findViewById(R.id.otherBanklayout);
        mmidLayout = rootView.findViewById(R.id.mmidlayout);

        // JNK input fields
        jnkAccountNumberInput = rootView.findViewById(R.id.etJnkAccountNumber);
        jnkPayeeNameInput = rootView.findViewById(R.id.etJnkPayeeName);
        jnkPayeeNickNameInput = rootView.findViewById(R.id.etJnkPayeeNickName);
        jnkAccountTypeValue = rootView.findViewById(R.id.tvJnkAccTypeVal);

        // Other bank input fields
        otherAccountNumberInput = rootView.findViewById(R.id.etOtherBankAccountNumber);
        confirmAccountNumberInput = rootView.findViewById(R.id.etOtherBankConfirmAccountNumber);
        otherBankPayeeNameInput = rootView.findViewById(R.id.etOtherBankPayeeName);
        otherPayeeNickNameInput = rootView.findViewById(R.id.etOtherPayeeNickName);
        ifscCodeInput = rootView.findViewById(R.id.etOtherIfscCode);
        branchNameText = rootView.findViewById(R.id.txtbranchname);
        // MMID input fields
        mmIdInput = rootView.findViewById(R.id.etMmId);
        mmIdPayeeNameInput = rootView.findViewById(R.id.etMmIdPayeeName);
        mmIdNickNameInput = rootView.findViewById(R.id.etMmIdPayeeNickName);
        mobileNumberInput = rootView.findViewById(R.id.etMmIdMobileNumber);

        // Set up account type options
        String accountTypeString = SecurePrefs.getInstance().getSecureValue("xyz");
        accountTypeOptions = new ArrayList<>(Arrays.asList(accountTypeString.split(",")));
        accountTypeOptions.add(0, "Account Type");

        accountTypeSpinner = rootView.findViewById(R.id.spnOtherAccountType);
        addBeneficiaryView = rootView.findViewById(R.id.addBeneficiaryView);

        // The checkbox must be bound before the show*Layout calls below, because clearFields
        // unchecks it while walking the layouts.
        favouriteCheckBox = rootView.findViewById(R.id.checkBoxAddPayeeFavourite);
        favouriteCheckBox.setOnClickListener(this);

        // Sets code, display name and flags for the starting kind, shows its layout, and hands the
        // matching radio button to the group's onClick so the group reflects the same choice.
        if (isJnkPayee) {
            payeeTypeCode = "KOL";
            bankName = "Sample Credit Union";
            setPayeeType(true, false, false);
            showJnkLayout();
            payeeTypeGroup.onClick(rootView.findViewById(R.id.payeeTypeJnk_rb));
        } else if (isOtherBank) {
            payeeTypeCode = "ACCOUNT";
            bankName = "Other Bank";
            setPayeeType(false, true, false);
            showOtherBankLayout();
            payeeTypeGroup.onClick(rootView.findViewById(R.id.payeeTypeOther_rb));
        } else if (isMmid) {
            payeeTypeCode = "MOBILE";
            bankName = "MMID";
            setPayeeType(false, false, true);
            showMmidLayout();
            payeeTypeGroup.onClick(rootView.findViewById(R.id.mmid_rb));
        }
        // The MMID option is shown or hidden purely by the app config flag, independent of which
        // kind was chosen above.
        if (AppConfig.getInstance().mmidEnable) {
            rootView.findViewById(R.id.mmid_rb).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.mmid_rb).setVisibility(View.GONE);
        }
        // Applied after the show*Layout call above, because clearFields unchecks the box as it
        // walks the hidden layouts and would otherwise undo the argument's choice.
        if (isFavourite) {
            favouriteCheckBox.setChecked(true);
        } else {
            favouriteCheckBox.setChecked(false);
        }
        // These listeners are given this fragment; as a view holds a single click listener, they
        // take over clicks on the three options from here on.
        rootView.findViewById(R.id.mmid_rb).setOnClickListener(new MobileOptionClickListener(this));
        rootView.findViewById(R.id.payeeTypeOther_rb).setOnClickListener(new OtherBankOptionClickListener(this));
        rootView.findViewById(R.id.payeeTypeJnk_rb).setOnClickListener(new KolOptionClickListener(this));


        // The own-bank account field gets a text watcher and a focus listener, both bound to this
        // fragment.
        jnkAccountNumberInput.addTextChangedListener(new AccountFieldResetWatcher(this));
        jnkAccountNumberInput.setOnFocusChangeListener(new AccountNameFocusListener(this));
        accountTypeSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));


        // Static fields shared with the SMS reader: the expected OTP length is parsed from config,
        // which must be numeric, and the callback is bound to this fragment until onDestroy clears
        // it.
        SMSListener.otpLength = Integer.parseInt(AppConfig.getInstance().otpLength);
        SMSListener.listener = new TextSetterCallback(this);

        // Responses tagged validateIfscService are handled in onResponse, which shows the branch
        // name or clears the IFSC field.
        ifscCodeInput.addTextChangedListener(new IfscTextWatcher(this));
        getContext().getResources().getDrawable(R.drawable.ic_action_check);

        // === JNK Payee Validator ===
        activityContext = getActivity();
        // Own-bank rules only require the three fields; the minimum account length and the loan
        // check are applied in onClick after these pass.
        jnkValidator = new ValidationGroup(activityContext);

        FieldValidator accountValidator = new FieldValidator(jnkAccountNumberInput);
        accountValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_acct)));
        jnkValidator.addValidator(accountValidator);

        FieldValidator nameValidator = new FieldValidator(jnkPayeeNameInput);
        nameValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_payee_name)));
        jnkValidator.addValidator(nameValidator);

        FieldValidator nickValidator = new FieldValidator(jnkPayeeNickNameInput);
        nickValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_payee_nick_name)));
        jnkValidator.addValidator(nickValidator);

        // === Other Bank Validator ===
        otherValidator = new ValidationGroup(activityContext);

        // Both account fields are required here; their equality is checked separately in onClick.
        FieldValidator otherAcValidator = new FieldValidator(otherAccountNumberInput);
        otherAcValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_acct)));
        otherValidator.addValidator(otherAcValidator);

        FieldValidator confirmAcValidator = new FieldValidator(confirmAccountNumberInput);
        confirmAcValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_acct)));
        otherValidator.addValidator(confirmAcValidator);

        FieldValidator otherNameValidator = new FieldValidator(otherBankPayeeNameInput);
        otherNameValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_payee_name)));
        otherValidator.addValidator(otherNameValidator);

        FieldValidator otherNickValidator = new FieldValidator(otherPayeeNickNameInput);
        otherNickValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_payee_nick_name)));
        otherValidator.addValidator(otherNickValidator);

        // IFSC with required, format and length rules
        FieldValidator ifscValidator = new FieldValidator(ifscCodeInput);
        ifscValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_ifsc_code)));
        ifscValidator.addRule(new IfscRule(activityContext));
        ifscValidator.addRule(new LengthRule(activityContext, 11, getString(R.string.str_valid_ifsc_code)));
        otherValidator.addValidator(ifscValidator);

        // === MMID Validator ===
        mmidValidator = new ValidationGroup(activityContext);

        // The MMID gets a length rule of 7 and the mobile number a length rule of 10, each with
        // its own invalid-value message.
        FieldValidator mmidValidator1 = new FieldValidator(mmIdInput);
        mmidValidator1.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_mmid)));
        mmidValidator1.addRule(new LengthRule(activityContext, 7, getResources().getString(R.string.str_invalid_mmid)));
        mmidValidator.addValidator(mmidValidator1);

        FieldValidator mmidPayeeName = new FieldValidator(mmIdPayeeNameInput);
        mmidPayeeName.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_payee_name)));
        mmidValidator.addValidator(mmidPayeeName);

        FieldValidator mmidNick = new FieldValidator(mmIdNickNameInput);
        mmidNick.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_payee_nick_name)));
        mmidValidator.addValidator(mmidNick);

        FieldValidator mobileValidator = new FieldValidator(mobileNumberInput);
        mobileValidator.addRule(new RequiredFieldRule(activityContext, getString(R.string.str_valid_mobno)));
        mobileValidator.addRule(new LengthRule(activityContext, 10, getResources().getString(R.string.str_invalid_mobile)));
        mmidValidator.addValidator(mobileValidator);

        return rootView;
    }

    /**
     * clearFields re-enables the other-bank layout's direct input fields and clears the MMID
     * layout's, so values typed under another kind do not carry over.
     */
    public final void showJnkLayout() {
        jnkLayout.setVisibility(View.VISIBLE);
        otherBankLayout.setVisibility(View.GONE);
        mmidLayout.setVisibility(View.GONE);
        clearFields(otherBankLayout, mmidLayout);
    }

    /**
     * A new adapter is set every time this kind is shown, which returns the spinner to position 0,
     * the placeholder.
     */
    public final void showOtherBankLayout() {
        jnkLayout.setVisibility(View.GONE);
        otherBankLayout.setVisibility(View.VISIBLE);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, accountTypeOptions);
        accountTypeSpinner.setAdapter(adapter);

        mmidLayout.setVisibility(View.GONE);
        clearFields(jnkLayout, mmidLayout);
    }

    /**
     * Shows only the MMID inputs and resets the own-bank and other-bank layouts, including any
     * payee name locked by a name lookup.
     */
    public final void showMmidLayout() {
        jnkLayout.setVisibility(View.GONE);
        otherBankLayout.setVisibility(View.GONE);
        mmidLayout.setVisibility(View.VISIBLE);
        clearFields(jnkLayout, otherBankLayout);
    }

    /**
     * Builds the review sheet: binds its label and value views into fields, copies the active
     * kind's input into the shared fields, shows it, and rebuilds beneficiaryData. Confirm then
     * swaps this sheet for the PIN sheet. The sheet cannot be cancelled by tapping outside, so it
     * closes only through its close or confirm button.
     */
    public final void showConfirmDialog() {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_fragment_confirm_payee, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        Button confirmButton = sheetView.findViewById(R.id.btnConfirmPayee);
        payeeTypeLabel = sheetView.findViewById(R.id.lblPayeeType);
        payeeTypeValue = sheetView.findViewById(R.id.tvPayeeTypeVal);
        accountNumberLabel = sheetView.findViewById(R.id.lblAccountNumber);
        accountNumberValue = sheetView.findViewById(R.id.tvAccountNumberVal);
        mmIdLabel = sheetView.findViewById(R.id.lblMmId);
        mmIdValue = sheetView.findViewById(R.id.tvMmIdVal);
        payeeNameLabel = sheetView.findViewById(R.id.lblPayeeName);
        payeeNameValue = sheetView.findViewById(R.id.tvPayeeNameVal);
        nickNameLabel = sheetView.findViewById(R.id.lblPayeeNickName);
        nickNameValue = sheetView.findViewById(R.id.tvPayeeNickNameVal);
        ifscLabel = sheetView.findViewById(R.id.lblIFSCCode);
        ifscValue = sheetView.findViewById(R.id.tvIfscCodeVal);
        accountTypeLabel = sheetView.findViewById(R.id.lblAccountType);
        accountTypeValue = sheetView.findViewById(R.id.tvAccountTypeVal);
        mobileLabel = sheetView.findViewById(R.id.lblMobileNumber);
        mobileValue = sheetView.findViewById(R.id.tvMobileNumberVal);

        if (isJnkPayee) {
            // Arguments map in order to account number, MMID, IFSC, account type and mobile;
            // own-bank shows account number and account type.
            setDetailVisibility(true, false, false, true, false);

            accountNumber = jnkAccountNumberInput.getText().toString();
            payeeName = jnkPayeeNameInput.getText().toString();
            nickName = jnkPayeeNickNameInput.getText().toString();
            // The own-bank account type is read from its label, which the accountHolderName
            // response fills; it stays empty if that lookup never succeeded.
            selectedAccountType = jnkAccountTypeValue.getText().toString();

            // Spacing is for display only; the unformatted number stays in accountNumber for the
            // requests.
            accountNumberValue.setText(AppUtils.formatNumberWithSpaces(accountNumber));
            payeeNameValue.setText(payeeName);
            nickNameValue.setText(nickName);
            accountTypeValue.setText(selectedAccountType);
            payeeTypeValue.setText(bankName);
            // All nine fields are passed for every kind; buildBeneficiaryDetails later reads only
            // those that belong to the active kind.
            populateBeneficiary(accountNumber, payeeName, nickName, selectedAccountType, payeeTypeCode, bankName, ifscCode, mmId, mobileNumber);

        } else if (isOtherBank) {
            setDetailVisibility(true, false, true, true, false);

            accountNumber = otherAccountNumberInput.getText().toString();
            payeeName = otherBankPayeeNameInput.getText().toString();
            nickName = otherPayeeNickNameInput.getText().toString();
            // onClick has already rejected position 0, so this is one of the configured account
            // types.
            selectedAccountType = accountTypeSpinner.getSelectedItem().toString().trim();
            ifscCode = ifscCodeInput.getText().toString();

            accountNumberValue.setText(AppUtils.formatNumberWithSpaces(accountNumber));
            payeeNameValue.setText(payeeName);
            nickNameValue.setText(nickName);
            accountTypeValue.setText(selectedAccountType);
            payeeTypeValue.setText(bankName);
            ifscValue.setText(ifscCode);
            populateBeneficiary(accountNumber, payeeName, nickName, selectedAccountType, payeeTypeCode, bankName, ifscCode, mmId, mobileNumber);

        } else if (isMmid) {
            // MMID shows the MMID and mobile rows and hides account number, IFSC and account type.
            setDetailVisibility(false, true, false, false, true);

            payeeName = mmIdPayeeNameInput.getText().toString();
            nickName = mmIdNickNameInput.getText().toString();
            mmId = mmIdInput.getText().toString();
            mobileNumber = mobileNumberInput.getText().toString();

            nickNameValue.setText(nickName);
            payeeNameValue.setText(payeeName);
            payeeTypeValue.setText(bankName);
            mmIdValue.setText(mmId);
            mobileValue.setText(mobileNumber);
            populateBeneficiary(accountNumber, payeeName, nickName, selectedAccountType, payeeTypeCode, bankName, ifscCode, mmId, mobileNumber);

        }

        // Confirm closes the review sheet and opens a non-cancellable PIN sheet. The PIN field is
        // capped at pinLength and its listeners get fragmentInstance, because this here is the
        // anonymous listener.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
                pinDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
                TextView tvTextLabel = sheetView.findViewById(R.id.tvEnterTPin);
                // With pinType "4" the label starts "Enter 4 " followed by the localized rest of
                // the prompt.
                tvTextLabel.setText("Enter " + pinType + " " + getString(R.string.str_enter_digit_mtpin));
                Button confirmMpin = sheetView.findViewById(R.id.btnConfirmPayee);
                pinEntry = sheetView.findViewById(R.id.etAddPayeePin);
                ImageView btnClose = sheetView.findViewById(R.id.btnClose);
                TextView tvMTPIN = sheetView.findViewById(R.id.tvMTPIN);

                pinEntry.setMaxLength(pinLength);
                pinEntry.addTextChangedListener(new PinLengthColorWatcher(fragmentInstance, tvMTPIN));

                pinEntry.setOnEditorActionListener(new TransactionPinEditorListener(fragmentInstance));

                confirmMpin.setOnClickListener(new ConfirmMpinClickListener(fragmentInstance));

                btnClose.setOnClickListener(new DismissSheetClickListener(fragmentInstance));
                pinDialog.setContentView(sheetView);
                pinDialog.setCancelable(false);
                pinDialog.show();
            }
        });

        ImageButton btnClose = sheetView.findViewById(R.id.btnClose);
        // This close button only dismisses the review sheet; the entered form data and fields stay
        // as they are.
        btnClose.setOnClickListener(new DismissClickListener(dialog));

        dialog.setContentView(sheetView);

        dialog.setCancelable(false);

        // The sheet is forced fully open through the Material container view; any failure is
        // ignored and the sheet then opens at its default height.
        try {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
        }
        dialog.show();
    }

    /**
     * Sends the PIN check tagged "validateTPinService". Kinds differ only in the IFSC and MMID
     * slots: IFSC is sent only for other-bank payees and the MMID only for MMID payees, with the
     * literal text "null" in unused slots. If no flag is set nothing is sent.
     */
    public static void validateTpin(AddPayeeFragment fragment, String mpinEntry, String tpinEntry) {
        if (fragment.isJnkPayee) {
            fragment.sendRequest(fragment.getActivity(), new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS,
                    BaseRequest.Action.ValidateTpinFIS).buildVerifyBeneficiary(mpinEntry, fragment.payeeName, fragment.accountNumber, "null", fragment.favouriteFlag(),
                    fragment.nickName, tpinEntry, "null", "ADDBENEFICIARY"), "", fragment.getString(R.string.please_wait), "validateTPinService"
            );

        } else if (fragment.isOtherBank) {
            fragment.sendRequest(fragment.getActivity(), new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS,
                    BaseRequest.Action.ValidateTpinFIS).buildVerifyBeneficiary(mpinEntry, fragment.payeeName, fragment.accountNumber, fragment.ifscCode, fragment.favouriteFlag(),
                    fragment.nickName, tpinEntry, "null", "ADDBENEFICIARY"), "", fragment.getString(R.string.please_wait), "validateTPinService"
            );
        } else if (fragment.isMmid) {
            fragment.sendRequest(fragment.getActivity(), new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateTpinFIS,
                    BaseRequest.Action.ValidateTpinFIS).buildVerifyBeneficiary(mpinEntry, fragment.payeeName, fragment.accountNumber, "null", fragment.favouriteFlag(),
                    fragment.nickName, tpinEntry, fragment.mmId, "ADDBENEFICIARY"), "", fragment.getString(R.string.please_wait), "validateTPinService"
            );
        }
    }

    @Override
    public final void onDestroy() {
        SMSListener.listener = null;
        super.onDestroy();
    }

    /**
     * Returns the success screen's rows in display order for the active kind, or an empty list if
     * no flag is set. It reads beneficiaryData, so populateBeneficiary must have run; the DATE row
     * takes the transactionTime written by the add response.
     */
    public final List<SuccessModel.FieldValue> buildBeneficiaryDetails() {
        List<SuccessModel.FieldValue> details = new ArrayList<>();

        if (isJnkPayee) {
            // JNK (KOL) payee
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_TYPE, beneficiaryData.payeeTypeName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_NUMBER, AppUtils.formatNumberWithSpaces(beneficiaryData.accountNumber)));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_NAME, beneficiaryData.payeeName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_NICK_NAME, beneficiaryData.nickName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_TYPE, beneficiaryData.accountType));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE, beneficiaryData.transactionTime));

        } else if (isOtherBank) {
            // Other Bank
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_TYPE, beneficiaryData.payeeTypeName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_NUMBER, AppUtils.formatNumberWithSpaces(beneficiaryData.accountNumber)));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_NAME, beneficiaryData.payeeName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_NICK_NAME, beneficiaryData.nickName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.IFSC_CODE, beneficiaryData.ifscCode));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.ACCOUNT_TYPE, beneficiaryData.accountType));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE, beneficiaryData.transactionTime));

        } else if (isMmid) {
            // MMID
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_TYPE, beneficiaryData.payeeTypeName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.MMID, beneficiaryData.mmId));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_NAME, beneficiaryData.payeeName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.PAYEE_NICK_NAME, beneficiaryData.nickName));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.MOBILE_NUMBER, beneficiaryData.mobileNumber));
            details.add(new SuccessModel.FieldValue(SuccessModel.Fields.DATE, beneficiaryData.transactionTime));
        }

        return details;
    }

    /**
     * Payee type, name and nickname rows are always shown; the other pairs use GONE so hidden rows
     * take no space. The label fields are bound in showConfirmDialog, so this must run after that
     * binding.
     */
    public final void setDetailVisibility(boolean showAccountNumber, boolean showMmidOrMobile,
                                     boolean showIfsc, boolean showAccountType, boolean showMobile) {
        payeeTypeLabel.setVisibility(View.VISIBLE);
        payeeTypeValue.setVisibility(View.VISIBLE);

        accountNumberLabel.setVisibility(showAccountNumber ? View.VISIBLE : View.GONE);
        accountNumberValue.setVisibility(showAccountNumber ? View.VISIBLE : View.GONE);

        mmIdLabel.setVisibility(showMmidOrMobile ? View.VISIBLE : View.GONE);
        mmIdValue.setVisibility(showMmidOrMobile ? View.VISIBLE : View.GONE);

        payeeNameLabel.setVisibility(View.VISIBLE);
        payeeNameValue.setVisibility(View.VISIBLE);

        nickNameLabel.setVisibility(View.VISIBLE);
        nickNameValue.setVisibility(View.VISIBLE);

        ifscLabel.setVisibility(showIfsc ? View.VISIBLE : View.GONE);
        ifscValue.setVisibility(showIfsc ? View.VISIBLE : View.GONE);

        accountTypeLabel.setVisibility(showAccountType ? View.VISIBLE : View.GONE);
        accountTypeValue.setVisibility(showAccountType ? View.VISIBLE : View.GONE);

        mobileLabel.setVisibility(showMobile ? View.VISIBLE : View.GONE);
        mobileValue.setVisibility(showMobile ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the entered OTP tagged "validateOTPService"; on status "00" onResponse goes on to send
     * the add request.
     */
    public static void validateOtp(AddPayeeFragment fragment, String otpInput) {
        fragment.sendRequest(fragment.getActivity(), new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ValidateOTPFIS,
                BaseRequest.Action.ValidateOTPFIS).buildOtpVerify(otpInput), "", fragment.getString(R.string.please_wait), "validateOTPService");
    }

    /**
     * Builds and shows the OTP sheet and starts a fresh countdown. The prompt and the input cap
     * both come from the configured OTP length, which must parse as an integer. The destination
     * shown is the stored secure value passed through maskAccountNumber.
     */
    public final void showOtpDialog(final String otpString) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_otp_verification, null);

        otpDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        // Connect views
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirmPayee);
        TextView tvEnterOtp = dialogView.findViewById(R.id.tvEnterOtp);
        tvEnterOtp.setText("Enter " + AppConfig.getInstance().otpLength + " digit OTP");
        otpEntry = dialogView.findViewById(R.id.etAddPayeeOtp);
        otpEntry.setMaxLength(Integer.parseInt(AppConfig.getInstance().otpLength)); // Set max length from config
        ImageView closeBtn = dialogView.findViewById(R.id.btnClose);
        resendOtpLabel = dialogView.findViewById(R.id.tvOtpResend);
        TextView tvOtp = dialogView.findViewById(R.id.tvOtp);
        otpCountdownLabel = dialogView.findViewById(R.id.tvOtpCountDown);
        TextView tvOtpBsMobileNo = dialogView.findViewById(R.id.tvOtpBsMobileNo);
        tvOtpBsMobileNo.setText( getResources().getString(R.string.enter_otp_sent_to_number, AppUtils.maskAccountNumber(SecurePrefs.getInstance().getSecureValue("FKDC"))));


        otpTimer = new OtpCountdownTimer(this);
        otpTimer.start();
        // OR-ing in the underline flag keeps the label's existing paint flags.
        resendOtpLabel.setPaintFlags(resendOtpLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each resend click restarts the session timer. Below the limit it clears the OTP box and
        // re-sends the beneficiary details tagged "ResendService", with payeeTypeCode as the type.
        // At the limit it shows a dialog tagged ResendOTP, whose acceptance finishes the host
        // activity.
        resendOtpLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionTimeOutService.restartTimer();
                if (resendCount < 3) {
                    otpEntry.setText("");
                    String apiType = payeeTypeCode;
                    if (isJnkPayee) {
                        sendRequest(getActivity(), new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.ResendService,
                                BaseRequest.Action.ResendService).buildAddBeneficiary(payeeName, SecurePrefs.getInstance().getSecureValue("FKDC"), accountNumber, "null", favouriteFlag(),
                                nickName, apiType, "null", "null"), "", getString(R.string.please_wait), "ResendService");

                    } else if (isOtherBank) {
                        sendRequest(getActivity(), new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.ResendService,
                                BaseRequest.Action.ResendService).buildAddBeneficiary(payeeName, SecurePrefs.getInstance().getSecureValue("FKDC"), accountNumber, ifscCode, favouriteFlag(),
                                nickName, apiType, "null", "null"), "", getString(R.string.please_wait), "ResendService");
                    } else if (isMmid) {
                        // MMID resends send "null" for account number and IFSC and supply the MMID
                        // and mobile number instead.
                        sendRequest(getActivity(), new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.ResendService,
                                BaseRequest.Action.ResendService).buildAddBeneficiary(payeeName, SecurePrefs.getInstance().getSecureValue("FKDC"), "null", "null", favouriteFlag(),
                                nickName, apiType, mmId, mobileNumber), "", getString(R.string.please_wait), "ResendService");
                    }
                } else {
                    AppUtils.showNoInternetDialog(getActivity(),fragmentInstance, getString(R.string.resend_otp_message), Constants.ErroDialogTag.ResendOTP,
                            getString(R.string.str_ok), "");
                }
            }
        });

        otpEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colour shows whether the box is full: with an OTP length of 6, five characters
                // stay in the secondary colour and the sixth switches to primary dark.
                if (s.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    tvOtp.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                    otpEntry.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {
                    tvOtp.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    otpEntry.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard action runs the same empty and length checks as the confirm button, so the
        // user can submit from either.
        otpEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                SessionTimeOutService.restartTimer();
                otpValue = otpEntry.getText().toString();
                if (TextUtils.isEmpty(otpValue)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
                } else if (otpValue.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    // Proceed with OTP verification
                    validateOtp(fragmentInstance, otpValue);
                }
                // Returning false leaves the editor action to the default handling as well.
                return false;
            }
        });

        // Handle Confirm OTP
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionTimeOutService.restartTimer();
                otpValue = otpEntry.getText().toString();
                if (TextUtils.isEmpty(otpValue)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.str_empty_otp));
                } else if (otpValue.length() < Integer.parseInt(AppConfig.getInstance().otpLength)) {
                    AppUtils.showToast(getActivity(), "Please enter " + AppConfig.getInstance().otpLength + " digit OTP");
                } else {
                    // Proceed with OTP verification
                    validateOtp(fragmentInstance, otpValue);
                }
            }
        });

        // Handle Close OTP dialog
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionTimeOutService.restartTimer();
                if (otpTimer != null) otpTimer.cancel();
                otpDialog.dismiss();
            }
        });

        otpDialog.setContentView(dialogView);
        otpDialog.setCancelable(false);
        otpDialog.show();
    }

    /**
     * Sends a request through the NetworkClient, showing a progress dialog while it runs.
     *
     * @param CONTEXT     The context from which the request is made.
     * @param jsonRequest The JSON request object to be sent.
     * @param title       The title of the request, used for progress dialog.
     * @param message     The message to be displayed in the progress dialog.
     * @param requestCode The code to identify the type of request.
     */
    public final void sendRequest(Context CONTEXT, JSONObject jsonRequest, String title, String message, String requestCode) {
        // The progress dialog is shown only when the host activity exists and is not finishing,
        // but the request is sent either way. requestCode is the tag onResponse later compares
        // against NetworkClient.lastRequest.
        if (AppUtils.isNetworkConnected(CONTEXT)) {
            Activity activity = getActivity();
            if (activity instanceof Activity && !activity.isFinishing()) {
                progressDialog = ProgressDialog.show(activity, title, message, true);
                progressDialog.setCancelable(false);
            }
            requestHelper = NetworkClient.getInstance(CONTEXT);
            requestHelper.sendRequest(requestCode, jsonRequest, this, this, getActivity(), addBeneficiaryView);
        } else {
            // Offline, any progress dialog still open from an earlier call is closed before the
            // snackbar appears, and no request is made.
            dismissProgress();
            AppUtils.showSnackbar(addBeneficiaryView, getActivity(), getString(R.string.no_network));
        }
    }

    /**
     * Safe to call repeatedly; it acts only when a dialog exists and is still showing.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        dismissProgress();
        if (NetworkClient.lastRequest.getTag().toString()
                .equalsIgnoreCase("ValidateBeneficiary")) {
            if (otpTimer != null)
                otpTimer.cancel();
            if (otpDialog != null)
                otpDialog.dismiss();
        }


    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        dismissProgress();
        try {
            // Extract "data" object if present
            jsonResponse = jsonResponse.has("data") ? jsonResponse.getJSONObject("data") : jsonResponse;

            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("validateTPinService")) {
                if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                    // This local is passed only to showOtpDialog; the transactionPin field is not
                    // changed here. optString gives "" when "otp" is absent.
                    String transactionPin = "";
                    if (jsonResponse.has("responseParameter")) {
                        JSONObject responseParam = jsonResponse.getJSONObject("responseParameter");
                        transactionPin = responseParam.optString("otp");
                    }
                    // The dashboard keeps OTP_CONF.ADD_BENEF_OTP in UserModel.customerAddress.
                    if (UserModel.getInstance().customerAddress.equalsIgnoreCase("Y")) {
                        showOtpDialog(transactionPin);
                    } else {
                        sendAddBeneficiary(payeeTypeCode, accountType);
                    }

                } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
                    // On either failure the PIN box is cleared so the user can retype it in the
                    // still-open PIN sheet.
                    pinEntry.setText("");
                    String errorMessage = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), errorMessage);
                } else {
                    pinEntry.setText("");
                    String errorMessage = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), errorMessage);
                }
            } else if (NetworkClient.lastRequest.getTag().toString()
                    .equalsIgnoreCase("validateOTPService")) {
                if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                    // The countdown and OTP sheet are closed before the add request is sent.
                    if (otpTimer != null)
                        otpTimer.cancel();
                    if (otpDialog != null)
                        otpDialog.dismiss();
                    sendAddBeneficiary(payeeTypeCode, accountType);
                } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
                    String errorMessage = jsonResponse.getString("msg");
                    // The dialog is tagged InvalidOTP, so accepting it clears the OTP box for
                    // another attempt.
                    AppUtils.showNoInternetDialog(getContext(), fragmentInstance, errorMessage, Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                } else {
                    String errorMessage = jsonResponse.getString("msg");
                    AppUtils.showNoInternetDialog(getContext(), fragmentInstance, errorMessage, Constants.ErroDialogTag.InvalidOTP, getString(R.string.btn_ok), "");
                }
            } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("UpdateBeneficiary")) {
                jsonResponse.toString();

                // Success only proceeds when "responseParameter" is present and holds both "rrn"
                // and "transactionTime"; otherwise nothing visible happens. The time is stored
                // before buildBeneficiaryDetails runs because its DATE row reads it. The success
                // screen is added to accountsContainer with the toolbar hidden, then the form and
                // OTP sheet are reset.
                if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                    String msg = jsonResponse.getString("msg");
                    if (jsonResponse.has("responseParameter")) {
                        JSONObject responseParam = jsonResponse.getJSONObject("responseParameter");
                        String rrn = responseParam.getString("rrn");
                        String dateTime = responseParam.getString("transactionTime");
                        beneficiaryData.transactionTime = dateTime;
                        beneficiaryData.message = msg;
                        Bundle bundle = new Bundle();
                        Constants.ResponseTypeTag type = Constants.ResponseTypeTag.SUCCESS;
                        Constants.SuccessViewType viewType = Constants.SuccessViewType.DETAILED;
                        List<SuccessModel.FieldValue> details = buildBeneficiaryDetails();
                        bundle.putParcelable("keySuccessData", new SuccessModel(type, viewType, false, msg, rrn, details));
                        bundle.putBoolean("hideToolbar", true);
                        UiHelper.addFragment(getActivity().getSupportFragmentManager(), new SuccessFragment(), R.id.accountsContainer, bundle);
                        clearFields(jnkLayout, otherBankLayout);
                        if (otpTimer != null)
                            otpTimer.cancel();
                        if (otpDialog != null)
                            otpDialog.dismiss();
                    }
                } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
                    String msg = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), "" + msg);
                } else {
                    String msg = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), "" + msg);
                }
            } else if (NetworkClient.lastRequest.getTag().toString()
                    .equalsIgnoreCase("accountHolderName")) {
                // A non-empty account-holder name fills the payee name and locks it. The returned
                // account type goes both into the field that onClick's loan check and
                // sendAddBeneficiary use and into the label that showConfirmDialog reads.
                if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                    if (jsonResponse.has("responseParameter")) {
                        JSONObject responseParam = jsonResponse.getJSONObject("responseParameter");
                        String accountHolderName = responseParam.optString("customerName");
                        if (!accountHolderName.isEmpty()) {
                            jnkPayeeNameInput.setText(accountHolderName);
                            jnkPayeeNameInput.setEnabled(false);
                        }
                        accountType = responseParam.optString("accountType");
                        jnkAccountTypeValue.setText(accountType);
                    }
                } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
                    String errorMessage = jsonResponse.getString("msg");
                    // Tagged AddPayeeError, so accepting it empties the account and name fields,
                    // re-enables the name and refocuses the account number.
                    AppUtils.showNoInternetDialog(getActivity(), fragmentInstance, errorMessage, Constants.ErroDialogTag.AddPayeeError, getString(R.string.str_ok), "");
                } else {
                    String errorMessage = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), errorMessage);
                }
            } else if (NetworkClient.lastRequest.getTag().toString()
                    .equalsIgnoreCase("ResendService")) {
                // Counted before the status check, so failed resends also use up one of the three
                // attempts.
                resendCount++;
                if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                    if (jsonResponse.has("responseParameter")) {
                        JSONObject responseParam = jsonResponse.getJSONObject("responseParameter");

                        // Both keys are read with getString, so a success without either one
                        // throws and is swallowed, and the timer is not restarted.
                        String transactionPin = responseParam.getString("otp");
                        String dateTime = responseParam.getString("transactionTime");
                        beneficiaryData.transactionTime = dateTime;

                        EditText editText = (EditText) otpDialog.findViewById(R.id.etAddPayeeOtp);
                        // The running countdown is cancelled and replaced by a fresh one, so each
                        // successful resend starts the full countdown again.
                        otpTimer.cancel();
                        resendOtpLabel.setVisibility(View.VISIBLE);

                        otpTimer = new OtpCountdownTimer(this);
                        otpTimer.start();
                    }

                } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
                    String msg = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                } else {
                    String msg = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), "" + msg);
                }
            } else if (NetworkClient.lastRequest.getTag().toString()
                    .equalsIgnoreCase("validateIfscService")) {
                // Six values are read with getString, so all must be present for the branch name
                // to appear; only branchName is displayed.
                if (jsonResponse.has("status") && jsonResponse.getString("status").equals("00")) {
                    if (jsonResponse.has("responseParameter")) {
                        JSONObject responseParam = jsonResponse.getJSONObject("responseParameter");
                        String address = responseParam.getString("address");
                        String city = responseParam.getString("city");
                        String branchName = responseParam.getString("branchName");
                        String state = responseParam.getString("state");
                        String bankName = responseParam.getString("BANK_NAME");
                        String rrn = responseParam.getString("rrn");
                        branchNameText.setText(branchName);
                        branchNameText.setVisibility(View.VISIBLE);
                    }
                } else if (jsonResponse.has("status") && jsonResponse.getString("status").equals("01")) {
                    // On failure the IFSC field and branch name are both cleared so a rejected
                    // code cannot be carried into the confirm sheet.
                    branchNameText.setText("");
                    branchNameText.setVisibility(View.GONE);
                    ifscCodeInput.setText("");
                    String msg = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), msg);
                } else {
                    branchNameText.setText("");
                    ifscCodeInput.setText("");
                    branchNameText.setVisibility(View.GONE);
                    String msg = jsonResponse.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), "" + msg);
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnProceedAddPayee:
                if (isJnkPayee) {

                    // Read before validation so the length check below sees the current text even
                    // when validation then fails.
                    accountNumber = jnkAccountNumberInput.getText().toString();
                    if (jnkValidator != null && jnkValidator.validate()) {
                        if (accountNumber.length() < 5) {
                            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_valid_acct));
                        } else if ((accountType != null) && accountType.equalsIgnoreCase("LOANS")) {
                            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_loan_Payee_restrict));
                        } else {
                            showConfirmDialog();
                        }
                    }
                } else if (isOtherBank) {

                    accountNumber = otherAccountNumberInput.getText().toString();
                    confirmAccountNumber = confirmAccountNumberInput.getText().toString();
                    if (otherValidator != null && otherValidator.validate()) {
                        if (accountNumber.length() < 5) {
                            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_valid_acct));
                        } else if (!accountNumber.equalsIgnoreCase(confirmAccountNumber)) {
                            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.account_not_match));
                        } else if (accountTypeSpinner.getSelectedItemPosition() == 0) {
                            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.select_account_type));
                        } else {
                            showConfirmDialog();
                        }
                    }
                } else if (isMmid) {

                    if (mmidValidator != null && mmidValidator.validate()) {
                        showConfirmDialog();
                    }
                }
                break;

            case R.id.checkBoxAddPayeeFavourite:
                // The flag follows the box on each click; favouriteFlag turns it into "Y" or "N"
                // for the requests.
                isFavourite = favouriteCheckBox.isChecked();
                break;

            case R.id.imgInfo:
                AppUtils.showTooltip(Objects.requireNonNull(getActivity()), resources.getString(R.string.add_payee_help_text), infoButton);
                break;

            case R.id.payeeTypeJnk_rb:
                setPayeeType(true, false, false);
                showJnkLayout();
                break;

            case R.id.payeeTypeOther_rb:
                setPayeeType(false, true, false);
                showOtherBankLayout();
                break;

            case R.id.mmid_rb:
                setPayeeType(false, false, true);
                showMmidLayout();
                break;
        }
    }

    /**
     * Sends the final add request tagged "UpdateBeneficiary", which onResponse turns into the
     * success screen. The parameters shadow the fields of the same names; callers pass those
     * fields. MMID requests send "null" for account number and IFSC, an empty account type, and
     * the MMID and mobile number.
     */
    public final void sendAddBeneficiary(String payeeTypeCode, String accountType) {
        if (isJnkPayee) {
            sendRequest(getActivity(), new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.AddBeneficiary,
                    BaseRequest.Action.AddBeneficiary).addBeneficiaryRequest(payeeName, SecurePrefs.getInstance().getSecureValue("FKDC"), accountNumber, "null", favouriteFlag(),
                    nickName, transactionPin, payeeTypeCode, accountType, "null", "null"), getString(R.string.str_adding_bene), getString(R.string.please_wait),
                    "UpdateBeneficiary");
        } else if (isOtherBank) {
            sendRequest(getActivity(), new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.AddBeneficiary,
                    BaseRequest.Action.AddBeneficiary).addBeneficiaryRequest(payeeName, SecurePrefs.getInstance().getSecureValue("FKDC"), accountNumber, ifscCode, favouriteFlag(),
                    nickName, transactionPin, payeeTypeCode, accountType, "null", "null"), getString(R.string.str_adding_bene), getString(R.string.please_wait),
                    "UpdateBeneficiary");
        } else if (isMmid) {
            sendRequest(getActivity(), new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.AddBeneficiary,
                    BaseRequest.Action.AddBeneficiary).addBeneficiaryRequest(payeeName, SecurePrefs.getInstance().getSecureValue("FKDC"), "null", "null", favouriteFlag(),
                    nickName, transactionPin, payeeTypeCode, "", mmId, mobileNumber), getString(R.string.str_adding_bene), getString(R.string.please_wait),
                    "UpdateBeneficiary");
        }
    }

    // The first group's fields are also re-enabled; the second group's are only cleared.
    public final void clearFields(ViewGroup group, ViewGroup otherGroup) {
        for (int a = 0, count = group.getChildCount(); a < count; a++) {
            View view = group.getChildAt(a);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
                view.setEnabled(true);
                ((EditText) view).setError(null);
            }
            if (view instanceof Spinner) {
                ((Spinner) view).setSelection(0);
            }
            // favouriteCheckBox must already be bound, and isFavourite is not changed here, only
            // the box's checked state.
            favouriteCheckBox.setChecked(false);
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg.getChildCount() > 0) {
                    clearFields(vg, vg);
                }
            }
        }
        for (int a = 0, count = otherGroup.getChildCount(); a < count; a++) {
            View view = otherGroup.getChildAt(a);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
                ((EditText) view).setError(null);
            }
            if (view instanceof Spinner) {
                ((Spinner) view).setSelection(0);
            }
            favouriteCheckBox.setChecked(false);
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg.getChildCount() > 0) {
                    clearFields(vg, vg);
                }
            }
        }
    }

    /**
     * Creates a new model on each call and overwrites every field from the arguments, including
     * ones the active kind does not use; transactionTime and message are set later by the add
     * response.
     */
    public final void populateBeneficiary(String accountNumber, String payeeName, String nickName, String accountType, String payeeType, String payeeTypeName, String ifsc,
                                     String mmIdValue, String mobileNo) {
        beneficiaryData = new AddBeneficiaryDataModel();
        beneficiaryData.accountNumber = accountNumber;
        beneficiaryData.payeeName = payeeName;
        beneficiaryData.nickName = nickName;
        beneficiaryData.accountType = accountType;
        beneficiaryData.payeeType = payeeType;
        beneficiaryData.payeeTypeName = payeeTypeName;
        beneficiaryData.ifscCode = ifsc;
        beneficiaryData.mmId = mmIdValue;
        beneficiaryData.mobileNumber = mobileNo;
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        if (tag == Constants.ErroDialogTag.ResendOTP) {
            Objects.requireNonNull(getActivity()).finish();
        } else if (tag == Constants.ErroDialogTag.AddPayeeError) {
            // Clear the account number and payee name fields
            jnkAccountNumberInput.setText("");
            jnkPayeeNameInput.setText("");
            jnkPayeeNameInput.setEnabled(true);
            jnkAccountNumberInput.requestFocus();
        } else if (tag == Constants.ErroDialogTag.InvalidOTP) {
            if (otpEntry != null)
                otpEntry.setText("");
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }

    /**
     * The same "Y" or "N" value goes into the PIN, resend and add requests.
     */
    public final String favouriteFlag() {
        return isFavourite ? "Y" : "N";
    }
}
