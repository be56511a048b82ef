/*
 * Three public String fields, all null until assigned; there are no accessors or checks.
 */
package com.misanor.kdcc.navigation.model;

/**
 * One nominee title (Mr, Mrs, ...) from the GetNomineeTitle reply: the code sent back with the
 * update, and the names shown in the spinner.
 */
public class NomineeTitleModel {
    public String titleCode;
    public String titleName;
    public String title;
}
