/*
 * Stand-in for the bank's server: bill payments through the three BBPS back ends the app
 * knows, computed from the "bbps" part of the state. Omni ("H"): categories, billers by category
 * and location, bill validation (fetch), payment, recharge with plans, payments and complaints.
 * KDCC ("I"): the FetchBill/BBPSUtility/PayBill/BBPSComplaint services, which answer under
 * bbpsResponse. Delta ("D"): categories. A payment debits the customer's account.
 */
package bankserver;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import bankserver.AccountActions.Refused;

final class BillActions {
    private static final Random RANDOM = new Random();

    private BillActions() {
    }

    static void register(Map<String, BankServer.Action> actions) {
        AccountActions.put(actions, "GetBillerCategories", BillActions::categories);
        AccountActions.put(actions, "GetBillerCategoriesDalta", BillActions::categories);
        AccountActions.put(actions, "RetrieveRecentTransactions", BillActions::recentPayments);
        AccountActions.put(actions, "GetBillerLocationsByCategory", BillActions::locations);
        AccountActions.put(actions, "RetriveBillerListByCategory", BillActions::billerNames);
        AccountActions.put(actions, "GetBillersByCategoryAndLocation", (state, call) -> BankState.ok("Success",
                new JSONObject().put("billerDetails", find(bbps(state).getJSONArray("billers"), "biller_name", call.in("billerName")))));
        AccountActions.put(actions, "GetBillerAlertDetail", (state, call) -> BankState.ok("Success", new JSONObject().put("billerList", new JSONArray()
                .put(new JSONObject().put("billerState", biller(state, call.in("billerId")).getString("billerState"))))));
        AccountActions.put(actions, "ValidatePayment", BillActions::validate);
        AccountActions.put(actions, "MakePayment", BillActions::pay);
        AccountActions.put(actions, "RetrievePayment", BillActions::payments);
        AccountActions.put(actions, "SuccessReceiptPdf", BillActions::receiptPdf);
        AccountActions.put(actions, "GetComplaintDisposition", (state, call) -> BankState.ok("Success",
                new JSONObject().put("dispositionList", bbps(state).getJSONArray("dispositions"))));
        AccountActions.put(actions, "GetComplaintReasons", BillActions::complaintReasons);
        AccountActions.put(actions, "RaiseComplaintService", BillActions::raiseComplaint);
        AccountActions.put(actions, "RetrieveComplaint", BillActions::complaints);
        AccountActions.put(actions, "OperatorSeries", BillActions::operatorSeries);
        AccountActions.put(actions, "RetrieveRechargePlans", BillActions::plans);
        for (String service : new String[]{"FetchBillService", "BBPSUtilityService", "PayBillService", "BBPSComplaintServices"}) {
            actions.put(service, BillActions::kdcc);
        }
    }

    // ---- shared: lookups, amounts, the debit, ids ----

    static JSONObject bbps(BankState state) throws Exception {
        return state.root.getJSONObject("bbps");
    }

