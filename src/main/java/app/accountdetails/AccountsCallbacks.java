/*
 * Holds no state or behaviour; AccountsFragment creates one in each constructor.
 */
package app.accountdetails;

public final class AccountsCallbacks {

    public AccountsCallbacks() {
    }
}
