/*
 * Stand-in for the bank's server: fund transfers (issue 7). A transfer debits the payer's account
 * and credits the payee's where it is an account of this bank, within the limits of its mode
 * (transferLimits); both accounts' statements (transactions[]) show it. MMIDs of accounts stand
 * in customers[].accounts[].mmid.
 */
package bankserver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

final class TransferActions {
    private static final Random RANDOM = new Random();
    private static final int STATEMENT_PAGE = 10;

    private TransferActions() {
    }

    static void register(Map<String, BankServer.Action> actions) {
        actions.put("FundsTransferService", (state, call) -> transfer(state, call));
        // The instant pay screen reads the reply's "message" besides "msg".
        actions.put("InstantFundsTransferService", (state, call) -> {
            JSONObject reply = transfer(state, call);
            return reply.put("message", reply.getString("msg"));
        });
        actions.put("OtpVerificationsService", TransferActions::verifyOtp);
        actions.put("GenerateMMIDService", TransferActions::generateMmid);
        actions.put("CancelMMIDService", TransferActions::cancelMmid);
        actions.put("AccountStatementService", TransferActions::statement);
    }

    /** A retrieval reference number: 12 digits. */
    static String rrn() {
        return String.format("%06d%06d", RANDOM.nextInt(1_000_000), RANDOM.nextInt(1_000_000));
    }

    /** One of the customer's own accounts, or null. */
    static JSONObject ownAccount(JSONObject customer, String accNum) throws Exception {
        JSONArray accounts = customer.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("accNum").equals(accNum)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /** The account of this bank that holds the MMID and belongs to the mobile number, or null. */
    static JSONObject mmidAccount(BankState state, String mmid, String mobileNo) throws Exception {
        JSONObject customer = state.customer(mobileNo);
        JSONArray accounts = customer == null || mmid.isEmpty() ? new JSONArray() : customer.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (mmid.equals(accounts.getJSONObject(i).optString("mmid"))) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject transfer(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = PayeeActions.customer(state, call);
        if (customer == null) {
            return PayeeActions.sessionOver();
        }
        if (!RegistrationActions.pinMatches(customer.optString("tpin"), call.in("credData"))) {
            return BankState.fail("01", "Invalid transaction PIN");
        }
        JSONObject payer = call.input.getJSONObject("payerDetails"), payee = call.input.getJSONObject("payeeDetails");
        JSONObject from = ownAccount(customer, payer.optString("payerAccount"));
        String operative = state.settings.getJSONObject("links").getString("accountType");
        if (from == null || !Arrays.asList(operative.split("\\|")).contains(from.getString("accType"))) {
            return BankState.fail("01", "Transfers from this account are not allowed");
        }
        String mode = call.in("paymentMode").replace("INSTANT_", "");
        JSONObject limit = state.root.getJSONObject("transferLimits").optJSONObject(mode.startsWith("IMPS") ? "IMPS" : mode);
        double amount = call.input.optDouble("txnAmount", 0);
        if (limit == null) {
            return BankState.fail("01", "Invalid payment mode");
        }
        if (amount < limit.getDouble("min") || amount > limit.getDouble("max")) {
            return BankState.fail("01", "The " + mode + " amount must be between Rs. " + limit.getLong("min")
                    + " and Rs. " + limit.getLong("max"));
        }
        if (amount > from.getDouble("balance")) {
            return BankState.fail("01", "Insufficient balance in account " + from.getString("accNum"));
        }
        JSONObject to;
        if (payee.optString("payeeType").equals("MOBILE")) {
            if (from.optString("mmid").isEmpty()) {
                return BankState.fail("04", "No MMID is linked to your account. Do you want to generate one?");
            }
            to = mmidAccount(state, payee.optString("payeeMmid"), payee.optString("payeeMobile"));
        } else {
            JSONObject[] found = PayeeActions.bankAccount(state, payee.optString("payeeAccount"));
            to = found == null ? null : found[1];
            if (to == null && mode.equals("INTRA")) {
                return BankState.fail("01", "No account with this number in the bank");
            }
            if (to == null && PayeeActions.otherBank(state, payee.optString("payeeIfsc")) == null) {
                return BankState.fail("01", "Invalid IFSC code of the payee's bank");
            }
        }
        if (to == from) {
            return BankState.fail("01", "The payee account is the same as the account you pay from");
        }
        String rrn = rrn(), remarks = call.in("remarks");
        post(from, -amount, mode + " TO " + payee.optString("payeeName") + "/" + remarks, rrn);
        if (to != null) {
            post(to, amount, mode + " FROM " + customer.getString("name") + "/" + remarks, rrn);
        }
        return BankState.ok(String.format(Locale.US, "Rs. %.2f transferred successfully", amount),
                new JSONObject().put("rrn", rrn).put("transactionTime", InfoActions.now()));
    }

    /** Moves the amount (negative: a debit) and records it in the account's statement. */
    static void post(JSONObject account, double amount, String desc, String refNo) throws Exception {
        account.put("balance", Math.round((account.getDouble("balance") + amount) * 100) / 100.0);
        account.getJSONArray("transactions").put(new JSONObject()
                .put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date())).put("desc", desc)
                .put("amount", Math.abs(amount)).put("type", amount < 0 ? "D" : "C").put("refNo", refNo));
    }

