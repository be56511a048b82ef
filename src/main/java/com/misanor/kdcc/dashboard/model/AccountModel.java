/*
 * Holds one account's details as plain strings plus two boolean flags, and lets the object pass
 * between Android components as a Parcelable. writeToParcel writes all 23 string fields and then
 * the two flags. The Parcel constructor, which CREATOR calls, reads them back in exactly that
 * order, so adding or reordering a field means changing both methods the same way. The getters and
 * setters store and return values as given, with no parsing or checks.
 */
package com.misanor.kdcc.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountModel implements Parcelable {

    /**
     * Both flags travel through the parcel as one byte each, written after all the strings.
     */
    public boolean balanceUpdateRequired, balanceVisible;

    public String accTypeCode;
    public String accSubType;
    /**
     * Balances and their indicator fields are kept as text exactly as set; nothing in this class
     * parses or checks them.
     */
    public String ledgerBalance;
    public String ledgerCRDR;
    public String currencyCode;
    public String accFrezCode;

    /**
     * accType and accountType are separate fields with their own parcel slots; setting one leaves
     * the other unchanged.
     */
    public String accNum, customerName, accType, availableCRDR, accStatus;
    public String balance;
    public String primaryStatus;

    public String availableBalance;

    public String accountType;

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<AccountModel> CREATOR = new Creator() {
        public AccountModel createFromParcel(Parcel in) {
            return new AccountModel(in);
        }

        public AccountModel[] newArray(int size) {
            return new AccountModel[size];
        }
    };
    public String rrn;
    public String transactionTime;
    public String ifsc;
    public String mbeba;
    public String aeba;
    public String aadhaar;
    public String mmid;
    public String address;
    /**
     * Each key name equals the field name it stands for. Not every field has one; there is none
     * for ledgerBalance, availableBalance, rrn, address or primaryStatus.
     */
    public static final String ACCOUNT_NUMBER = "accNum";
    public static final String ACC_TYPE_CODE = "accTypeCode";
    public static final String ACC_TYPE = "accType";
    public static final String ACC_SUB_TYPE = "accSubType";
    public static final String ACC_FREZ_CODE = "accFrezCode";
    public static final String CURRENCY_CODE = "currencyCode";
    public static final String BALANCE = "balance";
    public static final String ACCOUNT_STATUS = "accStatus";
    public static final String CUSTOMER_NAME = "customerName";
    public static final String IFSC = "ifsc";
    public static final String MMID = "mmid";
    public static final String AADHAAR = "aadhaar";
    public static final String MBEBA = "mbeba";
    public static final String AEBA = "aeba";

    /**
     * Write order is the contract with the Parcel constructor: a string written at position n must
     * be read at position n, or every later value shifts into the wrong field. Null strings are
     * written as null and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accNum);
        dest.writeString(balance);
        dest.writeString(ledgerCRDR);
        dest.writeString(ledgerBalance);
        dest.writeString(availableCRDR);
        dest.writeString(transactionTime);
        dest.writeString(currencyCode);
        dest.writeString(rrn);
        dest.writeString(availableBalance);
        dest.writeString(accountType);
        dest.writeString(accStatus);
        dest.writeString(accFrezCode);
        dest.writeString(accTypeCode);
        dest.writeString(accType);
        dest.writeString(accSubType);
        dest.writeString(customerName);
        dest.writeString(ifsc);
        dest.writeString(mbeba);
        dest.writeString(aeba);
        dest.writeString(aadhaar);
        dest.writeString(mmid);
        dest.writeString(address);
        dest.writeString(primaryStatus);
        // Booleans become 1 or 0 because they are stored as single bytes.
        dest.writeByte((byte) (balanceUpdateRequired ? 1 : 0));
        dest.writeByte((byte) (balanceVisible ? 1 : 0));
    }

    /**
     * Reads in the same order writeToParcel wrote, e.g. the first string read is accNum and the
     * 23rd is primaryStatus, followed by the two flag bytes.
     */
    public AccountModel(Parcel in) {
        accNum = in.readString();
        balance = in.readString();
        ledgerCRDR = in.readString();
        ledgerBalance = in.readString();
        availableCRDR = in.readString();
        transactionTime = in.readString();
        currencyCode = in.readString();
        rrn = in.readString();
        availableBalance = in.readString();
        accountType = in.readString();
        accStatus = in.readString();
        accFrezCode = in.readString();
        accTypeCode = in.readString();
        accType = in.readString();
        accSubType = in.readString();
        customerName = in.readString();
        ifsc = in.readString();
        mbeba = in.readString();
        aeba = in.readString();
        aadhaar = in.readString();
        mmid = in.readString();
        address = in.readString();
        primaryStatus = in.readString();
        // Any non-zero byte reads as true, so the 1 written above round-trips to true and 0 to
        // false.
        balanceUpdateRequired = in.readByte() != 0;
        balanceVisible = in.readByte() != 0;
    }

    /**
     * Leaves every string null and both flags false until the setters fill them.
     */
    public AccountModel() {
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getMmid() {
        return this.mmid;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public String getMbeba() {
        return this.mbeba;
    }

    public void setMbeba(String mbeba) {
        this.mbeba = mbeba;
    }

    public String getAeba() {
        return this.aeba;
    }

    public void setAeba(String aeba) {
        this.aeba = aeba;
    }

    public String getAadhaar() {
        return this.aadhaar;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRrn() {
        return this.rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getTransactionTime() {
        return this.transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    /**
     * Only callers change this flag; no method here sets it on its own, and it survives parceling.
     */
    public boolean isBalanceUpdateRequired() {
        return this.balanceUpdateRequired;
    }

    public void setBalanceUpdateRequired(boolean balanceUpdateRequired) {
        this.balanceUpdateRequired = balanceUpdateRequired;
    }

    public String getAccStatus() {
        return this.accStatus;
    }

    public void setAccStatus(String accStatus) {
        this.accStatus = accStatus;
    }

    public String getAvailableBalance() {
        return this.availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccNum() {
        return this.accNum;
    }

    public void setAccNum(String accNum) {
        this.accNum = accNum;
    }

    public String getAccType() {
        return this.accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getAccSubType() {
        return this.accSubType;
    }

    public void setAccSubType(String accSubType) {
        this.accSubType = accSubType;
    }

    public String getLedgerBalance() {
        return this.ledgerBalance;
    }

    public void setLedgerBalance(String ledgerBalance) {
        this.ledgerBalance = ledgerBalance;
    }

    public String getLedgerCRDR() {
        return this.ledgerCRDR;
    }

    public void setLedgerCRDR(String ledgerCRDR) {
        this.ledgerCRDR = ledgerCRDR;
    }

    public String getAvailableCRDR() {
        return this.availableCRDR;
    }

    public void setAvailableCRDR(String availableCRDR) {
        this.availableCRDR = availableCRDR;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAccFrezCode() {
        return this.accFrezCode;
    }

    public void setAccFrezCode(String accFrezCode) {
        this.accFrezCode = accFrezCode;
    }

    public String getAccTypeCode() {
        return this.accTypeCode;
    }

    public void setAccTypeCode(String accTypeCode) {
        this.accTypeCode = accTypeCode;
    }

    /**
     * balance, availableBalance and ledgerBalance are three independent values; setting one does
     * not touch the others.
     */
    public String getBalance() {
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPrimaryStatus() {
        return this.primaryStatus;
    }

    public void setPrimaryStatus(String primaryStatus) {
        this.primaryStatus = primaryStatus;
    }

    /**
     * Defaults to false on a new instance and is carried through parceling.
     */
    public boolean isBalanceVisible() {
        return this.balanceVisible;
    }

    public void setBalanceVisible(boolean balanceVisible) {
        this.balanceVisible = balanceVisible;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns 0 because the parcel holds only strings and bytes, with no file descriptors that
     * would need flagging.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
