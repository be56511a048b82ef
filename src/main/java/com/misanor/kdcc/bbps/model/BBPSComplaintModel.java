/*
 * Carries one complaint record of nineteen String fields from JSON mapping into screens and
 * between Android components. Values come in through the no-arg constructor followed by key
 * mapping or setters, or through the Parcel constructor. They go out through getters or
 * writeToParcel. The Parcel constructor and writeToParcel share one fixed field order. That order
 * is the only link between them, because a Parcel carries values by position rather than by key.
 */
package com.misanor.kdcc.bbps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable complaint record. The SerializedName annotations carry the wire key names for each field, and
 * every value is kept as a String.
 */
public class BBPSComplaintModel implements Parcelable {
    /**
     * Each SerializedName value matches its field name. Renaming a Java field therefore keeps the
     * JSON key, while changing the annotation value changes which key fills the field.
     */
    @SerializedName("objectid")
    private String objectid;
    @SerializedName("complaintid")
    private String complaintid;
    @SerializedName("billerid")
    private String billerid;
    @SerializedName("biller_name")
    private String biller_name;
    @SerializedName("customer_mobile")
    private String customer_mobile;
    @SerializedName("complaint_date")
    private String complaint_date;
    @SerializedName("complaint_type")
    private String complaint_type;
    @SerializedName("participation_type")
    private String participation_type;
    @SerializedName("agentid")
    private String agentid;
    /**
     * Reason, disposition, description, status and remarks are stored as received, with no length
     * or value checks.
     */
    @SerializedName("complaint_reason")
    private String complaint_reason;
    @SerializedName("disposition")
    private String disposition;
    @SerializedName("complaint_desc")
    private String complaint_desc;
    @SerializedName("complaint_status")
    private String complaint_status;
    @SerializedName("complaint_remarks")
    private String complaint_remarks;
    @SerializedName("assigned")
    private String assigned;
    /**
     * The three response fields are kept as raw strings. Nothing here tests them for success, so
     * callers must compare the values themselves.
     */
    @SerializedName("response_code")
    private String response_code;
    @SerializedName("response_status")
    private String response_status;
    @SerializedName("response_description")
    private String response_description;
    /**
     * The flag is kept as a String, not a boolean, so callers decide which text means true.
     */
    @SerializedName("isbillerbbps")
    private String isbillerbbps;

    /**
     * Reads the nineteen values in the order writeToParcel writes them, objectid first and
     * isbillerbbps last. A field added to only one of the two methods shifts every later value
     * into the wrong field.
     */
    public BBPSComplaintModel(Parcel in) {
        objectid = in.readString();
        complaintid = in.readString();
        billerid = in.readString();
        biller_name = in.readString();
        customer_mobile = in.readString();
        complaint_date = in.readString();
        complaint_type = in.readString();
        participation_type = in.readString();
        agentid = in.readString();
        complaint_reason = in.readString();
        disposition = in.readString();
        complaint_desc = in.readString();
        complaint_status = in.readString();
        complaint_remarks = in.readString();
        assigned = in.readString();
        response_code = in.readString();
        response_status = in.readString();
        response_description = in.readString();
        isbillerbbps = in.readString();
    }

    /**
     * The framework finds this by its name to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<BBPSComplaintModel> CREATOR = new Creator<BBPSComplaintModel>() {
        @Override
        public BBPSComplaintModel createFromParcel(Parcel in) {
            return new BBPSComplaintModel(in);
        }

        @Override
        public BBPSComplaintModel[] newArray(int size) {
            return new BBPSComplaintModel[size];
        }
    };

    /**
     * The accessors keep the underscore spelling of the JSON keys. Each one reads or writes one
     * field directly, with no validation or copying.
     */
    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getComplaintid() {
        return complaintid;
    }

    public void setComplaintid(String complaintid) {
        this.complaintid = complaintid;
    }

    public String getBillerid() {
        return billerid;
    }

    public void setBillerid(String billerid) {
        this.billerid = billerid;
    }

    public String getBiller_name() {
        return biller_name;
    }

    public void setBiller_name(String biller_name) {
        this.biller_name = biller_name;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getComplaint_date() {
        return complaint_date;
    }

    public void setComplaint_date(String complaint_date) {
        this.complaint_date = complaint_date;
    }

    public String getComplaint_type() {
        return complaint_type;
    }

    public void setComplaint_type(String complaint_type) {
        this.complaint_type = complaint_type;
    }

    public String getParticipation_type() {
        return participation_type;
    }

    public void setParticipation_type(String participation_type) {
        this.participation_type = participation_type;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getComplaint_reason() {
        return complaint_reason;
    }

    public void setComplaint_reason(String complaint_reason) {
        this.complaint_reason = complaint_reason;
    }

    public String getDisposition() {
        return disposition;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public String getComplaint_desc() {
        return complaint_desc;
    }

    public void setComplaint_desc(String complaint_desc) {
        this.complaint_desc = complaint_desc;
    }

    public String getComplaint_status() {
        return complaint_status;
    }

    public void setComplaint_status(String complaint_status) {
        this.complaint_status = complaint_status;
    }

    public String getComplaint_remarks() {
        return complaint_remarks;
    }

    public void setComplaint_remarks(String complaint_remarks) {
        this.complaint_remarks = complaint_remarks;
    }

    public String getAssigned() {
        return assigned;
    }

    public void setAssigned(String assigned) {
        this.assigned = assigned;
    }

    public String getResponse_code() {
        return response_code;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public String getResponse_status() {
        return response_status;
    }

    public void setResponse_status(String response_status) {
        this.response_status = response_status;
    }

    public String getResponse_description() {
        return response_description;
    }

    public void setResponse_description(String response_description) {
        this.response_description = response_description;
    }

    public String getIsbillerbbps() {
        return isbillerbbps;
    }

    public void setIsbillerbbps(String isbillerbbps) {
        this.isbillerbbps = isbillerbbps;
    }

    /**
     * No-arg constructor leaves every field null. Mapping by the SerializedName keys fills them from the
     * response, and missing keys stay null.
     */
    public BBPSComplaintModel() {
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor's order exactly. Null fields are written as null and read
     * back as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectid);
        dest.writeString(complaintid);
        dest.writeString(billerid);
        dest.writeString(biller_name);
        dest.writeString(customer_mobile);
        dest.writeString(complaint_date);
        dest.writeString(complaint_type);
        dest.writeString(participation_type);
        dest.writeString(agentid);
        dest.writeString(complaint_reason);
        dest.writeString(disposition);
        dest.writeString(complaint_desc);
        dest.writeString(complaint_status);
        dest.writeString(complaint_remarks);
        dest.writeString(assigned);
        dest.writeString(response_code);
        dest.writeString(response_status);
        dest.writeString(response_description);
        dest.writeString(isbillerbbps);
    }
}
