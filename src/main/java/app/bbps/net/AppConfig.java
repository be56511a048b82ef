/*
 * Holds the server-enabled feature switches as public fields that callers read and write directly;
 * the booleans start false and the text fields start null until they are set.
 */
package app.bbps.net;

/**
 * The features the bank turns on for this app, set by SplashActivity from the Feature_Master of
 * the CheckUpdateService reply ("Y" sets a flag; nothing clears one). One instance per process.
 */
public final class AppConfig {
    /**
     * Public, so it can be read or replaced without going through getInstance.
     */
    public static AppConfig instance;

    public boolean biometricEnable;
    public boolean odccEnable;
    public boolean downloadStatement;
    public boolean debitCardControl;
    public boolean greenPin;
    public boolean mmidEnable;
    public boolean hotlistDebitCardEnable;
    public boolean atmEnable;
    public boolean loanEnable;
    public boolean depositEnable;
    public boolean chequebookEnable;
    public boolean impsEnable;
    public boolean neftEnable;
    public boolean rtgsEnable;
    public boolean rdPayment;
    public boolean loanPayment;
    public boolean openTD;
    public boolean tdClosure;
    public boolean fundTransferOtp;
    public boolean positivePay;
    public boolean interestCertificate;
    public boolean quickPay;
    public boolean si;
    public boolean form15GH;
    public boolean requestNominee;
    /** The bill payment provider as the server names it. */
    public String billdeskEnable;
    /** The bank's number that registration SMS go to. */
    public String vmnNo;
    /** Digits of an OTP, as text. */
    public String otpLength;

    /**
     * Synchronized, so concurrent first calls still create only one instance; later calls return
     * that same object.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
