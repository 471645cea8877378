/*
 * Answers the Profile requests from an in-memory Store: each method first resolves the member
 * through r.member(), checks its fields and replies with resp or throws Fail with code 1. A
 * complaint must name one of the member's own transactions, and complaints are listed newest
 * first. An upload keeps only the document's name, type and decoded size and sets kycs to "2". A
 * KYC request id from getDigoKycParameters is removed on its first result, and only STATUS "1"
 * sets kycs to "1".
 */
package server;

import server.StandInServer.Fail;
import server.StandInServer.Req;
import server.Store.Complaint;
import server.Store.Member;
import server.Store.Txn;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.resp;

/**
 * The Profile tab's methods: complaints and their status, the company's bank accounts, profile update, KYC document
 * upload and the digital KYC's parameters and result.
 */
class ProfileMethods {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    static Map<String, Object> registerComplaint(Req r) {
        Member m = r.member();
        Txn t = r.store.txn(r.get("TRNNO").trim());
        if (t == null || !t.memberId.equals(m.memberId)) {
            throw new Fail(1, "No transaction " + r.get("TRNNO") + " found");
        }
        if (r.get("DESC").isBlank()) {
            throw new Fail(1, "Please enter a description");
        }
        Complaint c = new Complaint();
        c.id = r.store.newId();
        c.memberId = m.memberId;
        c.trnNo = t.trnNo;
        c.type = t.service;
        c.description = r.get("DESC").trim();
        c.date = LocalDateTime.now();
        r.store.complaints.add(c);
        return resp(0, "Complaint " + c.id + " registered for transaction " + t.trnNo);
    }

    static Map<String, Object> getComplaintStatus(Req r) {
        Member m = r.member();
        List<Object> list = new ArrayList<>();
        for (int i = r.store.complaints.size() - 1; i >= 0; i--) {
            Complaint c = r.store.complaints.get(i);
            if (c.memberId.equals(m.memberId)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("CID", c.id);
                o.put("CTYPE", c.type);
                o.put("CDATE", c.date.format(DATE));
                o.put("DESC", c.description);
                o.put("STATUS", c.status);
                o.put("REPLY", c.reply);
                list.add(o);
            }
        }
        if (list.isEmpty()) {
            throw new Fail(1, "No complaints found");
        }
        return resp(0, list);
    }

    static Map<String, Object> getBankList(Req r) {
        r.member();
        return resp(0, r.store.table("banks"));
    }

    static Map<String, Object> updateProfile(Req r) {
        Member m = r.member();
        if (r.get("FNAME").isBlank() || r.get("FIRM").isBlank()) {
            throw new Fail(1, "Please enter the name and the firm");
        }
        m.fname = r.get("FNAME").trim();
        m.lname = r.get("LNAME").trim();
        m.firm = r.get("FIRM").trim();
        m.email = r.get("EMAIL").trim();
        m.address = r.get("ADD").trim();
        m.city = r.get("CITY").trim();
        return resp(0, "Profile updated");
    }

    static Map<String, Object> uploadKycDocument(Req r) {
        Member m = r.member();
        if (!List.of("image", "pdf").contains(r.get("FILETYPE"))) {
            throw new Fail(1, "Only images and PDF files can be uploaded");
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(r.get("FILEDATA").trim());
        } catch (IllegalArgumentException e) {
            throw new Fail(1, "The file could not be read");
        }
        if (data.length == 0) {
            throw new Fail(1, "The file is empty");
        }
        Map<String, String> doc = new LinkedHashMap<>();
        doc.put("MEMBERID", m.memberId);
        doc.put("FILENAME", r.get("FILENAME"));
        doc.put("FILETYPE", r.get("FILETYPE"));
        doc.put("SIZE", String.valueOf(data.length));
        r.store.kycDocuments.add(doc);
        m.kycs = "2";
        m.kycm = "KYC documents under review";
        return resp(0, "Document " + r.get("FILENAME") + " uploaded");
    }

    static Map<String, Object> getDigoKycParameters(Req r) {
        Member m = r.member();
        if (!r.get("WAMN").matches("[0-9]{10}")) {
            throw new Fail(1, "Please enter a 10 digit mobile number");
        }
        String reqId = "KID" + r.store.code(12);
        r.store.kycRequests.put(reqId, m.memberId);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("REQID", reqId);
        p.put("TOKENID", r.store.code(20));
        p.put("IDENTIFIER", r.get("WAMN"));
        p.put("LOGOURL", "");
        p.put("ENV", "sandbox");
        return resp(0, p);
    }

    static Map<String, Object> getDkycResponseUpdate(Req r) {
        Member m = r.member();
        if (!m.memberId.equals(r.store.kycRequests.remove(r.get("REQID")))) {
            throw new Fail(1, "No such KYC request");
        }
        if (r.get("STATUS").equals("1")) {
            m.kycs = "1";
            m.kycm = "KYC approved";
            return resp(0, "Your KYC is complete");
        }
        m.kycm = "KYC failed: " + r.get("MSG");
        return resp(0, "KYC not completed: " + r.get("MSG"));
    }
}
