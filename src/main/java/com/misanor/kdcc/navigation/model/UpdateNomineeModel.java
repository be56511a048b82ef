package com.misanor.kdcc.navigation.model;

/**
 * The nominee details form being updated; UserModel keeps one (UserModel.updateNominee).
 */
public class UpdateNomineeModel {
}
