package com.misanor.kdcc.navigation.model;

/**
 * Nominee details being sent in an update; kept on the UserModel.
 */
public class UpdateNomineeModel {
}
