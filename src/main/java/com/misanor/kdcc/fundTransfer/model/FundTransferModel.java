/*
 * Keeps one shared instance in the static pendingTransfer, which getInstance creates on first use;
 * create returns that same instance and never builds a second object while one is pending.
 */
package com.misanor.kdcc.fundTransfer.model;

/**
 * The transfer being put together on the fund transfer screen. One instance is shared: the
 * statement screen fills the source account before the transfer screen is created, and the
 * account pickers compare against it. Setting pendingTransfer to null drops the half-built
 * transfer, so the next getInstance starts a fresh one.
 */
public class FundTransferModel {
    /**
     * Public and static, so any code may read, replace or clear it; every field of the instance is
     * a String that starts as null.
     */
    public static FundTransferModel pendingTransfer;

    public String fromAccountNumber;
    public String fromAccountBalance;
    public String fromAccountType;
    public String toAccountNumber;
    public String toAccountType;
    public String transferAmount;
    public String payeeType;
    public String payeeName;
    public String payeeIfsc;
    public String payeeMmid;
    public String payeeMobile;
    public String payerMmid;
    public String paymentMode;
    public String description;

    public static FundTransferModel getInstance() {
        if (pendingTransfer == null) {
            pendingTransfer = new FundTransferModel();
        }
        return pendingTransfer;
    }

    public static FundTransferModel create() {
        return getInstance();
    }
}
