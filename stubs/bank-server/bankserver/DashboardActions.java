/*
 * Stand-in for the bank's server: the actions of the dashboards — the customer's accounts
 * and balances, de-registration, fingerprint login, banners and notifications
 * (customers[].notifications[], also written when a service request is recorded).
 */
package bankserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class DashboardActions {
    private DashboardActions() {
    }

    static void register(Map<String, BankServer.Action> actions) {
        AccountActions.put(actions, "FetchAllAccountsService", DashboardActions::allAccounts);
        AccountActions.put(actions, "BalanceEnquiryService", DashboardActions::balance);
        AccountActions.put(actions, "DisableServices", DashboardActions::deregister);
        AccountActions.put(actions, "EnableDisableBiometric", DashboardActions::biometric);
        AccountActions.put(actions, "GetBannerImages", DashboardActions::banners);
        AccountActions.put(actions, "FetchAppNotifications", DashboardActions::notifications);
    }

    /** Every account of the customer, with the bank's cheque book limit, financial year and OTP settings. */
    static JSONObject allAccounts(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call), services = AccountActions.services(state);
        JSONArray accounts = customer.getJSONArray("accounts"), list = new JSONArray();
        for (int i = 0; i < accounts.length(); i++) {
            list.put(AccountActions.appAccount(customer, accounts.getJSONObject(i)));
        }
        return BankState.ok("Success", new JSONObject().put("accountList", list)
                .put("MAX_NO_OF_CHEQUE_BOOKS", String.valueOf(services.getInt("maxChequeBooks")))
                .put("FinancialYear", AccountActions.financialYear(new java.util.Date())).put("OTP_CONF", services.getJSONObject("otpConf")));
    }

    static JSONObject balance(BankState state, BankServer.Call call) throws Exception {
        JSONObject account = AccountActions.account(AccountActions.customer(state, call), call.in("accNum"));
        String balance = AccountActions.amount(account.getDouble("balance"));
        JSONObject reply = new JSONObject().put("accNum", account.getString("accNum"))
                .put("availableBalance", balance).put("ledgerBalance", balance);
        // An overdraft or cash credit account: its sanctioned limit and the part of it not drawn.
        if (account.getString("accType").equals("OD") || account.getString("accType").equals("CC")) {
            double sanction = account.getDouble("sanctionLimit");
            reply.put("sanctionLimit", AccountActions.amount(sanction))
                    .put("availableLimit", AccountActions.amount(Math.min(account.getDouble("balance"), sanction)));
        }
        return BankState.ok("Success", reply);
    }

    /** With the transaction PIN, mobile banking is switched off for the customer: PIN and device binding are gone. */
    static JSONObject deregister(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        AccountActions.checkPin(customer, call);
        customer.put("mpin", "").remove("deviceId");
        state.sessions.values().removeIf(customer.getString("mobileNo")::equals);
        return BankState.ok("You are de-registered from mobile banking. Register again to use the app", new JSONObject());
    }

    static JSONObject biometric(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        String on = call.in("isBioMetric");
        if (!on.equals("Y") && !on.equals("N")) {
            throw new AccountActions.Refused("01", "Invalid request");
        }
        customer.put("biometric", on);
        return BankState.ok(on.equals("Y") ? "Fingerprint login is enabled" : "Fingerprint login is disabled", new JSONObject());
    }

    static JSONObject banners(BankState state, BankServer.Call call) throws Exception {
        JSONArray urls = AccountActions.services(state).getJSONArray("banners"), list = new JSONArray();
        for (int i = 0; i < urls.length(); i++) {
            list.put(new JSONObject().put("imagePath", urls.getString(i)));
        }
        return BankState.ok("Success", new JSONObject().put("bannerList", list));
    }

    /** The customer's notifications, newest first. */
    static JSONObject notifications(BankState state, BankServer.Call call) throws Exception {
        JSONArray all = AccountActions.customer(state, call).optJSONArray("notifications"), result = new JSONArray();
        for (int i = all == null ? -1 : all.length() - 1; i >= 0; i--) {
            result.put(all.getJSONObject(i));
        }
        return BankState.ok("Success", new JSONObject().put("result", result));
    }

    static void notify(JSONObject customer, String title) throws Exception {
        if (customer.optJSONArray("notifications") == null) {
            customer.put("notifications", new JSONArray());
        }
        customer.getJSONArray("notifications").put(new JSONObject().put("title", title).put("date", System.currentTimeMillis()));
    }
}
