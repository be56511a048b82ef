/*
 * Holds shared static state, the key lookup used elsewhere in the app, and enums that tag dialogs,
 * results and success screens.
 */
package com.misanor.kdcc.utils;

import app.image.SecurePrefs;

public final class Constants {

    public static String extraValue;
    /**
     * Set only through setCachedKey; getFkdcKey consults it only when SecurePrefs already holds a
     * non-empty FKDC value.
     */
    public static String cachedFkdcKey;

    /**
     * Returns the fkdc key. When SecurePrefs holds a value, the cached key is
     * returned if set, else the stored value; otherwise the first 16 characters
     * of the SHA256 hash are returned.
     */
    public static String getFkdcKey() {
        final SecurePrefs settings = SecurePrefs.getInstance();
        String fromPrefs = settings.getSecureValue("FKDC");
        // When this test passes, the returned stored value comes from a second read of FKDC rather
        // than from fromPrefs.
        if (fromPrefs != null && !fromPrefs.isEmpty() && !fromPrefs.equalsIgnoreCase("")) {
            if (cachedFkdcKey != null && !cachedFkdcKey.equals("")) {
                return cachedFkdcKey;
            }
            return settings.getSecureValue("FKDC");
        }
        // Fallback: the first 16 characters of the hash returned for the SHA256 algorithm;
        // substring throws if that string is shorter than 16.
        return AppUtils.getSignatureHash(JnkApplication.instance, "SHA256").substring(0, 16);
    }

    /* Set the cached key programmatically, e.g. Constants.setCachedKey("mykey") */
    public static void setCachedKey(final String key) {
        cachedFkdcKey = key;
    }

    /**
     * Tags passed back through ErrorDialogListener so one listener can tell which error dialog was
     * accepted or cancelled.
     */
    public enum ErroDialogTag {
        NetworkError,
        NoSimCard,
        BalEnq,
        AccountDetails,
        AccountStatement,
        Login,
        SessionLogout,
        DeregisterService,
        Logout,
        ResendOTP,
        AddPayeeError,
        FetchDebitCardError,
        InvalidDebitCard,
        CommonError,
        InvalidOTP,
        IssueReissueDebitCardError,
        NoMMID,
        MPIN_Expired,
        MPIN_Notification,
        MTPIN_Expired,
        MTPIN_Notification,
        RaiseComplaint,
        DownloadSS,
        MPIN_Lengthchange,
        MTPIN_lengthchange,
        FingerPrintSuccess,
        FingerPrintAuthentication,
        FingerPrintDialog,
        DownloadPDF,
        Invalid_TPIN,
        GenerateOTPError,
        Invalid_OTP,
        SET_PRIMARY_ACC
    }

    public enum ResponseTypeTag{
        SUCCESS,
        FAILED
    }

    public enum SuccessActionTag{
        DOWNLOAD,
        SHARE,
        CANCEL,
        PROCEED
    }

    public enum SuccessViewType{
        BASIC,
        DETAILED,
        INFO
    }
}
