/*
 * Answers the recharge requests from the Store's seeded tables and its transactions, each method
 * resolving the member first and rejecting bad input with Fail code 1. operator finds a row by
 * SERVICEID or SMSCODE and requires the service type each caller passes: "1" for offers, plans and
 * mobile recharge, "3" for postpaid bills, "2" for DTH. recharge posts the negated amount to the
 * main wallet and, when the commission row gives a positive discount, credits it to the discount
 * wallet, rounded half-up to 2 places (Rs 100 at 2.5 percent gives 2.50). It then records a
 * Success transaction. Through paid, those transactions lower the postpaid amount due (never below
 * zero) and raise the DTH balance shown.
 */
package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Member;
import server.Store.Txn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.resp;
import static server.Store.money;
import static server.Store.row;

/**
 * The recharges: operator detection, offers, circles and plans, the postpaid bill and the DTH customer's details,
 * the prepaid, postpaid and DTH recharge itself, and the member's last transactions.
 */
class RechargeMethods {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a");

    static Map<String, Object> mobileOperatorCheck(Req r) {
        r.member();
        String number = mobile(r.get("MOBNO"));
        Map<String, String> series = row(r.store.table("rchseries"), "SERIES", number.substring(0, 4));
        if (series == null) {
            throw new Fail(1, "Operator not found for " + number);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("OPER", series.get("OPER"));
        o.put("CIRCLE", series.get("CIRCLE"));
        return resp(0, o);
    }

    static Map<String, Object> getPrepaidROffer(Req r) {
        r.member();
        mobile(r.get("MOBILE"));
        Map<String, String> op = operator(r, "SERVICEID", r.get("SERID"), "1");
        List<Object> offers = new ArrayList<>();
        for (Map<String, String> o : r.store.table("rchoffers")) {
            if (o.get("SERVICEID").equals(op.get("SERVICEID"))) {
                offers.add(Map.of("RS", o.get("RS"), "DESC", o.get("DESC")));
            }
        }
        if (offers.isEmpty()) {
            throw new Fail(1, "No offers for this number");
        }
        return resp(0, offers);
    }

    static Map<String, Object> getMplanCircleList(Req r) {
        r.member();
        List<Object> circles = new ArrayList<>();
        for (Map<String, String> c : r.store.table("rchcircles")) {
            circles.add(Map.of("CIRNM", c.get("CIRNM")));
        }
        Map<String, Object> o = resp(0, circles);
        o.put("STCODE", "0");
        return o;
    }

    static Map<String, Object> getSimplePlan(Req r) {
        r.member();
        Map<String, String> op = operator(r, "SERVICEID", r.get("SERID"), "1");
        StringBuilder html = new StringBuilder("<html><body><h3>" + op.get("SERVICENAME") + " - " + r.get("CIRCLE")
                + "</h3><table border=\"1\"><tr><th>Amount</th><th>Validity</th><th>Details</th></tr>");
        int n = 0;
        for (Map<String, String> p : r.store.table("rchplans")) {
            if (p.get("SERVICEID").equals(op.get("SERVICEID")) && p.get("CIRCLE").equalsIgnoreCase(r.get("CIRCLE"))) {
                html.append("<tr><td>Rs ").append(p.get("RS")).append("</td><td>").append(p.get("VALIDITY")).append("</td><td>")
                        .append(p.get("DESC")).append("</td></tr>");
                n++;
            }
        }
        if (n == 0) {
            throw new Fail(1, "No plans for " + op.get("SERVICENAME") + " in " + r.get("CIRCLE"));
        }
        return resp(0, Base64.getEncoder().encodeToString(html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8)));
    }

    static Map<String, Object> getPostpaidBillInfo(Req r) {
        r.member();
        String number = mobile(r.get("MOBILE"));
        Map<String, String> op = operator(r, "SERVICEID", r.get("SERID"), "3");
        for (Map<String, String> b : r.store.table("rchpostpaidbills")) {
            if (b.get("SERVICEID").equals(op.get("SERVICEID")) && b.get("MOBILE").equals(number)) {
                BigDecimal due = new BigDecimal(b.get("AMT")).subtract(paid(r.store, op, number)).max(BigDecimal.ZERO);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("BILLNO", b.get("BILLNO"));
                o.put("CNM", b.get("CNM"));
                o.put("BILLDATE", b.get("BILLDATE"));
                o.put("DUEDATE", b.get("DUEDATE"));
                o.put("AMT", money(due));
                return resp(0, o);
            }
        }
        throw new Fail(1, "No bill found for " + number + " with " + op.get("SERVICENAME"));
    }

