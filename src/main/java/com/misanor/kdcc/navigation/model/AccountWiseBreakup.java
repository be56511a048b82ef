/*
 * Serializable holder for one account number, with no validation or behaviour.
 */
package com.misanor.kdcc.navigation.model;

import java.io.Serializable;

public class AccountWiseBreakup implements Serializable {

    public String accountNumber;
}
