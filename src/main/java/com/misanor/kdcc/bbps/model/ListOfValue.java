/*
 * Plain holder whose two public fields start as null and are read and written through matching
 * getters and setters.
 */
package com.misanor.kdcc.bbps.model;

/**
 * One entry of an authenticator's list_of_values: the name and the value that is shown and sent.
 */
public class ListOfValue {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
