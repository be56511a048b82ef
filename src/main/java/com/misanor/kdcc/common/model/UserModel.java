/*
 * Holds one process-wide customer session: profile, branch, nominee and flag fields plus the
 * account, beneficiary and track-request lists, reached through the lazily created static instance
 * from getInstance. Screens read lists through filter helpers that match account type codes by
 * substring and beneficiaries by exact field values. getAccountsForTransfer and
 * getAccountsForCards both refill and return the one shared filteredAccounts list. copyFrom moves
 * session data from another UserModel and shares several lists by reference. The object also
 * crosses component boundaries as a Parcelable, where writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.misanor.kdcc.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.navigation.model.FetchNomineeModel;
import com.misanor.kdcc.navigation.model.TrackRequestModal;
import com.misanor.kdcc.navigation.model.UpdateNomineeModel;
import com.misanor.kdcc.utils.JnkApplication;

import java.util.ArrayList;

/**
 * UserModel - Singleton holding session data, accounts and beneficiaries.
 */
public class UserModel implements Parcelable {

    /**
     * Refreshed from JnkApplication.instance on every getInstance call, so it holds whatever that
     * field held at the latest call rather than being set once.
     */
    public static JnkApplication      application;
    /**
     * Null until the first getInstance call and again after clearInstance; being public and
     * non-final, it can also be replaced directly.
     */
    public static UserModel           instance;

    // ---- Session / customer fields ----
    public String  customerId;
    public String  mobileNumber;
    public String  customerName;
    public String  dateOfBirth;
    public String  gender;
    public String  residentialAddress;
    public String  city;
    public String  state;
    public String  pinCode;
    public String  country;
    public String  loginId;
    public String  referenceId;
    public String  sessionId;
    public String  deviceIdentifier;
    public String  lastLoginTime;
    public String  sessionToken;

    public String  loanNumber;
    public String  alternateMobile;
    public String  emailAddress;
    public String  panNumber;
    public String  aadhaarNumber;
    public String  occupation;
    public String  occupationDetail;
    public String  incomeRange;
    public String  customerCategory;
    public String  kycStatus;

    // ---- Branch details ----
    public String  branchName;
    public String  branchCode;
    public String  ifscCode;
    public String  micrCode;
    public String  customerAddress;

    // ---- Debit card ----
    public String  accountHolderName;
    public String  debitCardNumber;

    // ---- Boolean flags ----
    public boolean isMobileVerified;
    public boolean isRegistered;
    public boolean isLoggedIn;
    public boolean isBiometricEnabled;
    public boolean isPinSet;
    public boolean isFirstLaunch;

    // ---- Lists ----
    public ArrayList<AccountModel>           accounts;
    public ArrayList<AccountModel>           filteredAccounts;
    public ArrayList<Beneficiary>            beneficiaries;
    public ArrayList<String>                 selectedIds;
    public ArrayList<TrackRequestModal>      trackRequests;

    // ---- Nominee ----
    public String  nomineeAddress;
    public String  nomineeName;
    public String  nomineeRelation;
    public String  nomineeDob;
    public String  nomineeCity;
    public String  nomineeState;
    public String  nomineeCountry;
    public String  nomineeTitle;
    public String  nomineePincode;

    /**
     * Starts as an empty string rather than null and is the last value written to the parcel;
     * after unparcelling it holds whatever was read.
     */
    public String  pendingValue = "";

    // ---- Nominee form models ----
    public UpdateNomineeModel updateNominee = new UpdateNomineeModel();
    /**
     * Both nominee form models are created with every instance, including parcel-built ones, but
     * neither is written to a parcel nor carried over by copyFrom.
     */
    public FetchNomineeModel  fetchNominee  = new FetchNomineeModel();

    // ====================================================================
    // Singleton
    // ====================================================================
    public static synchronized UserModel getInstance() {
        // Synchronized so two threads calling at once cannot each build a separate instance; the
        // application field is refreshed before the null check, on every call.
        application = JnkApplication.instance;
        if (instance == null) instance = new UserModel();
        return instance;
    }

    /**
     * The filter helpers iterate accounts, beneficiaries, filteredAccounts and trackRequests
     * directly and would throw NullPointerException on null, so all four start empty; selectedIds
     * stays null until assigned or copied.
     */
    public UserModel() {
        this.trackRequests    = new ArrayList<>();
        this.accounts         = new ArrayList<>();
        this.beneficiaries    = new ArrayList<>();
        this.filteredAccounts = new ArrayList<>();
    }

