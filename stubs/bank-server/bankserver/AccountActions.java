/*
 * Stand-in for the bank's server: the actions of the account, deposit and service request screens,
 * computed from the customer's accounts (customers[].accounts[]) and the bank's
 * "accountServices" (deposit schemes, nominee titles and places, complaint areas). Service requests
 * are recorded in customers[].serviceRequests[] and read back by TrackRequestService, ViewSI and
 * ComplaintFetch; cheques stopped or confirmed for positive pay in the account's chequeStatus.
 */
package bankserver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountActions {
    private static final Random RANDOM = new Random();
    /** accType of the data file → the type code and the type name the app reads. */
    private static final String[][] TYPES = {{"SB", "SBA", "Savings A/c"}, {"CA", "CAA", "Current A/c"},
            {"OD", "ODA", "Overdraft A/c"}, {"CC", "CCA", "Cash Credit A/c"}, {"TD", "TDA", "TERM DEPOSITE"}, {"LA", "LAA", "Loans"}};

    private AccountActions() {
    }

    /** A refusal: the handler stops and the app gets this status and message. */
    static final class Refused extends Exception {
        final String status;

        Refused(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** Registers the action so that a refusal thrown by it is the reply. */
    static void put(Map<String, BankServer.Action> actions, String name, BankServer.Action action) {
        actions.put(name, (state, call) -> {
            try {
                return action.handle(state, call);
            } catch (Refused refused) {
                return BankState.fail(refused.status, refused.getMessage());
            }
        });
    }

    static void register(Map<String, BankServer.Action> actions) {
        put(actions, "AccountDetailsService", AccountActions::details);
        put(actions, "MiniStatementService", AccountActions::miniStatement);
        put(actions, "SetPrimaryAccountForCustomer", AccountActions::setPrimary);
        put(actions, "GetFDDetails", (state, call) -> BankState.ok("Success",
                new JSONObject().put("productList", select(services(state).getJSONArray("depositSchemes"), "schemeType", call.in("schemeType")))));
        put(actions, "GetTDROI", AccountActions::rateOfInterest);
        put(actions, "OpenFDAccountService", AccountActions::openDeposit);
        put(actions, "PreCloseTDAccountService", (state, call) -> closure(state, call, false));
        put(actions, "CloseTDAccountService", (state, call) -> closure(state, call, true));
        put(actions, "ChequeBookRequestService", AccountActions::chequeBook);
        put(actions, "ChequeStatusInquiryService", AccountActions::chequeStatus);
        put(actions, "RequestStopChequeService", (state, call) -> markCheque(state, call, "Stopped", "StopCheque"));
        put(actions, "PositivePayChequeRequest", (state, call) -> markCheque(state, call, "Positive Pay Confirmed", "PositivePay"));
        put(actions, "GetNomineeTitle", (state, call) -> BankState.ok("Success",
                new JSONObject().put("titleList", services(state).getJSONArray("nomineeTitles"))));
        put(actions, "GetNomineeState", AccountActions::nomineeStates);
        put(actions, "GetNomineeCity", AccountActions::nomineeCities);
        put(actions, "UpdateNomineeService", AccountActions::updateNominee);
        put(actions, "GetForm15GHDetails", (state, call) -> BankState.ok("Success",
                new JSONObject().put("financialYear", financialYear(new Date()))));
        put(actions, "SubmitForm15GHMB", AccountActions::submitForm15);
        put(actions, "GetIntrestCertificateTDS", AccountActions::interestCertificate);
        put(actions, "CreateStandingInstructionService", AccountActions::createSi);
        put(actions, "ViewSI", (state, call) -> BankState.ok("Success", new JSONObject()
                .put("siList", select(select(requests(customer(state, call)), "requestId", "SI"), "status", "Active"))));
        put(actions, "DeleteSI", AccountActions::deleteSi);
        put(actions, "GetDebitCardList", AccountActions::debitCards);
        put(actions, "BlockUnblockDebitCard", AccountActions::blockUnblockCard);
        put(actions, "ReIssueDebitCard", AccountActions::reissueCard);
        put(actions, "GetInsArea", (state, call) -> BankState.ok("Success",
                new JSONObject().put("list", services(state).getJSONArray("complaintAreas"))));
        put(actions, "GetInsSubArea", (state, call) -> BankState.ok("Success",
                new JSONObject().put("list", complaintArea(state, call.in("allFieldData")).getJSONArray("subAreas"))));
        put(actions, "ComplaintService", AccountActions::complaint);
        put(actions, "ComplaintFetch", AccountActions::complaints);
        put(actions, "TrackRequestService", AccountActions::trackRequests);
    }

    // ---- who asks, and for what ----

    /** The customer of the request's mobile number, while the session it names (if any) is theirs. */
    static JSONObject customer(BankState state, BankServer.Call call) throws Exception {
        String session = call.params.optString("sessionId");
        JSONObject customer = state.customer(call.mobileNo);
        if (customer == null || !session.isEmpty() && !call.mobileNo.equals(state.sessions.get(session))) {
            throw new Refused("09", "Your session has expired. Please login again");
        }
        return customer;
    }

    static JSONObject account(JSONObject customer, String accNum) throws Exception {
        JSONArray accounts = customer.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("accNum").equals(accNum)) {
                return accounts.getJSONObject(i);
            }
        }
        throw new Refused("01", "Account " + accNum + " not found");
    }

    /** An account money can be drawn from (savings, current, overdraft, cash credit). */
    static JSONObject operative(BankState state, JSONObject customer, String accNum) throws Exception {
        JSONObject account = account(customer, accNum);
        if (!("," + state.settings.getJSONObject("links").getString("accountType") + ",").contains("," + account.getString("accType") + ",")) {
            throw new Refused("01", "This service is not available for account " + accNum);
        }
        return account;
    }

    static void checkPin(JSONObject customer, BankServer.Call call) throws Exception {
        if (!RegistrationActions.pinMatches(customer.optString("tpin"), call.in("credData"))) {
            throw new Refused("01", "Invalid transaction PIN");
        }
    }

    /** The OTP the bank sent must have been verified (ValidateOTPFIS); it serves one request. */
    static void checkOtp(JSONObject customer) throws Exception {
        if (customer.remove("otpVerified") == null) {
            throw new Refused("01", "Please verify the OTP sent to your mobile number");
        }
    }

    static JSONObject services(BankState state) throws Exception {
        return state.root.getJSONObject("accountServices");
    }

    // ---- accounts ----

    static String[] type(JSONObject account) throws Exception {
        for (String[] type : TYPES) {
            if (type[0].equals(account.getString("accType"))) {
                return type;
            }
        }
        return new String[]{account.getString("accType"), account.getString("accType"), account.optString("accTypeDesc")};
    }

    /** The account as the app's AccountModel reads it. */
    static JSONObject appAccount(JSONObject customer, JSONObject account) throws Exception {
        String[] type = type(account);
        String balance = amount(account.getDouble("balance"));
        return new JSONObject().put("accNum", account.getString("accNum")).put("accType", type[2]).put("accTypeCode", type[1])
                .put("accSubType", account.optString("accSubType")).put("balance", balance).put("availableBalance", balance)
                .put("ledgerBalance", balance).put("currencyCode", account.optString("currency")).put("accStatus", account.optString("status"))
                .put("primaryStatus", account.optString("primary")).put("customerName", customer.getString("name"))
                .put("ifsc", account.optString("ifsc")).put("mmid", account.optString("mmid")).put("address", customer.optString("address"));
    }

    static JSONObject details(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call), account = account(customer, call.in("accNum"));
        JSONObject d = new JSONObject(account, new String[]{"interestRate", "maturityDate", "maturityAmount", "linkedAccount",
                "installmentDepositAmount", "loanAmount", "tenure", "emiAmount", "nextEmiDate"})
                .put("accountType", account.optString("accTypeDesc")).put("ifsc", account.optString("ifsc"))
                .put("branchAddress", services(state).getJSONObject("branchAddresses").optString(account.optString("ifsc")))
                .put("branchCode", account.optString("branchName") + " / " + customer.getString("solID"))
                .put("accountOpeningDate", account.optString("openingDate")).put("loanApprovedDate", account.optString("openingDate"));
        if (account.getString("accType").equals("TD")) {
            double principal = account.optDouble("principalAmount", account.getDouble("balance"));
            d.put("depositScheme", scheme(state, account.optString("schemeCode")).optString("ProductDesc")).put("principalAmount", amount(principal))
                    .put("interestAccruedTillDate", amount(principal * account.getDouble("interestRate") / 100 * daysSince(account.getString("openingDate")) / 365));
        }
        return BankState.ok("Success", new JSONObject().put("accountDetails", new JSONArray().put(d))
                .put("AccountStatus", account.optString("status")).put("loanExpiryDate", account.optString("loanExpiryDate")));
    }

    /** The last ten transactions, newest first, each with the balance after it. */
    static JSONObject miniStatement(BankState state, BankServer.Call call) throws Exception {
        JSONObject account = account(customer(state, call), call.in("accNum"));
        JSONArray all = account.getJSONArray("transactions"), last = new JSONArray();
        double balance = account.getDouble("balance");
        for (int i = all.length() - 1; i >= 0 && last.length() < 10; i--) {
            JSONObject t = all.getJSONObject(i);
            boolean credit = t.getString("type").equals("C");
            last.put(new JSONObject().put("serialNo", String.valueOf(i + 1)).put("tranId", t.getString("refNo"))
                    .put("tranDate", t.getString("date")).put("tranValueDate", t.getString("date")).put("tranPostDate", t.getString("date"))
                    .put("tranType", credit ? "C" : "D").put("drCRIndicator", credit ? "CR" : "DR").put("tranParticulars", t.getString("desc"))
                    .put("tranAmount", amount(t.getDouble("amount"))).put("balAfterTran", amount(balance)));
            balance -= credit ? t.getDouble("amount") : -t.getDouble("amount");
        }
        return BankState.ok("Success", new JSONObject().put("txnCount", last.length()).put("transactionDetails", last));
    }

    static JSONObject setPrimary(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call), primary = operative(state, customer, call.in("accNum"));
        JSONArray accounts = customer.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            accounts.getJSONObject(i).put("primary", accounts.getJSONObject(i) == primary ? "Y" : "N");
        }
        return BankState.ok("Account " + primary.getString("accNum") + " is now your primary account",
                new JSONObject().put("accNum", primary.getString("accNum")));
    }

    // ---- deposits ----

    static JSONObject scheme(BankState state, String code) throws Exception {
        JSONArray schemes = select(services(state).getJSONArray("depositSchemes"), "ProductCode", code);
        if (schemes.length() == 0) {
            throw new Refused("01", "Deposit scheme " + code + " not found");
        }
        return schemes.getJSONObject(0);
    }

    /** The scheme's rate for the amount and period, which must lie within the scheme's limits. */
    static double rate(JSONObject scheme, double amount, int months, int days) throws Exception {
        int period = months * 30 + days;
        int min = scheme.optInt("Min_Month_Peroid") * 30 + scheme.optInt("Min_Day_Peroid");
        int max = scheme.optInt("Max_Month_Peroid") * 30 + scheme.optInt("Max_Day_Peroid");
        if (amount < scheme.getDouble("MinAmount") || amount > scheme.getDouble("MaxAmount")) {
            throw new Refused("01", "Amount must be between " + scheme.getString("MinAmount") + " and " + scheme.getString("MaxAmount"));
        }
        if (period < min || period > max) {
            throw new Refused("01", "The period must be between " + min + " and " + max + " days for this scheme");
        }
        return scheme.getDouble("rate");
    }

    /** Interest compounded quarterly; a recurring deposit's amount is paid in every month. */
    static double maturity(JSONObject scheme, double amount, double rate, int months, int days) throws Exception {
        if (!scheme.getString("schemeType").equals("RD")) {
            return amount * Math.pow(1 + rate / 400, (months * 30 + days) / 91.25);
        }
        double total = 0;
        for (int k = 0; k < months; k++) {
            total += amount * Math.pow(1 + rate / 400, (months - k) / 3.0);
        }
        return total;
    }

    static JSONObject rateOfInterest(BankState state, BankServer.Call call) throws Exception {
        JSONObject scheme = scheme(state, call.in("schemeCode"));
        double amount = Double.parseDouble(call.in("amount"));
        int months = Integer.parseInt(call.in("month")), days = Integer.parseInt(call.in("day"));
        double rate = rate(scheme, amount, months, days);
        return BankState.ok("Success", new JSONObject().put("interestRate", amount(rate))
                .put("maturityAmount", amount(maturity(scheme, amount, rate, months, days))));
    }

    /** Debits the amount (an RD's first instalment) from the account and opens the deposit. */
    static JSONObject openDeposit(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkOtp(customer);
        JSONObject scheme = scheme(state, call.in("schemeCode"));
        double amount = Double.parseDouble(call.in("depositAmount"));
        int months = Integer.parseInt(call.in("month")), days = Integer.parseInt(call.in("day"));
        double rate = rate(scheme, amount, months, days);
        JSONObject from = operative(state, customer, call.in("fromAccount"));
        if (amount > from.getDouble("balance")) {
            throw new Refused("01", "Insufficient balance in account " + from.getString("accNum"));
        }
        boolean rd = scheme.getString("schemeType").equals("RD");
        String accNum = String.format("0123%011d", RANDOM.nextInt(1_000_000_000)), rrn = rrn();
        Calendar maturity = Calendar.getInstance();
        maturity.add(Calendar.MONTH, months);
        maturity.add(Calendar.DAY_OF_MONTH, days);
        JSONObject deposit = new JSONObject().put("accNum", accNum).put("accType", "TD")
                .put("accTypeDesc", rd ? "RECURRING DEPOSIT" : "TERM DEPOSIT").put("accSubType", rd ? "Recurring Deposit" : "Fixed/Other Deposit")
                .put("balance", 0.0).put("currency", "INR").put("branchName", from.optString("branchName")).put("ifsc", from.optString("ifsc"))
                .put("openingDate", day(new Date())).put("primary", "N").put("status", "ACTIVE").put("schemeCode", scheme.getString("ProductCode"))
                .put("interestRate", amount(rate)).put("maturityDate", day(maturity.getTime()))
                .put("maturityAmount", Math.round(maturity(scheme, amount, rate, months, days) * 100) / 100.0)
                .put("linkedAccount", call.in("toAccount")).put("principalAmount", amount).put("transactions", new JSONArray());
        if (rd) {
            deposit.put("installmentDepositAmount", amount);
        }
        post(from, -amount, "TO DEPOSIT " + accNum, rrn);
        post(deposit, amount, "FROM " + from.getString("accNum"), rrn);
        customer.getJSONArray("accounts").put(deposit);
        return BankState.ok("Your deposit " + accNum + " is opened", new JSONObject().put("depositAccNum", accNum)
                .put("interestRate", amount(rate)).put("transactionTime", InfoActions.now()).put("rrn", rrn));
    }

    /**
     * What a deposit closed today pays: its principal with simple interest for the days it ran, at
     * the contracted rate less the premature closure penalty. Closing credits that to the chosen
     * account and the deposit is gone.
     */
    static JSONObject closure(BankState state, BankServer.Call call, boolean close) throws Exception {
        JSONObject customer = customer(state, call), deposit = account(customer, call.in("accNum"));
        if (!deposit.getString("accType").equals("TD")) {
            throw new Refused("01", "Only term deposits can be closed here");
        }
        int ran = daysSince(deposit.getString("openingDate")), contracted = daysBetween(deposit.getString("openingDate"), deposit.getString("maturityDate"));
        double principal = deposit.getDouble("balance");
        double rate = Math.max(0, deposit.getDouble("interestRate") - services(state).getDouble("prematurePenalty"));
        double value = Math.round(principal * (1 + rate / 100 * ran / 365) * 100) / 100.0;
        String rrn = rrn();
        if (!close) {
            return BankState.ok("Success", new JSONObject().put("TD_ACC", deposit.getString("accNum"))
                    .put("Deposit_ACC", deposit.optString("linkedAccount")).put("Amount pay", amount(value))
                    .put("Receipt Number", deposit.getString("accNum")).put("preMatDate", ymd(day(new Date())))
                    .put("Premature Closure", "Y").put("Product Name", scheme(state, deposit.optString("schemeCode")).optString("ProductDesc"))
                    .put("Contracted Month", String.valueOf(contracted / 30)).put("Contracted Days", String.valueOf(contracted))
                    .put("transactionTime", InfoActions.now()).put("CustNo", customer.getString("customerId")).put("rrn", rrn)
                    .put("Maturity Val", amount(deposit.getDouble("maturityAmount"))).put("Principle Amount", amount(principal))
                    .put("Contracted ROI", deposit.getString("interestRate")).put("Maturity Date", ymd(deposit.getString("maturityDate")))
                    .put("Premature ROI", amount(rate)));
        }
        checkPin(customer, call);
        checkOtp(customer);
        JSONObject to = operative(state, customer, call.in("depositAccNum"));
        post(to, value, "CLOSURE OF DEPOSIT " + deposit.getString("accNum"), rrn);
        JSONArray accounts = customer.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i) == deposit) {
                accounts.remove(i);
            }
        }
        return BankState.ok("Your deposit " + deposit.getString("accNum") + " is closed and Rs. " + amount(value) + " credited to "
                + to.getString("accNum"), new JSONObject().put("TD_ACC", deposit.getString("accNum")).put("Deposit_ACC", to.getString("accNum"))
                .put("Amount", amount(value)).put("transactionTime", InfoActions.now()).put("rrn", rrn));
    }

    // ---- cheques ----

    static JSONObject chequeBook(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        JSONObject account = operative(state, customer, call.in("accNum"));
        int books = call.in("noOfLeaves").matches("\\d+") ? Integer.parseInt(call.in("noOfLeaves")) : 0;
        int max = services(state).getInt("maxChequeBooks");
        if (books < 1 || books > max) {
            throw new Refused("01", "You may request 1 to " + max + " cheque books at a time");
        }
        JSONObject request = record(customer, "ChequeBook", call.in("requestType"),
                account.getString("accNum") + "|" + customer.getString("solID") + "||" + call.in("leaves"), "Open");
        return BankState.ok("Your request for " + books + " cheque book(s) is registered", new JSONObject()
                .put("requestNo", request.getString("referenceId")).put("transactionTime", request.getString("createdOn")));
    }

    /** The cheque's status in its account, if the number is of a leaf issued for it. */
    static String chequeOf(JSONObject account, String chequeNo) throws Exception {
        String[] range = account.optString("chequeRange", "-").split("-");
        if (!chequeNo.matches("\\d{6}") || range.length < 2 || chequeNo.compareTo(range[0]) < 0 || chequeNo.compareTo(range[1]) > 0) {
            throw new Refused("01", "Cheque number " + chequeNo + " is not issued for account " + account.getString("accNum"));
        }
        JSONObject statuses = account.optJSONObject("chequeStatus");
        return statuses == null ? "Not Presented" : statuses.optString(chequeNo, "Not Presented");
    }

    static JSONObject chequeStatus(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        String status = chequeOf(account(customer, call.in("accNum")), call.in("chequeNo"));
        return BankState.ok("Cheque status", new JSONObject().put("rrn", rrn()).put("transactionTime", InfoActions.now())
                .put("chequeStatus", status));
    }

    /** Stops a cheque, or confirms it for positive pay: not once it is paid or stopped. */
    static JSONObject markCheque(BankState state, BankServer.Call call, String status, String kind) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        JSONObject account = account(customer, call.in("accNum"));
        String chequeNo = call.in("chequeNo"), now = chequeOf(account, chequeNo);
        if (now.equals("Paid") || now.equals("Stopped")) {
            throw new Refused("01", "Cheque " + chequeNo + " is already " + now.toLowerCase(Locale.US));
        }
        if (kind.equals("PositivePay") && (call.input.optDouble("amount", 0) <= 0 || call.in("beneficiaryName").trim().isEmpty())) {
            throw new Refused("01", "Please enter the amount and the payee of the cheque");
        }
        if (account.optJSONObject("chequeStatus") == null) {
            account.put("chequeStatus", new JSONObject());
        }
        account.getJSONObject("chequeStatus").put(chequeNo, status);
        JSONObject request = record(customer, kind, kind + "|" + chequeNo + "|" + call.in("amount") + "|" + call.in("beneficiaryName"),
                account.getString("accNum") + "|" + customer.getString("solID") + "||", "Close");
        return BankState.ok("Cheque " + chequeNo + ": " + status, new JSONObject().put("rrn", request.getString("referenceId"))
                .put("transactionTime", request.getString("createdOn")));
    }

    // ---- nominee, form 15G/H, interest certificate ----

    static JSONObject nomineeStates(BankState state, BankServer.Call call) throws Exception {
        JSONArray states = services(state).getJSONArray("nomineeStates"), list = new JSONArray();
        for (int i = 0; i < states.length(); i++) {
            list.put(new JSONObject(states.getJSONObject(i), new String[]{"stateName", "stateCode"}));
        }
        return BankState.ok("Success", new JSONObject().put("stateList", list));
    }

    /** The cities of the state, named by its name or its code. */
    static JSONArray cities(BankState state, String stateName) throws Exception {
        JSONArray states = services(state).getJSONArray("nomineeStates");
        for (int i = 0; i < states.length(); i++) {
            JSONObject s = states.getJSONObject(i);
            if (s.getString("stateName").equalsIgnoreCase(stateName) || s.getString("stateCode").equalsIgnoreCase(stateName)) {
                return s.getJSONArray("cities");
            }
        }
        throw new Refused("01", "Please select a valid state");
    }

    static JSONObject nomineeCities(BankState state, BankServer.Call call) throws Exception {
        JSONArray cities = cities(state, call.in("stateCode")), list = new JSONArray();
        for (int i = 0; i < cities.length(); i++) {
            list.put(new JSONObject().put("cityCode", cities.getString(i)).put("cityName", cities.getString(i)));
        }
        return BankState.ok("Success", new JSONObject().put("cityList", list));
    }

    static JSONObject updateNominee(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        JSONObject account = account(customer, call.in("accNum"));
        if (call.in("nomineeName").isEmpty() || call.in("relationship").isEmpty() || select(services(state).getJSONArray("nomineeTitles"),
                "titleCode", call.in("titleCode")).length() == 0) {
            throw new Refused("01", "Please enter the nominee's title, name and relationship");
        }
        if (call.in("minorFlag").equals("Y") && call.in("guardianName").isEmpty()) {
            throw new Refused("01", "Please enter the guardian's name for a minor nominee");
        }
        if (!cities(state, call.in("stateCode")).toString().contains("\"" + call.in("city") + "\"")) {
            throw new Refused("01", "Please select a valid city");
        }
        account.put("nominee", new JSONObject(call.input, new String[]{"titleCode", "nomineeName", "relationship", "dateOfBirth",
                "minorFlag", "guardianName", "address", "country", "stateCode", "city", "pincode"}));
        JSONObject request = record(customer, "Nominee", "Nominee|" + call.in("nomineeName"),
                account.getString("accNum") + "|" + customer.getString("solID") + "||", "Close");
        return BankState.ok("Nominee updated for account " + account.getString("accNum"), new JSONObject()
                .put("rrn", request.getString("referenceId")).put("transactionTime", request.getString("createdOn")));
    }

    /** The financial year (April to March) of the day, as "2026-2027". */
    static String financialYear(Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int start = c.get(Calendar.MONTH) >= Calendar.APRIL ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
        return start + "-" + (start + 1);
    }

    /** One declaration a year; form 15G only while the estimated total income is below the limit. */
    static JSONObject submitForm15(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        String year = financialYear(new Date()), form = call.in("formType");
        if (!call.in("financialYear").equals(year)) {
            throw new Refused("01", "Form 15G/H is accepted for the financial year " + year + " only");
        }
        if (declared(customer, year)) {
            throw new Refused("01", "Your Form 15G/H for " + year + " is already submitted");
        }
        double income = call.input.optDouble("estimatedTotalIncome", 0), limit = services(state).getDouble("form15GLimit");
        if (form.equals("15G") && income > limit) {
            throw new Refused("01", "Form 15G can't be submitted: the estimated total income is above Rs. " + (long) limit);
        }
        JSONObject request = record(customer, "Form15", "Form" + form + "|" + year, "|" + customer.getString("solID") + "||", "Close");
        return BankState.ok("Your Form " + form + " for " + year + " is submitted", new JSONObject()
                .put("rrn", request.getString("referenceId")).put("transactionTime", request.getString("createdOn")));
    }

    static boolean declared(JSONObject customer, String year) throws Exception {
        JSONArray forms = select(requests(customer), "requestId", "Form15");
        for (int i = 0; i < forms.length(); i++) {
            if (forms.getJSONObject(i).getString("requestType").endsWith("|" + year)) {
                return true;
            }
        }
        return false;
    }

    /** Interest credited to the account in the financial year, and tax deducted unless a form 15G/H stands. */
    static JSONObject interestCertificate(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call), account = account(customer, call.in("accNum"));
        String year = call.in("financialYear");
        if (!year.matches("\\d{4}-\\d{4}")) {
            throw new Refused("01", "Please select the financial year");
        }
        String from = year.substring(0, 4) + "0401", to = year.substring(5) + "0331";
        JSONArray all = account.getJSONArray("transactions");
        double interest = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            String date = ymd(t.getString("date"));
            if (t.getString("desc").startsWith("INTEREST") && t.getString("type").equals("C") && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                interest += t.getDouble("amount");
            }
        }
        JSONObject services = services(state);
        double tds = interest > services.getDouble("tdsThreshold") && !declared(customer, year) ? interest * services.getDouble("tdsRate") / 100 : 0;
        return BankState.ok("Success", new JSONObject().put("accNum", account.getString("accNum")).put("financialYear", year)
                .put("interestPaid", amount(interest)).put("tdsDeducted", amount(tds)));
    }

    // ---- standing instructions ----

    static JSONObject createSi(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        JSONObject from = operative(state, customer, call.in("fromAccount"));
        String to = call.in("toAccount"), start = call.in("startDate"), end = call.in("endDate");
        if (to.isEmpty() || to.equals(from.getString("accNum")) || call.input.optDouble("amount", 0) <= 0) {
            throw new Refused("01", "Please enter another account to pay to and the amount");
        }
        if (!Arrays.asList("Monthly", "Quarterly", "Half Yearly", "Yearly").contains(call.in("frequency"))) {
            throw new Refused("01", "Please select the frequency");
        }
        if (start.compareTo(ymd(day(new Date()))) < 0 || end.compareTo(start) <= 0) {
            throw new Refused("01", "The start date can't be past, and the end date must be after it");
        }
        JSONObject request = record(customer, "SI", "SI|" + call.in("frequency"), from.getString("accNum") + "|" + customer.getString("solID") + "||", "Active");
        request.put("fromAccount", from.getString("accNum")).put("toAccount", to).put("amount", call.in("amount"))
                .put("frequency", call.in("frequency")).put("startDate", start).put("endDate", end);
        return BankState.ok("Your standing instruction is registered", new JSONObject().put("siNo", request.getString("referenceId"))
                .put("rrn", request.getString("referenceId")).put("transactionTime", request.getString("createdOn")));
    }

    static JSONObject deleteSi(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        JSONArray found = select(select(requests(customer), "requestId", "SI"), "referenceId", call.in("referenceId"));
        if (found.length() == 0 || !found.getJSONObject(0).getString("status").equals("Active")) {
            throw new Refused("01", "No active standing instruction " + call.in("referenceId"));
        }
        found.getJSONObject(0).put("status", "Deleted");
        return BankState.ok("Standing instruction " + call.in("referenceId") + " is deleted", new JSONObject().put("transactionTime", InfoActions.now()));
    }

    // ---- debit cards ----

    static JSONArray cards(JSONObject customer, String accNum) throws Exception {
        JSONArray cards = select(customer.optJSONArray("debitCards"), "linkedAccNum", accNum);
        if (cards.length() == 0) {
            throw new Refused("01", "No debit card is linked to account " + accNum);
        }
        return cards;
    }

    static JSONObject debitCards(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        JSONArray cards = cards(customer, call.in("accNum")), list = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            list.put(new JSONObject().put("cardNumber", card.getString("cardNumber")).put("cardExpiryDate", card.getString("expiry"))
                    .put("cardStatus", card.getString("cardStatus")).put("customerId", customer.getString("customerId"))
                    .put("debitCardLinkedAccounts", new JSONArray().put(card.getString("linkedAccNum"))));
        }
        return BankState.ok("Success", new JSONObject().put("cardList", list));
    }

    /** Hotlists the card (after the PIN and an OTP) or unblocks its ATM PIN; only an active card. */
    static JSONObject blockUnblockCard(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        JSONArray cards = select(cards(customer, call.in("accNum")), "cardNumber", call.in("cardNumber"));
        if (cards.length() == 0 || !cards.getJSONObject(0).getString("cardStatus").equals("ACTIVE")) {
            throw new Refused("01", "This debit card is not active");
        }
        JSONObject card = cards.getJSONObject(0);
        String number = card.getString("cardNumber"), ending = number.substring(number.length() - 4);
        boolean hotlist = call.in("requestType").equals("HOTLIST");
        if (hotlist) {
            checkOtp(customer);
            card.put("cardStatus", "HOTLISTED");
        } else {
            card.remove("pinBlocked");
        }
        JSONObject request = record(customer, "DebitCard", (hotlist ? "Hotlist|" : "UnblockPin|") + call.in("reason"),
                call.in("accNum") + "|" + customer.getString("solID") + "|" + number + "|", "Close");
        return BankState.ok(hotlist ? "Your debit card ending " + ending + " is hotlisted" : "The ATM PIN of your card ending " + ending + " is unblocked",
                new JSONObject().put("rrn", request.getString("referenceId")).put("transactionTime", request.getString("createdOn")));
    }

    static JSONObject reissueCard(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        JSONObject card = cards(customer, call.in("accNum")).getJSONObject(0);
        if (call.in("reason").trim().isEmpty()) {
            throw new Refused("01", "Please enter the reason");
        }
        JSONObject request = record(customer, "DebitCard", "ReIssueDebitCard|" + call.in("reason").trim(),
                call.in("accNum") + "|" + customer.getString("solID") + "|" + card.getString("cardNumber") + "|", "Open");
        return BankState.ok("Your request for a new debit card is registered. Reference no. " + request.getString("referenceId"),
                new JSONObject().put("rrn", request.getString("referenceId")).put("transactionTime", request.getString("createdOn")));
    }

    // ---- complaints ----

    static JSONObject complaintArea(BankState state, String name) throws Exception {
        JSONArray areas = select(services(state).getJSONArray("complaintAreas"), "name", name);
        if (areas.length() == 0) {
            throw new Refused("01", "Please select the complaint type");
        }
        return areas.getJSONObject(0);
    }

    static JSONObject complaint(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = customer(state, call);
        checkPin(customer, call);
        if (select(complaintArea(state, call.in("complaintType")).getJSONArray("subAreas"), "code", call.in("subTypeCode")).length() == 0) {
            throw new Refused("01", "Please select the complaint sub type");
        }
        if (call.in("description").trim().isEmpty()) {
            throw new Refused("01", "Please describe your complaint");
        }
        JSONObject request = record(customer, "Complaint", "Complaint|" + call.in("complaintType") + "|" + call.in("subType"), call.in("description").trim(), "Open");
        return BankState.ok("Your complaint is registered", new JSONObject().put("complaintId", request.getString("referenceId"))
                .put("rrn", request.getString("referenceId")).put("transactionTime", request.getString("createdOn")));
    }

    static JSONObject complaints(BankState state, BankServer.Call call) throws Exception {
        JSONArray mine = select(requests(customer(state, call)), "requestId", "Complaint"), list = new JSONArray();
        for (int i = 0; i < mine.length(); i++) {
            JSONObject c = mine.getJSONObject(i);
            list.put(new JSONObject().put("complaintId", c.getString("referenceId")).put("date", c.getString("createdOn")).put("status", c.getString("status")));
        }
        if (list.length() == 0) {
            throw new Refused("01", "You have registered no complaints");
        }
        return BankState.ok("Success", new JSONObject().put("list", list));
    }

    // ---- service requests ----

    static JSONObject trackRequests(BankState state, BankServer.Call call) throws Exception {
        return BankState.ok("Success", new JSONObject().put("list", requests(customer(state, call))));
    }

    static JSONArray requests(JSONObject customer) throws Exception {
        if (customer.optJSONArray("serviceRequests") == null) {
            customer.put("serviceRequests", new JSONArray());
        }
        return customer.getJSONArray("serviceRequests");
    }

    /** Records a service request under a new reference number, and tells the customer in a notification. */
    static JSONObject record(JSONObject customer, String kind, String requestType, String details, String status) throws Exception {
        JSONArray all = requests(customer);
        JSONObject request = new JSONObject().put("requestId", kind).put("referenceId", "SR" + (100001 + all.length()))
                .put("createdOn", InfoActions.now()).put("requestType", requestType).put("requestDetails", details).put("status", status);
        all.put(request);
        DashboardActions.notify(customer, "Your request " + request.getString("referenceId") + " (" + requestType.split("\\|")[0] + ") is registered");
        return request;
    }

    /** The objects of the list whose field has the value. */
    static JSONArray select(JSONArray list, String field, String value) throws Exception {
        JSONArray found = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).optString(field).equals(value)) {
                found.put(list.getJSONObject(i));
            }
        }
        return found;
    }

    /** Moves the amount (negative: a debit) and records it in the account's transactions. */
    static void post(JSONObject account, double amount, String desc, String refNo) throws Exception {
        account.put("balance", Math.round((account.getDouble("balance") + amount) * 100) / 100.0);
        account.getJSONArray("transactions").put(new JSONObject().put("date", day(new Date())).put("desc", desc)
                .put("amount", Math.abs(amount)).put("type", amount < 0 ? "D" : "C").put("refNo", refNo));
    }

    // ---- numbers and dates ----

    static String amount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String rrn() {
        return String.format("%06d%06d", RANDOM.nextInt(1_000_000), RANDOM.nextInt(1_000_000));
    }

    static String day(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
    }

    /** dd-MM-yyyy as the app's yyyyMMdd. */
    static String ymd(String day) {
        String[] d = day.split("-");
        return d[2] + d[1] + d[0];
    }

    static int daysBetween(String from, String to) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return (int) TimeUnit.MILLISECONDS.toDays(format.parse(to).getTime() - format.parse(from).getTime());
    }

    static int daysSince(String day) throws Exception {
        return Math.max(0, daysBetween(day, day(new Date())));
    }
}
