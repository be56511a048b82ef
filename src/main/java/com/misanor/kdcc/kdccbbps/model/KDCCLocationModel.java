/*
 * Plain holder: the setters store values unchanged and the getters return them, so a null stays
 * null.
 */
package com.misanor.kdcc.kdccbbps.model;

/**
 * One biller location of the KDCC GetLocations reply; the field names are the reply's keys.
 */
public class KDCCLocationModel {
    public String Id;
    public String Name;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