    /**
     * Only drops the static reference: the next getInstance builds a fresh empty model, while
     * references already held elsewhere keep pointing at the old object and its data.
     */
    public final void clearInstance() { instance = null; }

    public String pendingRequestId;

    public final void setPendingRequestId(String id) { this.pendingRequestId = id; }

    public final void clearFirstLaunch()       { this.isFirstLaunch = false; }

    // ====================================================================
    // Copy session data
    // ====================================================================
    public final void copyFrom(UserModel src) {
        // Assigns field by field from src, so a null src throws NullPointerException at once.
        // accounts, beneficiaries and selectedIds become the same list objects as in src, so
        // adding to or clearing one model's list shows in the other. debitCardNumber,
        // pendingValue, trackRequests and the nominee form models keep this object's own values.
        customerId         = src.customerId;
        accounts           = src.accounts;
        beneficiaries      = src.beneficiaries;

        mobileNumber       = src.mobileNumber;
        customerName       = src.customerName;
        dateOfBirth        = src.dateOfBirth;
        gender             = src.gender;
        residentialAddress = src.residentialAddress;
        city               = src.city;
        state              = src.state;
        pinCode            = src.pinCode;
        country            = src.country;
        loginId            = src.loginId;
        referenceId        = src.referenceId;
        sessionId          = src.sessionId;
        deviceIdentifier   = src.deviceIdentifier;
        lastLoginTime      = src.lastLoginTime;
        isMobileVerified   = src.isMobileVerified;
        isRegistered       = src.isRegistered;
        isLoggedIn         = src.isLoggedIn;
        isBiometricEnabled = src.isBiometricEnabled;
        isPinSet           = src.isPinSet;
        sessionToken       = src.sessionToken;
        selectedIds        = src.selectedIds;
        nomineeAddress          = src.nomineeAddress;
        nomineeName             = src.nomineeName;
        nomineeRelation          = src.nomineeRelation;
        nomineeDob               = src.nomineeDob;
        nomineeCity              = src.nomineeCity;
        nomineeState             = src.nomineeState;
        nomineeCountry           = src.nomineeCountry;
        nomineeTitle             = src.nomineeTitle;
        nomineePincode           = src.nomineePincode;

        loanNumber     = src.loanNumber;
        alternateMobile= src.alternateMobile;
        emailAddress   = src.emailAddress;
        panNumber      = src.panNumber;
        aadhaarNumber  = src.aadhaarNumber;
        occupation     = src.occupation;
        occupationDetail = src.occupationDetail;
        incomeRange    = src.incomeRange;
        customerCategory = src.customerCategory;
        isFirstLaunch  = src.isFirstLaunch;
        branchName     = src.branchName;
        branchCode     = src.branchCode;
        ifscCode       = src.ifscCode;
        micrCode       = src.micrCode;
        customerAddress= src.customerAddress;
        accountHolderName = src.accountHolderName;
        kycStatus      = src.kycStatus;
        pendingRequestId = src.pendingRequestId;
        // A new list instead of src's, so refilling it here through getAccountsForTransfer or
        // getAccountsForCards does not clear the list src handed out.
        filteredAccounts = new ArrayList<>();
    }

    // ====================================================================
    // Account helpers
    // ====================================================================
    public final ArrayList<AccountModel> getAccounts()      { return accounts; }
    public final ArrayList<Beneficiary>  getBeneficiaries() { return beneficiaries; }

    /**
     * Keeps, in list order, each account whose non-null type code is a substring of typeCode.
     * Matching is by contains, not equality: with typeCode "ODACCA", accounts coded "ODA", "CCA"
     * or "CA" all match. A null typeCode throws once an account with a non-null code is reached.
     */
    public final ArrayList<AccountModel> filterAccountsByTypeCode(ArrayList<AccountModel> accList, String typeCode) {
        ArrayList<AccountModel> result = new ArrayList<>();
        for (AccountModel a : accList) {
            if (a.getAccTypeCode() != null && typeCode.contains(a.getAccTypeCode())) result.add(a);
        }
        return result;
    }

    /**
     * Filters the session accounts by type code first, then keeps those whose sub type is a
     * substring of subTypes; an empty sub type is excluded explicitly, since String.contains of an
     * empty string is true for any subTypes.
     */
    public final ArrayList<AccountModel> filterAccountsBySubType(String subTypes, String typeCode) {
        ArrayList<AccountModel> byType = filterAccountsByTypeCode(accounts, typeCode);
        ArrayList<AccountModel> result = new ArrayList<>();
        for (AccountModel a : byType) {
            if (a.getAccSubType() != null && !a.getAccSubType().isEmpty() && subTypes.contains(a.getAccSubType()))
                result.add(a);
        }
        return result;
    }

