/*
 * Describes one account linked to a debit card: its number, type, an indicator, and available and
 * ledger balances. Every value is stored and returned as the unchanged string given to its setter,
 * and each starts as null. The class is not Serializable.
 */
package com.misanor.kdcc.debitcard;

public class DebitCardLinkedAccounts {
    private String account;
    private String accountAvailableBalance;
    private String accountLedgerBalance;
    private String accountType;
    private String indicator;


    public String getAccount() {
        return account;
    }

    /**
     * The balance is text, not a number, so sorting or summing balances needs parsing first; an
     * unset balance is null.
     */
    public String getAccountAvailableBalance() {
        return accountAvailableBalance;
    }

    public String getAccountLedgerBalance() {
        return accountLedgerBalance;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIndicator() {
        return indicator;
    }


    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountAvailableBalance(String accountAvailableBalance) {
        this.accountAvailableBalance = accountAvailableBalance;
    }

    public void setAccountLedgerBalance(String accountLedgerBalance) {
        this.accountLedgerBalance = accountLedgerBalance;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }


}
