package server;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's state, in memory: seeded from the seed file's sections ("[name]", a header line of column
 * names, then tab-separated rows) and changed by the methods.
 */
public class Store {

    public static class Member {
        public String userId, password, memberId, memberCode, type, parentId, firm, fname, lname, mobile, email, city,
                address, bdate, pattern, kycs, kycm, stateId, pincode, aadhaar, pan, rights, smspwd, devId = "";
        public boolean otp;
        public BigDecimal bal, disc, os, dmrBal, comm;
    }

    /** A transaction of a member's: a recharge, a bill payment, a transfer… */
    public static class Txn {
        public String trnNo, memberId, service, serviceType, serviceId, operatorId, custNo, custName = "-", status;
        public BigDecimal amount, discR = BigDecimal.ZERO, discP = BigDecimal.ZERO;
        public LocalDateTime date;
        /** What a method needs beside these (e.g. a bill's fields). */
        public final Map<String, String> extra = new LinkedHashMap<>();
    }

    /** A line of a member's ledger: what moved the balance ("main") or the discount ("discount"). */
    public static class Entry {
        public String memberId, wallet, particulars, trnNo;
        public LocalDateTime date;
        public BigDecimal opening, debit, credit, closing;
    }

    /** A complaint against a transaction. */
    public static class Complaint {
        public String id, memberId, trnNo, type, description, status = "Open", reply = "";
        public LocalDateTime date;
    }

    public final List<Member> members = new ArrayList<>();
    /** Every transaction, oldest first. */
    public final List<Txn> txns = new ArrayList<>();
    /** Every ledger line, oldest first. */
    public final List<Entry> ledger = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    /** Seed sections other than members, as rows of column name to value. */
    public final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** The [settings] section's key -> value. */
    public final Map<String, String> settings = new HashMap<>();
    /** Member id -> the login OTP waiting to be verified. */
    public final Map<String, String> pendingOtp = new HashMap<>();
    /** LOGINLOGID -> member id, for each login not yet logged out. */
    public final Map<String, String> logins = new HashMap<>();
    public final List<Map<String, String>> enquiries = new ArrayList<>();
    /** The KYC documents that members uploaded (MEMBERID, FILENAME, FILETYPE, SIZE). */
    public final List<Map<String, String>> kycDocuments = new ArrayList<>();
    /** Digital KYC request id -> member id, for each request not yet answered. */
    public final Map<String, String> kycRequests = new HashMap<>();
    /** The money-transfer senders: module prefix + mobile -> sender (DmrMethods). */
    public final Map<String, DmrMethods.Sender> senders = new LinkedHashMap<>();
    /** NPP (NppMethods): sender mobile -> Aadhaar number, once its e-KYC is done; OTP reference -> "mobile|OTP". */
    public final Map<String, String> ekyc = new HashMap<>(), otpRefs = new HashMap<>();
    final Random random = new Random();
    private int nextId = 1000;

    Store(Path seed) throws IOException {
        List<Map<String, String>> rows = null;
        String[] header = null;
        for (String line : Files.readAllLines(seed)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                rows = tables.computeIfAbsent(line.substring(1, line.indexOf(']')), k -> new ArrayList<>());
                header = null;
            } else if (header == null) {
                header = line.split("\t");
            } else {
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
        }
        table("settings").forEach(r -> settings.put(r.get("key"), r.get("value")));
        for (Map<String, String> r : table("members")) {
            Member m = new Member();
            m.userId = r.get("userid");
            m.password = r.get("password");
            m.memberId = r.get("memberid");
            m.memberCode = r.get("membercode");
            m.type = r.get("type");
            m.parentId = r.get("parentid");
            m.firm = r.get("firm");
            m.fname = r.get("fname");
            m.lname = r.get("lname");
            m.mobile = r.get("mobile");
            m.email = r.get("email");
            m.city = r.get("city");
            m.address = r.get("address");
            m.bdate = r.get("bdate");
            m.pattern = r.get("pattern");
            m.kycs = r.get("kycs");
            m.kycm = r.get("kycm");
            m.stateId = r.get("stateid");
            m.pincode = r.get("pincode");
            m.aadhaar = r.get("aadhaar");
            m.pan = r.get("pan");
            m.otp = r.get("otp").equals("1");
            m.bal = new BigDecimal(r.get("balance"));
            m.disc = new BigDecimal(r.get("discount"));
            m.os = new BigDecimal(r.get("outstanding"));
            m.dmrBal = new BigDecimal(r.get("dmrbalance"));
            m.comm = new BigDecimal(r.get("commission"));
            m.rights = rights(r.get("rights"));
            m.smspwd = r.get("smspin");
            members.add(m);
        }
    }

