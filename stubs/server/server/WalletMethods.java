package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Member;
import server.Store.Txn;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static server.StandInServer.resp;
import static server.Store.money;
import static server.Store.row;

/**
 * The wallet methods: the UPI collection account and limits for adding money, scan and pay, and redeeming the
 * discount into the balance.
 */
class WalletMethods {

    /** The company's collection account of the wallet WT and the member's add-money limits. */
    static Map<String, Object> getEaseBuzzQrCode(Req r) {
        Member m = r.member();
        Map<String, String> account = row(r.store.table("collection"), "WT", r.get("WT"));
        Map<String, String> limits = row(r.store.table("addmoneylimits"), "MEMBERID", m.memberId);
        if (account == null || limits == null) {
            throw new Fail(1, "Add money is not available for this wallet");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("VUH", account.get("VUH"));
        o.put("VAD", account.get("VAD"));
        o.put("VA", account.get("VA"));
        o.put("VIFSC", account.get("VIFSC"));
        // the QR code's content (the collection account's UPI link), Base64
        String link = "upi://pay?pa=" + account.get("VUH") + "&pn=" + account.get("VAD");
        o.put("QRC", Base64.getEncoder().encodeToString(link.getBytes(StandardCharsets.UTF_8)));
        o.put("MINAMT", Integer.parseInt(limits.get("MINAMT")));
        o.put("MAXAMT", Integer.parseInt(limits.get("MAXAMT")));
        return resp(0, o);
    }

    /** Pays the merchant of the scanned code (a UPI link's payee, else the code) from the member's balance. */
    static Map<String, Object> scanPayment(Req r) {
        Store s = r.store;
        Member m = r.member();
        String code = r.get("QRCODE").trim();
        if (code.isEmpty()) {
            throw new Fail(1, "Please enter the code");
        }
        BigDecimal amount = r.amount("AMT");
        if (m.bal.compareTo(amount) < 0) {
            throw new Fail(1, "Insufficient balance");
        }
        String payee = code, name = "-";
        if (code.startsWith("upi:")) {
            for (String p : code.substring(code.indexOf('?') + 1).split("&")) {
                if (p.startsWith("pa=")) {
                    payee = URLDecoder.decode(p.substring(3), StandardCharsets.UTF_8);
                } else if (p.startsWith("pn=")) {
                    name = URLDecoder.decode(p.substring(3), StandardCharsets.UTF_8);
                }
            }
        }
        Txn t = new Txn();
        t.trnNo = s.newId();
        t.memberId = m.memberId;
        t.service = "Scan & Pay";
        t.serviceType = "SCANPAY";
        t.serviceId = "0";
        t.operatorId = s.code(10);
        t.custNo = payee;
        t.custName = name;
        t.status = "Success";
        t.amount = amount;
        t.date = LocalDateTime.now();
        s.post(m, "main", amount.negate(), "Scan & Pay to " + t.custNo, t.trnNo);
        s.txns.add(t);
        Map<String, Object> o = resp(0, "Payment of Rs " + money(amount) + " to " + t.custNo + " is successful. Trn No " + t.trnNo);
        o.put("BALANCE", s.balance(m));
        return o;
    }

    /** Moves AMT from the member's discount to the main balance. */
    static Map<String, Object> redeemDiscount(Req r) {
        Store s = r.store;
        Member m = r.member();
        BigDecimal amount = r.amount("AMT");
        if (amount.compareTo(m.disc) > 0) {
            throw new Fail(1, "The amount is more than your discount of Rs " + money(m.disc));
        }
        String trnNo = s.newId();
        s.post(m, "discount", amount.negate(), "Discount redeemed to the balance", trnNo);
        s.post(m, "main", amount, "Discount redeemed", trnNo);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("BALANCE", s.balance(m));
        b.put("DISCOUNT", money(m.disc));
        return resp(0, b);
    }
}
