/*
 * Holds one transaction record, all as text: date, amounts, biller, remark, agent and operating
 * unit names, category, fee and tax parts, customer id and mobile numbers, status, reference ids
 * and transaction date. The constructor sets only date, amount, bbps_biller and remark; every
 * other field starts null and is filled through setters. It is not Parcelable and has no behaviour
 * beyond its accessors.
 */
package com.misanor.kdcc.kdccbbps.model;

public class KDCCRecentTransactionsModel {

    /**
     * date and txnDate are separate fields; neither is derived from the other.
     */
    private String date;
    /**
     * amount, totalAmount and txnamount are three independent strings; nothing here sums ccf, cgst
     * or sgst into totalAmount.
     */
    private String amount;
    private String bbps_biller;
    private String remark;
    private String agentName;
    private String bbpsOuName;
    private String billerCategory;
    private String billerName;
    private String ccf;
    private String cgst;
    /**
     * customerMobileNumber and custMobNo are separate fields with separate accessors, so setting
     * one leaves the other unchanged.
     */
    private String customerID;
    private String customerMobileNumber;
    private String sgst;
    private String totalAmount;
    /**
     * Status is free text; no set of values is enforced.
     */
    private String txnStatus;
    /**
     * REF_ID and TXN_REF_ID are kept apart as well; their names stand as they are, so the
     * accessors read getREF_ID and getTXN_REF_ID.
     */
    private String REF_ID;
    private String txnDate;
    private String TXN_REF_ID;
    private String custMobNo;
    private String txnamount;

    /**
     * Takes four of the twenty fields, in order date, amount, bbps_biller, remark; passing them in
     * another order compiles since all are Strings, but stores text in the wrong fields.
     */
    public KDCCRecentTransactionsModel(String date, String amount, String bbps_biller, String remark) {
        this.date = date;
        this.amount = amount;
        this.bbps_biller = bbps_biller;
        this.remark = remark;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBbpsOuName() {
        return bbpsOuName;
    }

    public void setBbpsOuName(String bbpsOuName) {
        this.bbpsOuName = bbpsOuName;
    }

    public String getBbps_biller() {
        return bbps_biller;
    }

    public void setBbps_biller(String bbps_biller) {
        this.bbps_biller = bbps_biller;
    }

    public String getBillerCategory() {
        return billerCategory;
    }

    public void setBillerCategory(String billerCategory) {
        this.billerCategory = billerCategory;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getCcf() {
        return ccf;
    }

    public void setCcf(String ccf) {
        this.ccf = ccf;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getCustMobNo() {
        return custMobNo;
    }

    public void setCustMobNo(String custMobNo) {
        this.custMobNo = custMobNo;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getREF_ID() {
        return REF_ID;
    }

    public void setREF_ID(String REF_ID) {
        this.REF_ID = REF_ID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getTXN_REF_ID() {
        return TXN_REF_ID;
    }

    public void setTXN_REF_ID(String TXN_REF_ID) {
        this.TXN_REF_ID = TXN_REF_ID;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    /**
     * Reads txnamount, which the constructor's amount argument does not set.
     */
    public String getTxnamount() {
        return txnamount;
    }

    public void setTxnamount(String txnamount) {
        this.txnamount = txnamount;
    }
}
