/*
 * Describes one input parameter: its name, sequence, data type, optional flag, a regex with its
 * error message, and a list of allowed values. The fields are public and also have getters and
 * setters, and both routes act on the same state.
 */
package com.misanor.kdcc.bbps.model;

import java.util.ArrayList;

public class ParametersModel {

    public String data_type;
    public String error_message;
    /**
     * Starts as null rather than empty, so getListOfValues can return null and callers must check
     * before iterating.
     */
    public ArrayList<ListOfValue> listOfValues = null;
    public String optional;
    public String parameter_name;
    /**
     * The regex is only stored here. Nothing in this class compiles or applies it.
     */
    public String regex;
    /**
     * seq is a String, so sorting parameters by it as text puts "10" before "2".
     */
    public String seq;

    public String getData_type() {
        return data_type;
    }

    public String getError_message() {
        return error_message;
    }

    public ArrayList<ListOfValue> getListOfValues() {
        return listOfValues;
    }

    public String getOptional() {
        return optional;
    }

    public String getParameter_name() {
        return parameter_name;
    }

    public String getRegex() {
        return regex;
    }

    public String getSeq() {
        return seq;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setListOfValues(ArrayList<ListOfValue> listOfValues) {
        this.listOfValues = listOfValues;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public void setParameter_name(String parameter_name) {
        this.parameter_name = parameter_name;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public ParametersModel() {
    }
}
