/*
 * Holds only the description field, which stays null until assigned.
 */
package com.misanor.kdcc.navigation.model;

/**
 * One entry of the GetNomineeCodes reply (a relationship or other nominee code) with the text a
 * spinner shows for it.
 */
public class NomineeCodeModel {
    public String description;
}
