/*
 * Holds a biller's id and name as public Strings, with getters and setters that read and write
 * those same two fields.
 */
package com.misanor.kdcc.bbps.model;

public class BillerDetailsModel {

    public String BlrId;
    public String BlrName;

    public String getBlrId() {
        return BlrId;
    }

    public void setBlrId(String blrId) {
        this.BlrId = blrId;
    }

    public String getBlrName() {
        return BlrName;
    }

    public void setBlrName(String blrName) {
        this.BlrName = blrName;
    }
}
