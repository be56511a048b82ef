/*
 * One-method callback, which SMSListener calls with the matched OTP digits.
 */
package r5;

/**
 * Receives one piece of text, such as an OTP read from an incoming SMS.
 */
public interface StatusCallback {
    void onMessage(String message);
}
