/*
 * Plain holder for one biller's attributes, all kept as text: identifiers and names for the biller
 * and its category, a description and value, and flags for ad hoc payment, bill acceptance type,
 * amount exactness and bill validation support. Fields are public and also exposed through getter
 * and setter pairs, so both routes read and write the same state. No constructor is declared, so
 * instances start with every field null until set.
 */
package com.misanor.kdcc.kdccbbps.model;

public class KDCCBillerDetailsModel {

    /**
     * Flags such as this one are kept as String, so any check on them is a text comparison rather
     * than a boolean test.
     */
    public String AdhocPayment;
    public String BillAcceptanceType;
    public String BillerDescription;
    public String BillerValue;
    public String BlrCatId;
    public String BlrCatName;
    public String BlrId;
    public String BlrName;
    public String PaymentAmtExactness;
    public String SupportBillValidation;

    public String getAdhocPayment() {
        return AdhocPayment;
    }

    public void setAdhocPayment(String adhocPayment) {
        AdhocPayment = adhocPayment;
    }

    public String getBillAcceptanceType() {
        return BillAcceptanceType;
    }

    public void setBillAcceptanceType(String billAcceptanceType) {
        BillAcceptanceType = billAcceptanceType;
    }

    public String getBillerDescription() {
        return BillerDescription;
    }

    public void setBillerDescription(String billerDescription) {
        BillerDescription = billerDescription;
    }

    public String getBillerValue() {
        return BillerValue;
    }

    public void setBillerValue(String billerValue) {
        BillerValue = billerValue;
    }

    public String getBlrCatId() {
        return BlrCatId;
    }

    public void setBlrCatId(String blrCatId) {
        BlrCatId = blrCatId;
    }

    public String getBlrCatName() {
        return BlrCatName;
    }

    public void setBlrCatName(String blrCatName) {
        BlrCatName = blrCatName;
    }

    public String getBlrId() {
        return BlrId;
    }

    public void setBlrId(String blrId) {
        BlrId = blrId;
    }

    public String getBlrName() {
        return BlrName;
    }

    public void setBlrName(String blrName) {
        BlrName = blrName;
    }

    public String getPaymentAmtExactness() {
        return PaymentAmtExactness;
    }

    public void setPaymentAmtExactness(String paymentAmtExactness) {
        PaymentAmtExactness = paymentAmtExactness;
    }

    public String getSupportBillValidation() {
        return SupportBillValidation;
    }

    public void setSupportBillValidation(String supportBillValidation) {
        SupportBillValidation = supportBillValidation;
    }
}
