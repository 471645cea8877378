/*
 * Serves the AEPS calls on customers' bank accounts, which are kept as store tables, and runs each
 * AEPS1Service.ashx call while holding the Store's lock. A client first gets an SSNID and ASKEY
 * pair from getAccessKey. The OTP, transaction and receipt calls must present both keys, and
 * sessionClose removes the pair. Query Method=1 lists banks without reading CData; otherwise the
 * Method inside the decoded CData chooses an OTP (19) or methods 2, 3 and 4, and a Fail or other
 * runtime exception comes back as an Error member instead of being thrown. A withdrawal above
 * otpamount passes only if a method-19 row matches its OTPTxnID, OTPRefID, UID, amount and the OTP
 * typed into the capture's Pv, and that row is then deleted so it serves once. Each successful
 * method 2, 3 or 4 records a Txn, which receiptData later reads for the same member.
 */
package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Member;
import server.Store.Txn;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StandInServer.resp;
import static server.Store.money;
import static server.Store.row;

/**
 * AEPS: the module's session (NWLA_GetAccessKey, NPWA_SessionClose), the bank service
 * {@code AEPS1Service.ashx?Method=N} (form field CData = Base64 of a JSON object; the answer is plain JSON: 1 bank
 * list, 19 OTP, 2 cash withdrawal, 3 balance enquiry, 4 mini statement) on the customers' accounts ([aepsbanks],
 * [aepsaccounts] by national ID and bank IIN, [aepsstatement]; an amount above [aeps] otpamount needs an OTP), and
 * a transaction's receipt data (NPWA_AEPSTrnRecData). Sessions, OTPs and statement lines are rows of the store.
 */
class AepsMethods {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    static Map<String, Object> getAccessKey(Req r) {
        Member m = r.member();
        Map<String, String> session = new HashMap<>(Map.of("SSNID", r.store.code(16), "ASKEY", r.store.code(24), "MEMBERID", m.memberId));
        r.store.tables.computeIfAbsent("aepssessions", k -> new ArrayList<>()).add(session);
        Map<String, Object> o = resp(0, "Access granted");
        o.put("SESSIONID", session.get("SSNID"));
        o.put("ACCESSKEY", session.get("ASKEY"));
        o.put("ACCESSTO", "30");
        return o;
    }

    static Map<String, Object> sessionClose(Req r) {
        r.store.table("aepssessions").remove(session(r.store, r.get("SSNID"), r.get("ASKEY")));
        return resp(0, "Session closed");
    }

