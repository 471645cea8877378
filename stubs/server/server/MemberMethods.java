package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Member;
import server.Store.Txn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.resp;
import static server.Store.money;

/**
 * The distributor's methods on the members under it: registration, top-up transfer and its reversal, the members'
 * top-up requests (seed section [topuprequests]) and their accept/reject, member debit and vouchers. A top-up is a
 * TOPUP transaction (memberId gave, custNo received) that adds to the member's outstanding; a debit (DEBIT) and a
 * voucher (VOUCHER, a payment received from the member) take from it.
 */
class MemberMethods {

    /** The member under the caller whose code MCODE is. */
    private static Member child(Req r, Member me) {
        for (Member m : r.store.members) {
            if (m.parentId.equals(me.memberId) && m.memberCode.equalsIgnoreCase(r.get("MCODE").trim())) {
                return m;
            }
        }
        throw new Fail(1, "Please select a member");
    }

    private static Txn txn(Store s, Member me, Member m, String type, String service, BigDecimal amount, String remarks) {
        Txn t = new Txn();
        t.trnNo = s.newId();
        t.memberId = me.memberId;
        t.service = service;
        t.serviceType = type;
        t.serviceId = "";
        t.custNo = m.memberId;
        t.custName = m.firm;
        t.status = "Success";
        t.amount = amount;
        t.date = LocalDateTime.now();
        t.extra.put("REMARKS", remarks);
        s.txns.add(t);
        return t;
    }

    /** Fails unless the member's balance covers the amount. */
    private static void covers(Member m, BigDecimal amount) {
        if (m.bal.compareTo(amount) < 0) {
            throw new Fail(1, "Insufficient balance: Rs " + money(m.bal) + " available with " + m.memberCode);
        }
    }

    /** Moves the amount from one member's main balance to the other's, with both ledger lines. */
    private static void move(Store s, Member from, Member to, BigDecimal amount, String particulars, String trnNo) {
        s.post(from, "main", amount.negate(), particulars + " " + to.memberCode, trnNo);
        s.post(to, "main", amount, particulars + " " + from.memberCode, trnNo);
    }

    private static Txn topup(Store s, Member me, Member m, BigDecimal amount, String remarks) {
        covers(me, amount);
        Txn t = txn(s, me, m, "TOPUP", "Top-up", amount, remarks);
        t.status = "Accepted";
        move(s, me, m, amount, "Top-up", t.trnNo);
        m.os = m.os.add(amount);
        return t;
    }

    /** MREG: a new member one level below the caller, its user id the mobile number; the login is printed. */
    static Map<String, Object> memberRegistration(Req r) {
        Store s = r.store;
        Member me = r.member();
        Map<String, String> level = Store.row(s.table("memberrights"), "type", String.valueOf(Integer.parseInt(me.type) + 1));
        if (level == null) {
            throw new Fail(1, "You cannot register members");
        }
        String mobile = r.get("MOBNO").trim();
        if (!mobile.matches("[6-9][0-9]{9}")) {
            throw new Fail(1, "Please enter a 10 digit mobile number");
        }
        if (s.members.stream().anyMatch(m -> m.mobile.equals(mobile) || m.userId.equals(mobile))) {
            throw new Fail(1, "Mobile number " + mobile + " is already registered");
        }
        Member m = new Member();
        m.memberId = s.newId();
        m.type = level.get("type");
        m.memberCode = level.get("prefix") + m.memberId;
        m.parentId = me.memberId;
        m.userId = mobile;
        m.mobile = mobile;
        m.password = s.code(8).toLowerCase();
        m.firm = r.get("FIRM").trim();
        m.fname = r.get("FNAME").trim();
        m.lname = r.get("LNAME").trim();
        m.email = r.get("EMAIL").trim();
        m.city = m.address = m.bdate = m.pattern = m.pincode = m.aadhaar = m.pan = "";
        m.kycs = "0";
        m.kycm = "KYC pending";
        m.stateId = me.stateId;
        m.rights = level.get("rights");
        m.smspwd = s.code(12);
        m.bal = m.disc = m.os = m.dmrBal = m.comm = BigDecimal.ZERO;
        s.members.add(m);
        System.out.println("New login for " + m.memberCode + " (" + mobile + "): user id " + m.userId + ", password " + m.password);
        return resp(0, "Member " + m.memberCode + " registered; the login is sent to " + mobile);
    }

    /** TT: moves AMT from the caller to the member MCODE as a top-up. */
    static Map<String, Object> topupTransfer(Req r) {
        Member me = r.member();
        Member m = child(r, me);
        Txn t = topup(r.store, me, m, r.amount("AMT"), r.get("REM"));
        return resp(0, "Top-up of Rs " + money(t.amount) + " to " + m.memberCode + " done, order " + t.trnNo);
    }

