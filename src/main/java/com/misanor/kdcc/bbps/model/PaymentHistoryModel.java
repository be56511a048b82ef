/*
 * Holds one payment-history entry as six Strings: category, date, payment mode, transaction id,
 * amount and status. There is no no-arg constructor, so every instance starts from the
 * six-argument one, and setters can change any field later.
 */
package com.misanor.kdcc.bbps.model;

public class PaymentHistoryModel {

    private String billerCategory;
    private String date;
    private String paymentMode;
    private String transId;
    private String amount;
    private String status;

    /**
     * The arguments are positional and all Strings. Swapping transId and amount, for example,
     * still compiles and stores each value in the other's field.
     */
    public PaymentHistoryModel(String billerCategory, String date, String paymentMode, String transId, String amount, String status) {
        this.billerCategory = billerCategory;
        this.date = date;
        this.paymentMode = paymentMode;
        this.transId = transId;
        this.amount = amount;
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public String getBillerCategory() {
        return billerCategory;
    }

    public String getDate() {
        return date;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getStatus() {
        return status;
    }

    public String getTransId() {
        return transId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillerCategory(String billerCategory) {
        this.billerCategory = billerCategory;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
