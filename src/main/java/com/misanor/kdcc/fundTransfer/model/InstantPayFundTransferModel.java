/*
 * Has no getter, unlike FundTransferModel: sharedInstance starts null, so some caller has to
 * assign it before its fields are read, or the read throws NullPointerException.
 */
package com.misanor.kdcc.fundTransfer.model;

/**
 * The instant payment being put together on the instant pay screen; every screen instance shares
 * sharedInstance.
 */
public class InstantPayFundTransferModel {
    public static InstantPayFundTransferModel sharedInstance;

    public String fromAccountNumber;
    public String fromAccountType;
    public String fromBalance;
    public String payeeAccountNumber;
    public String payeeAccountType;
    public String payeeCategory;
    public String payeeDisplayName;
    public String payeeType;
    public String transferMode;
    public String ifscCode;
    public String mmid;
    public String mobileNumber;
    public String amountText;
    public String description;
}
