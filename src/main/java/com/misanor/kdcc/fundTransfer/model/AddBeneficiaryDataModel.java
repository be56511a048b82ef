/*
 * Plain holder with public String fields only; nothing is set here, so every field stays null
 * until assigned.
 */
package com.misanor.kdcc.fundTransfer.model;

/**
 * The payee entered on the add payee screen, kept for the receipt once the server has added it.
 */
public class AddBeneficiaryDataModel {
    public String accountNumber;
    public String payeeName;
    public String nickName;
    public String accountType;
    public String payeeType;
    public String payeeTypeName;
    public String ifscCode;
    public String mmId;
    public String mobileNumber;
    public String transactionTime;
    public String message;
}
