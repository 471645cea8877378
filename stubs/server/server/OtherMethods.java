/*
 * Keeps credit card payments and DTH activation requests only as rows in the store's tables, and
 * debits only the member's balance in the store. The card payment OTP is printed to standard
 * output rather than sent by SMS to the customer's mobile.
 */
package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Member;
import server.Store.Txn;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.resp;
import static server.Store.money;
import static server.Store.row;

/**
 * Credit card payment (a pending payment confirmed by an OTP, then debited) and DTH activation requests; both kept
 * in the store's tables ("ccpayments", "dthactivations").
 */
class OtherMethods {

    private static List<Map<String, String>> table(Store s, String name) {
        return s.tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Records a pending payment and its OTP (printed, as the customer would get it by SMS); answers REQID. */
    static Map<String, Object> ccTransaction(Req r) {
        Member m = r.member();
        String card = r.get("CCN").trim();
        if (!card.matches("[0-9]{12,19}")) {
            throw new Fail(1, "Invalid card number " + card);
        }
        if (r.get("CHN").isBlank()) {
            throw new Fail(1, "Please enter the card holder's name");
        }
        if (!r.get("CUMOB").trim().matches("[6-9][0-9]{9}")) {
            throw new Fail(1, "Invalid mobile number " + r.get("CUMOB"));
        }
        BigDecimal amount = r.amount("AMT");
        if (m.bal.compareTo(amount) < 0) {
            throw new Fail(1, "Insufficient balance: Rs " + money(m.bal) + " available");
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("REQID", r.store.newId());
        p.put("MEMBERID", m.memberId);
        p.put("CCN", card);
        p.put("CHN", r.get("CHN").trim());
        p.put("CUMOB", r.get("CUMOB").trim());
        p.put("PN", r.get("PN"));
        p.put("AMT", money(amount));
        p.put("REMARKS", r.get("REMARKS"));
        p.put("OTP", r.store.otp());
        p.put("STATUS", "Pending");
        table(r.store, "ccpayments").add(p);
        System.out.println("Credit card payment OTP for " + p.get("CUMOB") + ": " + p.get("OTP"));
        Map<String, Object> o = resp(0, "OTP sent to " + p.get("CUMOB"));
        o.put("REQID", p.get("REQID"));
        return o;
    }

    /** Checks the OTP of the pending payment, then debits the member: the transaction and its ledger line. */
    static Map<String, Object> ccTransactionUpdate(Req r) {
        Member m = r.member();
        Map<String, String> p = row(table(r.store, "ccpayments"), "REQID", r.get("REQID").trim());
        if (p == null || !p.get("MEMBERID").equals(m.memberId) || !p.get("STATUS").equals("Pending")) {
            throw new Fail(1, "No pending payment " + r.get("REQID"));
        }
        if (!p.get("OTP").equals(r.get("OTP").trim())) {
            throw new Fail(1, "Invalid OTP");
        }
        BigDecimal amount = new BigDecimal(p.get("AMT"));
        if (m.bal.compareTo(amount) < 0) {
            throw new Fail(1, "Insufficient balance: Rs " + money(m.bal) + " available");
        }
        Txn t = new Txn();
        t.trnNo = r.store.newId();
        t.memberId = m.memberId;
        t.service = "Credit Card Payment";
        t.serviceType = "10";
        t.serviceId = "";
        t.operatorId = r.store.code(10);
        t.custNo = p.get("CCN");
        t.custName = p.get("CHN");
        t.status = "Success";
        t.amount = amount;
        t.date = LocalDateTime.now();
        t.extra.put("REMARKS", p.get("REMARKS"));
        r.store.post(m, "main", amount.negate(), t.service + " " + t.custNo, t.trnNo);
        r.store.txns.add(t);
        p.put("STATUS", "Paid");
        p.put("TRNNO", t.trnNo);
        Map<String, Object> o = resp(0, "Credit card payment of Rs " + money(amount) + " for card " + t.custNo + " is successful. Trn No " + t.trnNo);
        o.put("BAL", money(m.bal));
        return o;
    }

    /** Records a new DTH connection's request for the operator; the request carries no amount, so nothing is debited. */
    static Map<String, Object> dthActivationRequest(Req r) {
        Member m = r.member();
        Map<String, String> op = row(r.store.table("operators"), "SERVICEID", r.get("SERID"));
        if (op == null || !op.get("SERVICETYPE").equals("2")) {
            throw new Fail(1, "Please select a valid operator");
        }
        if (r.get("CUSTNAME").isBlank() || r.get("ADDRESS").isBlank()) {
            throw new Fail(1, "Please enter the customer's name and address");
        }
        if (!r.get("CUSTMOB").matches("[6-9][0-9]{9}") || !r.get("PINCODE").matches("[0-9]{6}")) {
            throw new Fail(1, "Invalid mobile number or pincode");
        }
        Map<String, String> a = new LinkedHashMap<>();
        a.put("REQID", r.store.newId());
        a.put("MEMBERID", m.memberId);
        a.put("SERVICEID", op.get("SERVICEID"));
        a.put("SERVICENAME", op.get("SERVICENAME"));
        for (String tag : List.of("CUSTNAME", "CUSTMOB", "ADDRESS", "PINCODE")) {
            a.put(tag, r.get(tag).trim());
        }
        a.put("STATUS", "Pending");
        table(r.store, "dthactivations").add(a);
        return resp(0, op.get("SERVICENAME") + " connection request " + a.get("REQID") + " for " + a.get("CUSTNAME") + " is registered");
    }

}
