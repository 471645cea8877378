/*
 * Handles money transfers for each module prefix against in-memory store data. register binds
 * every handler name as prefix_Name to a lambda that passes the prefix through, so one set of code
 * serves all modules while senders stay apart under the key prefix + mobile. A sender must be
 * enrolled and then confirmed with its OTP before any beneficiary or transfer call accepts it. A
 * beneficiary becomes active at once when its account was verified earlier for that sender and the
 * holder name matches. Otherwise it stays inactive until SubmitABOTP. A transfer needs an active
 * beneficiary and passes the sender-limit, charge-slab and balance checks before it posts debits
 * and records a Txn, and the report and inquiry find that Txn again by its serviceType, which
 * equals the prefix.
 */
package server;

import server.StandInServer.Fail;
import server.StandInServer.Method;
import server.StandInServer.Req;
import server.Store.Member;
import server.Store.Txn;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import static server.StandInServer.resp;
import static server.Store.money;
import static server.Store.row;

/**
 * The money-transfer methods (DMRService.asmx), written once for every module that sends the same shapes under its
 * own prefix (RMG_, and the like): senders by mobile with their enrolment OTP, beneficiaries with their OTPs and the
 * account verification, the bank list, the charge, the transfer, the report (with the refund search) and the
 * inquiry. Each prefix keeps its own senders (Store.senders, key prefix + mobile); OTPs are printed.
 */
public class DmrMethods {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /** A report's ST: its position in this list (-1 = all, -2 = the refund search: the failed ones). */
    private static final List<String> STATUS = List.of("Pending", "Success", "Failed", "Refund", "Hold");

    /** A customer who sends money, enrolled with one module. */
    public static class Sender {
        public String mobile, fname, lname, address, pincode, city, state, otp = "";
        public boolean verified;
        public BigDecimal limit;
        final int no;
        public final List<Recipient> recipients = new ArrayList<>();
        /** "bank id|account no" of the accounts verified for this sender. */
        final Set<String> verifiedAccounts = new HashSet<>();

        Sender(int no) {
            this.no = no;
        }
    }

    /** A sender's beneficiary; status 1 = active, 0 = waiting for its OTP. */
    public static class Recipient {
        public String no, id, name, mobile, bankId, bank, ifsc, acNo, otp = "";
        public int status;
    }

    /** Registers the methods under the prefix: prefix_CustomerLogin, prefix_TransactionRequest… */
    static void register(Map<String, Method> methods, String prefix) {
        Map<String, BiFunction<String, Req, Map<String, Object>>> m = new LinkedHashMap<>();
        m.put("CustomerLogin", DmrMethods::customerLogin);
        m.put("ResendCOTP", DmrMethods::resendCustomerOtp);
        m.put("VerifyCustomer", DmrMethods::verifyCustomer);
        m.put("CustomerEnroll", DmrMethods::customerEnroll);
        m.put("GetTransactionCharge", DmrMethods::transactionCharge);
        m.put("TransactionRequest", DmrMethods::transactionRequest);
        m.put("DeleteBeneficiary", DmrMethods::deleteBeneficiary);
        m.put("ResendDBOTP", DmrMethods::resendRecipientOtp);
        m.put("SubmitDBOTP", DmrMethods::submitDeleteOtp);
        m.put("GetBankList", DmrMethods::bankList);
        m.put("VerifyBeneficiary", DmrMethods::verifyBeneficiary);
        m.put("AddBeneficiary", DmrMethods::addBeneficiary);
        m.put("SubmitABOTP", DmrMethods::submitAddOtp);
        m.put("ResendROTP", DmrMethods::resendRecipientOtp);
        m.put("TransactionReport", DmrMethods::transactionReport);
        m.put("TransactionInquiry", DmrMethods::transactionInquiry);
        m.forEach((name, f) -> methods.put(prefix + "_" + name, r -> f.apply(prefix, r)));
    }

    private static Sender sender(String prefix, Req r) {
        return r.store.senders.get(prefix + r.get("CM").trim());
    }

    /** The enrolled and verified sender of CM. */
    private static Sender verifiedSender(String prefix, Req r) {
        Sender c = sender(prefix, r);
        if (c == null || !c.verified) {
            throw new Fail(1, "Sender " + r.get("CM") + " is not registered");
        }
        return c;
    }

    private static Recipient recipient(Sender c, Req r) {
        return c.recipients.stream().filter(p -> p.no.equals(r.get("RNO").trim())).findFirst()
                .orElseThrow(() -> new Fail(1, "Beneficiary not found"));
    }

