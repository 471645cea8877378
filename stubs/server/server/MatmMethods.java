/*
 * Runs the micro-ATM flow on store tables. The member's matmmembers row is created lazily with 2FA
 * pending, aeps2fa clears it, and only then can parameters open a Pending request in matmrequests.
 * transactionUpdate settles that request against the matmcards balance, stamps TRDATE, and on a
 * withdrawal credits the member and records a Txn. report lists only the stamped rows. Onboarding
 * is a two-step handshake through the REFNO held in the member's row.
 */
package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Member;
import server.Store.Txn;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StandInServer.resp;
import static server.Store.money;

/**
 * The micro-ATM methods: the member's Aadhaar 2FA ([matmmembers] TFAS, 0 = done), the card reader's request and its
 * settlement against the card accounts ([matmcards], by card number), merchant onboarding ([matmmembers] ONBOARD)
 * and the report of the settled requests (kept as the "matmrequests" table).
 */
class MatmMethods {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /** The company's partner id with the micro-ATM and onboarding provider. */
    private static final String PARTNER_ID = "PTX104";

    /** The member's micro-ATM state row (a new member starts without 2FA and onboarding). */
    private static Map<String, String> state(Store s, Member m) {
        Map<String, String> row = Store.row(s.table("matmmembers"), "MEMBERID", m.memberId);
        if (row == null) {
            row = new LinkedHashMap<>(Map.of("MEMBERID", m.memberId, "TFAS", "1", "ONBOARD", "0", "REFNO", ""));
            s.tables.computeIfAbsent("matmmembers", k -> new ArrayList<>()).add(row);
        }
        return row;
    }

    static Map<String, Object> get2faStatus(Req r) {
        Member m = r.member();
        String tfas = state(r.store, m).get("TFAS");
        Map<String, Object> o = resp(0, tfas.equals("0") ? "2FA done" : "2FA required");
        o.put("TFAS", tfas);
        o.put("AANO", m.aadhaar);
        return o;
    }

    static Map<String, Object> aeps2fa(Req r) {
        Member m = r.member();
        if (!r.get("AANO").equals(m.aadhaar)) {
            throw new Fail(1, "The Aadhaar number is not the member's");
        }
        state(r.store, m).put("TFAS", "0");
        return resp(0, "2FA completed for Aadhaar " + m.aadhaar);
    }

    static Map<String, Object> parameters(Req r) {
        Member m = r.member();
        if (!state(r.store, m).get("TFAS").equals("0")) {
            throw new Fail(1, "Please complete the 2FA first");
        }
        String mt = r.get("MT");
        if (!mt.equals("13") && !mt.equals("14")) {
            throw new Fail(1, "Invalid transaction type");
        }
        if (!r.get("CUMOBNO").matches("[0-9]{10}")) {
            throw new Fail(1, "Please enter a 10 digit mobile number");
        }
        BigDecimal amount;
        try {
            amount = mt.equals("14") ? new BigDecimal(r.get("AMT").trim()) : BigDecimal.ZERO;
        } catch (NumberFormatException e) {
            throw new Fail(1, "Enter a valid amount");
        }
        if (mt.equals("14") && amount.signum() <= 0) {
            throw new Fail(1, "Enter a valid amount");
        }
        Map<String, String> req = new LinkedHashMap<>();
        req.put("REQID", "MA" + r.store.newId());
        req.put("MEMBERID", m.memberId);
        req.put("MT", mt);
        req.put("CUMOBNO", r.get("CUMOBNO"));
        req.put("AMT", money(amount));
        req.put("ST", "Pending");
        r.store.tables.computeIfAbsent("matmrequests", k -> new ArrayList<>()).add(req);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("REQID", req.get("REQID"));
        p.put("PID", PARTNER_ID);
        p.put("JWTKEY", r.store.code(32));
        return resp(0, p);
    }

    /** A string or number field of the reader's result (flat JSON text), or "". */
    private static String field(String json, String key) {
        Matcher v = Pattern.compile("\"" + key + "\":(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}]*))").matcher(json);
        return v.find() ? (v.group(1) != null ? v.group(1) : v.group(2)) : "";
    }

