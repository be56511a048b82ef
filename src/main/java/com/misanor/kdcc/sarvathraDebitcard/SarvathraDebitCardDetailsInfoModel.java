/*
 * Holds one record of debit card settings as plain text values, filled through setters and read
 * back through getters, with Serializable letting the object travel wherever Java serialization is
 * used. Every field is a String and every setter stores its argument unchanged, so no parsing,
 * range checks or defaults happen here, and null or empty strings pass through as given. Any
 * conversion of limits or on/off style values to other types falls to the code that reads them.
 */
package com.misanor.kdcc.sarvathraDebitcard;

/**
 * No serialVersionUID is declared, so Java derives the stream ID from the class shape; adding,
 * removing or retyping a member changes it and makes instances serialized before the change fail
 * to deserialize.
 */
public class SarvathraDebitCardDetailsInfoModel implements java.io.Serializable
{
    /**
     * id, card and cardId are separate fields with no link kept between them; setting one never
     * updates another.
     */
    private String id;

    private String card;

    private String cardId;

    private String name;

    private String active;

    private String cardType;

    private String bank;

    private String subType;

    /**
     * posActive, posLimit and posDefault form one group whose three values are stored
     * independently; the atm and ecom fields repeat this trio, contactless has only Active and
     * Limit, and the combine pair has Flag and Default instead.
     */
    private String posActive;

    /**
     * If a limit holds digits it is still a String here, so compareTo orders "900" after "1000";
     * parse the values before comparing amounts.
     */
    private String posLimit;

    private String posDefault;

    private String atmActive;

    private String atmLimit;

    private String atmDefault;

    private String ecomActive;

    private String ecomLimit;

    private String ecomDefault;

    private String virtual;

    private String contactlessActive;

    private String contactlessLimit;

    private String posEcomCombineFlag;

    private String posEcomCombineDefault;

    /**
     * Accessor names put the lowercase member name straight after get or set, such as getid and
     * setcardId, so callers must use these exact spellings.
     */
    public String getid ()
    {
        return id;
    }

    public void setid (String id)
    {
        this.id = id;
    }

    public String getcard ()
    {
        return card;
    }

    public void setcard (String card)
    {
        this.card = card;
    }

    public String getcardId ()
    {
        return cardId;
    }

    public void setcardId (String cardId)
    {
        this.cardId = cardId;
    }

    public String getname ()
    {
        return name;
    }

    public void setname (String name)
    {
        this.name = name;
    }

    public String getactive ()
    {
        return active;
    }

    public void setactive (String active)
    {
        this.active = active;
    }

    public String getcardType ()
    {
        return cardType;
    }

    public void setcardType (String cardType)
    {
        this.cardType = cardType;
    }

    public String getbank ()
    {
        return bank;
    }

    public void setbank (String bank)
    {
        this.bank = bank;
    }

    public String getsubType ()
    {
        return subType;
    }

    public void setsubType (String subType)
    {
        this.subType = subType;
    }

    public String getposActive ()
    {
        return posActive;
    }

    public void setposActive (String posActive)
    {
        this.posActive = posActive;
    }

    public String getposLimit ()
    {
        return posLimit;
    }

    public void setposLimit (String posLimit)
    {
        this.posLimit = posLimit;
    }

    public String getposDefault ()
    {
        return posDefault;
    }

    public void setposDefault (String posDefault)
    {
        this.posDefault = posDefault;
    }

    public String getatmActive ()
    {
        return atmActive;
    }

    public void setatmActive (String atmActive)
    {
        this.atmActive = atmActive;
    }

    public String getatmLimit ()
    {
        return atmLimit;
    }

    public void setatmLimit (String atmLimit)
    {
        this.atmLimit = atmLimit;
    }

    public String getatmDefault ()
    {
        return atmDefault;
    }

    public void setatmDefault (String atmDefault)
    {
        this.atmDefault = atmDefault;
    }

    public String getecomActive ()
    {
        return ecomActive;
    }

    public void setecomActive (String ecomActive)
    {
        this.ecomActive = ecomActive;
    }

    public String getecomLimit ()
    {
        return ecomLimit;
    }

    public void setecomLimit (String ecomLimit)
    {
        this.ecomLimit = ecomLimit;
    }

    public String getecomDefault ()
    {
        return ecomDefault;
    }

    public void setecomDefault (String ecomDefault)
    {
        this.ecomDefault = ecomDefault;
    }

    public String getvirtual ()
    {
        return virtual;
    }

    public void setvirtual (String virtual)
    {
        this.virtual = virtual;
    }

    public String getcontactlessActive ()
    {
        return contactlessActive;
    }

    public void setcontactlessActive (String contactlessActive)
    {
        this.contactlessActive = contactlessActive;
    }

    public String getcontactlessLimit ()
    {
        return contactlessLimit;
    }

    public void setcontactlessLimit (String contactlessLimit)
    {
        this.contactlessLimit = contactlessLimit;
    }

    public String getposEcomCombineFlag ()
    {
        return posEcomCombineFlag;
    }

    public void setposEcomCombineFlag (String posEcomCombineFlag)
    {
        this.posEcomCombineFlag = posEcomCombineFlag;
    }

    public String getposEcomCombineDefault ()
    {
        return posEcomCombineDefault;
    }

    public void setposEcomCombineDefault (String posEcomCombineDefault)
    {
        this.posEcomCombineDefault = posEcomCombineDefault;
    }
}
