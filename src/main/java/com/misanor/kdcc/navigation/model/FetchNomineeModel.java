package com.misanor.kdcc.navigation.model;

/**
 * Nominee details as fetched for an account; kept on the UserModel.
 */
public class FetchNomineeModel {
}