    /**
     * Clears and refills the shared filteredAccounts with SBA, then CAA, then ODACCA matches and
     * returns that same list, so a later call to this method or getAccountsForCards changes a list
     * a caller may still hold. Because matching is by substring, one account can be added more
     * than once: a code of "CA" lies inside both "CAA" and "ODACCA" and appears twice.
     */
    public final ArrayList<AccountModel> getAccountsForTransfer() {
        filteredAccounts.clear();
        filteredAccounts.addAll(getAccountsByType("SBA"));
        filteredAccounts.addAll(getAccountsByType("CAA"));
        filteredAccounts.addAll(getAccountsByType("ODACCA"));
        return filteredAccounts;
    }

    /**
     * Same refill of filteredAccounts as getAccountsForTransfer, with CCA in place of ODACCA; here
     * a code of "CA" matches both "CAA" and "CCA".
     */
    public final ArrayList<AccountModel> getAccountsForCards() {
        filteredAccounts.clear();
        filteredAccounts.addAll(getAccountsByType("SBA"));
        filteredAccounts.addAll(getAccountsByType("CAA"));
        filteredAccounts.addAll(getAccountsByType("CCA"));
        return filteredAccounts;
    }

    /**
     * Substring match against the session accounts, returning a new list on each call.
     */
    public final ArrayList<AccountModel> getAccountsByType(String typeCode) {
        return filterAccountsByTypeCode(accounts, typeCode);
    }

    /**
     * Exact, case-sensitive comparison: only "Y" counts, so "y" or "Yes" are excluded, as are
     * beneficiaries with a null flag.
     */
    public final ArrayList<Beneficiary> getFavouriteBeneficiaries() {
        ArrayList<Beneficiary> result = new ArrayList<>();
        for (Beneficiary b : beneficiaries) {
            if (b.getIsFavourite() != null && b.getIsFavourite().equals("Y")) result.add(b);
        }
        return result;
    }

    /**
     * Exact, case-sensitive match on transaction type; a null txType matches nothing, since
     * equals(null) is false.
     */
    public final ArrayList<Beneficiary> filterBeneficiariesByType(String txType) {
        ArrayList<Beneficiary> result = new ArrayList<>();
        for (Beneficiary b : beneficiaries) {
            if (b.getTransactionType() != null && b.getTransactionType().equals(txType)) result.add(b);
        }
        return result;
    }

    public final ArrayList<Beneficiary> getBeneficiariesByTransactionType(String txType) {
        ArrayList<Beneficiary> result = new ArrayList<>();
        for (Beneficiary b : beneficiaries) {
            if (b.getTransactionType() != null && b.getTransactionType().equals(txType)) result.add(b);
        }
        return result;
    }