    static JSONObject verifyOtp(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = PayeeActions.customer(state, call);
        if (customer == null) {
            return PayeeActions.sessionOver();
        }
        if (!state.checkOtp(customer.getString("mobileNo"), call.in("otp"))) {
            return BankState.fail("01", "Invalid OTP");
        }
        return BankState.ok("OTP verified", new JSONObject().put("rrn", rrn()));
    }

    static JSONObject generateMmid(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = PayeeActions.customer(state, call);
        JSONObject account = customer == null ? null : ownAccount(customer, call.in("accNum"));
        if (account == null) {
            return customer == null ? PayeeActions.sessionOver() : BankState.fail("01", "Account not found");
        }
        if (account.optString("mmid").isEmpty()) {
            account.put("mmid", "9" + String.format("%06d", RANDOM.nextInt(1_000_000)));
        }
        return BankState.ok("MMID " + account.getString("mmid") + " is linked to your account",
                new JSONObject().put("mmid", account.getString("mmid")));
    }

    static JSONObject cancelMmid(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = PayeeActions.customer(state, call);
        JSONObject account = customer == null ? null : ownAccount(customer, call.in("accNum"));
        if (account == null) {
            return customer == null ? PayeeActions.sessionOver() : BankState.fail("01", "Account not found");
        }
        if (account.remove("mmid") == null) {
            return BankState.fail("01", "No MMID is linked to this account");
        }
        return BankState.ok("The MMID of your account is cancelled", new JSONObject());
    }

    /**
     * The account's transactions between fromDate and toDate (yyyyMMdd), oldest first, in pages
     * after the serial number the app last got; each with the balance after it.
     */
    static JSONObject statement(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = PayeeActions.customer(state, call);
        JSONObject account = customer == null ? null : ownAccount(customer, call.in("accNum"));
        if (account == null) {
            return customer == null ? PayeeActions.sessionOver() : BankState.fail("01", "Account not found");
        }
        String fromDate = call.in("fromDate"), toDate = call.in("toDate");
        if (fromDate.compareTo(toDate) > 0) {
            return BankState.fail("01", "From date must not be after To date");
        }
        JSONArray all = account.getJSONArray("transactions");
        double[] after = new double[all.length()];
        double balance = account.getDouble("balance");
        for (int i = all.length() - 1; i >= 0; i--) {
            after[i] = balance;
            JSONObject t = all.getJSONObject(i);
            balance -= t.getString("type").equals("C") ? t.getDouble("amount") : -t.getDouble("amount");
        }
        int start = call.in("serialNo").isEmpty() ? 0 : Integer.parseInt(call.in("serialNo"));
        JSONArray page = new JSONArray();
        int lastInRange = -1;
        for (int i = 0; i < all.length(); i++) {
            String date = apiDate(all.getJSONObject(i));
            if (date.compareTo(fromDate) >= 0 && date.compareTo(toDate) <= 0) {
                lastInRange = i;
            }
        }
        for (int i = start; i <= lastInRange && page.length() < STATEMENT_PAGE; i++) {
            JSONObject t = all.getJSONObject(i);
            if (apiDate(t).compareTo(fromDate) < 0) {
                continue;
            }
            String dr = t.getString("type").equals("C") ? "CR" : "DR";
            page.put(new JSONObject().put("serialNo", String.valueOf(i + 1)).put("tranId", t.getString("refNo"))
                    .put("tranPostDate", t.getString("date")).put("tranDate", t.getString("date")).put("tranValueDate", t.getString("date"))
                    .put("tranType", dr.substring(0, 1)).put("tranSubType", "").put("drCRIndicator", dr).put("instrumentNumber", "")
                    .put("tranParticulars", t.getString("desc")).put("tranAmount", String.format(Locale.US, "%.2f", t.getDouble("amount")))
                    .put("balAfterTran", String.format(Locale.US, "%.2f", after[i])).put("isLastTran", i == lastInRange ? "Y" : "N"));
        }
        if (page.length() == 0) {
            return BankState.fail("01", "No transactions found for the chosen dates");
        }
        return BankState.ok("Success", new JSONObject().put("transactionDetails", page));
    }

    /** The transaction's date (dd-MM-yyyy) as the app asks for dates: yyyyMMdd. */
    static String apiDate(JSONObject transaction) throws Exception {
        String[] d = transaction.getString("date").split("-");
        return d[2] + d[1] + d[0];
    }
}
