/*
 * Stand-in for the bank's server: the actions of the pre-login information screens,
 * computed from the "info" part of the state (branches, contact, products, what's new, FAQs) and
 * recording feedback and referrals.
 */
package bankserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

final class InfoActions {
    private InfoActions() {
    }

    static void register(Map<String, BankServer.Action> actions) {
        actions.put("GetBranchStateList", InfoActions::states);
        actions.put("GetBranchCityList", InfoActions::cities);
        actions.put("GetBranchAreaList", InfoActions::areas);
        actions.put("LocateBranch", InfoActions::locate);
        actions.put("GetContactInfo", (state, call) -> BankState.ok("Success", info(state).getJSONObject("contact")));
        actions.put("GetProductInfo", (state, call) -> BankState.ok("Success",
                new JSONObject().put("prodcutInfoList", info(state).getJSONArray("products"))));
        actions.put("WhatsNewService", (state, call) -> BankState.ok("What's new",
                new JSONObject().put("WhatsNew", info(state).getJSONArray("whatsNew"))));
        actions.put("GetFAQs", (state, call) -> BankState.ok("Success",
                new JSONObject().put("faq", info(state).getJSONArray("faqs"))));
        actions.put("GetAboutUs", (state, call) -> BankState.ok("Success",
                new JSONObject().put("aboutUs", new JSONObject().put("aboutUs", info(state).getString("aboutUs")))));
        actions.put("Submitfeedback", InfoActions::feedback);
        actions.put("AddReferFriend", InfoActions::referFriend);
    }

    static JSONObject info(BankState state) throws Exception {
        return state.root.getJSONObject("info");
    }

    static JSONArray branches(BankState state) throws Exception {
        return info(state).getJSONArray("branches");
    }

    static JSONObject states(BankState state, BankServer.Call call) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        JSONArray all = branches(state);
        for (int i = 0; i < all.length(); i++) {
            names.add(all.getJSONObject(i).getString("state"));
        }
        return BankState.ok("Success", new JSONObject().put("StateList", new JSONArray(names)));
    }

    static JSONObject cities(BankState state, BankServer.Call call) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        JSONArray all = branches(state);
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.getString("state").equalsIgnoreCase(call.in("state"))) {
                names.add(b.getString("city"));
            }
        }
        return BankState.ok("Success", new JSONObject().put("branchInfoList", new JSONArray(names)));
    }

    /** Areas of the state and city; a PIN code, when given, narrows them to that PIN code. */
    static JSONObject areas(BankState state, BankServer.Call call) throws Exception {
        JSONArray areas = new JSONArray();
        JSONArray all = branches(state);
        String pin = call.in("pinCode");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.getString("state").equalsIgnoreCase(call.in("state")) && b.getString("city").equalsIgnoreCase(call.in("city"))
                    && (pin.isEmpty() || pin.equals(b.getString("pincode")))) {
                areas.put(b.getString("area"));
            }
        }
        if (areas.length() == 0) {
            return BankState.fail("01", "No branches found");
        }
        return BankState.ok("Success", new JSONObject().put("branchInfoList", areas)
                .put("branchBankName", info(state).getString("bankName")));
    }

    static JSONObject locate(BankState state, BankServer.Call call) throws Exception {
        JSONArray found = new JSONArray();
        JSONArray all = branches(state);
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.getString("state").equalsIgnoreCase(call.in("state")) && b.getString("city").equalsIgnoreCase(call.in("city"))
                    && b.getString("area").equalsIgnoreCase(call.in("area"))) {
                found.put(new JSONObject().put("address", b.getString("address")).put("pincode", b.getString("pincode"))
                        .put("latitude", b.getString("latitude")).put("longitude", b.getString("longitude")));
            }
        }
        if (found.length() == 0) {
            return BankState.fail("01", "Branch not found");
        }
        return BankState.ok("Success", new JSONObject().put("branchInfoList", found));
    }

    static JSONObject feedback(BankState state, BankServer.Call call) throws Exception {
        String text = call.in("feedback").trim();
        if (text.isEmpty()) {
            return BankState.fail("01", "Please enter your feedback");
        }
        JSONObject record = new JSONObject().put("mobileNo", call.in("mobileNo")).put("feedback", text)
                .put("actionTaken", call.in("actionTaken")).put("time", now());
        info(state).getJSONArray("feedback").put(record);
        return BankState.ok("Thank you for your feedback", new JSONObject().put("transactionTime", record.getString("time")));
    }

    static JSONObject referFriend(BankState state, BankServer.Call call) throws Exception {
        String friend = call.in("friendMobileNo");
        JSONArray done = info(state).getJSONArray("referrals");
        for (int i = 0; i < done.length(); i++) {
            if (done.getJSONObject(i).getString("friendMobileNo").equals(friend)) {
                return BankState.fail("01", "This friend has already been referred");
            }
        }
        if (state.customer(friend) != null) {
            return BankState.fail("01", "This mobile number is already registered with the bank");
        }
        JSONObject record = new JSONObject().put("mobileNo", call.in("mobileNo")).put("friendName", call.in("friendName"))
                .put("friendEmail", call.in("friendEmail")).put("friendMobileNo", friend).put("time", now());
        info(state).getJSONArray("referrals").put(record);
        return BankState.ok("Thank you for referring " + call.in("friendName"),
                new JSONObject().put("transactionTime", record.getString("time")));
    }

    static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }
}
