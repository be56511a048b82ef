/*
 * Plain holder for one transaction list row: date, biller name, payment mode, transaction id and
 * amount, all as text.
 */
package com.misanor.kdcc.kdccbbps.model;

public class KDCCTransactionListModel {
    private String date;
    private String billerName;
    private String paymentMode;
    private String transId;
    private String amount;

    /**
     * Sets four fields in order date, paymentMode, transId, amount; billerName is not taken here
     * and stays null until setBillerName is called. All parameters are Strings, so swapped
     * arguments compile but land in the wrong fields.
     */
    public KDCCTransactionListModel(String date, String paymentMode, String transId, String amount) {
        this.date = date;
        this.paymentMode = paymentMode;
        this.transId = transId;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
