/*
 * Plain holder for one fetched bill field: display name, info type, amount tag, name and value,
 * all as text, with public fields and matching accessors. No constructor is declared, so every
 * field starts null; unlike the complaints detail model it is not Parcelable.
 */
package com.misanor.kdcc.kdccbbps.model;

public class KDCCFetchBillModel {

    public String DisplayName;
    public String InfoType;
    public String IsAmtTag;
    public String Name;
    public String Value;

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    public String getIsAmtTag() {
        return IsAmtTag;
    }

    public void setIsAmtTag(String isAmtTag) {
        IsAmtTag = isAmtTag;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
