/*
 * Stand-in for the bank's server: fund transfers. A transfer debits the payer's account
 * and credits the payee's where it is an account of this bank, within the limits of its mode
 * (transferLimits); both accounts' statements (transactions[]) show it. MMIDs of accounts stand
 * in customers[].accounts[].mmid.
 */
package bankserver;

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
        AccountActions.put(actions, "FundsTransferService", TransferActions::transfer);
        // The instant pay screen reads the reply's "message" besides "msg".
        AccountActions.put(actions, "InstantFundsTransferService", (state, call) -> {
            JSONObject reply = transfer(state, call);
            return reply.put("message", reply.getString("msg"));
        });
        AccountActions.put(actions, "OtpVerificationsService", TransferActions::verifyOtp);
        AccountActions.put(actions, "GenerateMMIDService", TransferActions::generateMmid);
        AccountActions.put(actions, "CancelMMIDService", TransferActions::cancelMmid);
        AccountActions.put(actions, "AccountStatementService", TransferActions::statement);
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
        JSONObject customer = AccountActions.customer(state, call);
        AccountActions.checkPin(customer, call);
        JSONObject payee = call.input.getJSONObject("payeeDetails");
        JSONObject from = AccountActions.operative(state, customer, call.input.getJSONObject("payerDetails").optString("payerAccount"));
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
        // A loan's balance is what is owed: a payment into it brings that down.
        boolean loan = to != null && to.getString("accType").equals("LA");
        if (loan && amount > to.getDouble("balance")) {
            return BankState.fail("01", "The amount is more than the loan outstanding of Rs. " + AccountActions.amount(to.getDouble("balance")));
        }
        String rrn = AccountActions.rrn(), remarks = call.in("remarks");
        AccountActions.post(from, -amount, mode + " TO " + payee.optString("payeeName") + "/" + remarks, rrn);
        if (to != null) {
            AccountActions.post(to, loan ? -amount : amount, mode + " FROM " + customer.getString("name") + "/" + remarks, rrn);
        }
        return BankState.ok(String.format(Locale.US, "Rs. %.2f transferred successfully", amount),
                new JSONObject().put("rrn", rrn).put("transactionTime", InfoActions.now()));
    }

    static JSONObject verifyOtp(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        if (!state.checkOtp(customer.getString("mobileNo"), call.in("otp"))) {
            return BankState.fail("01", "Invalid OTP");
        }
        return BankState.ok("OTP verified", new JSONObject().put("rrn", AccountActions.rrn()));
    }

    static JSONObject generateMmid(BankState state, BankServer.Call call) throws Exception {
        JSONObject account = AccountActions.account(AccountActions.customer(state, call), call.in("accNum"));
        if (account.optString("mmid").isEmpty()) {
            account.put("mmid", "9" + String.format("%06d", RANDOM.nextInt(1_000_000)));
        }
        return BankState.ok("MMID " + account.getString("mmid") + " is linked to your account",
                new JSONObject().put("mmid", account.getString("mmid")));
    }

    static JSONObject cancelMmid(BankState state, BankServer.Call call) throws Exception {
        JSONObject account = AccountActions.account(AccountActions.customer(state, call), call.in("accNum"));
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
        JSONObject account = AccountActions.account(AccountActions.customer(state, call), call.in("accNum"));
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
            String date = AccountActions.ymd(all.getJSONObject(i).getString("date"));
            if (date.compareTo(fromDate) >= 0 && date.compareTo(toDate) <= 0) {
                lastInRange = i;
            }
        }
        for (int i = start; i <= lastInRange && page.length() < STATEMENT_PAGE; i++) {
            JSONObject t = all.getJSONObject(i);
            if (AccountActions.ymd(t.getString("date")).compareTo(fromDate) < 0) {
                continue;
            }
            String dr = t.getString("type").equals("C") ? "CR" : "DR";
            page.put(new JSONObject().put("serialNo", String.valueOf(i + 1)).put("tranId", t.getString("refNo"))
                    .put("tranPostDate", t.getString("date")).put("tranDate", t.getString("date")).put("tranValueDate", t.getString("date"))
                    .put("tranType", dr.substring(0, 1)).put("tranSubType", "").put("drCRIndicator", dr).put("instrumentNumber", "")
                    .put("tranParticulars", t.getString("desc")).put("tranAmount", AccountActions.amount(t.getDouble("amount")))
                    .put("balAfterTran", AccountActions.amount(after[i])).put("isLastTran", i == lastInRange ? "Y" : "N"));
        }
        if (page.length() == 0) {
            return BankState.fail("01", "No transactions found for the chosen dates");
        }
        return BankState.ok("Success", new JSONObject().put("transactionDetails", page));
    }
}