    /** Settles the request from the card reader's result (RES): a refusal fails it, a withdrawal credits the member. */
    static Map<String, Object> transactionUpdate(Req r) {
        Member m = r.member();
        Store s = r.store;
        Map<String, String> req = Store.row(s.table("matmrequests"), "REQID", r.get("REFNO"));
        if (req == null || !req.get("MEMBERID").equals(m.memberId) || !req.get("ST").equals("Pending")) {
            throw new Fail(1, "No such request");
        }
        String res = r.get("RES");
        Map<String, String> card = Store.row(s.table("matmcards"), "CARDNO", field(res, "cardNumber"));
        BigDecimal amount = new BigDecimal(req.get("AMT"));
        req.put("TRDATE", LocalDateTime.now().format(SHOWN));
        req.put("ST", "Failed");
        if (!field(res, "statusCode").equals("0")) {
            req.put("MSG", field(res, "message"));
        } else if (card == null) {
            req.put("MSG", "Card not recognised");
        } else if (new BigDecimal(card.get("BALANCE")).compareTo(amount) < 0) {
            req.put("MSG", "Insufficient balance in the account");
        } else {
            req.put("ST", "Success");
            req.put("RRN", String.format("%012d", Math.abs(s.random.nextLong()) % 1_000_000_000_000L));
            card.put("BALANCE", money(new BigDecimal(card.get("BALANCE")).subtract(amount)));
            req.put("MSG", req.get("MT").equals("14") ? "Cash withdrawal successful" : "Balance enquiry successful");
        }
        if (req.get("ST").equals("Failed")) {
            throw new Fail(1, req.get("MSG"));
        }
        if (req.get("MT").equals("14")) {
            Txn t = new Txn();
            t.trnNo = s.newId();
            t.memberId = m.memberId;
            t.service = "Micro ATM";
            t.serviceType = "MATM";
            t.serviceId = "MATM";
            t.operatorId = req.get("RRN");
            t.custNo = req.get("CUMOBNO");
            t.status = "Success";
            t.amount = amount;
            t.date = LocalDateTime.now();
            s.post(m, "main", amount, "Micro ATM cash withdrawal " + t.custNo, t.trnNo);
            s.txns.add(t);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("MSG", req.get("MSG"));
        o.put("TRDATE", req.get("TRDATE"));
        o.put("RRN", req.get("RRN"));
        o.put("AAB", card.get("BALANCE"));
        return resp(0, o);
    }

    static Map<String, Object> memberOnboard(Req r) {
        Member m = r.member();
        Map<String, String> st = state(r.store, m);
        if (st.get("ONBOARD").equals("1")) {
            throw new Fail(1, "You are already onboarded");
        }
        st.put("REFNO", "ON" + r.store.newId());
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("REFNO", st.get("REFNO"));
        p.put("PID", PARTNER_ID);
        p.put("JWTKEY", r.store.code(32));
        return resp(0, p);
    }

    static Map<String, Object> memberOnboardUpdate(Req r) {
        Member m = r.member();
        Map<String, String> st = state(r.store, m);
        if (st.get("REFNO").isEmpty() || !st.get("REFNO").equals(r.get("REFNO"))) {
            throw new Fail(1, "No such onboarding request");
        }
        st.put("REFNO", "");
        if (r.get("STATUS").equals("true")) {
            st.put("ONBOARD", "1");
            return resp(0, "Merchant onboarding complete");
        }
        return resp(0, "Onboarding not completed: " + r.get("MSG"));
    }

    /** The member's settled requests in the FDT..TDT days (d/M/yyyy), newest first. */
    static Map<String, Object> report(Req r) {
        Member m = r.member();
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.get("FDT").trim(), DAY);
            to = LocalDate.parse(r.get("TDT").trim(), DAY);
        } catch (RuntimeException e) {
            throw new Fail(1, "Invalid date");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> req : r.store.table("matmrequests")) {
            if (req.get("MEMBERID").equals(m.memberId) && req.containsKey("TRDATE")) {
                LocalDate day = LocalDateTime.parse(req.get("TRDATE"), SHOWN).toLocalDate();
                if (!day.isBefore(from) && !day.isAfter(to)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("TRDATE", req.get("TRDATE"));
                    o.put("TYPE", req.get("MT").equals("14") ? "Cash Withdrawal" : "Balance Enquiry");
                    o.put("AMT", req.get("AMT"));
                    o.put("RRN", req.getOrDefault("RRN", "-"));
                    o.put("ST", req.get("ST"));
                    o.put("MSG", req.get("MSG"));
                    list.add(0, o);
                }
            }
        }
        if (list.isEmpty()) {
            throw new Fail(1, ReportMethods.NO_RECORDS);
        }
        return resp(0, list);
    }
}