    static Map<String, Object> receiptData(Req r) {
        Member m = r.store.byId(session(r.store, r.get("SSNID"), r.get("ASKEY")).get("MEMBERID"));
        Txn t = r.store.txn(r.get("TID"));
        if (t == null || !t.memberId.equals(m.memberId) || !t.service.equals("AEPS")) {
            throw new Fail(1, "No AEPS transaction " + r.get("TID"));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("AMT", money(t.amount));
        d.put("CCF", "0.00");
        d.put("FRNM", m.firm);
        d.put("TRNID", t.trnNo);
        d.put("ARNO", t.operatorId);
        d.put("TRNTYP", t.extra.get("TYPE"));
        d.put("TRNDATE", t.date.format(DATE));
        d.put("BKNM", t.extra.get("BANK"));
        d.put("CMOBNO", t.custNo);
        d.put("UIDVID", "XXXXXXXX" + t.extra.get("UID").substring(8));
        d.put("BRNO", t.operatorId);
        d.put("STATUS", t.status);
        d.put("ABL", t.extra.get("ABL"));
        return resp(0, d);
    }

    /** One AEPS1Service.ashx call: the method from the query, the request from the form's CData. */
    static String ashx(Store s, String query, String body) {
        Matcher method = Pattern.compile("(?:^|&)Method=(\\d+)").matcher(query == null ? "" : query);
        String cdata = body.startsWith("CData=") ? URLDecoder.decode(body.substring(6), StandardCharsets.UTF_8) : "";
        synchronized (s) {
            try {
                if (method.find() && method.group(1).equals("1")) {
                    List<Object> banks = new ArrayList<>();
                    s.table("aepsbanks").forEach(b -> banks.add(Map.of("IIN", Long.parseLong(b.get("iin")), "BankName", b.get("name"))));
                    return StandInServer.json(banks);
                }
                Map<String, String> q = json(new String(Base64.getMimeDecoder().decode(cdata), StandardCharsets.UTF_8));
                String code = q.getOrDefault("Method", "");
                return StandInServer.json(code.equals("19") ? otp(s, q) : code.matches("[234]") ? transaction(s, q, code) : Map.of("Error", "Unknown method " + code));
            } catch (Fail f) {
                return StandInServer.json(Map.of("Error", f.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                return StandInServer.json(Map.of("Error", "Server error: " + e));
            }
        }
    }

    /** Method 19: an OTP to the customer's mobile for a withdrawal above the OTP amount. */
    private static Map<String, Object> otp(Store s, Map<String, String> q) {
        session(s, q.get("SSNID"), q.get("ASKEY"));
        Map<String, String> account = account(s, q);
        Map<String, String> otp = new HashMap<>(Map.of("TxnID", s.code(12), "UTRNO", s.code(12), "UIDAITxnID", s.code(16), "OTP", s.otp(),
                "UID", account.get("uid"), "IIN", account.get("iin"), "AMT", q.get("AMT")));
        s.tables.computeIfAbsent("aepsotps", k -> new ArrayList<>()).add(otp);
        System.out.println("AEPS OTP for " + account.get("mobile") + ": " + otp.get("OTP"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Success", "OTP sent to the customer's registered mobile number");
        o.put("TrnID", s.newId());
        o.put("TxnID", otp.get("TxnID"));
        o.put("UTRNO", otp.get("UTRNO"));
        o.put("CTRNO", s.code(10));
        o.put("UIDAITxnID", otp.get("UIDAITxnID"));
        return o;
    }

    /** Methods 2, 3, 4: a cash withdrawal, balance enquiry or mini statement on a good capture. */
    private static Map<String, Object> transaction(Store s, Map<String, String> q, String code) {
        Member m = s.byId(session(s, q.get("SSNID"), q.get("ASKEY")).get("MEMBERID"));
        Map<String, String> account = account(s, q);
        String pid = StandInServer.unescape(q.getOrDefault("RDCI", ""));
        if (!pid.matches("(?s).*<Resp errCode=\"0\".*") || !pid.contains("<Data")) {
            throw new Fail(1, "Biometric authentication failed");
        }
        BigDecimal balance = new BigDecimal(account.get("balance"));
        BigDecimal amount = BigDecimal.ZERO;
        String type = code.equals("2") ? "Cash Withdrawal" : code.equals("3") ? "Balance Enquiry" : "Mini Statement";
        if (code.equals("2")) {
            amount = new BigDecimal(q.getOrDefault("AMT", "0"));
            if (amount.signum() <= 0) {
                throw new Fail(1, "Invalid amount");
            }
            if (amount.compareTo(new BigDecimal(s.table("aeps").get(0).get("otpamount"))) > 0) {
                checkOtp(s, q, account, pid);
            }
            if (amount.compareTo(balance) > 0) {
                throw new Fail(1, "Insufficient funds in the customer's account");
            }
            balance = balance.subtract(amount);
            account.put("balance", money(balance));
            s.tables.computeIfAbsent("aepsstatement", k -> new ArrayList<>()).add(new HashMap<>(Map.of("uid", account.get("uid"),
                    "iin", account.get("iin"), "date", LocalDateTime.now().format(DATE).substring(0, 10), "particulars", "AEPS withdrawal",
                    "type", "Dr", "amount", money(amount))));
        }
        Txn t = new Txn();
        t.trnNo = s.newId();
        t.memberId = m.memberId;
        t.service = "AEPS";
        t.serviceType = "AEPS";
        t.serviceId = code;
        t.operatorId = String.valueOf(100000000000L + s.random.nextInt(900000000));
        t.custNo = q.get("CNO");
        t.custName = account.get("name");
        t.status = "Success";
        t.amount = amount;
        t.date = LocalDateTime.now();
        t.extra.put("TYPE", type);
        t.extra.put("UID", account.get("uid"));
        t.extra.put("BANK", row(s.table("aepsbanks"), "iin", account.get("iin")).get("name"));
        t.extra.put("ABL", money(balance));
        s.txns.add(t);
        if (code.equals("2")) {
            s.post(m, "main", amount, "AEPS Cash Withdrawal " + t.custNo, t.trnNo);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Success", code.equals("4") ? statement(s, account, balance)
                : code.equals("2") ? "Cash withdrawal of Rs " + money(amount) + " successful. Available balance Rs " + money(balance)
                : "Available balance Rs " + money(balance));
        o.put("TrnID", t.trnNo);
        return o;
    }

    /** The OTP that method 19 sent for this account and amount, named by the request and typed into the capture. */
    private static void checkOtp(Store s, Map<String, String> q, Map<String, String> account, String pid) {
        Map<String, String> otp = row(s.table("aepsotps"), "TxnID", q.getOrDefault("OTPTxnID", ""));
        Matcher data = Pattern.compile("<Data[^>]*>([^<]*)</Data>").matcher(pid);
        String typed = "";
        if (data.find()) {
            Matcher pv = Pattern.compile("<Pv otp=\"(\\d*)\"").matcher(new String(Base64.getDecoder().decode(data.group(1)), StandardCharsets.UTF_8));
            typed = pv.find() ? pv.group(1) : "";
        }
        if (otp == null || !otp.get("UTRNO").equals(q.get("OTPRefID")) || !otp.get("UID").equals(account.get("uid"))
                || new BigDecimal(otp.get("AMT")).compareTo(new BigDecimal(q.get("AMT"))) != 0 || !otp.get("OTP").equals(typed)) {
            throw new Fail(1, "OTP is missing or wrong");
        }
        s.table("aepsotps").remove(otp);
    }

    /** The account's last ten statement lines and its balance, as an HTML page. */
    private static String statement(Store s, Map<String, String> account, BigDecimal balance) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> l : s.table("aepsstatement")) {
            if (l.get("uid").equals(account.get("uid")) && l.get("iin").equals(account.get("iin"))) {
                lines.add(l);
            }
        }
        StringBuilder b = new StringBuilder("<html><body><table><tr><th>Date</th><th>Particulars</th><th>Cr/Dr</th><th>Amount</th></tr>");
        for (Map<String, String> l : lines.subList(Math.max(0, lines.size() - 10), lines.size())) {
            b.append("<tr><td>").append(l.get("date")).append("</td><td>").append(l.get("particulars")).append("</td><td>")
                    .append(l.get("type")).append("</td><td>").append(l.get("amount")).append("</td></tr>");
        }
        return b.append("</table><p>Available balance Rs ").append(money(balance)).append("</p></body></html>").toString();
    }

    /** The live session with these keys. */
    private static Map<String, String> session(Store s, String ssnid, String askey) {
        Map<String, String> session = row(s.table("aepssessions"), "SSNID", String.valueOf(ssnid));
        if (session == null || !session.get("ASKEY").equals(askey)) {
            throw new Fail(1, "Session expired. Please open the service again");
        }
        return session;
    }

    /** The customer's account at the request's bank (BIN), by the national ID number (UID). */
    private static Map<String, String> account(Store s, Map<String, String> q) {
        String uid = q.getOrDefault("UID", "").trim();
        if (!uid.matches("\\d{12}")) {
            throw new Fail(1, "Invalid Aadhaar number");
        }
        if (row(s.table("aepsbanks"), "iin", q.getOrDefault("BIN", "")) == null) {
            throw new Fail(1, "Unknown bank");
        }
        for (Map<String, String> a : s.table("aepsaccounts")) {
            if (a.get("uid").equals(uid) && a.get("iin").equals(q.get("BIN"))) {
                return a;
            }
        }
        throw new Fail(1, "No account with this Aadhaar number at the bank");
    }

    /** A flat JSON object's members, each as its text. */
    static Map<String, String> json(String text) {
        Map<String, String> o = new HashMap<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]*)").matcher(text);
        while (m.find()) {
            o.put(m.group(1), m.group(3) != null ? unquote(m.group(3)) : m.group(2));
        }
        return o;
    }

    private static String unquote(String s) {
        return Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(s).replaceAll(e -> {
            String c = e.group(1);
            return Matcher.quoteReplacement(c.length() > 1 ? String.valueOf((char) Integer.parseInt(c.substring(1), 16))
                    : c.equals("n") ? "\n" : c.equals("t") ? "\t" : c.equals("r") ? "\r" : c);
        });
    }
}
