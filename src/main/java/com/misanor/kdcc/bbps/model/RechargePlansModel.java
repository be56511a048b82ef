/*
 * Holds one recharge plan as plain string fields, each set and read through its own setter and
 * getter. No conversion or validation happens, so amounts, talktime, validity and dates stay as
 * text, and any field not yet set reads back as null.
 */
package com.misanor.kdcc.bbps.model;

public class RechargePlansModel {
    private String planid;
    private String circleid;
    private String billerid;
    private String objectid;
    private String talktime;
    /**
     * Status is kept as a string, so checks against it must compare text, not a boolean or number.
     */
    private String plan_status;
    /**
     * The creation time is unparsed text; sorting plans by it sorts by string order unless the
     * caller parses it first.
     */
    private String plan_created_on;
    /**
     * The amount is a string, so callers must parse it before doing arithmetic or numeric sorting;
     * compared as text, "100" orders before "20".
     */
    private String amount;
    private String circle_name;
    private String plan_description;
    private String biller_name;
    private String biller_category;
    private String plan_category_name;
    private String prepaid_type;
    /**
     * The flag is stored as text rather than a boolean, so a caller testing it must match the
     * exact string value.
     */
    private String top_plan;
    /**
     * Validity stays free text, and nothing here interprets it as a duration.
     */
    private String validity;

    public String getAmount() {
        return amount;
    }

    public String getBiller_category() {
        return biller_category;
    }

    public String getBiller_name() {
        return biller_name;
    }

    public String getBillerid() {
        return billerid;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public String getCircleid() {
        return circleid;
    }

    public String getObjectid() {
        return objectid;
    }

    public String getPlan_category_name() {
        return plan_category_name;
    }

    public String getPlan_created_on() {
        return plan_created_on;
    }

    public String getPlan_description() {
        return plan_description;
    }

    public String getPlan_status() {
        return plan_status;
    }

    public String getPlanid() {
        return planid;
    }

    public String getPrepaid_type() {
        return prepaid_type;
    }

    public String getTalktime() {
        return talktime;
    }

    public String getTop_plan() {
        return top_plan;
    }

    public String getValidity() {
        return validity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBiller_category(String biller_category) {
        this.biller_category = biller_category;
    }

    public void setBiller_name(String biller_name) {
        this.biller_name = biller_name;
    }

    public void setBillerid(String billerid) {
        this.billerid = billerid;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public void setPlan_category_name(String plan_category_name) {
        this.plan_category_name = plan_category_name;
    }

    public void setPlan_created_on(String plan_created_on) {
        this.plan_created_on = plan_created_on;
    }

    public void setPlan_description(String plan_description) {
        this.plan_description = plan_description;
    }

    public void setPlan_status(String plan_status) {
        this.plan_status = plan_status;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public void setPrepaid_type(String prepaid_type) {
        this.prepaid_type = prepaid_type;
    }

    public void setTalktime(String talktime) {
        this.talktime = talktime;
    }

    public void setTop_plan(String top_plan) {
        this.top_plan = top_plan;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
