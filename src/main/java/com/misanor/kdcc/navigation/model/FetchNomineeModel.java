package com.misanor.kdcc.navigation.model;

/**
 * The nominee details form as fetched; UserModel keeps one (UserModel.fetchNominee).
 */
public class FetchNomineeModel {
}
