package com.misanor.kdcc.navigation.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Card record whose fields are bound to JSON keys through the SerializedName annotation; the key strings must
 * match the server field names exactly.
 */
public class CardDetails implements Serializable {

    @SerializedName("cardExpiryDate")
    private String cardExpiryDate;
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("cardProduct")
    private String cardProduct;
    @SerializedName("cardProductLimits")
    private String cardProductLimits;
    @SerializedName("cardStatus")
    private String cardStatus;
    @SerializedName("customerId")
    private String customerId;
    /**
     * Element type is left open as Object, so callers must cast each entry themselves.
     */
    @SerializedName("debitCardLinkedAccounts")
    private List<Object> debitCardLinkedAccounts;
    @SerializedName("linkedLimits")
    private String linkedLimits;

    /**
     * @return The cardExpiryDate
     */
    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    /**
     * @param cardExpiryDate The cardExpiryDate
     */
    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    /**
     * @return The cardNumber
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * @param cardNumber The cardNumber
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * @return The cardProduct
     */
    public String getCardProduct() {
        return cardProduct;
    }

    /**
     * @param cardProduct The cardProduct
     */
    public void setCardProduct(String cardProduct) {
        this.cardProduct = cardProduct;
    }

    /**
     * @return The cardProductLimits
     */
    public String getCardProductLimits() {
        return cardProductLimits;
    }

    /**
     * @param cardProductLimits The cardProductLimits
     */
    public void setCardProductLimits(String cardProductLimits) {
        this.cardProductLimits = cardProductLimits;
    }

    /**
     * @return The cardStatus
     */
    public String getCardStatus() {
        return cardStatus;
    }

    /**
     * @param cardStatus The cardStatus
     */
    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    /**
     * @return The customerId
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * @param customerId The customerId
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * @return The debitCardLinkedAccounts
     */
    public List<Object> getDebitCardLinkedAccounts() {
        return debitCardLinkedAccounts;
    }

    /**
     * @param debitCardLinkedAccounts The debitCardLinkedAccounts
     */
    public void setDebitCardLinkedAccounts(List<Object> debitCardLinkedAccounts) {
        this.debitCardLinkedAccounts = debitCardLinkedAccounts;
    }

    /**
     * @return The linkedLimits
     */
    public String getLinkedLimits() {
        return linkedLimits;
    }

    /**
     * @param linkedLimits The linkedLimits
     */
    public void setLinkedLimits(String linkedLimits) {
        this.linkedLimits = linkedLimits;
    }

}
