/*
 * Answers the login and home requests from the in-memory Store, where sign-ins, pending OTPs and
 * enquiries are only map or list entries. The login OTP and a new password from forgotPassword are
 * printed to standard output rather than sent by SMS, although the reply to forgotPassword says
 * the password was sent to the member's mobile.
 */
package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Member;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.resp;
import static server.Store.money;

/**
 * The start, login and home methods: sign-in (with its OTP), balance, services, news, members, states, device
 * token, version check, logout, enquiry and forgotten password.
 */
class Methods {

    /** Company and app settings that the login reply hands on as they are in the seed. */
    private static final List<String> LOGIN_SETTINGS = List.of("SMSTO", "CUNO", "CUEMAIL", "CUSITE", "CUADD1", "CUADD2", "CUADD3",
            "CUCITY", "CUSTATE", "RTLEVEL", "CWT", "CTI", "VER", "MVER", "PATH", "PGS", "IG", "FB", "TW", "CCN");

    static Map<String, Object> doLogin(Req r) {
        Store s = r.store;
        Member m = s.byUserId(r.get("USERID"));
        if (m == null || !m.password.equals(r.get("PASSWORD"))) {
            throw new Fail(1, "Invalid user id or password");
        }
        Member parent = s.byId(m.parentId);
        String logId = s.newId();
        s.logins.put(logId, m.memberId);
        int otp = 0;
        if (r.get("OTPREQ").equals("1") && m.otp) {
            otp = 1;
            s.pendingOtp.put(m.memberId, s.otp());
            System.out.println("Login OTP for " + m.mobile + ": " + s.pendingOtp.get(m.memberId));
        }
        Map<String, Object> o = resp(0, "Login successful");
        o.put("MRIGHTS", m.rights);
        o.put("BAL", s.balance(m));
        o.put("MEMBERCODE", m.memberCode);
        o.put("FNAME", m.fname);
        o.put("LNAME", m.lname);
        o.put("BDATE", m.bdate);
        o.put("COMM", money(m.comm));
        o.put("CITY", m.city);
        o.put("EMAIL", m.email);
        o.put("PATTERN", m.pattern);
        o.put("FIRM", m.firm);
        o.put("ADD", m.address);
        o.put("MOBNO", m.mobile);
        o.put("SMSPWD", m.smspwd);
        o.put("MEMBERTYPE", m.type);
        o.put("MEMBERID", m.memberId);
        o.put("LOGINLOGID", logId);
        o.put("SMSPINREQ", Boolean.parseBoolean(s.settings.get("SMSPINREQ")));
        o.put("PARENTID", parent == null ? "0" : parent.memberId);
        o.put("PARENTFIRM", parent == null ? s.settings.get("COMPANY") : parent.firm);
        for (String key : LOGIN_SETTINGS) {
            o.put(key, s.settings.get(key));
        }
        o.put("OS", money(m.os));
        o.put("AN", m.aadhaar);
        o.put("PCN", m.pan);
        o.put("STID", Integer.parseInt(m.stateId));
        o.put("PC", m.pincode);
        o.put("WT", Integer.parseInt(s.settings.get("WT")));
        o.put("CHN", Integer.parseInt(s.settings.get("CHN")));
        o.put("KYCS", m.kycs);
        o.put("KYCM", m.kycm);
        o.put("CTCS", Integer.parseInt(s.settings.get("CTCS")));
        o.put("ATS", 0);
        o.put("OTP", otp);
        o.put("GLE", 0);
        o.put("DEVID", m.devId);
        return o;
    }

    static Map<String, Object> verifyLoginOtp(Req r) {
        Member m = r.member();
        if (!r.get("OTP").equals(r.store.pendingOtp.get(m.memberId))) {
            throw new Fail(1, "Invalid OTP");
        }
        r.store.pendingOtp.remove(m.memberId);
        return resp(0, "OTP verified");
    }

    static Map<String, Object> getBalance(Req r) {
        Member m = r.member();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("BALANCE", r.store.balance(m));
        b.put("DISCOUNT", money(m.disc));
        b.put("OS", money(m.os));
        return resp(0, b);
    }

    static Map<String, Object> getServiceList(Req r) {
        r.member();
        return resp(0, r.store.table("operators"));
    }

    static Map<String, Object> getNewsList(Req r) {
        r.member();
        return resp(0, r.store.table("news"));
    }

    static Map<String, Object> getMemberList(Req r) {
        Member me = r.member();
        List<Object> list = new ArrayList<>();
        for (Member m : r.store.members) {
            if (m.parentId.equals(me.memberId)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("FIRMNAME", m.firm);
                o.put("MEMBERNAME", m.fname + " " + m.lname);
                o.put("MOBILENO", m.mobile);
                o.put("COMMISSION", money(m.comm));
                o.put("BALANCE", money(m.bal));
                o.put("MEMBERID", m.memberId);
                o.put("MEMBERCODE", m.memberCode);
                o.put("DMRBAL", money(m.dmrBal));
                list.add(o);
            }
        }
        return resp(0, list);
    }

    static Map<String, Object> getStateList(Req r) {
        r.member();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> row : r.store.table("states")) {
            list.add(Map.of("STATEID", Integer.parseInt(row.get("STATEID")), "STATENAME", row.get("STATENAME")));
        }
        return resp(0, list);
    }

    static Map<String, Object> updateDeviceToken(Req r) {
        r.member().devId = r.get("DEVID");
        return resp(0, "Token updated");
    }

    static Map<String, Object> checkAppVersion(Req r) {
        r.member();
        String ver = r.store.settings.get("VER");
        Map<String, Object> o = resp(0, ver.equals(r.get("VER")) ? "You are on the latest version" : "A new version " + ver + " is available");
        o.put("VER", ver);
        return o;
    }

    static Map<String, Object> logout(Req r) {
        Member m = r.member();
        if (!m.memberId.equals(r.store.logins.get(r.get("LOGINLOGID")))) {
            throw new Fail(1, "No such login");
        }
        r.store.logins.remove(r.get("LOGINLOGID"));
        return resp(0, "Logged out");
    }

    static Map<String, Object> sendEnquiry(Req r) {
        if (r.get("NAME").isBlank()) {
            throw new Fail(1, "Please enter your name");
        }
        if (!r.get("MOBILE").matches("[0-9]{10}")) {
            throw new Fail(1, "Please enter a 10 digit mobile number");
        }
        Map<String, String> e = new LinkedHashMap<>();
        for (String tag : List.of("NAME", "MOBILE", "EMAIL", "CITY", "MTYPE")) {
            e.put(tag, r.get(tag));
        }
        r.store.enquiries.add(e);
        return resp(0, "Thank you, your enquiry has been registered");
    }

    static Map<String, Object> forgotPassword(Req r) {
        Member m = r.store.byUserId(r.get("USERID"));
        if (m == null) {
            throw new Fail(1, "User id not found");
        }
        m.password = r.store.code(8).toLowerCase();
        System.out.println("New password for " + m.userId + " (" + m.mobile + "): " + m.password);
        return resp(0, "A new password has been sent to your registered mobile number");
    }
}
