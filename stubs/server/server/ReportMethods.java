package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Entry;
import server.Store.Member;
import server.Store.Txn;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.StandInServer.resp;
import static server.Store.money;

/**
 * The Reports tab's methods: transaction report and status, utility and scan-pay reports, the ledgers, mini
 * statement, earning report and discount matrix, and the top-up, outstanding and voucher reports; each answers from
 * the member's transactions (Store.txns) and ledger lines (Store.ledger) in the dates asked (d/M/yyyy).
 */
class ReportMethods {

    static final String NO_RECORDS = "No records found";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String SCANPAY = "SCANPAY";

    /** Whether the time falls in the request's FDATE..TDATE days. */
    private static Predicate<LocalDateTime> range(Req r) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.get("FDATE").trim(), DAY);
            to = LocalDate.parse(r.get("TDATE").trim(), DAY);
        } catch (RuntimeException e) {
            throw new Fail(1, "Invalid date");
        }
        return t -> !t.toLocalDate().isBefore(from) && !t.toLocalDate().isAfter(to);
    }

    private static Map<String, Object> rows(List<Object> list) {
        if (list.isEmpty()) {
            throw new Fail(1, NO_RECORDS);
        }
        return resp(0, list);
    }

    private static Map<String, Object> trnRow(Store s, Txn t) {
        Member m = s.byId(t.memberId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("TRNNO", t.trnNo);
        o.put("TRNDATE", t.date.format(SHOWN));
        o.put("CUSTOMERNO", t.custNo);
        o.put("AMOUNT", money(t.amount));
        o.put("OPRID", t.operatorId == null ? "" : t.operatorId);
        o.put("OPRI", t.serviceId);
        o.put("DISCR", money(t.discR));
        o.put("DISCP", money(t.discP));
        o.put("MEMBERCODE", m.memberCode);
        o.put("FIRMNAME", m.firm);
        o.put("SERVICETYPE", t.serviceType);
        o.put("SERVICEID", t.serviceId);
        o.put("STATUS", t.status);
        o.put("CUSTOMERNAME", t.custName);
        o.put("SERVICE", t.service);
        return o;
    }

    /** The member's transactions (of the members under a distributor too) in the dates asked, newest first. */
    static Map<String, Object> getTransactionReport(Req r) {
        Member me = r.member();
        Predicate<LocalDateTime> in = range(r);
        List<Object> list = new ArrayList<>();
        for (Member m : mine(r.store, me)) {
            for (Txn t : r.store.txnsOf(m)) {
                if (in.test(t.date)) {
                    list.add(trnRow(r.store, t));
                }
            }
        }
        return rows(list);
    }

    /** The transactions of the report (the member's and its members') whose number or customer number is NUMBER. */
    static Map<String, Object> getTransactionStatus(Req r) {
        Member me = r.member();
        String number = r.get("NUMBER").trim();
        if (number.isEmpty()) {
            throw new Fail(1, "Please enter a transaction or mobile number");
        }
        List<Object> list = new ArrayList<>();
        for (Member m : mine(r.store, me)) {
            for (Txn t : r.store.txnsOf(m)) {
                if (t.trnNo.equals(number) || number.equals(t.custNo)) {
                    list.add(trnRow(r.store, t));
                }
            }
        }
        return rows(list);
    }

    private static Map<String, Object> offlineRows(Req r, Predicate<Txn> which) {
        Member me = r.member();
        Predicate<LocalDateTime> in = range(r);
        List<Object> list = new ArrayList<>();
        for (Txn t : r.store.txnsOf(me)) {
            if (in.test(t.date) && which.test(t)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("TRNNO", t.trnNo);
                o.put("TRNDATE", t.date.format(SHOWN));
                o.put("CUSTOMERNO", t.custNo);
                o.put("AMOUNT", money(t.amount));
                o.put("SERVICE", t.service);
                o.put("STATUS", t.status);
                o.put("EMAIL", t.extra.getOrDefault("EMAIL", "-"));
                o.put("BILLNO", t.extra.getOrDefault("BILLNO", "-"));
                o.put("CUSTOMERNAME", t.custName);
                o.put("DISCR", money(t.discR));
                o.put("DISCP", money(t.discP));
                list.add(o);
            }
        }
        return rows(list);
    }

    /** The member's bill payments (the service types of the seed's [billtypes]) in the dates asked. */
    static Map<String, Object> getUtilityReport(Req r) {
        return offlineRows(r, t -> Store.row(r.store.table("billtypes"), "SERVICETYPE", t.serviceType) != null);
    }

    /** The member's scan-and-pay transactions in the dates asked. */
    static Map<String, Object> getScanPayReport(Req r) {
        return offlineRows(r, t -> SCANPAY.equalsIgnoreCase(t.serviceType));
    }

    /** The member itself, or for a distributor the members under it. */
    private static List<Member> mine(Store s, Member me) {
        List<Member> list = new ArrayList<>(List.of(me));
        for (Member m : s.members) {
            if (m.parentId.equals(me.memberId)) {
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> ledgerRow(Store s, Entry e) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("DATE", e.date.format(SHOWN));
        o.put("MEMBERCODE", s.byId(e.memberId).memberCode);
        o.put("PARTICULARS", e.particulars);
        o.put("TRNNO", e.trnNo == null ? "" : e.trnNo);
        o.put("OPENING", money(e.opening));
        o.put("DEBIT", money(e.debit));
        o.put("CREDIT", money(e.credit));
        o.put("CLOSING", money(e.closing));
        return o;
    }

    /** The ledger lines of the wallet of these members in the dates asked, oldest first. */
    private static Map<String, Object> ledger(Req r, List<Member> members, String wallet, Predicate<Entry> which) {
        Predicate<LocalDateTime> in = range(r);
        List<Object> list = new ArrayList<>();
        for (Entry e : r.store.ledger) {
            if (e.wallet.equals(wallet) && in.test(e.date) && which.test(e)
                    && members.stream().anyMatch(m -> m.memberId.equals(e.memberId))) {
                list.add(ledgerRow(r.store, e));
            }
        }
        return rows(list);
    }

    private static List<Member> members(Req r) {
        Member me = r.member();
        List<Member> list = mine(r.store, me);
        list.remove(me);
        String code = r.get("MCODE").trim();
        list.removeIf(m -> !code.isEmpty() && !m.memberCode.equalsIgnoreCase(code));
        return list;
    }

    static Map<String, Object> getLedger(Req r) {
        return ledger(r, List.of(r.member()), "main", e -> true);
    }

    static Map<String, Object> getDiscountLedger(Req r) {
        return ledger(r, List.of(r.member()), "discount", e -> true);
    }

    static Map<String, Object> getMemberLedger(Req r) {
        return ledger(r, members(r), "main", e -> true);
    }

    static Map<String, Object> getMemberDiscountLedger(Req r) {
        return ledger(r, members(r), "discount", e -> true);
    }

    /** What the member earned: the discount credited to it in the dates asked. */
    static Map<String, Object> getEarningReport(Req r) {
        return ledger(r, List.of(r.member()), "discount", e -> e.credit.signum() > 0);
    }

    /** The member's last 10 ledger lines of the main wallet, newest first. */
    static Map<String, Object> getMiniStatement(Req r) {
        Member me = r.member();
        List<Object> list = new ArrayList<>();
        for (int i = r.store.ledger.size() - 1; i >= 0 && list.size() < 10; i--) {
            Entry e = r.store.ledger.get(i);
            if (e.memberId.equals(me.memberId) && e.wallet.equals("main")) {
                list.add(ledgerRow(r.store, e));
            }
        }
        return rows(list);
    }

    /**
     * The discount on each service of the type: 0 the operators of recharges and bill payments, at the rates recharges
     * credit; 1 money transfer and 2 AePS, at the seed's [servicecommission] rates.
     */
    static Map<String, Object> getDiscountMatrix(Req r) {
        r.member();
        List<Object> list = new ArrayList<>();
        if (r.get("TYPE").equals("0")) {
            for (Map<String, String> op : r.store.table("operators")) {
                Map<String, String> rate = Store.row(r.store.table("rchcommission"), "SERVICEID", op.get("SERVICEID"));
                list.add(Map.of("SERVICENAME", op.get("SERVICENAME"),
                        "COMMISSION", money(new java.math.BigDecimal(rate == null ? "0" : rate.get("PERCENT"))) + " %"));
            }
        }
        for (Map<String, String> service : r.store.table("servicecommission")) {
            if (service.get("TYPE").equals(r.get("TYPE"))) {
                list.add(Map.of("SERVICENAME", service.get("SERVICENAME"),
                        "COMMISSION", money(new java.math.BigDecimal(service.get("PERCENT"))) + " %"));
            }
        }
        return rows(list);
    }

    /** Top-ups are TOPUP transactions: memberId gave, custNo (a member id) received. */
    private static List<Object> topupRows(Req r, Predicate<Txn> which) {
        Predicate<LocalDateTime> in = range(r);
        List<Object> list = new ArrayList<>();
        for (Txn t : r.store.txns) {
            if ("TOPUP".equalsIgnoreCase(t.serviceType) && in.test(t.date) && which.test(t)) {
                Member to = r.store.byId(t.custNo);
                Member by = r.store.byId(t.memberId);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("ORDERID", Integer.parseInt(t.trnNo));
                o.put("FIRMNAME", to.firm);
                o.put("MEMBERCODE", to.memberCode);
                o.put("ORDERDATE", t.date.format(SHOWN));
                o.put("ORDERAMT", money(t.amount));
                o.put("PAYMENTMODE", t.extra.getOrDefault("PAYMENTMODE", "Cash"));
                o.put("TOPUPDATE", t.date.format(SHOWN));
                o.put("TOPUPAMT", money(t.amount));
                o.put("TOPUPBY", by.firm);
                o.put("STATUS", t.status);
                o.put("WTN", t.extra.getOrDefault("WTN", "Main"));
                list.add(o);
            }
        }
        return list;
    }

    /** The top-ups the member (a distributor) gave, to one member (MCODE) or all, in the dates asked. */
    static Map<String, Object> getTopupList(Req r) {
        Member me = r.member();
        String code = r.get("MCODE").trim();
        List<Object> list = topupRows(r, t -> t.memberId.equals(me.memberId)
                && (code.isEmpty() || r.store.byId(t.custNo).memberCode.equalsIgnoreCase(code)));
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        for (Member m : members(r)) {
            total = total.add(m.os);
        }
        Map<String, Object> o = rows(list);
        o.put("OS", money(total));
        return o;
    }

    /** The top-ups the member received in the dates asked, of the status asked (-1 all, 1 accepted, 9 rejected, 0 pending). */
    static Map<String, Object> getTopupReceiveList(Req r) {
        Member me = r.member();
        String status = r.get("STATUS");
        Map<String, String> names = Map.of("1", "Accepted", "9", "Rejected", "0", "Pending");
        return rows(topupRows(r, t -> t.custNo.equals(me.memberId)
                && (status.equals("-1") || names.getOrDefault(status, "").equalsIgnoreCase(t.status))));
    }

    /**
     * The outstanding of the members under the distributor (one member when MCODE is set): the top-ups not reversed,
     * the debits, and what was received besides (vouchers).
     */
    static Map<String, Object> getMemberOutstanding(Req r) {
        List<Object> list = new ArrayList<>();
        for (Member m : members(r)) {
            java.math.BigDecimal refill = java.math.BigDecimal.ZERO;
            java.math.BigDecimal debit = java.math.BigDecimal.ZERO;
            java.math.BigDecimal received = java.math.BigDecimal.ZERO;
            for (Txn t : r.store.txns) {
                if ("TOPUP".equalsIgnoreCase(t.serviceType) && t.custNo.equals(m.memberId) && !"Reversed".equals(t.status)) {
                    refill = refill.add(t.amount);
                } else if ("DEBIT".equalsIgnoreCase(t.serviceType) && t.custNo.equals(m.memberId)) {
                    debit = debit.add(t.amount);
                } else if ("VOUCHER".equalsIgnoreCase(t.serviceType) && m.memberId.equals(t.custNo)) {
                    received = received.add(t.amount);
                }
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("MEMBERID", m.memberId);
            o.put("MEMBERCODE", m.memberCode);
            o.put("FIRMNAME", m.firm);
            o.put("REFILL", money(refill));
            o.put("RECEIVED", money(received));
            o.put("DEBIT", money(debit));
            o.put("OUTSTANDING", money(m.os));
            list.add(o);
        }
        return rows(list);
    }

    /** The vouchers (recorded as VOUCHER transactions) of the member's members in the dates asked. */
    static Map<String, Object> getVoucherReport(Req r) {
        Member me = r.member();
        Predicate<LocalDateTime> in = range(r);
        String code = r.get("MCODE").trim();
        List<Object> list = new ArrayList<>();
        for (Txn t : r.store.txns) {
            Member m = r.store.byId(t.custNo == null ? "" : t.custNo);
            if ("VOUCHER".equalsIgnoreCase(t.serviceType) && t.memberId.equals(me.memberId) && in.test(t.date) && m != null
                    && (code.isEmpty() || m.memberCode.equalsIgnoreCase(code))) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("VOUCHERNO", t.trnNo);
                o.put("MEMBERCODE", m.memberCode);
                o.put("FIRMNAME", m.firm);
                o.put("VOUCHERDATE", t.date.format(SHOWN));
                o.put("REFNO", t.extra.getOrDefault("REFNO", ""));
                o.put("AMOUNT", money(t.amount));
                o.put("REMARKS", t.extra.getOrDefault("REMARKS", ""));
                list.add(o);
            }
        }
        return rows(list);
    }
}