    static Map<String, Object> getDthInfo(Req r) {
        r.member();
        String custId = dthCustomer(r.get("MOBILE"));
        Map<String, String> op = operator(r, "SERVICEID", r.get("SERID"), "2");
        for (Map<String, String> c : r.store.table("rchdthcustomers")) {
            if (c.get("SERVICEID").equals(op.get("SERVICEID")) && c.get("CUSTID").equals(custId)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("AMT", c.get("AMT"));
                o.put("F1", "Name : " + c.get("NAME"));
                o.put("F2", "Plan : " + c.get("PLAN"));
                o.put("F3", "Monthly Recharge : " + c.get("AMT"));
                o.put("F4", "Balance : " + money(new BigDecimal(c.get("BALANCE")).add(paid(r.store, op, custId))));
                o.put("F5", "Next Recharge Date : " + c.get("NEXTDATE"));
                o.put("F6", "Status : " + c.get("STATUS"));
                return resp(0, o);
            }
        }
        throw new Fail(1, "Customer " + custId + " not found with " + op.get("SERVICENAME"));
    }

    /** MobileRecharge, PostPaidBillPay and DTHRecharge: the service type each one pays. */
    static StandInServer.Method recharge(String serviceType) {
        return r -> recharge(r, serviceType);
    }

    private static Map<String, Object> recharge(Req r, String serviceType) {
        Store s = r.store;
        Member m = r.member();
        Map<String, String> op = operator(r, "SMSCODE", r.get("OPCODE"), serviceType);
        String number = serviceType.equals("2") ? dthCustomer(r.get("CUSTNO")) : mobile(r.get("CUSTNO"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("AMT").trim());
        } catch (NumberFormatException e) {
            throw new Fail(1, "Enter a valid amount");
        }
        if (amount.signum() <= 0) {
            throw new Fail(1, "Enter a valid amount");
        }
        if (m.bal.compareTo(amount) < 0) {
            throw new Fail(1, "Insufficient balance: Rs " + money(m.bal) + " available");
        }
        Map<String, String> comm = row(s.table("rchcommission"), "SERVICEID", op.get("SERVICEID"));
        BigDecimal percent = comm == null ? BigDecimal.ZERO : new BigDecimal(comm.get("PERCENT"));
        Txn t = new Txn();
        t.trnNo = s.newId();
        t.memberId = m.memberId;
        t.service = op.get("SERVICENAME");
        t.serviceType = op.get("SERVICETYPE");
        t.serviceId = op.get("SERVICEID");
        t.operatorId = s.code(10);
        t.custNo = number;
        t.status = "Success";
        t.amount = amount;
        t.discP = percent;
        t.discR = amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        t.date = LocalDateTime.now();
        if (serviceType.equals("1")) {
            t.extra.put("MSGTYPE", r.get("MSGTYPE").equals("1") ? "Scheme" : "Topup");
        }
        s.post(m, "main", amount.negate(), t.service + " recharge " + number, t.trnNo);
        if (t.discR.signum() > 0) {
            s.post(m, "discount", t.discR, t.service + " discount " + number, t.trnNo);
        }
        s.txns.add(t);
        Map<String, Object> o = resp(0, t.service + " recharge of Rs " + money(amount) + " for " + number + " is successful. Trn No " + t.trnNo);
        o.put("BAL", money(m.bal));
        return o;
    }

    static Map<String, Object> getLastTransactions(Req r) {
        Member m = r.member();
        List<Object> list = new ArrayList<>();
        for (Txn t : r.store.txnsOf(m)) {
            if (list.size() == 10) {
                break;
            }
            Map<String, String> op = row(r.store.table("operators"), "SERVICEID", t.serviceId);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("TRNNO", t.trnNo);
            o.put("TRNDATE", t.date.format(DATE));
            o.put("CUSTNO", t.custNo);
            o.put("AMT", money(t.amount));
            o.put("OPRID", t.operatorId);
            o.put("RTDR", money(t.discR));
            o.put("RTDP", t.discP.stripTrailingZeros().toPlainString());
            o.put("STATUS", t.status);
            o.put("SERTYPE", t.serviceType);
            o.put("CUSTNM", t.custName);
            o.put("SERNM", t.service);
            o.put("OPRI", op == null ? "" : op.get("OPERATORID"));
            o.put("SERID", t.serviceId);
            list.add(o);
        }
        if (list.isEmpty()) {
            throw new Fail(1, "No transactions yet");
        }
        return resp(0, list);
    }

    /** The operator whose column holds the value, of the service type. */
    private static Map<String, String> operator(Req r, String column, String value, String serviceType) {
        Map<String, String> op = row(r.store.table("operators"), column, value);
        if (op == null || !op.get("SERVICETYPE").equals(serviceType)) {
            throw new Fail(1, "Please select a valid operator");
        }
        return op;
    }

    private static String mobile(String number) {
        if (!number.trim().matches("[6-9][0-9]{9}")) {
            throw new Fail(1, "Invalid mobile number " + number);
        }
        return number.trim();
    }

    private static String dthCustomer(String id) {
        if (!id.trim().matches("[0-9]{6,15}")) {
            throw new Fail(1, "Invalid customer id " + id);
        }
        return id.trim();
    }

    /** What the number has been paid (recharged) with the operator, successful transactions only. */
    private static BigDecimal paid(Store s, Map<String, String> op, String number) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Txn t : s.txns) {
            if (t.status.equals("Success") && op.get("SERVICEID").equals(t.serviceId) && number.equals(t.custNo)) {
                sum = sum.add(t.amount);
            }
        }
        return sum;
    }
}