    private static String newOtp(Store s, String what, String mobile) {
        String otp = s.otp();
        System.out.println(what + " OTP for " + mobile + ": " + otp);
        return otp;
    }

    private static Map<String, Object> recipientRow(Recipient p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("RNO", p.no);
        o.put("RID", p.id);
        o.put("RNM", p.name);
        o.put("RMNO", p.mobile);
        o.put("RBNM", p.bank);
        o.put("RIFSC", p.ifsc);
        o.put("RACNO", p.acNo);
        o.put("ASTATUS", p.status);
        return o;
    }

    /** The sender's beneficiaries; an object without RNO when there are none. */
    private static Object recipients(Sender c) {
        List<Object> list = new ArrayList<>();
        c.recipients.forEach(p -> list.add(recipientRow(p)));
        return list.isEmpty() ? Map.of() : list;
    }

    /** Code 0 with the sender and beneficiaries; 2 = not registered; 3 = enrolled, the OTP still to be verified. */
    static Map<String, Object> customerLogin(String prefix, Req r) {
        r.member();
        if (!r.get("CM").trim().matches("[0-9]{10}")) {
            throw new Fail(1, "Please enter a 10 digit mobile number");
        }
        Sender c = sender(prefix, r);
        if (c == null) {
            throw new Fail(2, "Sender " + r.get("CM") + " is not registered. Please register the sender");
        }
        if (!c.verified) {
            c.otp = newOtp(r.store, "Sender", c.mobile);
            throw new Fail(3, "Please enter the OTP sent to " + c.mobile);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("CNO", c.no);
        o.put("CMNO", c.mobile);
        o.put("CNM", c.fname + " " + c.lname);
        o.put("LIMIT", money(c.limit));
        o.put("RVC", setting(r.store, "RVC"));
        o.put("IMPS", 1);
        o.put("NEFT", 1);
        o.put("LOCATION", 0);
        if (!c.recipients.isEmpty()) {
            o.put("RECP", recipients(c));
        }
        return resp(0, o);
    }

    private static String setting(Store s, String key) {
        return row(s.table("dmrsettings"), "key", key).get("value");
    }

    static Map<String, Object> customerEnroll(String prefix, Req r) {
        r.member();
        String mobile = r.get("CM").trim();
        Sender old = sender(prefix, r);
        if (old != null && old.verified) {
            throw new Fail(1, "Sender " + mobile + " is already registered");
        }
        if (!mobile.matches("[0-9]{10}") || r.get("FNAME").isBlank() || r.get("LNAME").isBlank()) {
            throw new Fail(1, "Please enter the sender's mobile number and name");
        }
        if (!r.get("PIN").trim().matches("[0-9]{6}")) {
            throw new Fail(1, "Please enter a 6 digit pincode");
        }
        Sender c = new Sender(r.store.senders.size() + 1);
        c.mobile = mobile;
        c.fname = r.get("FNAME").trim();
        c.lname = r.get("LNAME").trim();
        c.address = String.join(", ", r.get("ADD1"), r.get("ADD2"), r.get("ADD3"));
        c.pincode = r.get("PIN").trim();
        c.city = r.get("CITY");
        c.state = r.get("STATE");
        c.limit = new BigDecimal(setting(r.store, "LIMIT"));
        c.otp = newOtp(r.store, "Sender", mobile);
        r.store.senders.put(prefix + mobile, c);
        Map<String, Object> o = resp(0, "Please enter the OTP sent to " + mobile);
        o.put("OTPREQ", 1);
        return o;
    }

    static Map<String, Object> resendCustomerOtp(String prefix, Req r) {
        r.member();
        Sender c = sender(prefix, r);
        if (c == null || c.verified) {
            throw new Fail(1, "No OTP is waiting for " + r.get("CM"));
        }
        c.otp = newOtp(r.store, "Sender", c.mobile);
        return resp(0, "OTP sent to " + c.mobile);
    }

    static Map<String, Object> verifyCustomer(String prefix, Req r) {
        r.member();
        Sender c = sender(prefix, r);
        if (c == null) {
            throw new Fail(1, "Sender " + r.get("CM") + " is not registered");
        }
        if (c.otp.isEmpty() || !c.otp.equals(r.get("OTP").trim())) {
            throw new Fail(1, "Invalid OTP");
        }
        c.otp = "";
        c.verified = true;
        return resp(0, "Sender " + c.mobile + " verified successfully");
    }

    static Map<String, Object> bankList(String prefix, Req r) {
        r.member();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : r.store.table("dmrbanks")) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("BANKID", Integer.parseInt(b.get("BANKID")));
            o.put("BANKNAME", b.get("BANKNAME"));
            o.put("MASTERIFSC", b.get("MASTERIFSC"));
            o.put("ACCVERIFY", Integer.parseInt(b.get("ACCVERIFY")));
            list.add(o);
        }
        return resp(0, list);
    }

    /** The bank of BKID, checking that IFSC is one of its branches. */
    private static Map<String, String> bank(Req r) {
        Map<String, String> b = row(r.store.table("dmrbanks"), "BANKID", r.get("BKID").trim());
        if (b == null) {
            throw new Fail(1, "Please select a bank");
        }
        String ifsc = r.get("IFSC").trim().toUpperCase();
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !ifsc.startsWith(b.get("MASTERIFSC").substring(0, 4))) {
            throw new Fail(1, "Invalid IFSC code for " + b.get("BANKNAME"));
        }
        return b;
    }

    /** Asks the bank for the account holder's name; charges the member the verification charge. */
    static Map<String, Object> verifyBeneficiary(String prefix, Req r) {
        Member m = r.member();
        Sender c = verifiedSender(prefix, r);
        Map<String, String> b = bank(r);
        if (b.get("ACCVERIFY").equals("0")) {
            throw new Fail(1, "Account verification is not available for " + b.get("BANKNAME"));
        }
        String acNo = r.get("ACNO").trim();
        BigDecimal charge = new BigDecimal(setting(r.store, "RVC"));
        if (m.bal.compareTo(charge) < 0) {
            throw new Fail(1, "Insufficient balance: Rs " + money(m.bal) + " available");
        }
        Map<String, String> account = r.store.table("dmraccounts").stream()
                .filter(a -> a.get("BANKID").equals(b.get("BANKID")) && a.get("ACNO").equals(acNo)).findFirst()
                .orElseThrow(() -> new Fail(1, "Account " + acNo + " not found at " + b.get("BANKNAME")));
        r.store.post(m, "main", charge.negate(), prefix + " account verification " + acNo, r.store.newId());
        c.verifiedAccounts.add(b.get("BANKID") + "|" + acNo);
        Map<String, Object> o = resp(0, "Account verified: " + account.get("NAME"));
        o.put("RNM", account.get("NAME"));
        return o;
    }

    /** Adds at once an account verified for the sender under its holder's name, else waits for the OTP. */
    static Map<String, Object> addBeneficiary(String prefix, Req r) {
        r.member();
        Sender c = verifiedSender(prefix, r);
        Map<String, String> b = bank(r);
        String acNo = r.get("ACNO").trim();
        if (r.get("BN").isBlank() || !acNo.matches("[0-9]{6,20}")) {
            throw new Fail(1, "Please enter the beneficiary's name and account number");
        }
        if (c.recipients.stream().anyMatch(p -> p.acNo.equals(acNo) && p.bankId.equals(b.get("BANKID")))) {
            throw new Fail(1, "Beneficiary with account " + acNo + " is already added");
        }
        Recipient p = new Recipient();
        p.no = r.store.newId();
        p.id = r.store.code(8);
        p.name = r.get("BN").trim();
        p.mobile = r.get("RM").trim();
        p.bankId = b.get("BANKID");
        p.bank = b.get("BANKNAME");
        p.ifsc = r.get("IFSC").trim().toUpperCase();
        p.acNo = acNo;
        c.recipients.add(p);
        Map<String, String> account = row(r.store.table("dmraccounts"), "ACNO", acNo);
        if (c.verifiedAccounts.contains(p.bankId + "|" + acNo) && account != null && account.get("NAME").equalsIgnoreCase(p.name)) {
            p.status = 1;
            Map<String, Object> o = resp(0, recipients(c));
            o.put("OTPREQ", 0);
            return o;
        }
        p.otp = newOtp(r.store, "Beneficiary", c.mobile);
        Map<String, Object> o = resp(0, "Please enter the OTP sent to " + c.mobile);
        o.put("OTPREQ", 1);
        o.put("RNO", p.no);
        return o;
    }

    static Map<String, Object> submitAddOtp(String prefix, Req r) {
        r.member();
        Sender c = verifiedSender(prefix, r);
        Recipient p = recipient(c, r);
        if (p.otp.isEmpty() || !p.otp.equals(r.get("OTP").trim())) {
            throw new Fail(1, "Invalid OTP");
        }
        p.otp = "";
        p.status = 1;
        return resp(0, recipients(c));
    }

    /** A new OTP for the beneficiary's add or delete. */
    static Map<String, Object> resendRecipientOtp(String prefix, Req r) {
        r.member();
        Sender c = verifiedSender(prefix, r);
        Recipient p = recipient(c, r);
        p.otp = newOtp(r.store, "Beneficiary", c.mobile);
        return resp(0, "OTP sent to " + c.mobile);
    }

    static Map<String, Object> deleteBeneficiary(String prefix, Req r) {
        r.member();
        Sender c = verifiedSender(prefix, r);
        Recipient p = recipient(c, r);
        p.otp = newOtp(r.store, "Beneficiary", c.mobile);
        Map<String, Object> o = resp(0, "Please enter the OTP sent to " + c.mobile);
        o.put("OTPREQ", 1);
        return o;
    }

    static Map<String, Object> submitDeleteOtp(String prefix, Req r) {
        r.member();
        Sender c = verifiedSender(prefix, r);
        Recipient p = recipient(c, r);
        if (p.otp.isEmpty() || !p.otp.equals(r.get("OTP").trim())) {
            throw new Fail(1, "Invalid OTP");
        }
        c.recipients.remove(p);
        return resp(0, recipients(c));
    }

    private static BigDecimal charge(Store s, BigDecimal amount) {
        for (Map<String, String> slab : s.table("dmrcharges")) {
            if (amount.compareTo(new BigDecimal(slab.get("UPTO"))) <= 0) {
                return new BigDecimal(slab.get("CHARGE"));
            }
        }
        throw new Fail(1, "Amount is more than a transfer can take");
    }

    static Map<String, Object> transactionCharge(String prefix, Req r) {
        r.member();
        BigDecimal amount = r.amount("AMT");
        return resp(0, "Charge Rs " + money(charge(r.store, amount)) + " on Rs " + money(amount));
    }

    /**
     * Debits the member the amount and charge, lowers the sender's limit and records the transfer; a transfer to an
     * account whose bank fails it (the seed's FAILS 1) is recorded as Failed and the amount and charge are given back.
     */
    static Map<String, Object> transactionRequest(String prefix, Req r) {
        Store s = r.store;
        Member m = r.member();
        Sender c = verifiedSender(prefix, r);
        Recipient p = recipient(c, r);
        if (p.status != 1) {
            throw new Fail(1, "Beneficiary " + p.name + " is not verified yet");
        }
        BigDecimal amount = r.amount("AMT");
        if (amount.compareTo(c.limit) > 0) {
            throw new Fail(1, "Amount is more than the sender's limit of Rs " + money(c.limit));
        }
        BigDecimal charge = charge(s, amount);
        if (m.bal.compareTo(amount.add(charge)) < 0) {
            throw new Fail(1, "Insufficient balance: Rs " + money(m.bal) + " available");
        }
        Map<String, String> account = s.table("dmraccounts").stream()
                .filter(a -> a.get("BANKID").equals(p.bankId) && a.get("ACNO").equals(p.acNo)).findFirst().orElse(Map.of());
        boolean failed = "1".equals(account.get("FAILS"));
        Txn t = new Txn();
        t.trnNo = s.newId();
        t.memberId = m.memberId;
        t.service = prefix + " Money Transfer";
        t.serviceType = prefix;
        t.serviceId = "";
        t.custNo = c.mobile;
        t.custName = c.fname + " " + c.lname;
        t.status = failed ? "Failed" : "Success";
        t.amount = amount;
        t.date = LocalDateTime.now();
        t.operatorId = String.valueOf(100000000000L + s.random.nextInt(1_000_000_000));
        t.extra.put("RNO", p.no);
        t.extra.put("RN", p.name);
        t.extra.put("RM", p.mobile);
        t.extra.put("BN", p.bank);
        t.extra.put("AC", p.acNo);
        t.extra.put("FEE", money(charge));
        t.extra.put("CH", r.get("MODE").trim().equals("2") ? "NEFT" : "IMPS");
        s.post(m, "main", amount.negate(), t.service + " to " + p.acNo + " (" + p.name + ")", t.trnNo);
        s.post(m, "main", charge.negate(), t.service + " charge", t.trnNo);
        s.txns.add(t);
        if (failed) {
            s.post(m, "main", amount, t.service + " to " + p.acNo + " failed: refund", t.trnNo);
            s.post(m, "main", charge, t.service + " charge refund", t.trnNo);
            throw new Fail(1, "Transfer of Rs " + money(amount) + " to " + p.name + " failed at " + p.bank + "; Rs "
                    + money(amount.add(charge)) + " is given back. Trn No " + t.trnNo);
        }
        c.limit = c.limit.subtract(amount);
        Map<String, Object> o = resp(0, "Rs " + money(amount) + " sent to " + p.name + " by " + t.extra.get("CH")
                + ". Trn No " + t.trnNo + ", UTR " + t.operatorId);
        o.put("BALANCE", s.balance(m));
        o.put("DISCOUNT", money(m.disc));
        o.put("OS", money(m.os));
        o.put("LIMIT", money(c.limit));
        return o;
    }

    private static Map<String, Object> trnRow(Txn t) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("TID", t.trnNo);
        o.put("TD", t.date.format(SHOWN));
        o.put("CN", t.custName);
        o.put("CM", t.custNo);
        o.put("RN", t.extra.get("RN"));
        o.put("RM", t.extra.get("RM"));
        o.put("BN", t.extra.get("BN"));
        o.put("AC", t.extra.get("AC"));
        o.put("AMT", money(t.amount));
        o.put("UTR", t.operatorId);
        o.put("FEE", t.extra.get("FEE"));
        o.put("CH", t.extra.get("CH"));
        o.put("ST", t.status);
        o.put("REM", t.status.equals("Success") ? "Transaction successful" : t.status);
        o.put("RNO", Long.parseLong(t.extra.get("RNO")));
        return o;
    }

    /** The member's transfers of this prefix in FDATE..TDATE, by status ST, recipient RM, sender CM and number TID. */
    static Map<String, Object> transactionReport(String prefix, Req r) {
        Member m = r.member();
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.get("FDATE").trim(), DAY);
            to = LocalDate.parse(r.get("TDATE").trim(), DAY);
        } catch (RuntimeException e) {
            throw new Fail(1, "Invalid date");
        }
        int st = Integer.parseInt(r.get("ST").trim());
        String status = st == -2 ? "Failed" : st >= 0 && st < STATUS.size() ? STATUS.get(st) : null;
        List<Object> list = new ArrayList<>();
        for (Txn t : r.store.txnsOf(m)) {
            LocalDate d = t.date.toLocalDate();
            if (prefix.equals(t.serviceType) && !d.isBefore(from) && !d.isAfter(to) && (status == null || status.equals(t.status))
                    && (r.get("RM").isBlank() || r.get("RM").trim().equals(t.extra.get("RM")))
                    && (r.get("CM").isBlank() || r.get("CM").trim().equals(t.custNo))
                    && (r.get("TID").isBlank() || r.get("TID").trim().equals(t.trnNo))) {
                list.add(trnRow(t));
            }
        }
        if (list.isEmpty()) {
            throw new Fail(1, ReportMethods.NO_RECORDS);
        }
        return resp(0, list);
    }

    static Map<String, Object> transactionInquiry(String prefix, Req r) {
        Member m = r.member();
        Txn t = r.store.txn(r.get("TID").trim());
        if (t == null || !t.memberId.equals(m.memberId) || !prefix.equals(t.serviceType)) {
            throw new Fail(1, "Transaction " + r.get("TID") + " not found");
        }
        return resp(0, "Transaction " + t.trnNo + " is " + t.status + ", UTR " + t.operatorId);
    }

    /** DMR_SearchBeneficiary: the beneficiaries with account AN among the senders of CTN's prefix. */
    static Map<String, Object> searchBeneficiary(Req r) {
        Member m = r.member();
        String prefix = r.get("CTN").split("_")[0];
        String acNo = r.get("AN").trim();
        List<Object> list = new ArrayList<>();
        r.store.senders.forEach((key, c) -> {
            for (Recipient p : key.startsWith(prefix) ? c.recipients : List.<Recipient>of()) {
                if (p.acNo.equals(acNo)) {
                    Txn last = r.store.txnsOf(m).stream().filter(t -> p.no.equals(t.extra.get("RNO"))).findFirst().orElse(null);
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("BN", p.name);
                    o.put("BKN", p.bank);
                    o.put("IFS", p.ifsc);
                    o.put("ACN", p.acNo);
                    o.put("VER", p.status == 1 ? "Verified" : "Not verified");
                    o.put("LTD", last == null ? "-" : last.date.format(SHOWN));
                    list.add(o);
                }
            }
        });
        if (list.isEmpty()) {
            throw new Fail(1, ReportMethods.NO_RECORDS);
        }
        return resp(0, list);
    }
}