    /** The first entry of the list whose field has the value. */
    static JSONObject find(JSONArray list, String field, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(field).equalsIgnoreCase(value)) {
                return list.getJSONObject(i);
            }
        }
        throw new Refused("01", "No record found for " + value);
    }

    static JSONObject biller(BankState state, String billerId) throws Exception {
        return find(bbps(state).getJSONArray("billers"), "billerid", billerId);
    }

    static JSONArray list(JSONObject holder, String name) throws Exception {
        if (holder.optJSONArray(name) == null) {
            holder.put(name, new JSONArray());
        }
        return holder.getJSONArray(name);
    }

    static double money(String text) throws Refused {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Refused("01", "Invalid amount " + text);
        }
    }

    /** Takes the amount from an account of the customer that money can be drawn from; none named: the primary one. */
    static void debit(BankState state, JSONObject customer, String accNum, double amount, String desc, String refNo) throws Exception {
        if (accNum.isEmpty()) {
            accNum = find(customer.getJSONArray("accounts"), "primary", "Y").getString("accNum");
        }
        JSONObject account = AccountActions.operative(state, customer, accNum);
        if (amount <= 0 || amount > account.getDouble("balance")) {
            throw new Refused("01", amount <= 0 ? "Invalid amount" : "Insufficient balance in account " + accNum);
        }
        AccountActions.post(account, -amount, desc, refNo);
    }

    static String newId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%05d", RANDOM.nextInt(100000));
    }

    /** Whether the date at the start of the text lies between the two dates (either may be empty). */
    static boolean within(String dateTime, String from, String to, String format) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy", Locale.US), bound = new SimpleDateFormat(format, Locale.US);
        try {
            Date day = in.parse(dateTime.substring(0, 10));
            return (from.isEmpty() || !day.before(bound.parse(from))) && (to.isEmpty() || !day.after(bound.parse(to)));
        } catch (ParseException e) {
            throw new Refused("01", "Please select valid dates");
        }
    }

    // ---- Omni ----

    static JSONObject categories(BankState state, BankServer.Call call) throws Exception {
        AccountActions.customer(state, call);
        return BankState.ok("Success", new JSONObject().put("categoryList", bbps(state).getJSONArray("categories")));
    }

    static JSONObject locations(BankState state, BankServer.Call call) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        JSONArray billers = bbps(state).getJSONArray("billers");
        for (int i = 0; i < billers.length(); i++) {
            if (billers.getJSONObject(i).getString("biller_category").equalsIgnoreCase(call.in("category"))) {
                names.add(billers.getJSONObject(i).getString("location"));
            }
        }
        if (names.isEmpty()) {
            throw new Refused("01", "No billers are available in " + call.in("category"));
        }
        return BankState.ok("Success", new JSONObject().put("locationList", new JSONArray(names)));
    }

    static JSONObject billerNames(BankState state, BankServer.Call call) throws Exception {
        JSONArray names = new JSONArray(), billers = bbps(state).getJSONArray("billers");
        for (int i = 0; i < billers.length(); i++) {
            JSONObject b = billers.getJSONObject(i);
            if (b.getString("biller_category").equalsIgnoreCase(call.in("category")) && b.getString("location").equalsIgnoreCase(call.in("location"))) {
                names.put(b.getString("biller_name"));
            }
        }
        return BankState.ok("Success", new JSONObject().put("billerList", names));
    }

    /**
     * Fetches the unpaid bill of the consumer number (the first authenticator), or, for a biller
     * that takes any amount (recharge), accepts the amount; either way a validation the payment
     * names follows.
     */
    static JSONObject validate(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call), biller = biller(state, call.in("billerId"));
        JSONArray authenticator = call.input.optJSONArray("authenticator");
        String consumer = authenticator == null || authenticator.length() == 0 ? "" : authenticator.getJSONObject(0).optString("value");
        JSONObject validation = new JSONObject().put("validationid", newId("VAL")).put("billerid", biller.getString("billerid"))
                .put("customerid", customer.getString("customerId")).put("consumer", consumer);
        JSONObject result = new JSONObject().put("validationid", validation.getString("validationid"))
                .put("billerid", biller.getString("billerid")).put("biller_name", biller.getString("biller_name"))
                .put("biller_category", biller.getString("biller_category")).put("validation_date", AccountActions.day(new Date()))
                .put("cou_conv_fee", "0.00");
        if (biller.getString("paymentamount_validation").equals("Y")) {
            if (money(call.in("paymentAmount")) <= 0) {
                throw new Refused("01", "Please enter the amount");
            }
            validation.put("amount", call.in("paymentAmount"));
            result.put("payment_amount", call.in("paymentAmount"));
        } else {
            JSONObject bill = null;
            JSONArray bills = bbps(state).getJSONArray("bills");
            for (int i = 0; i < bills.length(); i++) {
                JSONObject b = bills.getJSONObject(i);
                if (b.getString("billerid").equals(biller.getString("billerid")) && b.getString("consumer").equals(consumer)
                        && b.getString("billstatus").equals("UNPAID")) {
                    bill = b;
                }
            }
            if (bill == null) {
                throw new Refused("01", "No bill is due for consumer number " + consumer);
            }
            validation.put("billid", bill.getString("billid")).put("amount", bill.getString("net_billamount"));
            result.put("payment_amount", bill.getString("net_billamount")).put("billlist", new JSONArray().put(bill));
        }
        list(bbps(state), "validations").put(validation);
        return BankState.ok("Success", new JSONObject().put("result", result));
    }

    /** Pays a validated bill or recharge (or an amount to a biller that needs no fetch) from the payer's account. */
    static JSONObject pay(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        AccountActions.checkPin(customer, call);
        JSONObject biller = biller(state, call.in("billerId")), bill = null;
        double amount = money(call.in("txnAmount"));
        if (call.in("paymentType").equals("instapay")) {
            JSONObject validation = find(list(bbps(state), "validations"), "validationid", call.in("validationId"));
            if (!validation.getString("billerid").equals(biller.getString("billerid")) || validation.optBoolean("used")) {
                throw new Refused("01", "Please fetch the bill again");
            }
            if (validation.has("billid")) {
                bill = find(bbps(state).getJSONArray("bills"), "billid", validation.getString("billid"));
                if (!bill.getString("billstatus").equals("UNPAID")) {
                    throw new Refused("01", "This bill is already paid");
                }
            }
            if (!biller.getString("partial_pay").equals("Y") && amount != money(validation.getString("amount"))) {
                throw new Refused("01", "The amount must be " + validation.getString("amount"));
            }
            validation.put("used", true);
        }
        String paymentId = newId("PMT");
        double fees = money(call.in("couConvFee")) + money(call.in("bouConvFee"));
        debit(state, customer, call.input.getJSONObject("payerDetails").optString("payerAccount"), amount + fees,
                "BBPS " + biller.getString("biller_name"), paymentId);
        if (bill != null) {
            bill.put("billstatus", "PAID");
        }
        JSONObject payment = new JSONObject().put("paymentid", paymentId).put("billerid", biller.getString("billerid"))
                .put("biller_name", biller.getString("biller_name")).put("payment_amount", call.in("txnAmount"))
                .put("payment_status", "SUCCESS").put("txn_date_time", InfoActions.now())
                .put("biller_category", biller.getString("biller_category")).put("customerid", customer.getString("customerId"))
                .put("source_ref_no", "SRC" + paymentId.substring(3)).put("cou_conv_fee", AccountActions.amount(money(call.in("couConvFee"))))
                .put("bou_conv_fee", AccountActions.amount(money(call.in("bouConvFee"))));
        if (biller.getString("isbillerbbps").equals("Y")) {
            payment.put("bbps_ref_no", "BBPS" + paymentId.substring(3));
        }
        bbps(state).getJSONArray("payments").put(payment);
        JSONObject result = new JSONObject(payment.toString())
                .put("payment_account", new JSONObject().put("payment_method", "BankAccount")).put("biller_status", "SUCCESS");
        return BankState.ok("Payment successful", new JSONObject().put("result", result));
    }

    static JSONArray paymentsOf(BankState state, JSONObject customer) throws Exception {
        JSONArray mine = new JSONArray(), all = bbps(state).getJSONArray("payments");
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).getString("customerid").equals(customer.getString("customerId"))) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }

    /** The customer's latest payments, newest first. */
    static JSONObject recentPayments(BankState state, BankServer.Call call) throws Exception {
        JSONArray mine = paymentsOf(state, AccountActions.customer(state, call)), recent = new JSONArray();
        for (int i = 0; i < Math.min(5, mine.length()); i++) {
            recent.put(mine.get(i));
        }
        if (recent.length() == 0) {
            throw new Refused("01", "No recent transactions");
        }
        return BankState.ok("Success", new JSONObject().put("result", recent));
    }

    /** The customer's payments of the id, or of the dates (dd-MM-yyyy, inclusive). */
    static JSONObject payments(BankState state, BankServer.Call call) throws Exception {
        JSONArray mine = paymentsOf(state, AccountActions.customer(state, call)), found = new JSONArray();
        for (int i = 0; i < mine.length(); i++) {
            JSONObject p = mine.getJSONObject(i);
            if (call.in("paymentId").isEmpty() ? within(p.getString("txn_date_time"), call.in("fromDate"), call.in("toDate"), "dd-MM-yyyy")
                    : p.getString("paymentid").equals(call.in("paymentId"))) {
                found.put(p);
            }
        }
        if (found.length() == 0) {
            throw new Refused("01", "No payments found");
        }
        return BankState.ok("Success", new JSONObject().put("result", found));
    }

    /** The receipt of one of the customer's payments as a one-page PDF (base64), from the bank's record of it. */
    static JSONObject receiptPdf(BankState state, BankServer.Call call) throws Exception {
        JSONObject p;
        try {
            p = find(paymentsOf(state, AccountActions.customer(state, call)), "paymentid", call.in("transactionRefNo"));
        } catch (Refused none) {
            throw new Refused("01", "No payment with transaction id " + call.in("transactionRefNo"));
        }
        String[][] rows = {{"Biller Name", p.getString("biller_name")}, {"Biller ID", p.getString("billerid")},
                {"Bill Amount", p.getString("payment_amount")}, {"Customer Convenience Fee", p.optString("cou_conv_fee", "0.00")},
                {"Bou Convenience Fee", p.optString("bou_conv_fee", "0.00")}, {"Transaction Ref No.", p.getString("paymentid")},
                {"BBPS Reference No.", p.optString("bbps_ref_no", "NA")}, {"Source Reference No.", p.optString("source_ref_no", "NA")},
                {"Transaction Date and Time", p.getString("txn_date_time")}, {"Payment Status", p.getString("payment_status")},
                {"Bill Number", call.in("billNumber")}, {"Bill Date", call.in("billDate")}, {"Bill Due Date", call.in("billDueDate")}};
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 18 TL (Bill Payment Receipt) Tj /F1 10 Tf");
        for (String[] row : rows) {
            String line = (row[0] + ": " + row[1]).replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1");
            text.append(" (").append(line).append(") '");
        }
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return BankState.ok("Success", new JSONObject().put("pdfName", "BBPS_Receipt_" + p.getString("paymentid") + ".pdf")
                .put("encodedPdf", Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.US_ASCII))));
    }

    static JSONObject complaintReasons(BankState state, BankServer.Call call) throws Exception {
        JSONArray reasons = bbps(state).getJSONObject("complaintReasons").optJSONArray(call.in("participationType"));
        if (reasons == null) {
            throw new Refused("01", "Please select the participation type");
        }
        return BankState.ok("Success", new JSONObject().put("complainReasonList", reasons));
    }

    /** A complaint of the customer; one of type Transaction names one of their payments. */
    static JSONObject raiseComplaint(BankState state, BankServer.Call call) throws Exception {
        JSONObject customer = AccountActions.customer(state, call);
        if (call.in("disposition").isEmpty() || call.in("disposition").equals("Select")) {
            throw new Refused("01", "Please select the complaint reason");
        }
        JSONObject complaint = new JSONObject().put("complaintid", "CMP" + (1001 + bbps(state).getJSONArray("complaints").length()))
                .put("complaint_date", InfoActions.now()).put("complaint_type", call.in("complaintType"))
                .put("participation_type", call.in("participationType")).put("disposition", call.in("disposition"))
                .put("complaint_reason", call.in("complaintReason")).put("complaint_desc", call.in("complaintDesc"))
                .put("complaint_status", "ASSIGNED").put("customer_mobile", customer.getString("mobileNo"))
                .put("paymentid", call.in("txnId")).put("source_ref_no", newId("SRC"));
        if (call.in("complaintType").equalsIgnoreCase("Transaction")) {
            JSONObject payment;
            try {
                payment = find(paymentsOf(state, customer), "paymentid", call.in("txnId"));
            } catch (Refused none) {
                throw new Refused("01", "No payment with transaction id " + call.in("txnId"));
            }
            complaint.put("billerid", payment.getString("billerid")).put("biller_name", payment.getString("biller_name"));
        }
        bbps(state).getJSONArray("complaints").put(complaint);
        return BankState.ok("Complaint registered", new JSONObject().put("rrn", complaint.getString("source_ref_no")).put("result", complaint));
    }

    /** The customer's complaints (one the data file holds without a mobile number: anyone's), or the one of the id. */
    static JSONObject complaints(BankState state, BankServer.Call call) throws Exception {
        String mobileNo = AccountActions.customer(state, call).getString("mobileNo");
        JSONArray found = new JSONArray(), all = bbps(state).getJSONArray("complaints");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.optString("customer_mobile", mobileNo).equals(mobileNo)
                    && (call.in("complaintId").isEmpty() || c.getString("complaintid").equalsIgnoreCase(call.in("complaintId")))) {
                found.put(c);
            }
        }
        if (found.length() == 0) {
            throw new Refused("01", "No complaints found");
        }
        return BankState.ok("Success", new JSONObject().put("result", found));
    }

    /** The operator and circle of a mobile number's first five digits, and all operators and circles. */
    static JSONObject operatorSeries(BankState state, BankServer.Call call) throws Exception {
        JSONArray operators = bbps(state).getJSONArray("operators"), list = new JSONArray();
        JSONObject operator;
        try {
            operator = find(operators, "series", call.in("operatorSeriesId"));
        } catch (Refused none) {
            throw new Refused("01", "Operator not found for this number");
        }
        JSONObject circle = find(bbps(state).getJSONArray("circles"), "circleID", operator.getString("circleid"));
        TreeSet<String> seen = new TreeSet<>();
        for (int i = 0; i < operators.length(); i++) {
            JSONObject o = operators.getJSONObject(i);
            if (seen.add(o.getString("billerId"))) {
                list.put(new JSONObject().put("billerId", o.getString("billerId")).put("billerName", o.getString("billerName"))
                        .put("isBBPS", o.getString("isBBPS")));
            }
        }
        JSONObject result = new JSONObject().put("biller_name", operator.getString("billerName")).put("billerid", operator.getString("billerId"))
                .put("circle_name", circle.getString("circleName")).put("circleid", circle.getString("circleID"));
        return BankState.ok("Success", new JSONObject().put("result", result).put("operator_list", list)
                .put("Circle_list", bbps(state).getJSONArray("circles")));
    }

    static JSONObject plans(BankState state, BankServer.Call call) throws Exception {
        JSONArray all = bbps(state).getJSONArray("plans"), found = new JSONArray();
        LinkedHashSet<String> types = new LinkedHashSet<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.getString("billerid").equals(call.in("billerId")) && p.getString("circle_name").equalsIgnoreCase(call.in("circleName"))) {
                found.put(p);
                types.add(p.getString("plan_category_name"));
            }
        }
        if (found.length() == 0) {
            throw new Refused("01", "No plans found for this operator and circle");
        }
        return BankState.ok("Success", new JSONObject().put("result", found))
                .put("responseParameter2", new JSONObject().put("planType", new JSONArray(types)));
    }

    // ---- KDCC: replies under bbpsResponse, errors in bbpsResponse.Error[0].ErrMsg ----

    static JSONObject kdcc(BankState state, BankServer.Call call) throws Exception {
        try {
            JSONObject customer = AccountActions.customer(state, call), k = bbps(state).getJSONObject("kdcc");
            return new JSONObject().put("status", "00").put("msg", "Success").put("bbpsResponse", KdccBill.answer(state, call, customer, k));
        } catch (Refused refused) {
            return BankState.fail(refused.status, refused.getMessage())
                    .put("bbpsResponse", new JSONObject().put("Error", new JSONArray().put(new JSONObject().put("ErrMsg", refused.getMessage()))));
        }
    }

    /** The KDCC actions, by the action the service request names. */
    static final class KdccBill {
        private KdccBill() {
        }

        static Object answer(BankState state, BankServer.Call call, JSONObject customer, JSONObject k) throws Exception {
            switch (call.params.optString("action")) {
                case "GetBillerCategories":
                    return new JSONObject().put("BillerCategories", new JSONObject().put("Category", k.getJSONArray("categories")));
                case "GetLocations":
                    return new JSONObject().put("Location", locations(k, call.in("categoryId")));
                case "GetBillers":
                    return new JSONObject().put("Billers", new JSONObject().put("Biller", billers(k, call.in("categoryId"), call.in("location"))));
                case "GetParameters":
                    return new JSONObject().put("Params", new JSONObject().put("Param", find(k.getJSONArray("billers"), "BlrId", call.in("billerId")).getJSONArray("params")));
                case "FetchBill":
                    return fetch(k, call.input.getJSONObject("bill"));
                case "GetCCF":
                    return ccf(find(k.getJSONArray("billers"), "BlrId", call.in("billerId")));
                case "PayBill":
                    return pay(state, customer, k, call);
                case "GetLastTransaction":
                    return transactionsOf(k, customer);
                case "GetTransactionStatus":
                    return status(k, customer, call);
                case "RegisterComplaint":
                    return register(k, customer, call);
                case "GetComplaintStatus":
                    return complaintStatus(find(list(k, "complaints"), "complaintId", call.in("complaintId")), customer);
                default:
                    throw new Refused("01", "Service not available: " + call.params.optString("action"));
            }
        }

        /** The locations where the category has billers. */
        static JSONArray locations(JSONObject k, String categoryId) throws Exception {
            JSONArray all = k.getJSONArray("locations"), found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (billers(k, categoryId, all.getJSONObject(i).getString("Id")).length() > 0) {
                    found.put(all.getJSONObject(i));
                }
            }
            if (found.length() == 0) {
                throw new Refused("01", "No billers are available in this category");
            }
            return found;
        }

        static JSONArray billers(JSONObject k, String categoryId, String location) throws Exception {
            JSONArray all = k.getJSONArray("billers"), found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject b = all.getJSONObject(i);
                if (b.getString("BlrCatId").equals(categoryId) && b.getString("location").equals(location)) {
                    found.put(new JSONObject(b, new String[]{"BlrId", "BlrName", "BlrCatId", "BlrCatName", "BillAcceptanceType"}));
                }
            }
            return found;
        }

        static String row(JSONObject bill, String name) throws Exception {
            JSONArray rows = bill.getJSONArray("rows");
            return find(rows, "DisplayName", name).getString("Value");
        }

        /** The unpaid bill whose biller parameters (by tag name) are the ones sent; it gets a reference for the payment. */
        static JSONObject fetch(JSONObject k, JSONObject sent) throws Exception {
            JSONArray params = find(k.getJSONArray("billers"), "BlrId", sent.optString("BlrId")).getJSONArray("params");
            JSONArray bills = k.getJSONArray("bills");
            for (int i = 0; i < bills.length(); i++) {
                JSONObject bill = bills.getJSONObject(i);
                boolean same = bill.getString("BlrId").equals(sent.optString("BlrId")) && bill.getString("status").equals("UNPAID");
                for (int p = 0; same && p < params.length(); p++) {
                    String tag = params.getJSONObject(p).getString("TagName");
                    same = bill.optString(tag).equals(sent.optString(tag));
                }
                if (same) {
                    bill.put("RefId", newId("RF"));
                    return new JSONObject().put("AgntRefId", k.getString("agentId")).put("RefId", bill.getString("RefId"))
                            .put("BillerResponse", new JSONObject().put("Row", bill.getJSONArray("rows")));
                }
            }
            throw new Refused("01", "No bill is due for the details entered");
        }

        /** The biller's fee, and 9% each of central and state GST on it. */
        static JSONObject ccf(JSONObject biller) throws Exception {
            double fee = money(biller.getString("ccf"));
            String gst = AccountActions.amount(fee * 0.09);
            return new JSONObject().put("ccfAmt", AccountActions.amount(fee)).put("sgst", gst).put("cgst", gst);
        }

        static JSONObject pay(BankState state, JSONObject customer, JSONObject k, BankServer.Call call) throws Exception {
            AccountActions.checkPin(customer, call);
            JSONObject payment = call.input.getJSONObject("payment");
            JSONObject biller = find(k.getJSONArray("billers"), "BlrId", payment.optString("BlrId")), bill = null;
            if (!payment.optString("RefId").isEmpty()) {
                try {
                    bill = find(k.getJSONArray("bills"), "RefId", payment.optString("RefId"));
                } catch (Refused none) {
                    throw new Refused("01", "Please fetch the bill again");
                }
                if (!bill.getString("status").equals("UNPAID")) {
                    throw new Refused("01", "This bill is already paid");
                }
                if (money(payment.optString("BillAmt")) != money(row(bill, "Bill Amount"))) {
                    throw new Refused("01", "The bill amount must be " + row(bill, "Bill Amount"));
                }
            }
            String txnRefId = newId("HTX");
            debit(state, customer, payment.optString("DebitAcNo"), money(payment.optString("TotalAmt")), "BBPS " + biller.getString("BlrName"), txnRefId);
            String customerName = bill == null ? payment.optString("custName", customer.getString("name")) : row(bill, "Customer Name");
            if (bill != null) {
                bill.put("status", "PAID");
            }
            String now = InfoActions.now();
            k.getJSONArray("transactions").put(new JSONObject().put("TXN_REF_ID", txnRefId).put("REF_ID", payment.optString("RefId"))
                    .put("billerName", biller.getString("BlrName")).put("billerCategory", biller.getString("BlrCatName"))
                    .put("amount", payment.optString("BillAmt")).put("ccf", payment.optString("CCF")).put("sgst", payment.optString("SGST"))
                    .put("cgst", payment.optString("CGST")).put("totalAmount", payment.optString("TotalAmt")).put("txnStatus", "SUCCESS")
                    .put("date", now.substring(0, 10)).put("txnDate", now).put("customerID", customer.getString("customerId"))
                    .put("customerMobileNumber", customer.getString("mobileNo")));
            JSONArray rows = new JSONArray().put(new JSONObject().put("DisplayName", "Customer Name").put("Value", customerName))
                    .put(new JSONObject().put("DisplayName", "Payment Channel").put("Value", payment.optString("PayChannel")))
                    .put(new JSONObject().put("DisplayName", "Payment Mode").put("Value", payment.optString("PayMode")));
            return new JSONObject().put("Msg", "Payment successful").put("TxnRefId", txnRefId).put("RefId", payment.optString("RefId"))
                    .put("txnTime", now).put("BillerResponse", new JSONObject().put("Row", rows));
        }

        /** The customer's bill payments, newest first. */
        static JSONArray transactionsOf(JSONObject k, JSONObject customer) throws Exception {
            JSONArray all = k.getJSONArray("transactions"), mine = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).getString("customerID").equals(customer.getString("customerId"))) {
                    mine.put(all.getJSONObject(i));
                }
            }
            return mine;
        }

        /** The customer's payments of the reference id, or of the dates (dd/MM/yyyy, inclusive). */
        static JSONObject status(JSONObject k, JSONObject customer, BankServer.Call call) throws Exception {
            JSONArray mine = transactionsOf(k, customer), found = new JSONArray();
            for (int i = 0; i < mine.length(); i++) {
                JSONObject t = mine.getJSONObject(i);
                if (call.in("txnRefId").isEmpty() ? within(t.getString("txnDate"), call.in("fromDate"), call.in("toDate"), "dd/MM/yyyy")
                        : t.getString("TXN_REF_ID").equalsIgnoreCase(call.in("txnRefId"))) {
                    found.put(new JSONObject(t.toString()).put("txnReferenceId", t.getString("TXN_REF_ID")));
                }
            }
            if (found.length() == 0) {
                throw new Refused("01", "No transactions found");
            }
            return new JSONObject().put("RefId", newId("RS")).put("AgntRefId", k.getString("agentId")).put("Transaction", found);
        }

        static JSONObject register(JSONObject k, JSONObject customer, BankServer.Call call) throws Exception {
            JSONObject txn;
            try {
                txn = find(transactionsOf(k, customer), "TXN_REF_ID", call.in("txnRefId"));
            } catch (Refused none) {
                throw new Refused("01", "No transaction with reference id " + call.in("txnRefId"));
            }
            if (call.in("description").trim().isEmpty()) {
                throw new Refused("01", "Please enter complaint description");
            }
            JSONObject complaint = new JSONObject().put("complaintId", "KC" + (1001 + list(k, "complaints").length())).put("status", "ASSIGNED")
                    .put("txnRefId", txn.getString("TXN_REF_ID")).put("complaintType", call.in("complaintType"))
                    .put("disposition", call.in("disposition")).put("description", call.in("description"))
                    .put("billerName", txn.getString("billerName")).put("date", InfoActions.now())
                    .put("customerMobileNumber", customer.getString("mobileNo"));
            k.getJSONArray("complaints").put(complaint);
            return complaintStatus(complaint, customer).put("AgntRefId", k.getString("agentId")).put("RefId", txn.getString("REF_ID"))
                    .put("BlrName", txn.getString("billerName"))
                    .put("BlrId", find(k.getJSONArray("billers"), "BlrName", txn.getString("billerName")).getString("BlrId"));
        }

        static JSONObject complaintStatus(JSONObject complaint, JSONObject customer) throws Exception {
            if (!complaint.getString("customerMobileNumber").equals(customer.getString("mobileNo"))) {
                throw new Refused("01", "No record found for " + complaint.getString("complaintId"));
            }
            JSONArray rows = new JSONArray();
            String[][] shown = {{"Complaint Id", "complaintId"}, {"Complaint Status", "status"}, {"Disposition", "disposition"},
                    {"Description", "description"}};
            for (String[] r : shown) {
                rows.put(new JSONObject().put("DisplayName", r[0]).put("Value", complaint.getString(r[1])));
            }
            return new JSONObject().put("ComplaintResponse", new JSONObject().put("Row", rows));
        }
    }
}
