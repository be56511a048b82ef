/*
 * Stand-in for the bank's server: registration (SMS device binding, identity check, OTP), login,
 * logout and PIN changes.
 */
package bankserver;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class RegistrationActions {
    private RegistrationActions() {
    }

    static void register(Map<String, BankServer.Action> actions) {
        actions.put("MobileVerificationService", RegistrationActions::mobileVerification);
        actions.put("ValidateOldMpinTpinService", RegistrationActions::validateOldPins);
        actions.put("DebitCardValidationService", RegistrationActions::debitCardValidation);
        actions.put("RegisterViaBranchTokenService", RegistrationActions::branchToken);
        actions.put("OtpGenerationService", RegistrationActions::sendOtp);
        actions.put("ResendService", RegistrationActions::sendOtp);
        actions.put("ValidateOTPFIS", RegistrationActions::validateOtp);
        actions.put("CompleteRegistrationService", RegistrationActions::completeRegistration);
        actions.put("ForgotPassword", RegistrationActions::forgotMpin);
        actions.put("ResetTransactionPin", RegistrationActions::resetTpin);
        actions.put("ChangeLoginPinService", RegistrationActions::changeMpin);
        actions.put("ChangeTransactionPinService", RegistrationActions::changeTpin);
        actions.put("CustomerLoginService", RegistrationActions::login);
        actions.put("Logout", RegistrationActions::logout);
    }

    /** A PIN as the data file holds it (plain) or as the app set it (SHA-256 hex), against what the app sent. */
    static boolean pinMatches(String stored, String sent) throws Exception {
        return stored != null && !stored.isEmpty() && sent != null
                && (sent.equals(stored) || sent.equals(BankCrypto.sha256Hex(stored)));
    }

    private static JSONObject customerOf(BankState state, BankServer.Call call) throws Exception {
        return state.customer(call.in("mobileNo").isEmpty() ? call.mobileNo : call.in("mobileNo"));
    }

    /** The SMS the phone sent to the bank's number binds the SIM's mobile number to this device. */
    static JSONObject mobileVerification(BankState state, BankServer.Call call) throws Exception {
        String mobileNo = state.smsSenderWithCode(call.in("verificationCode"));
        if (mobileNo == null) {
            return BankState.fail("01", "Mobile number could not be verified. Please try again");
        }
        JSONObject customer = state.customer(mobileNo);
        if (customer == null) {
            return BankState.fail("01", "This mobile number is not registered with the bank");
        }
        String authenticationNo = UUID.randomUUID().toString().substring(0, 8);
        customer.put("authenticationNo", authenticationNo);
        customer.put("deviceId", call.deviceId);
        JSONObject param = new JSONObject().put("authenticationNo", authenticationNo)
                .put("customerId", customer.getString("customerId")).put("mobileNo", mobileNo)
                .put("customerName", customer.getString("name"))
                .put("MY_MPIN_LENGTH", state.pinLength("mpinLength")).put("MY_TPIN_LENGTH", state.pinLength("tpinLength"));
        // A customer who already has PINs proves them before setting new ones on this device.
        boolean existing = customer.optString("mpin").length() > 0;
        JSONObject reply = BankState.ok("Mobile number verified", param);
        return existing ? reply.put("status", "04") : reply;
    }

    static JSONObject validateOldPins(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null || !pinMatches(customer.optString("mpin"), call.in("mPIN"))
                || !pinMatches(customer.optString("tpin"), call.in("credData"))) {
            return BankState.fail("01", "Invalid login PIN or transaction PIN");
        }
        return BankState.ok("PINs verified. Please set your new login PIN", new JSONObject());
    }

    static JSONObject debitCardValidation(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        JSONArray cards = customer == null ? new JSONArray() : customer.optJSONArray("debitCards");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            // A card PIN being generated (DebitCardVerificationService follows) is proven by its expiry and the OTP.
            boolean pinGeneration = !call.input.has("atmPin") && !call.in("cardExpiryDate").isEmpty();
            if (card.getString("cardNumber").equals(call.in("cardNumber"))
                    && card.getString("expiry").equals(pinGeneration ? call.in("cardExpiryDate") : call.in("expiryDate"))
                    && (pinGeneration || pinMatches(card.getString("atmPin"), call.in("atmPin")))) {
                return otpSent(state, customer);
            }
        }
        return BankState.fail("01", "Invalid debit card details");
    }

    static JSONObject branchToken(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null || !customer.getString("customerId").equals(call.in("customerId"))
                || !customer.optString("branchToken").equals(call.in("branchToken"))) {
            return BankState.fail("01", "Invalid customer id or branch token");
        }
        return otpSent(state, customer);
    }

    /** The reply names the code masked (the SMS carries it) and the time it was sent. */
    static JSONObject otpSent(BankState state, JSONObject customer) throws Exception {
        String code = state.sendOtp(customer.getString("mobileNo"));
        return BankState.ok("OTP sent to your registered mobile number", new JSONObject()
                .put("otp", code.replaceAll(".", "X")).put("transactionTime", InfoActions.now()));
    }

    static JSONObject sendOtp(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null) {
            return BankState.fail("01", "This mobile number is not registered with the bank");
        }
        return otpSent(state, customer);
    }

    static JSONObject validateOtp(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null || !state.checkOtp(customer.getString("mobileNo"), call.in("otp"))) {
            return BankState.fail("01", "Invalid OTP");
        }
        customer.put("otpVerified", true);
        return BankState.ok("OTP verified", new JSONObject());
    }

    static JSONObject completeRegistration(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null || !customer.optString("authenticationNo").equals(call.in("authenticationNo"))) {
            return BankState.fail("01", "Registration could not be completed");
        }
        customer.put("mpin", call.in("mpin")).remove("authenticationNo");
        JSONObject param = new JSONObject().put("isGenerateTPin", customer.optString("tpin").isEmpty() ? "N" : "Y")
                .put("solID", customer.getString("solID"));
        return BankState.ok("Your login PIN is set. Registration is complete", param);
    }

    static JSONObject forgotMpin(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null || !customer.optBoolean("otpVerified")) {
            return BankState.fail("01", "Please verify the OTP first");
        }
        customer.put("mpin", call.in("newMpin")).remove("otpVerified");
        return BankState.ok("Your login PIN has been reset", new JSONObject());
    }

    static JSONObject resetTpin(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null) {
            return BankState.fail("01", "This mobile number is not registered with the bank");
        }
        customer.put("tpin", call.in("credData"));
        return BankState.ok("Your transaction PIN has been set", new JSONObject());
    }

    static JSONObject changeMpin(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null || !pinMatches(customer.optString("mpin"), call.in("oldMpin"))) {
            return BankState.fail("01", "Old login PIN is incorrect");
        }
        customer.put("mpin", call.in("mpin"));
        return BankState.ok("Your login PIN has been changed", new JSONObject());
    }

    static JSONObject changeTpin(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null || !pinMatches(customer.optString("tpin"), call.in("oldCredData"))) {
            return BankState.fail("01", "Old transaction PIN is incorrect");
        }
        customer.put("tpin", call.in("credData"));
        return BankState.ok("Your transaction PIN has been changed", new JSONObject());
    }

    /** A right MPIN opens a session: its id is the key of the requests that follow. */
    static JSONObject login(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customerOf(state, call);
        if (customer == null || !pinMatches(customer.optString("mpin"), call.in("mpin"))) {
            return BankState.fail("01", "Invalid login PIN");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        state.sessions.put(sessionId, customer.getString("mobileNo"));
        String last = customer.optString("lastLoginTime", "");
        customer.put("lastLoginTime", new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.util.Date()));
        JSONObject param = new JSONObject().put("sessionId", sessionId)
                .put("customerId", customer.getString("customerId")).put("customerName", customer.getString("name"))
                .put("lastLoginTime", last).put("solID", customer.getString("solID"))
                .put("MY_MPIN_LENGTH", state.pinLength("mpinLength")).put("MY_TPIN_LENGTH", state.pinLength("tpinLength"));
        return BankState.ok("Login successful", param);
    }

    static JSONObject logout(BankState state, BankServer.Call call) throws Exception {
        state.sessions.remove(call.params.optString("sessionId"));
        return BankState.ok("You have been logged out", new JSONObject());
    }
}
