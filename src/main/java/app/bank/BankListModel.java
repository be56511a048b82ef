/*
 * Holds only a bank's name, the one field a bank spinner entry carries.
 */
package app.bank;

/**
 * One bank of a bank list, as the bank spinner shows it.
 */
public class BankListModel {
    public String name;
}
