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
 * Bill payments on server-defined forms: a service's fields ([billtypes], [billfields]), a choice field's entries
 * ([billmasters]), fetching a bill ([bills]) or a subscription's plans ([plans]) and paying it.
 */
class BillMethods {

    static Map<String, Object> getFieldList(Req r) {
        r.member();
        Map<String, String> op = operator(r);
        Map<String, String> type = row(r.store.table("billtypes"), "SERVICETYPE", op.get("SERVICETYPE"));
        if (type == null) {
            throw new Fail(1, "Bill payment is not available for " + op.get("SERVICENAME"));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : fields(r, op)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("FLDID", f.get("FLDID"));
            o.put("FLDNAME", f.get("FLDNAME"));
            o.put("FLDTYPE", f.get("FLDTYPE"));
            for (String key : List.of("MAXLEN", "ISPF", "ISAF", "ISMND")) {
                o.put(key, Integer.parseInt(f.get(key)));
            }
            list.add(o);
        }
        Map<String, Object> o = resp(0, list);
        o.put("ISVBE", Integer.parseInt(type.get("ISVBE")));
        return o;
    }

    static Map<String, Object> getMasterList(Req r) {
        r.member();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> row : r.store.table("billmasters")) {
            if (row.get("FLDID").equals(r.get("FID"))) {
                list.add(Map.of("DF", row.get("DF"), "VF", row.get("VF")));
            }
        }
        if (list.isEmpty()) {
            throw new Fail(1, "No entries");
        }
        return resp(0, list);
    }

    static Map<String, Object> verifyBill(Req r) {
        r.member();
        Map<String, String> op = operator(r);
        List<Object> plans = plans(r, op);
        if (!plans.isEmpty()) {
            return resp(0, plans);
        }
        Map<String, String> bill = bill(r, op, data(r), fields(r, op));
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("Customer-Name", bill.get("CUSTNAME"));
        msg.put("Bill-No", bill.get("BILLNO"));
        msg.put("Bill-Date", bill.get("BILLDATE"));
        msg.put("Due-Date", bill.get("DUEDATE"));
        msg.put("Bill-Amount", bill.get("AMOUNT"));
        Map<String, Object> o = resp(0, msg);
        o.put("BAMT", bill.get("AMOUNT"));
        return o;
    }

    static Map<String, Object> billPayment(Req r) {
        Store s = r.store;
        Member m = r.member();
        Map<String, String> op = operator(r);
        List<Map<String, String>> fields = fields(r, op);
        Map<String, String> data = data(r);
        BigDecimal amount = null;
        String custName = "-";
        for (Map<String, String> f : fields) {
            String value = data.getOrDefault(f.get("FLDID"), "");
            if (f.get("ISMND").equals("1") && value.isEmpty()) {
                throw new Fail(1, f.get("FLDNAME") + " is required");
            }
            if (f.get("ISAF").equals("1")) {
                try {
                    amount = new BigDecimal(value);
                } catch (NumberFormatException e) {
                    throw new Fail(1, "Enter a valid amount");
                }
            }
            if (f.get("FLDNAME").equals("Customer Name") && !value.isEmpty()) {
                custName = value;
            }
        }
        if (amount == null || amount.signum() <= 0) {
            throw new Fail(1, "Enter a valid amount");
        }
        List<Object> plans = plans(r, op);
        Map<String, String> bill = null;
        if (!plans.isEmpty()) {
            final BigDecimal paid = amount;
            if (plans.stream().noneMatch(p -> new BigDecimal((String) ((Map<?, ?>) p).get("AMOUNT")).compareTo(paid) == 0)) {
                throw new Fail(1, "Choose one of the plans");
            }
        } else if (row(s.table("billtypes"), "SERVICETYPE", op.get("SERVICETYPE")).get("ISVBE").equals("1")) {
            bill = bill(r, op, data, fields);
            custName = bill.get("CUSTNAME");
        }
        if (m.bal.compareTo(amount) < 0) {
            throw new Fail(1, "Insufficient balance");
        }
        Txn t = new Txn();
        t.trnNo = s.newId();
        t.memberId = m.memberId;
        t.service = op.get("SERVICENAME");
        t.serviceType = op.get("SERVICETYPE");
        t.serviceId = op.get("SERVICEID");
        t.operatorId = s.code(10);
        t.custNo = account(data, fields);
        t.custName = custName;
        t.status = "Success";
        t.amount = amount;
        t.date = LocalDateTime.now();
        if (bill != null) {
            t.extra.put("BILLNO", bill.get("BILLNO"));
        }
        s.post(m, "main", amount.negate(), t.service + " bill " + t.custNo, t.trnNo);
        s.txns.add(t);
        return resp(0, "Payment of Rs " + money(amount) + " for " + t.custNo + " is successful. Trn No " + t.trnNo);
    }

    /** The [operators] row of the request's SID. */
    private static Map<String, String> operator(Req r) {
        Map<String, String> op = row(r.store.table("operators"), "SERVICEID", r.get("SID"));
        if (op == null) {
            throw new Fail(1, "Unknown service");
        }
        return op;
    }

    /** The service's form: its type's fields, then those of the service alone, in seed order. */
    private static List<Map<String, String>> fields(Req r, Map<String, String> op) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> f : r.store.table("billfields")) {
            if (f.get("SERVICEID").isEmpty() ? f.get("SERVICETYPE").equals(op.get("SERVICETYPE")) : f.get("SERVICEID").equals(op.get("SERVICEID"))) {
                list.add(f);
            }
        }
        return list;
    }

    /** DATA ("FLDID|value$FLDID|value…") as field id -> value. */
    private static Map<String, String> data(Req r) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String pair : r.get("DATA").split("\\$")) {
            int bar = pair.indexOf('|');
            if (bar > 0) {
                data.put(pair.substring(0, bar), pair.substring(bar + 1).trim());
            }
        }
        return data;
    }

    /** The value of the form's first primary field: the account (consumer, card, mobile number…). */
    private static String account(Map<String, String> data, List<Map<String, String>> fields) {
        return fields.stream().filter(f -> f.get("ISPF").equals("1")).map(f -> data.getOrDefault(f.get("FLDID"), "")).findFirst().orElse("");
    }

    /** The unpaid bill of the account entered. */
    private static Map<String, String> bill(Req r, Map<String, String> op, Map<String, String> data, List<Map<String, String>> fields) {
        String account = account(data, fields);
        if (account.isEmpty()) {
            throw new Fail(1, "Enter the account number");
        }
        for (Map<String, String> b : r.store.table("bills")) {
            if (b.get("SERVICEID").equals(op.get("SERVICEID")) && b.get("ACCOUNT").equals(account)) {
                for (Txn t : r.store.txns) {
                    if (t.status.equals("Success") && b.get("SERVICEID").equals(t.serviceId) && b.get("BILLNO").equals(t.extra.get("BILLNO"))) {
                        throw new Fail(1, "Bill " + b.get("BILLNO") + " of " + account + " is already paid");
                    }
                }
                return b;
            }
        }
        throw new Fail(1, "No bill due for " + account + " with " + op.get("SERVICENAME"));
    }

    /** The service's subscription plans (none for a billed service). */
    private static List<Object> plans(Req r, Map<String, String> op) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> p : r.store.table("plans")) {
            if (p.get("SERVICEID").equals(op.get("SERVICEID"))) {
                list.add(Map.of("PLANID", p.get("PLANID"), "PLAN", p.get("PLAN"), "DURATION", p.get("DURATION"), "AMOUNT", p.get("AMOUNT")));
            }
        }
        return list;
    }
}
