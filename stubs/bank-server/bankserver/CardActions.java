/*
 * Stand-in for the bank's server: debit card control, computed from the customer's
 * debitCards: the card list, each card's limits (within its maxLimits) and channels, and the
 * green PIN. A card is named to the app by a token (encAcardNumber) and its masked number.
 */
package bankserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.AccountActions.Refused;

final class CardActions {
    private static final String[] CHANNELS = {"atmLocal", "posLocal", "ecomLocal", "atmInt", "posInt", "ecomInt"};
    private static final String[] LIMITS = {"atmLocalLimit", "posLocalLimit", "ecomLocalLimit", "atmIntlLimit", "posIntlLimit", "ecomIntlLimit"};

    private CardActions() {
    }

    static void register(Map<String, BankServer.Action> actions) {
        AccountActions.put(actions, "DebitCardControl", CardActions::control);
        AccountActions.put(actions, "GenerateGreenPIN", CardActions::greenPin);
        AccountActions.put(actions, "DebitCardVerificationService", CardActions::newPin);
    }

    static JSONObject control(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        switch (call.params.optString("action")) {
            case "FetchDebitCard":
                return cards(customer);
            case "FetchDebitCardLimit":
                return limits(card(customer, call.in("encAcardNumber")));
            case "FetchChannels":
                return channels(BankState.ok("Success", new JSONObject()), card(customer, call.in("encAcardNumber")));
            case "UpdateDebitCardLimit":
                return setLimits(customer, call);
            case "UpdateChannels":
                return setChannels(customer, call);
            default:
                throw new Refused("01", "Service not available: " + call.params.optString("action"));
        }
    }

    static String token(JSONObject card) throws Exception {
        return BankCrypto.sha256Hex("card:" + card.getString("cardNumber"));
    }

    static String masked(String number) {
        return number.substring(0, 4) + "XXXXXXXX" + number.substring(number.length() - 4);
    }

    static JSONObject card(JSONObject customer, String token) throws Exception {
        JSONArray cards = customer.getJSONArray("debitCards");
        for (int i = 0; i < cards.length(); i++) {
            if (token(cards.getJSONObject(i)).equals(token)) {
                return cards.getJSONObject(i);
            }
        }
        throw new Refused("01", "Debit card not found");
    }