    /**
     * Keeps requests whose id contains requestId and whose status equals status ignoring case. A
     * null requestId throws inside the loop once a request with a non-null id is reached; the
     * exception is caught and the matches found before it are returned.
     */
    public final ArrayList<TrackRequestModal> findTrackRequests(String requestId, String status) {
        ArrayList<TrackRequestModal> result = new ArrayList<>();
        try {
            result = new ArrayList<>();
            for (TrackRequestModal r : trackRequests) {
                if (r.requestId != null && r.requestId.contains(requestId) &&
                    r.status != null && r.status.equalsIgnoreCase(status)) result.add(r);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    // ====================================================================
    // Parcelable
    // ====================================================================
    @Override public final int describeContents() { return 0; }
    /**
     * The write order here is the read order in UserModel(Parcel); adding, removing or moving a
     * field in one without the other shifts every later value. Booleans go out as one byte each, 1
     * or 0; trackRequests and the nominee form models are not written.
     */
    @Override public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerId);
        dest.writeTypedList(accounts);
        dest.writeTypedList(beneficiaries);
        dest.writeString(mobileNumber);
        dest.writeString(customerName);
        dest.writeString(dateOfBirth);
        dest.writeString(gender);
        dest.writeString(residentialAddress);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(pinCode);
        dest.writeString(country);
        dest.writeString(loginId);
        dest.writeString(referenceId);
        dest.writeString(sessionId);
        dest.writeString(deviceIdentifier);
        dest.writeString(lastLoginTime);
        dest.writeByte((byte) (isMobileVerified   ? 1 : 0));
        dest.writeByte((byte) (isRegistered       ? 1 : 0));
        dest.writeByte((byte) (isLoggedIn         ? 1 : 0));
        dest.writeByte((byte) (isBiometricEnabled ? 1 : 0));
        dest.writeByte((byte) (isPinSet           ? 1 : 0));
        dest.writeString(sessionToken);
        dest.writeStringList(selectedIds);
        dest.writeString(nomineeAddress);
        dest.writeString(nomineeName);
        dest.writeString(nomineeRelation);
        dest.writeString(nomineeDob);
        dest.writeString(nomineeCity);
        dest.writeString(nomineeState);
        dest.writeString(nomineeCountry);
        dest.writeString(nomineeTitle);
        dest.writeString(nomineePincode);
        dest.writeString(loanNumber);
        dest.writeString(alternateMobile);
        dest.writeString(emailAddress);
        dest.writeString(panNumber);
        dest.writeString(aadhaarNumber);
        dest.writeString(occupation);
        dest.writeString(occupationDetail);
        dest.writeString(incomeRange);
        dest.writeString(customerCategory);
        dest.writeByte((byte) (isFirstLaunch ? 1 : 0));
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeString(ifscCode);
        dest.writeString(micrCode);
        dest.writeString(customerAddress);
        dest.writeString(accountHolderName);
        dest.writeString(debitCardNumber);
        dest.writeString(kycStatus);
        dest.writeString(pendingRequestId);
        // filteredAccounts travels too, so a model rebuilt from a parcel still holds the last
        // transfer or card selection.
        dest.writeTypedList(filteredAccounts);
        dest.writeString(pendingValue);
    }

    /**
     * Field initializers run before this body, so both nominee form models start fresh and
     * pendingValue first gets the empty string before the last read overwrites it.
     */
    public UserModel(Parcel in) {
        customerId         = in.readString();
        accounts           = in.createTypedArrayList(AccountModel.CREATOR);
        beneficiaries      = in.createTypedArrayList(Beneficiary.CREATOR);
        mobileNumber       = in.readString();
        customerName       = in.readString();
        dateOfBirth        = in.readString();
        gender             = in.readString();
        residentialAddress = in.readString();
        city               = in.readString();
        state              = in.readString();
        pinCode            = in.readString();
        country            = in.readString();
        loginId            = in.readString();
        referenceId        = in.readString();
        sessionId          = in.readString();
        deviceIdentifier   = in.readString();
        lastLoginTime      = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        isMobileVerified   = in.readByte() != 0;
        isRegistered       = in.readByte() != 0;
        isLoggedIn         = in.readByte() != 0;
        isBiometricEnabled = in.readByte() != 0;
        isPinSet           = in.readByte() != 0;
        sessionToken       = in.readString();
        selectedIds        = in.createStringArrayList();
        nomineeAddress     = in.readString();
        nomineeName        = in.readString();
        nomineeRelation    = in.readString();
        nomineeDob         = in.readString();
        nomineeCity        = in.readString();
        nomineeState       = in.readString();
        nomineeCountry     = in.readString();
        nomineeTitle       = in.readString();
        nomineePincode     = in.readString();
        loanNumber         = in.readString();
        alternateMobile    = in.readString();
        emailAddress       = in.readString();
        panNumber          = in.readString();
        aadhaarNumber      = in.readString();
        occupation         = in.readString();
        occupationDetail   = in.readString();
        incomeRange        = in.readString();
        customerCategory   = in.readString();
        isFirstLaunch      = in.readByte() != 0;
        branchName         = in.readString();
        branchCode         = in.readString();
        ifscCode           = in.readString();
        micrCode           = in.readString();
        customerAddress    = in.readString();
        accountHolderName  = in.readString();
        debitCardNumber    = in.readString();
        kycStatus          = in.readString();
        pendingRequestId   = in.readString();
        filteredAccounts   = in.createTypedArrayList(AccountModel.CREATOR);
        // trackRequests is not in the parcel, so it starts empty and findTrackRequests finds
        // nothing until the list is filled again.
        trackRequests      = new ArrayList<>();
        pendingValue       = in.readString();
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override public UserModel createFromParcel(Parcel in) { return new UserModel(in); }
        @Override public UserModel[] newArray(int size) { return new UserModel[size]; }
    };
}
