/*
 * Holds one debit card's details as plain strings. Each field is null until its setter runs, and
 * no value is parsed or checked. The class implements Serializable, so a whole instance can be
 * written out with Java serialization, for example as a Serializable extra in an Android Bundle.
 * It declares no serialVersionUID, so the runtime computes one from the class shape, and adding,
 * removing or renaming a field changes it.
 */
package com.misanor.kdcc.debitcard;

public class DebitCardDetailsInfoModel implements java.io.Serializable {
    private String cardProductLimits;
    private String linkedLimits;
    private String cardNumber;
    private String status;
    private String cardHolder;
    private String cardProduct;
    private String maskedDebitCard;
    private String cardExpiryDate;
    private String cardStatus;
    /**
     * Stored and returned exactly as set through setencAcardNumber, with no transformation in this
     * class.
     */
    private String encAcardNumber;
    private String customerId;
    private String custno;

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getcardProduct() {
        return cardProduct;
    }

    public String getencAcardNumber() {
        return encAcardNumber;
    }

    /**
     * Returns whatever string was stored; this class does not derive it from cardNumber.
     */
    public String getmaskedDebitCard() {
        return maskedDebitCard;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setcardProduct(String cardProduct) {
        this.cardProduct = cardProduct;
    }

    public void setencAcardNumber(String encAcardNumber) {
        this.encAcardNumber = encAcardNumber;
    }

    public void setmaskedDebitCard(String maskedDebitCard) {
        this.maskedDebitCard = maskedDebitCard;
    }

}
