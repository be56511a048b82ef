/*
 * Parcelable holder for one searched bill payment: tax parts, amount, fee, agent, biller and
 * operating unit names, category, total, status, customer id and mobile number, transaction
 * reference id and date, plus a display name and value pair, all as text. The only constructor
 * reads from a Parcel, so new instances come from CREATOR and are then adjusted with setters.
 * Fourteen fields move through the parcel in one fixed order; DisplayName and Value are not
 * written, so a restored copy has them null even if they were set before parceling.
 */
package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KDCCSearchBillPayDetailsModel implements Parcelable {
    public static final Creator<KDCCSearchBillPayDetailsModel> CREATOR = new Creator<KDCCSearchBillPayDetailsModel>() {
        @Override
        public KDCCSearchBillPayDetailsModel createFromParcel(Parcel in) {
            return new KDCCSearchBillPayDetailsModel(in);
        }

        @Override
        public KDCCSearchBillPayDetailsModel[] newArray(int size) {
            return new KDCCSearchBillPayDetailsModel[size];
        }
    };
    /**
     * amount, ccf, cgst, sgst and totalAmount are independent strings; nothing here derives
     * totalAmount from the others.
     */
    private String sgst;
    private String amount;
    private String ccf;
    private String agentName;
    private String cgst;
    private String billerName;
    private String txnReferenceId;
    private String bbpsOuName;
    private String billerCategory;
    private String totalAmount;
    private String txnStatus;
    private String customerID;
    /**
     * Mobile number as text, so leading zeros or a plus sign are kept.
     */
    private String customerMobileNumber;
    private String txnDate;
    /**
     * Outside the parcel order; set only through setters and lost on a parcel round trip.
     */
    private String DisplayName;
    private String Value;

    /**
     * Reads sgst, amount, ccf, agentName, cgst, billerName, txnReferenceId, bbpsOuName,
     * billerCategory, totalAmount, txnStatus, customerID, customerMobileNumber, txnDate;
     * writeToParcel writes the same sequence, and the two must change together, since a Parcel
     * holds no field names and a misaligned read shifts every later value.
     */
    public KDCCSearchBillPayDetailsModel(Parcel in) {
        sgst = in.readString();
        amount = in.readString();
        ccf = in.readString();
        agentName = in.readString();
        cgst = in.readString();
        billerName = in.readString();
        txnReferenceId = in.readString();
        bbpsOuName = in.readString();
        billerCategory = in.readString();
        totalAmount = in.readString();
        txnStatus = in.readString();
        customerID = in.readString();
        customerMobileNumber = in.readString();
        txnDate = in.readString();
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCcf() {
        return ccf;
    }

    public void setCcf(String ccf) {
        this.ccf = ccf;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getTxnReferenceId() {
        return txnReferenceId;
    }

    public void setTxnReferenceId(String txnReferenceId) {
        this.txnReferenceId = txnReferenceId;
    }

    public String getBbpsOuName() {
        return bbpsOuName;
    }

    public void setBbpsOuName(String bbpsOuName) {
        this.bbpsOuName = bbpsOuName;
    }

    public String getBillerCategory() {
        return billerCategory;
    }

    public void setBillerCategory(String billerCategory) {
        this.billerCategory = billerCategory;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order mirrors the Parcel constructor; a field added to one must be added at the same
        // position in the other. Null strings survive the trip as null.
        dest.writeString(sgst);
        dest.writeString(amount);
        dest.writeString(ccf);
        dest.writeString(agentName);
        dest.writeString(cgst);
        dest.writeString(billerName);
        dest.writeString(txnReferenceId);
        dest.writeString(bbpsOuName);
        dest.writeString(billerCategory);
        dest.writeString(totalAmount);
        dest.writeString(txnStatus);
        dest.writeString(customerID);
        dest.writeString(customerMobileNumber);
        dest.writeString(txnDate);
    }
}
