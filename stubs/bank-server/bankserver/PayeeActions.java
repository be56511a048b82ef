/*
 * Stand-in for the bank's server: the payees of the fund transfer screens. A customer's
 * payees stand in customers[].payees[] (type W this bank, O other bank, M mobile and MMID); the
 * replies give them in the fields the app's Beneficiary model reads.
 */
package bankserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class PayeeActions {
    private PayeeActions() {
    }

    static void register(Map<String, BankServer.Action> actions) {
        AccountActions.put(actions, "ViewBeneficiary", PayeeActions::viewPayees);
        AccountActions.put(actions, "AccountHolderNameAccNumber", PayeeActions::accountHolder);
        AccountActions.put(actions, "IFSCValidation", PayeeActions::ifsc);
        AccountActions.put(actions, "ValidateTpinFIS", PayeeActions::validateTpin);
        AccountActions.put(actions, "AddBeneficiary", PayeeActions::addPayee);
        AccountActions.put(actions, "DeleteBeneficiary", PayeeActions::deletePayee);
        AccountActions.put(actions, "UpdateFavourates", PayeeActions::favourite);
    }

    /** The payee's type as the app names it (this bank's code, ACCOUNT, MOBILE) and back. */
    static String appType(BankState state, String type) throws Exception {
        return type.equals("W") ? state.settings.getString("bankCode") : type.equals("O") ? "ACCOUNT" : "MOBILE";
    }

    static String bankType(String appType) {
        return appType.equalsIgnoreCase("MOBILE") ? "M" : appType.equalsIgnoreCase("ACCOUNT") ? "O" : "W";
    }

    static JSONObject viewPayees(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        JSONArray list = new JSONArray();
        JSONArray payees = customer.getJSONArray("payees");
        for (int i = 0; i < payees.length(); i++) {
            JSONObject p = payees.getJSONObject(i);
            list.put(new JSONObject().put("id", Integer.parseInt(p.getString("beneId").replaceAll("\\D", "")))
                    .put("entityId", state.settings.getString("bankCode")).put("mobileNo", customer.getString("mobileNo"))
                    .put("transactionType", appType(state, p.getString("type"))).put("beneName", p.getString("name"))
                    .put("beneNickName", p.getString("nickName")).put("beneAccNo", p.getString("accNum"))
                    .put("beneIfsc", p.getString("ifsc")).put("beneMmid", p.optString("mmid")).put("beneMobile", p.optString("mobile"))
                    .put("beneBankId", p.getString("beneId")).put("accountType", p.optString("accType"))
                    .put("isFavourite", p.getString("favourite")).put("isActive", "Y").put("isValidated", "Y"));
        }
        JSONObject param = new JSONObject().put("beneficiaries", list);
        JSONObject limits = state.root.getJSONObject("transferLimits");
        for (String mode : new String[]{"NEFT", "IMPS", "RTGS", "INTRA"}) {
            JSONObject limit = limits.getJSONObject(mode);
            param.put(mode.toLowerCase() + "LimitDesc", mode + ": Rs. " + limit.getLong("min") + " to Rs. " + limit.getLong("max") + " per transaction");
        }
        return BankState.ok(list.length() == 0 ? "No payees added" : "Success", param);
    }

    /** An account of this bank (any customer's), or null. */
    static JSONObject[] bankAccount(BankState state, String accNum) throws Exception {
        JSONArray customers = state.root.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            JSONArray accounts = customers.getJSONObject(i).getJSONArray("accounts");
            for (int j = 0; j < accounts.length(); j++) {
                if (accounts.getJSONObject(j).getString("accNum").equals(accNum.trim())) {
                    return new JSONObject[]{customers.getJSONObject(i), accounts.getJSONObject(j)};
                }
            }
        }
        return null;
    }

    static JSONObject accountHolder(BankState state, BankServer.Call call) throws Exception {
        JSONObject[] found = bankAccount(state, call.in("accNum"));
        if (found == null) {
            return BankState.fail("01", "No account with this number in the bank");
        }
        return BankState.ok("Success", new JSONObject().put("customerName", found[0].getString("name"))
                .put("accountType", found[1].getString("accTypeDesc")));
    }

    static JSONObject otherBank(BankState state, String ifsc) throws Exception {
        JSONArray banks = state.root.getJSONArray("otherBanks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("ifsc").equalsIgnoreCase(ifsc)) {
                return banks.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject ifsc(BankState state, BankServer.Call call) throws Exception {
        JSONObject bank = otherBank(state, call.in("ifsc"));
        if (bank == null) {
            return BankState.fail("01", "Invalid IFSC code");
        }
        return BankState.ok("Success", new JSONObject().put("BANK_NAME", bank.getString("bankName"))
                .put("branchName", bank.getString("branchName")).put("address", bank.getString("address"))
                .put("city", bank.getString("city")).put("state", bank.getString("state")).put("rrn", AccountActions.rrn()));
    }

    /** The Transaction PIN; a step that goes on (serviceId given) gets an OTP by SMS. */
    static JSONObject validateTpin(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        AccountActions.checkPin(customer, call);
        return call.in("serviceId").isEmpty() ? BankState.ok("Transaction PIN verified", new JSONObject())
                : RegistrationActions.otpSent(state, customer);
    }

    /** The payee the request names: by MMID and mobile number, or by account number, within its type. */
    static int indexOf(JSONArray payees, String type, String accNum, String mmid, String mobile) throws Exception {
        for (int i = 0; i < payees.length(); i++) {
            JSONObject p = payees.getJSONObject(i);
            if (p.getString("type").equals(type) && (type.equals("M")
                    ? p.optString("mmid").equals(mmid) && p.optString("mobile").equals(mobile)
                    : p.getString("accNum").equals(accNum))) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject addPayee(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        AccountActions.checkPin(customer, call);
        JSONObject d = call.input.optJSONObject("benefecDetail");
        String type = bankType(call.in("transactionType"));
        JSONArray payees = customer.getJSONArray("payees");
        String accNum = type.equals("M") ? "" : d.optString("accNum").trim();
        if (indexOf(payees, type, accNum, d.optString("mmid"), d.optString("benMobileNo")) >= 0) {
            return BankState.fail("01", "This payee is already added");
        }
        String bankName = "OWN BANK", ifsc = d.optString("ifsc");
        if (type.equals("W")) {
            JSONObject[] account = bankAccount(state, accNum);
            if (account == null) {
                return BankState.fail("01", "No account with this number in the bank");
            }
            ifsc = account[1].getString("ifsc");
        } else if (type.equals("O")) {
            JSONObject bank = otherBank(state, ifsc);
            if (bank == null) {
                return BankState.fail("01", "Invalid IFSC code");
            }
            bankName = bank.getString("bankName");
        } else {
            ifsc = "";
        }
        int last = 0;
        for (int i = 0; i < payees.length(); i++) {
            last = Math.max(last, Integer.parseInt(payees.getJSONObject(i).getString("beneId").replaceAll("\\D", "")));
        }
        JSONObject payee = new JSONObject().put("beneId", String.format("B%03d", last + 1)).put("name", d.optString("benCustName"))
                .put("nickName", d.optString("nickName")).put("accNum", accNum).put("ifsc", ifsc).put("bankName", bankName)
                .put("type", type).put("favourite", d.optString("isFavourite", "N")).put("accType", d.optString("accType"));
        if (type.equals("M")) {
            payee.put("mmid", d.optString("mmid")).put("mobile", d.optString("benMobileNo"));
        }
        payees.put(payee);
        return BankState.ok("Payee " + payee.getString("nickName") + " added successfully",
                new JSONObject().put("rrn", AccountActions.rrn()).put("transactionTime", InfoActions.now()));
    }

    static JSONObject deletePayee(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        AccountActions.checkPin(customer, call);
        JSONObject d = call.input.optJSONObject("benefecDetail");
        JSONArray payees = customer.getJSONArray("payees");
        int i = indexOf(payees, bankType(call.in("transactionType")), call.in("accNum"), call.in("mmid"), d == null ? "" : d.optString("benMobileNo"));
        if (i < 0) {
            return BankState.fail("01", "Payee not found");
        }
        String nickName = payees.getJSONObject(i).getString("nickName");
        payees.remove(i);
        return BankState.ok("Payee " + nickName + " deleted successfully", new JSONObject());
    }

    /** Marks or unmarks a favourite: the payee is the one whose id the app holds as beneBankId (schemeCode). */
    static JSONObject favourite(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        JSONObject d = call.input.getJSONObject("benefecDetail");
        JSONArray payees = customer.getJSONArray("payees");
        for (int i = 0; i < payees.length(); i++) {
            JSONObject p = payees.getJSONObject(i);
            if (p.getString("beneId").equals(d.optString("schemeCode"))) {
                String flag = d.optString("isFavourite").equals("Y") ? "Y" : "N";
                p.put("favourite", flag);
                return BankState.ok(p.getString("nickName") + (flag.equals("Y") ? " added to" : " removed from") + " favourites",
                        new JSONObject());
            }
        }
        return BankState.fail("01", "Payee not found");
    }
}
