/*
 * Holds one operator as a biller id, a biller name and an isBBPS flag, all Strings read and
 * written through getters and setters.
 */
package com.misanor.kdcc.bbps.model;

public class OperatorModel {

    private String billerId;
    private String billerName;
    private String isBBPS;

    public String getBillerId() {
        return billerId;
    }

    public String getBillerName() {
        return billerName;
    }

    public String getIsBBPS() {
        return isBBPS;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public void setIsBBPS(String isBBPS) {
        this.isBBPS = isBBPS;
    }

    /**
     * Every field stays null until a setter runs.
     */
    public OperatorModel() {
    }
}
