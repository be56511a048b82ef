/*
 * Carries what a result screen needs: a response type, a view type, a message, an optional date,
 * reference id, list header, data list and whether to show a proceed button. Each public
 * constructor fills a different subset and leaves the rest null, or false for the flag. It is
 * Parcelable, but only the two enum values, message, reference id and the proceed flag cross the
 * parcel; date and listHeader come back null and data comes back as a new empty list.
 */
package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misanor.kdcc.utils.Constants.ResponseTypeTag;
import com.misanor.kdcc.utils.Constants.SuccessViewType;

import java.util.ArrayList;
import java.util.List;

public class KDCCBBPSSuccessModel implements Parcelable {

    public static final Creator<KDCCBBPSSuccessModel> CREATOR = new Creator<KDCCBBPSSuccessModel>() {
        @Override
        public KDCCBBPSSuccessModel createFromParcel(Parcel in) {
            return new KDCCBBPSSuccessModel(in);
        }

        @Override
        public KDCCBBPSSuccessModel[] newArray(int size) {
            return new KDCCBBPSSuccessModel[size];
        }
    };
    private ResponseTypeTag responseType;
    private SuccessViewType successViewType;
    private String message;
    private String date;
    private String referenceId;
    private String listHeader;
    private List<Object> data;
    private boolean showProceedBtn;


    /**
     * KDCCBBPSSuccessModel with a message, reference id and a list of data.
     */
    public KDCCBBPSSuccessModel(ResponseTypeTag responseType, SuccessViewType successViewType, boolean showProceedBtn, String message, String referenceId, List<Object> data) {
        this.responseType = responseType;
        this.successViewType = successViewType;
        this.showProceedBtn = showProceedBtn;
        this.message = message;
        this.referenceId = referenceId;
        this.data = data;
    }

    /**
     * KDCCBBPSSuccessModel with a message, date and reference id.
     */
    public KDCCBBPSSuccessModel(ResponseTypeTag responseType, SuccessViewType successViewType, boolean showProceedBtn, String message, String date, String referenceId) {
        this.responseType = responseType;
        this.successViewType = successViewType;
        this.showProceedBtn = showProceedBtn;
        this.message = message;
        this.date = date;
        this.referenceId = referenceId;
    }

    /**
     * KDCCBBPSSuccessModel with a message, list header, reference id and a list of data.
     */
    public KDCCBBPSSuccessModel(ResponseTypeTag responseType, SuccessViewType successViewType, boolean showProceedBtn, String message, String listHeader, String referenceId, List<Object> data) {
        this.responseType = responseType;
        this.successViewType = successViewType;
        this.showProceedBtn = showProceedBtn;
        this.message = message;
        this.listHeader = listHeader;
        this.referenceId = referenceId;
        this.data = data;
    }

    /**
     * KDCCBBPSSuccessModel with a list of data only.
     */
    public KDCCBBPSSuccessModel(ResponseTypeTag responseType, SuccessViewType successViewType, boolean showProceedBtn, List<Object> data) {
        this.responseType = responseType;
        this.successViewType = successViewType;
        this.showProceedBtn = showProceedBtn;
        this.data = data;
    }

    /**
     * KDCCBBPSSuccessModel Used when ever display message only
     */
    public KDCCBBPSSuccessModel(ResponseTypeTag responseType, String message, boolean showProceedBtn) {
        this.responseType = responseType;
        this.message = message;
        this.showProceedBtn = showProceedBtn;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: view type, response type,
     * message, reference id, proceed flag. An enum is stored by ordinal, so -1 means null and any
     * other number indexes values(); for example 2 restores the third constant. Adding or
     * reordering enum constants changes which constant an ordinal maps to.
     */
    private KDCCBBPSSuccessModel(Parcel in) {

        int tmpSuccessViewType = in.readInt();
        successViewType = tmpSuccessViewType == -1 ? null : SuccessViewType.values()[tmpSuccessViewType];
        int tmpResponseType = in.readInt();
        responseType = tmpResponseType == -1 ? null : ResponseTypeTag.values()[tmpResponseType];
        message = in.readString();
        referenceId = in.readString();
        // The list is always replaced with an empty one, never null, after unparceling, so the
        // original items are not restored.
        data = new ArrayList<>();
        // Any nonzero byte counts as true; writeToParcel writes 1 or 0.
        showProceedBtn = in.readByte() != 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ResponseTypeTag getResponseType() {
        return responseType;
    }

    public SuccessViewType getSuccessViewType() {
        return successViewType;
    }

    /**
     * Returns the list held by reference, so callers' changes show in this model; it is null when
     * built by a constructor that takes no data.
     */
    public List<Object> getData() {
        return data;
    }

    public String getListHeader() {
        return listHeader;
    }

    public void setListHeader(String listHeader) {
        this.listHeader = listHeader;
    }

    public String getMessage() {
        return message;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public boolean isShowProceedBtn() {
        return showProceedBtn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 for a null enum and the ordinal otherwise, so the reader can tell null from
        // the first constant, ordinal 0.
        dest.writeInt(this.successViewType == null ? -1 : this.successViewType.ordinal());
        dest.writeInt(this.responseType == null ? -1 : this.responseType.ordinal());
        dest.writeString(this.message);
        dest.writeString(this.referenceId);
        dest.writeByte((byte) (this.showProceedBtn ? 1 : 0));
    }

}