    /** A seed section's rows (empty when the seed has none). */
    public List<Map<String, String>> table(String name) {
        return tables.getOrDefault(name, List.of());
    }

    /** Expands ranges such as 511-524 in a comma list of right codes. */
    private static String rights(String list) {
        List<String> codes = new ArrayList<>();
        for (String part : list.split(",")) {
            String[] ends = part.split("-");
            for (int c = Integer.parseInt(ends[0]); c <= Integer.parseInt(ends[ends.length - 1]); c++) {
                codes.add(String.valueOf(c));
            }
        }
        return String.join(",", codes);
    }

    public Member byUserId(String userId) {
        return members.stream().filter(m -> m.userId.equals(userId)).findFirst().orElse(null);
    }

    public Member byId(String memberId) {
        return members.stream().filter(m -> m.memberId.equals(memberId)).findFirst().orElse(null);
    }

    /** The member whose mobile number and SMSPWD these are, or null. */
    public Member member(String mobile, String smspwd) {
        return members.stream().filter(m -> m.mobile.equals(mobile) && m.smspwd.equals(smspwd)).findFirst().orElse(null);
    }

    /**
     * Moves a member's main balance ("main") or discount ("discount") by the amount (negative = debit) and writes
     * the ledger line; returns it.
     */
    public Entry post(Member m, String wallet, BigDecimal amount, String particulars, String trnNo) {
        Entry e = new Entry();
        e.memberId = m.memberId;
        e.wallet = wallet;
        e.particulars = particulars;
        e.trnNo = trnNo;
        e.date = LocalDateTime.now();
        e.opening = wallet.equals("main") ? m.bal : m.disc;
        e.debit = amount.signum() < 0 ? amount.negate() : BigDecimal.ZERO;
        e.credit = amount.signum() > 0 ? amount : BigDecimal.ZERO;
        e.closing = e.opening.add(amount);
        if (wallet.equals("main")) {
            m.bal = e.closing;
        } else {
            m.disc = e.closing;
        }
        ledger.add(e);
        return e;
    }

    /** The member's transactions, newest first. */
    public List<Txn> txnsOf(Member m) {
        List<Txn> list = new ArrayList<>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            if (txns.get(i).memberId.equals(m.memberId)) {
                list.add(txns.get(i));
            }
        }
        return list;
    }

    public Txn txn(String trnNo) {
        return txns.stream().filter(t -> t.trnNo.equals(trnNo)).findFirst().orElse(null);
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** A random code of letters and digits. */
    public String code(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) {
            b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        return b.toString();
    }

    /** A 6-digit OTP. */
    public String otp() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** The member's balance as the app reads it: "main|DMR" where the company has the two wallets (WT 2), else main. */
    public String balance(Member m) {
        return settings.get("WT").equals("2") ? money(m.bal) + "|" + money(m.dmrBal) : money(m.bal);
    }

    /** An amount as text with 2 decimals. */
    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The first row of the table whose column holds the value, or null. */
    public static Map<String, String> row(List<Map<String, String>> table, String column, String value) {
        return table.stream().filter(row -> row.get(column).equals(value)).findFirst().orElse(null);
    }
}
