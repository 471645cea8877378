package server;

import server.StandInServer.Fail;
import server.StandInServer.Method;
import server.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.resp;
import static server.Store.row;

/**
 * Money Transfer 2 (NPP_ methods of DMRService.asmx): the shared money-transfer methods (DmrMethods) under NPP_, and
 * what NPP adds: the bank gateways (the chosen one's APIGN comes with each request as BNKPP), the sender's e-KYC
 * (fingerprint or face PID data) before enrolment, and the OTP of NPP_GenerateOTP or of the charge (OTPREF) that
 * the account verification and the transfer must carry.
 */
class NppMethods {

    /** The NPP methods whose requests carry BNKPP. */
    private static final List<String> WITH_GATEWAY = List.of("CustomerLogin", "ResendCOTP", "VerifyCustomer", "CustomerEnroll",
            "GetTransactionCharge", "TransactionRequest", "DeleteBeneficiary", "ResendDBOTP", "SubmitDBOTP", "VerifyBeneficiary",
            "AddBeneficiary", "SubmitABOTP", "ResendROTP", "CustomerEKYC", "GenerateOTP");

    static void register(Map<String, Method> methods) {
        DmrMethods.register(methods, "NPP");
        methods.put("NPP_BankGatewayList", NppMethods::gatewayList);
        methods.put("NPP_CustomerLogin", NppMethods::customerLogin);
        methods.put("NPP_CustomerEKYC", NppMethods::customerEkyc);
        methods.put("NPP_GenerateOTP", NppMethods::generateOtp);
        methods.put("NPP_GetTransactionCharge", withOtpRef(methods.get("NPP_GetTransactionCharge")));
        methods.put("NPP_VerifyBeneficiary", checkingOtp(methods.get("NPP_VerifyBeneficiary")));
        methods.put("NPP_TransactionRequest", checkingOtp(methods.get("NPP_TransactionRequest")));
        for (String name : WITH_GATEWAY) {
            Method m = methods.get("NPP_" + name);
            methods.put("NPP_" + name, r -> {
                if (row(r.store.table("nppgateways"), "APIGN", r.get("BNKPP").trim()) == null) {
                    throw new Fail(1, "Please select a bank gateway");
                }
                return m.call(r);
            });
        }
    }

    static Map<String, Object> gatewayList(Req r) {
        r.member();
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : r.store.table("nppgateways")) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("GTID", Integer.parseInt(g.get("GTID")));
            o.put("GTNAME", g.get("GTNAME"));
            o.put("APIGN", g.get("APIGN"));
            list.add(o);
        }
        return resp(0, list);
    }

    /** As the shared login, but a sender neither enrolled nor through e-KYC answers 4: e-KYC first. */
    static Map<String, Object> customerLogin(Req r) {
        r.member();
        String mobile = r.get("CM").trim();
        if (mobile.matches("[0-9]{10}") && !r.store.senders.containsKey("NPP" + mobile) && !r.store.ekyc.containsKey(mobile)) {
            throw new Fail(4, "Sender " + mobile + " is not registered. Please complete the sender's e-KYC");
        }
        return DmrMethods.customerLogin("NPP", r);
    }

    /** Takes the sender's Aadhaar number and the captured PID data (Base64 of a PidData whose Resp errCode is 0). */
    static Map<String, Object> customerEkyc(Req r) {
        r.member();
        String mobile = r.get("CUSTOMERNO").trim();
        if (!mobile.matches("[0-9]{10}")) {
            throw new Fail(1, "Please enter a 10 digit mobile number");
        }
        if (!r.get("ADRNO").trim().matches("[0-9]{12}")) {
            throw new Fail(1, "Please enter a 12 digit Aadhaar number");
        }
        if (!r.get("KYCTYP").trim().matches("[23]")) {
            throw new Fail(1, "Please select fingerprint or face e-KYC");
        }
        String pid;
        try {
            pid = new String(Base64.getMimeDecoder().decode(r.get("PID").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            pid = "";
        }
        if (!pid.contains("<PidData") || !pid.matches("(?s).*<Resp[^>]*errCode=\"0\".*")) {
            throw new Fail(1, "Biometric data not captured, please capture again");
        }
        r.store.ekyc.put(mobile, r.get("ADRNO").trim());
        return resp(0, "e-KYC of sender " + mobile + " completed successfully");
    }

    /** An OTP to the sender (CUSTOMERNO, else CM) under a new reference; printed. */
    private static String newOtpRef(Req r, String mobile) {
        String ref = r.store.code(10);
        String otp = r.store.otp();
        r.store.otpRefs.put(ref, mobile + "|" + otp);
        System.out.println("NPP OTP for " + mobile + " (ref " + ref + "): " + otp);
        return ref;
    }

    static Map<String, Object> generateOtp(Req r) {
        r.member();
        String mobile = r.get("CUSTOMERNO").trim();
        if (!r.store.senders.containsKey("NPP" + mobile)) {
            throw new Fail(1, "Sender " + mobile + " is not registered");
        }
        Map<String, Object> o = resp(0, "OTP sent to " + mobile);
        o.put("OTPREF", newOtpRef(r, mobile));
        return o;
    }

    /** The shared charge, and an OTP to the sender for the transfer under the reference OTPREF. */
    private static Method withOtpRef(Method charge) {
        return r -> {
            Map<String, Object> o = charge.call(r);
            o.put("OTPREF", newOtpRef(r, r.get("CM").trim()));
            return o;
        };
    }

    /** The method, once OTPREF and OTP match an OTP sent to the sender CM (used up then). */
    private static Method checkingOtp(Method m) {
        return r -> {
            String ref = r.get("OTPREF").trim();
            if (!(r.get("CM").trim() + "|" + r.get("OTP").trim()).equals(r.store.otpRefs.get(ref))) {
                r.member();
                throw new Fail(1, "Invalid OTP");
            }
            Map<String, Object> o = m.call(r);
            r.store.otpRefs.remove(ref);
            return o;
        };
    }
}
