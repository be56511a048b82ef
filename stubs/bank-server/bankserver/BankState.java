/*
 * Stand-in for the bank's server: its state (customers, accounts, payees, cards, billers, ...),
 * loaded from its data file and changed by the requests it answers.
 */
package bankserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankState {
    public final JSONObject root;
    public final JSONObject settings;
    /** Session id → mobile number of the customer logged in with it. */
    public final Map<String, String> sessions = new HashMap<>();
    /** What the bank sent by SMS: mobile number → the last text. */
    public final Map<String, String> outbox = new HashMap<>();
    /** OTPs waiting to be verified: mobile number → code. */
    final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();

    private BankState(JSONObject root) throws JSONException {
        this.root = root;
        this.settings = root.getJSONObject("settings");
    }

    static BankState load(Path file) throws IOException, JSONException {
        return new BankState(new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
    }

    static JSONObject ok(String msg, Object responseParameter) throws JSONException {
        return new JSONObject().put("status", "00").put("msg", msg).put("responseParameter", responseParameter);
    }

    static JSONObject fail(String status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("responseParameter", new JSONObject());
    }

    List<String> sessionKeys(String mobileNo) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> session : sessions.entrySet()) {
            if (session.getValue().equals(mobileNo)) {
                keys.add(session.getKey());
            }
        }
        return keys;
    }

    public JSONObject customer(String mobileNo) throws JSONException {
        JSONArray customers = root.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getString("mobileNo").equals(mobileNo)) {
                return customers.getJSONObject(i);
            }
        }
        return null;
    }

    /** A new code for the number, "sent" to it by SMS. */
    String sendOtp(String mobileNo) throws JSONException {
        int length = Integer.parseInt(settings.getString("otpLength"));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        otps.put(mobileNo, code.toString());
        outbox.put(mobileNo, "Your OTP is " + code);
        return code.toString();
    }

    /** True once for the code last sent to the number. */
    boolean checkOtp(String mobileNo, String code) {
        boolean good = code != null && code.equals(otps.get(mobileNo));
        if (good) {
            otps.remove(mobileNo);
        }
        return good;
    }

    /** SMS the bank's number received: the sender, and the verification code it carried. */
    final Map<String, String> inbox = new HashMap<>();

    /** The bank's number receives an SMS; the app's registration text is read with the app's key. */
    public void receiveSms(String fromMobileNo, String text) throws Exception {
        String key = settings.getString("appSignatureSha256").substring(0, 16);
        String iv = settings.getString("appSignatureSha1").substring(0, 16);
        String plain = text.startsWith("VSBPROD ") ? BankCrypto.decrypt(text.substring(8), key, iv) : null;
        if (plain != null) {
            inbox.put(plain.substring(plain.lastIndexOf('|') + 1), fromMobileNo);
        }
    }

    String smsSenderWithCode(String code) {
        return inbox.remove(code);
    }

    /** The PIN length the bank now asks for ("a|b": the new length first). */
    String pinLength(String name) throws JSONException {
        return settings.getJSONObject("features").getString(name).split("\\|")[0];
    }

    /** The code last sent to a number, as the phone that receives the SMS reads it. */
    public String lastOtp(String mobileNo) {
        String text = outbox.get(mobileNo);
        return text == null ? null : text.substring(text.lastIndexOf(' ') + 1);
    }
}
