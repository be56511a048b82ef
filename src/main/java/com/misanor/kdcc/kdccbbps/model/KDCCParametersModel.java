/*
 * Describes one input parameter as text: whether it is an input field and optional, its names,
 * quick pay flag, input type, length bounds, a regex, an id, request type and tag name. The empty
 * constructor lets callers fill it by field or setter; the Parcel constructor rebuilds it from
 * writeToParcel's output. Both methods use one fixed order, ReqType through Name, which differs
 * from the field declaration order, so a new field must be added at the same position in both.
 */
package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KDCCParametersModel implements Parcelable {

    public static final Creator<KDCCParametersModel> CREATOR = new Creator<KDCCParametersModel>() {
        @Override
        public KDCCParametersModel createFromParcel(Parcel in) {
            return new KDCCParametersModel(in);
        }

        @Override
        public KDCCParametersModel[] newArray(int size) {
            return new KDCCParametersModel[size];
        }
    };
    /**
     * Fields are public, so direct access and the accessors share state.
     */
    public String InputField;
    public String Optional;
    public String Name;
    public String DisplayName;
    public String QuickPay;
    public String InputType;
    /**
     * Both length bounds are Strings, so they can be null or non-numeric; a numeric comparison
     * needs parsing first.
     */
    public String MaxLength;
    public String MinLength;
    /**
     * Held as plain text; nothing here compiles or checks the pattern.
     */
    public String Regex;
    public String DtId;
    public String ReqType;
    public String TagName;

    /**
     * Leaves every field null.
     */
    public KDCCParametersModel() {
    }

    /**
     * Reads twelve strings in the order ReqType, QuickPay, InputField, TagName, InputType,
     * Optional, Regex, DisplayName, MinLength, DtId, MaxLength, Name; writeToParcel must write
     * them in exactly this order, or values land in the wrong fields.
     */
    public KDCCParametersModel(Parcel in) {
        ReqType = in.readString();
        QuickPay = in.readString();
        InputField = in.readString();
        TagName = in.readString();
        InputType = in.readString();
        Optional = in.readString();
        Regex = in.readString();
        DisplayName = in.readString();
        MinLength = in.readString();
        DtId = in.readString();
        MaxLength = in.readString();
        Name = in.readString();
    }

    public String getReqType() {
        return ReqType;
    }

    public void setReqType(String reqType) {
        ReqType = reqType;
    }

    public String getQuickPay() {
        return QuickPay;
    }

    public void setQuickPay(String quickPay) {
        QuickPay = quickPay;
    }

    public String getInputField() {
        return InputField;
    }

    public void setInputField(String inputField) {
        InputField = inputField;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getInputType() {
        return InputType;
    }

    public void setInputType(String inputType) {
        InputType = inputType;
    }

    public String getOptional() {
        return Optional;
    }

    public void setOptional(String optional) {
        Optional = optional;
    }

    public String getRegex() {
        return Regex;
    }

    public void setRegex(String regex) {
        Regex = regex;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getMinLength() {
        return MinLength;
    }

    public void setMinLength(String minLength) {
        MinLength = minLength;
    }

    public String getDtId() {
        return DtId;
    }

    public void setDtId(String dtId) {
        DtId = dtId;
    }

    public String getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(String maxLength) {
        MaxLength = maxLength;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; null strings are written and read back as null.
        dest.writeString(ReqType);
        dest.writeString(QuickPay);
        dest.writeString(InputField);
        dest.writeString(TagName);
        dest.writeString(InputType);
        dest.writeString(Optional);
        dest.writeString(Regex);
        dest.writeString(DisplayName);
        dest.writeString(MinLength);
        dest.writeString(DtId);
        dest.writeString(MaxLength);
        dest.writeString(Name);
    }
}
