/*
 * Parcelable holder for one complaint detail row: display name, value, info type, name and amount
 * tag flag, all as text. Instances can only be built from a Parcel, since that is the sole
 * constructor, and setters then change single fields. The parcel constructor and writeToParcel
 * move the five strings in one fixed order.
 */
package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KDCCComplaintsDetailsModel implements Parcelable {
    public static final Creator<KDCCComplaintsDetailsModel> CREATOR = new Creator<KDCCComplaintsDetailsModel>() {
        @Override
        public KDCCComplaintsDetailsModel createFromParcel(Parcel in) {
            return new KDCCComplaintsDetailsModel(in);
        }

        @Override
        public KDCCComplaintsDetailsModel[] newArray(int size) {
            return new KDCCComplaintsDetailsModel[size];
        }
    };
    private String DisplayName;
    private String Value;

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    /**
     * Declared between accessors but parceled third, after Value.
     */
    private String InfoType;
    private String Name;

    public String getIsAmtTag() {
        return IsAmtTag;
    }

    public void setIsAmtTag(String isAmtTag) {
        IsAmtTag = isAmtTag;
    }

    /**
     * Parceled last.
     */
    private String IsAmtTag;

    /**
     * The read order DisplayName, Value, InfoType, Name, IsAmtTag must match writeToParcel;
     * swapping two reads would silently put one field's text in another.
     */
    public KDCCComplaintsDetailsModel(Parcel in) {
        DisplayName = in.readString();
        Value = in.readString();
        InfoType = in.readString();
        Name = in.readString();
        IsAmtTag = in.readString();
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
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
        dest.writeString(DisplayName);
        dest.writeString(Value);
        dest.writeString(InfoType);
        dest.writeString(Name);
        dest.writeString(IsAmtTag);
    }
}