    /** The customer's cards; only an active one can be changed (the app shows the others as INACTIVE). */
    static JSONObject cards(JSONObject customer) throws Exception {
        JSONArray cards = customer.getJSONArray("debitCards"), list = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            String status = card.getString("cardStatus").equals("ACTIVE") ? "ACTIVE" : "INACTIVE";
            list.put(new JSONObject().put("maskedDebitCard", masked(card.getString("cardNumber"))).put("encAcardNumber", token(card))
                    .put("cardHolder", card.getString("cardHolder")).put("cardExpiryDate", card.getString("expiry"))
                    .put("cardStatus", status).put("status", card.getString("cardStatus"))
                    .put("customerId", customer.getString("customerId")).put("custno", customer.getString("customerId")));
        }
        if (list.length() == 0) {
            throw new Refused("01", "No debit card is linked to your accounts");
        }
        return BankState.ok("Success", new JSONObject().put("CardDetails", list));
    }

    /** The card's channel switches (ON/OFF), at the top level of the reply as the app reads them. */
    static JSONObject channels(JSONObject reply, JSONObject card) throws Exception {
        for (String name : CHANNELS) {
            reply.put(name, card.optString(name, "OFF"));
        }
        return reply;
    }

    /** The card's limits and the maximum of ATM (cardLimit) and of POS and e-commerce together (posLimit). */
    static JSONObject limits(JSONObject card) throws Exception {
        JSONObject reply = channels(BankState.ok("Success", new JSONObject()), card);
        for (String name : LIMITS) {
            reply.put(name, card.optString(name, "0.00"));
        }
        JSONObject max = card.getJSONObject("maxLimits");
        return reply.put("cardLimit", AccountActions.amount(max.getDouble("atm"))).put("posLimit", AccountActions.amount(max.getDouble("pos")));
    }

    static void checkTpin(JSONObject customer, BankServer.Call call) throws Exception {
        if (!RegistrationActions.pinMatches(customer.optString("tpin"), call.in("credData"))) {
            throw new Refused("01", "Invalid Transaction PIN");
        }
    }

    static JSONObject activeCard(JSONObject customer, BankServer.Call call) throws Exception {
        checkTpin(customer, call);
        JSONObject card = card(customer, call.in("encAcardNumber"));
        if (!card.getString("cardStatus").equals("ACTIVE")) {
            throw new Refused("01", "This debit card is not active");
        }
        return card;
    }

    static JSONObject done() throws Exception {
        return new JSONObject().put("rrn", AccountActions.rrn()).put("transactionTime", InfoActions.now());
    }

    /** New limits of a card, each within its maximum; POS and e-commerce share theirs. */
    static JSONObject setLimits(JSONObject customer, BankServer.Call call) throws Exception {
        JSONObject card = activeCard(customer, call), max = card.getJSONObject("maxLimits");
        double atm = BillActions.money(call.in("atmLimit")), pos = BillActions.money(call.in("posLimit")), ecom = BillActions.money(call.in("ecomLimit"));
        if (atm < 0 || pos < 0 || ecom < 0) {
            throw new Refused("01", "Please enter valid limits");
        }
        if (atm > max.getDouble("atm")) {
            throw new Refused("01", "ATM limit cannot be more than " + max.getLong("atm"));
        }
        if (pos + ecom > max.getDouble("pos")) {
            throw new Refused("01", "POS and e-commerce limits together cannot be more than " + max.getLong("pos"));
        }
        String[] sent = {"atmLimit", "posLimit", "ecomLimit", "atmIntLimit", "posIntLimit", "ecomIntLimit"};
        JSONObject reply = BankState.ok("Limits updated successfully", done());
        for (int i = 0; i < LIMITS.length; i++) {
            card.put(LIMITS[i], call.in(sent[i]).isEmpty() ? "0" : call.in(sent[i]));
            reply.put(LIMITS[i], card.getString(LIMITS[i]));
        }
        return reply;
    }

    static JSONObject setChannels(JSONObject customer, BankServer.Call call) throws Exception {
        JSONObject card = activeCard(customer, call);
        for (String name : CHANNELS) {
            if (!call.in(name).equals("ON") && !call.in(name).equals("OFF")) {
                throw new Refused("01", "Invalid channel setting " + name);
            }
        }
        for (String name : CHANNELS) {
            card.put(name, call.in(name));
        }
        return channels(BankState.ok("Channels updated successfully", done()), card);
    }

    /** A new ATM PIN for a card of the customer, proven by its number and expiry (sent YYMM) and the TPIN. */
    static JSONObject greenPin(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        checkTpin(customer, call);
        JSONArray found = AccountActions.select(customer.getJSONArray("debitCards"), "cardNumber", call.in("cardNo"));
        JSONObject card = found.length() == 0 ? null : found.getJSONObject(0);
        String expiry = card == null ? "" : card.getString("expiry");
        if (card == null || expiry.length() != 4 || !call.in("expDate").equals(expiry.substring(2) + expiry.substring(0, 2))) {
            throw new Refused("01", "Invalid debit card details");
        }
        if (!card.getString("cardStatus").equals("ACTIVE")) {
            throw new Refused("01", "This debit card is not active");
        }
        if (!call.in("atmPin").matches("\\d{4}")) {
            throw new Refused("01", "The ATM PIN must be 4 digits");
        }
        card.put("atmPin", call.in("atmPin")).remove("pinBlocked");
        return BankState.ok("Your green PIN is set. Use it at any ATM of the bank", new JSONObject().put("transactionTime", InfoActions.now()));
    }

    /** A new ATM PIN for the card (number and expiry MMYY) after DebitCardValidationService's OTP. */
    static JSONObject newPin(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        JSONArray found = AccountActions.select(customer.getJSONArray("debitCards"), "cardNumber", call.in("cardNumber"));
        if (found.length() == 0 || !found.getJSONObject(0).getString("expiry").equals(call.in("cardExpiryDate"))) {
            throw new Refused("01", "Invalid debit card details");
        }
        if (!state.checkOtp(customer.getString("mobileNo"), call.in("otp"))) {
            throw new Refused("01", "Invalid OTP");
        }
        found.getJSONObject(0).put("atmPin", call.in("newPin")).remove("pinBlocked");
        return BankState.ok("The new PIN of your debit card is set", new JSONObject().put("transactionTime", InfoActions.now()));
    }
}
