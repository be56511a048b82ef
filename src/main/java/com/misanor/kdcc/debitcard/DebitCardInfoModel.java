/*
 * Holds a card's number, status, expiry date and two limit values, all as text. Each field is null
 * until set, and setters store the given string with no parsing or validation. Unlike the details
 * model this class is not Serializable, so it cannot go into a Bundle as a Serializable extra.
 */
package com.misanor.kdcc.debitcard;

public class DebitCardInfoModel {
    private String cardProductLimits;
    private String linkedLimits;
    private String cardNumber;
    private String cardStatus;
    private String cardExpiryDate;


    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Returns the raw stored string, so a caller must parse it before doing any numeric
     * comparison.
     */
    public String getCardProductLimits() {
        return cardProductLimits;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getLinkedLimits() {
        return linkedLimits;
    }


    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardProductLimits(String cardProductLimits) {
        this.cardProductLimits = cardProductLimits;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setLinkedLimits(String linkedLimits) {
        this.linkedLimits = linkedLimits;
    }
}