    /** TRE: takes a top-up (OI) the caller gave back from the member; answers the caller's balances. */
    static Map<String, Object> topupReverse(Req r) {
        Store s = r.store;
        Member me = r.member();
        Txn t = s.txn(r.get("OI").trim());
        if (t == null || !"TOPUP".equals(t.serviceType) || !t.memberId.equals(me.memberId)) {
            throw new Fail(1, "Top-up not found");
        }
        if (t.status.equals("Reversed")) {
            throw new Fail(1, "Top-up " + t.trnNo + " is already reversed");
        }
        Member m = s.byId(t.custNo);
        covers(m, t.amount);
        move(s, m, me, t.amount, "Top-up reversed", t.trnNo);
        m.os = m.os.subtract(t.amount);
        t.status = "Reversed";
        t.extra.put("REVREMARKS", r.get("REM"));
        Map<String, Object> o = resp(0, "Top-up " + t.trnNo + " of Rs " + money(t.amount) + " reversed");
        o.put("BALANCE", s.balance(me));
        o.put("DISCOUNT", money(me.disc));
        o.put("OS", money(me.os));
        return o;
    }

    private static Member requester(Store s, Map<String, String> q) {
        return s.members.stream().filter(m -> m.memberCode.equals(q.get("MEMBERCODE"))).findFirst().orElse(null);
    }

    /** The pending (STATUS 0) top-up requests of the members under the caller. */
    private static List<Map<String, String>> pending(Store s, Member me) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> q : s.table("topuprequests")) {
            Member m = requester(s, q);
            if (m != null && m.parentId.equals(me.memberId) && q.get("STATUS").equals("0")) {
                list.add(q);
            }
        }
        return list;
    }

    /** GTRQL: the pending top-up requests of the members under the caller. */
    static Map<String, Object> getTopupRequestList(Req r) {
        Store s = r.store;
        Member me = r.member();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> q : pending(s, me)) {
            Member m = requester(s, q);
            BigDecimal amt = new BigDecimal(q.get("ORDERAMT"));
            BigDecimal disc = amt.multiply(new BigDecimal(q.get("DISCPER"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("FIRMNAME", m.firm);
            o.put("ORDERID", q.get("ORDERID"));
            o.put("ORDERAMT", money(amt));
            o.put("MEMBERCODE", m.memberCode);
            o.put("TOPUPAMT", money(amt.add(disc)));
            o.put("BANKNAME", q.get("BANKNAME"));
            o.put("PAYMENTMODE", q.get("PAYMENTMODE"));
            o.put("DISCPER", q.get("DISCPER"));
            o.put("DISCRS", money(disc));
            o.put("ORDERDATE", q.get("ORDERDATE"));
            o.put("WT", q.get("WT"));
            o.put("WTN", q.get("WT").equals("2") ? "DMR" : "Main");
            list.add(o);
        }
        if (list.isEmpty()) {
            throw new Fail(1, ReportMethods.NO_RECORDS);
        }
        return resp(0, list);
    }

    /** TRA: accepts (STATUS 1: a top-up of AMT to the requester) or rejects (9) the pending request OI. */
    static Map<String, Object> topupRequestAction(Req r) {
        Store s = r.store;
        Member me = r.member();
        Map<String, String> q = Store.row(pending(s, me), "ORDERID", r.get("OI").trim());
        if (q == null) {
            throw new Fail(1, "Top-up request not found");
        }
        String status = r.get("STATUS");
        if (status.equals("1")) {
            Member m = requester(s, q);
            Txn t = topup(s, me, m, r.amount("AMT"), r.get("REM"));
            t.extra.put("PAYMENTMODE", q.get("PAYMENTMODE"));
            q.put("STATUS", "1");
            return resp(0, "Request " + q.get("ORDERID") + " accepted: Rs " + money(t.amount) + " to " + m.memberCode);
        }
        if (!status.equals("9")) {
            throw new Fail(1, "Invalid status");
        }
        q.put("STATUS", "9");
        return resp(0, "Request " + q.get("ORDERID") + " rejected");
    }

    /** MDB: takes AMT from the member MCODE back to the caller. */
    static Map<String, Object> memberDebit(Req r) {
        Store s = r.store;
        Member me = r.member();
        Member m = child(r, me);
        BigDecimal amount = r.amount("AMT");
        covers(m, amount);
        Txn t = txn(s, me, m, "DEBIT", "Member debit", amount, r.get("REM"));
        move(s, m, me, amount, "Member debit", t.trnNo);
        m.os = m.os.subtract(amount);
        return resp(0, "Rs " + money(amount) + " debited from " + m.memberCode);
    }

    /** VE: a voucher, a payment of AMT received from the member MCODE (REFNO), which lowers its outstanding. */
    static Map<String, Object> voucherEntry(Req r) {
        Member me = r.member();
        Member m = child(r, me);
        Txn t = txn(r.store, me, m, "VOUCHER", "Voucher", r.amount("AMT"), r.get("REM"));
        t.extra.put("REFNO", r.get("REFNO"));
        m.os = m.os.subtract(t.amount);
        return resp(0, "Voucher " + t.trnNo + " of Rs " + money(t.amount) + " saved for " + m.memberCode);
    }
}
