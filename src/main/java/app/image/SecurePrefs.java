/*
 * Keeps app values in one private SharedPreferences file, AES-encrypting each string on write and
 * decrypting it on read, through a single lazily created instance. Named getters and savers wrap
 * fixed keys, and status getters turn presence into Y or N. A few getters return the text blank
 * when nothing is stored. Writes share one editor and are committed at once.
 */
package app.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;

import app.obdeno.CryptoUtils;

public final class SecurePrefs {
    public static SecurePrefs instance;
    public static JnkApplication app;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public SecurePrefs(Context context) {
        this.prefs = context.getSharedPreferences("asdgjsbdfvbcygefwvtrh", 0);
        this.editor = this.prefs.edit();
    }

    /**
     * JnkApplication.instance must be set before the first call, since the instance is built from
     * it; later calls return the same object.
     */
    public static synchronized SecurePrefs getInstance() {
        app = JnkApplication.instance;
        if (instance == null) {
            instance = new SecurePrefs(app);
        }
        return instance;
    }

    /**
     * Removes every key, encrypted or plain, and writes synchronously.
     */
    public final void clearAll() {
        this.editor.clear();
        this.editor.commit();
    }

    /**
     * A missing key returns null without decrypting; otherwise the stored text is decrypted with
     * the same IV rule putSecureValue uses.
     */
    public final String getSecureValue(String key) {
        String encryptedValue = this.prefs.getString(key, null);
        if (encryptedValue == null) {
            return null;
        } else {
            // The IV is the first 16 characters of the app's SHA256 signature hash and is shared
            // by every key, so that hash string must be at least 16 characters long.
            String iv = AppUtils.getSignatureHash(JnkApplication.instance, "SHA256");
            return CryptoUtils.decryptAes(encryptedValue, iv.substring(0, 16));
        }
    }

    public final void putFlag(boolean la) {
        this.editor.putBoolean("KLMO", la);
        this.editor.commit();
    }

    /**
     * SharedPreferences treats a null string as removal, so getSecureValue then returns null and,
     * for DGG or FSD, the status getter returns N.
     */
    public final void putSecureValue(String key, String value) {
        if (value == null) {
            this.editor.putString(key, null);
        } else {
            String iv = AppUtils.getSignatureHash(JnkApplication.instance, "SHA256");
            String encryptedValue = CryptoUtils.encryptAes(value, iv.substring(0, 16));
            this.editor.putString(key, encryptedValue);
        }

        this.editor.commit();
    }

    public final void saveXwe(String value) {
        this.putSecureValue("XWE", value);
        this.editor.commit();
    }


    public final void saveQrwt(String value) {
        this.putSecureValue("QRWT", value);
        this.editor.commit();
    }

    public final void saveMpinLength(String length) {
        this.putSecureValue("MY_MPIN_LENGTH", length);
        this.editor.commit();
    }

    public final void saveTpinLength(String length) {
        this.putSecureValue("MY_TPIN_LENGTH", length);
        this.editor.commit();
    }


    public final void saveRtygWithFlag(String value) {
        // NMPI is a plain, unencrypted boolean and is written in the same commit as the encrypted
        // value.
        this.editor.putBoolean("NMPI", true);
        this.putSecureValue("RTYG", value);
        this.editor.commit();
    }

    public final String getDggStatus() {
        boolean missing = this.getSecureValue("DGG") == null;
        return missing ? "N" : "Y";
    }

    public final String getFsdStatus() {
        boolean condition = this.getSecureValue("FSD") == null;
        return condition ? "N" : "Y";
    }

    public final String getXwe() {
        return this.getSecureValue("XWE");
    }

    public final String getRtyg() {
        return this.getSecureValue("RTYG");
    }

    public final String getQrwt() {
        return this.getSecureValue("QRWT");
    }

    public final String getMpinLength() {
        return this.getSecureValue("MY_MPIN_LENGTH");
    }

    public final String getTpinLength() {
        return this.getSecureValue("MY_TPIN_LENGTH");
    }

    /**
     * An absent value comes back as the literal text blank, never null, as in getHsjOrBlank.
     */
    public final String getFhsOrBlank() {
        String value = this.getSecureValue("FHS");
        return value == null ? "blank" : value;
    }

    public final String getHsjOrBlank() {
        String value = this.getSecureValue("HSJ");
        return value == null ? "blank" : value;
    }

    public final void markDggDone() {
        this.putSecureValue("DGG", "Y");
    }
    public final void setFhs(String value) {
        this.putSecureValue("FHS", value);
    }

    public final void setHsj(String value) {
        this.putSecureValue("HSJ", value);
    }


}
