/*
 * Carries the data of a card-limit request or response as flat strings: per-channel flags and
 * limits for ATM, POS, e-commerce and contactless use, plus several response and status fields.
 * Each getter returns its field unchanged and each setter overwrites it, with no validation or
 * link between fields. Setting a limit does not touch its flag, and setting responseCode does not
 * touch cbsResponseCode. The class implements Serializable without a serialVersionUID, so the
 * runtime derives one from the field list. That ID changes whenever fields are added or removed.
 */
package com.misanor.kdcc.debitcard;

public class SetLimitModel implements java.io.Serializable {
    /**
     * Limits are stored as text exactly as given; nothing converts them to numbers or checks local
     * limits against international ones.
     */
    private String cbsResponseCode,response,ecomLocal,posLocal,ecomLocalLimit,ecomIntlLimit,posIntlLimit,
            status,cardStatus,atmLocalLimit,posLocalLimit,contactlessLocalLimit,contactlessMaxLimit,atmIntlLimit;
    /**
     * These flag fields are independent of the limit fields above, so a caller must set both a
     * flag and its limit when both are needed.
     */
    private String ecomInt,posInt,atmInt,atmLocal,contactless,maskedCard,cardLimit,msg,bbpsResponse,posLimit;
    /**
     * Generic result fields, separate from msg and response; a response may fill any mix of them.
     */
    private String cid,object,error,message,result;
    /**
     * Kept apart from cbsResponseCode: each has its own getter and setter, and neither is copied
     * into the other.
     */
    private String responseCode;
    private ResponseParameter responseParameter;

    public String getAtmInt() {
        return atmInt;
    }

    public String getAtmIntlLimit() {
        return atmIntlLimit;
    }

    public String getAtmLocal() {
        return atmLocal;
    }

    /**
     * Returns the stored text unchanged; for example, after setAtmLocalLimit("5000") this returns
     * "5000" as a String.
     */
    public String getAtmLocalLimit() {
        return atmLocalLimit;
    }

    public String getBbpsResponse() {
        return bbpsResponse;
    }

    /**
     * Separate from posLimit and the per-channel limits; no total is computed from them.
     */
    public String getCardLimit() {
        return cardLimit;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    /**
     * Returns only the value set through setCbsResponseCode; it never falls back to responseCode.
     */
    public String getCbsResponseCode() {
        return cbsResponseCode;
    }

    public String getCid() {
        return cid;
    }

    public String getEcomInt() {
        return ecomInt;
    }

    public String getEcomIntlLimit() {
        return ecomIntlLimit;
    }

    public String getEcomLocal() {
        return ecomLocal;
    }

    public String getEcomLocalLimit() {
        return ecomLocalLimit;
    }

    public String getError() {
        return error;
    }

    public String getMaskedCard() {
        return maskedCard;
    }

    /**
     * message and msg are two distinct fields, so reading one does not show text stored in the
     * other.
     */
    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public String getObject() {
        return object;
    }

    public String getPosInt() {
        return posInt;
    }

    public String getPosIntlLimit() {
        return posIntlLimit;
    }

    public String getPosLimit() {
        return posLimit;
    }

    public String getPosLocal() {
        return posLocal;
    }

    public String getPosLocalLimit() {
        return posLocalLimit;
    }

    public String getResponse() {
        return response;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public ResponseParameter getResponseParameter() {
        return null;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The lower-case accessor names (getcontactless, setcontactless and the two limit pairs) are
     * the names callers must use.
     */
    public String getcontactless() {
        return contactless;
    }

    public String getcontactlessLocalLimit() {
        return contactlessLocalLimit;
    }

    public String getcontactlessMaxLimit() {
        return contactlessMaxLimit;
    }

    /**
     * Every setter replaces the previous value outright, and passing null clears the field.
     */
    public void setAtmInt(String atmInt) {
        this.atmInt = atmInt;
    }

    public void setAtmIntlLimit(String atmIntlLimit) {
        this.atmIntlLimit = atmIntlLimit;
    }

    public void setAtmLocal(String atmLocal) {
        this.atmLocal = atmLocal;
    }

    public void setAtmLocalLimit(String atmLocalLimit) {
        this.atmLocalLimit = atmLocalLimit;
    }

    public void setBbpsResponse(String bbpsResponse) {
        this.bbpsResponse = bbpsResponse;
    }

    public void setCardLimit(String cardLimit) {
        this.cardLimit = cardLimit;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCbsResponseCode(String cbsResponseCode) {
        this.cbsResponseCode = cbsResponseCode;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setEcomInt(String ecomInt) {
        this.ecomInt = ecomInt;
    }

    public void setEcomIntlLimit(String ecomIntlLimit) {
        this.ecomIntlLimit = ecomIntlLimit;
    }

    public void setEcomLocal(String ecomLocal) {
        this.ecomLocal = ecomLocal;
    }

    public void setEcomLocalLimit(String ecomLocalLimit) {
        this.ecomLocalLimit = ecomLocalLimit;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMaskedCard(String maskedCard) {
        this.maskedCard = maskedCard;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setPosInt(String posInt) {
        this.posInt = posInt;
    }

    public void setPosIntlLimit(String posIntlLimit) {
        this.posIntlLimit = posIntlLimit;
    }

    public void setPosLimit(String posLimit) {
        this.posLimit = posLimit;
    }

    public void setPosLocal(String posLocal) {
        this.posLocal = posLocal;
    }

    public void setPosLocalLimit(String posLocalLimit) {
        this.posLocalLimit = posLocalLimit;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseParameter(ResponseParameter responseParameter) {
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setcontactless(String contactless) {
        this.contactless = contactless;
    }

    public void setcontactlessLocalLimit(String contactlessLocalLimit) {
        this.contactlessLocalLimit = contactlessLocalLimit;
    }


    public void setcontactlessMaxLimit(String contactlessMaxLimit) {
        this.contactlessMaxLimit = contactlessMaxLimit;
    }

    /**
     * This is an inner class, not a static nested one, so creating an instance needs an enclosing
     * SetLimitModel. It has no fields or methods.
     */
    public final class ResponseParameter {
    }
}
