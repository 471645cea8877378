package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the payments network's web service (ASMX style) that the app calls and that can't be had here.
 * Takes a method either as a Volley form post to {@code <prefix>/service.asmx/<Method>} (field {@code sRequest})
 * or as a SOAP 1.2 post to {@code <prefix>/service.asmx} (or Service.asmx, OtherService.asmx, DMRService.asmx);
 * answers {@code {"MRRESP":{"STCODE":…,"STMSG":…}}} worked out on the in-memory {@link Store}.
 */
public class StandInServer {

    /** One web method: reads the request, works on the state, returns the MRRESP object. */
    public interface Method {
        Map<String, Object> call(Req r);
    }

    /** Answers a non-zero STCODE with its message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The method table: each service's methods are added here. */
    static final Map<String, Method> METHODS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        METHODS.put("DoLogin", Methods::doLogin);
        METHODS.put("VerifyLoginOTP", Methods::verifyLoginOtp);
        METHODS.put("GetBalance", Methods::getBalance);
        METHODS.put("GetServiceList", Methods::getServiceList);
        METHODS.put("GetNewsList", Methods::getNewsList);
        METHODS.put("GetMemberList", Methods::getMemberList);
        METHODS.put("GetStateList", Methods::getStateList);
        METHODS.put("UpdateDeviceToken", Methods::updateDeviceToken);
        METHODS.put("CheckAppVersion", Methods::checkAppVersion);
        METHODS.put("Logout", Methods::logout);
        METHODS.put("SendEnquiry", Methods::sendEnquiry);
        METHODS.put("ForgotPassword", Methods::forgotPassword);
        METHODS.put("RegisterComplaint", ProfileMethods::registerComplaint);
        METHODS.put("GetComplaintStatus", ProfileMethods::getComplaintStatus);
        METHODS.put("GetBankList", ProfileMethods::getBankList);
        METHODS.put("UpdateProfile", ProfileMethods::updateProfile);
        METHODS.put("UploadKYCDocument", ProfileMethods::uploadKycDocument);
        METHODS.put("GetDigoKYCParameters", ProfileMethods::getDigoKycParameters);
        METHODS.put("GetDKYC_ResponseUpdate", ProfileMethods::getDkycResponseUpdate);
        METHODS.put("UB_GetFieldList", BillMethods::getFieldList);
        METHODS.put("UB_GetMasterList", BillMethods::getMasterList);
        METHODS.put("UB_VerifyBill", BillMethods::verifyBill);
        METHODS.put("UB_BillPayment", BillMethods::billPayment);
        METHODS.put("GetTransactionReport", ReportMethods::getTransactionReport);
        METHODS.put("GetTransactionStatus", ReportMethods::getTransactionStatus);
        METHODS.put("GetUtilityReport", ReportMethods::getUtilityReport);
        METHODS.put("GetScanPayReport", ReportMethods::getScanPayReport);
        METHODS.put("GetLedger", ReportMethods::getLedger);
        METHODS.put("GetDiscountLedger", ReportMethods::getDiscountLedger);
        METHODS.put("GetMemberLedger", ReportMethods::getMemberLedger);
        METHODS.put("GetMemberDiscountLedger", ReportMethods::getMemberDiscountLedger);
        METHODS.put("GetEarningReport", ReportMethods::getEarningReport);
        METHODS.put("GetMiniStatement", ReportMethods::getMiniStatement);
        METHODS.put("GetDiscountMatrix", ReportMethods::getDiscountMatrix);
        METHODS.put("GetTopupList", ReportMethods::getTopupList);
        METHODS.put("GetTopupReceiveList", ReportMethods::getTopupReceiveList);
        METHODS.put("GetMemberOutstanding", ReportMethods::getMemberOutstanding);
        METHODS.put("GetVoucherReport", ReportMethods::getVoucherReport);
        METHODS.put("MobileOperatorCheck", RechargeMethods::mobileOperatorCheck);
        METHODS.put("GetPrepaidROffer_Dynamic", RechargeMethods::getPrepaidROffer);
        METHODS.put("GetMplanCircleList", RechargeMethods::getMplanCircleList);
        METHODS.put("GetSimplePlan", RechargeMethods::getSimplePlan);
        METHODS.put("GetPostpaidBillInfo", RechargeMethods::getPostpaidBillInfo);
        METHODS.put("GetDTHInfo_Dynamic", RechargeMethods::getDthInfo);
        METHODS.put("MobileRecharge", RechargeMethods.recharge("1"));
        METHODS.put("PostPaidBillPay", RechargeMethods.recharge("3"));
        METHODS.put("DTHRecharge", RechargeMethods.recharge("2"));
        METHODS.put("GetLastTransactions", RechargeMethods::getLastTransactions);
        METHODS.put("PS_Get2FAStatus", MatmMethods::get2faStatus);
        METHODS.put("PS_Aeps2FA", MatmMethods::aeps2fa);
        METHODS.put("PSMATM_Parameters", MatmMethods::parameters);
        METHODS.put("PSMATM_TransactionUpdate", MatmMethods::transactionUpdate);
        METHODS.put("PSAadharpay_MemberOnboard", MatmMethods::memberOnboard);
        METHODS.put("PSAadharpay_MemberOnboardUpdate", MatmMethods::memberOnboardUpdate);
        METHODS.put("PSAadharpay_Report", MatmMethods::report);
        METHODS.put("MemberRegistration", MemberMethods::memberRegistration);
        METHODS.put("TopupTransfer", MemberMethods::topupTransfer);
        METHODS.put("TopupReverse", MemberMethods::topupReverse);
        METHODS.put("GetTopupRequestList", MemberMethods::getTopupRequestList);
        METHODS.put("TopupRequestAction", MemberMethods::topupRequestAction);
        METHODS.put("MemberDebit", MemberMethods::memberDebit);
        METHODS.put("VoucherEntry", MemberMethods::voucherEntry);
        METHODS.put("PSBUS_GetCityList", BusMethods::getCityList);
        METHODS.put("PSBUS_AvailableTrips", BusMethods::availableTrips);
        METHODS.put("PSBUS_GetCurrentTrip", BusMethods::getCurrentTrip);
        METHODS.put("PSBUS_BoardingDetails", BusMethods::boardingDetails);
        METHODS.put("PSBUS_BlockTicket", BusMethods::blockTicket);
        METHODS.put("PSBUS_BookTicket", BusMethods::bookTicket);
        METHODS.put("PSBUS_CheckBookedTicket", BusMethods::checkBookedTicket);
        METHODS.put("PSBUS_BookReport", BusMethods::bookReport);
        METHODS.put("PSBUS_GetCancelationData", BusMethods::getCancelationData);
        METHODS.put("PSBUS_TicketCancelation", BusMethods::ticketCancelation);
        METHODS.put("NWLA_GetAccessKey", AepsMethods::getAccessKey);
        METHODS.put("NPWA_SessionClose", AepsMethods::sessionClose);
        METHODS.put("NPWA_AEPSTrnRecData", AepsMethods::receiptData);
        METHODS.put("GetEaseBuzzECQRCode", WalletMethods::getEaseBuzzQrCode);
        METHODS.put("ScanPayment", WalletMethods::scanPayment);
        METHODS.put("RedeemDiscount", WalletMethods::redeemDiscount);
        DmrMethods.register(METHODS, "RMG");
        NppMethods.register(METHODS);
        DmrMethods.register(METHODS, "RDT");
        METHODS.put("DMR_SearchBeneficiary", DmrMethods::searchBeneficiary);
        METHODS.put("ECOM_GetCategoryList", ShopMethods::getCategoryList);
        METHODS.put("ECOM_GetProductList", ShopMethods::getProductList);
        METHODS.put("PSCC_Transaction", OtherMethods::ccTransaction);
        METHODS.put("PSCC_TransactionUpdate", OtherMethods::ccTransactionUpdate);
        METHODS.put("DTHActivationRequest", OtherMethods::dthActivationRequest);
    }

    /** One request: the MRREQ text and the state it works on. */
    public static class Req {
        public final Store store;
        public final String xml;

        Req(Store store, String xml) {
            this.store = store;
            this.xml = xml;
        }

        /** A tag's value in the MRREQ, html-decoded; "" when absent. */
        public String get(String tag) {
            Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
            return m.find() ? unescape(m.group(1)) : "";
        }

        /** The amount in the tag, more than 0. */
        public BigDecimal amount(String tag) {
            try {
                BigDecimal amount = new BigDecimal(get(tag).trim());
                if (amount.signum() > 0) {
                    return amount;
                }
            } catch (NumberFormatException e) {
                // answered below
            }
            throw new Fail(1, "Enter a valid amount");
        }

        /** The member that MOBILENO and SMSPWD name. */
        public Store.Member member() {
            Store.Member m = store.member(get("MOBILENO"), get("SMSPWD"));
            if (m == null) {
                throw new Fail(1, "Invalid credentials");
            }
            return m;
        }
    }

    private final HttpServer http;
    private final Store store;

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts on the port with the state seeded from {@code standin.seed}, else stubs/server/seed.txt. */
    public static StandInServer start(int port) {
        try {
            Store store = new Store(Path.of(System.getProperty("standin.seed", "stubs/server/seed.txt")));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer server = new StandInServer(http, store);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The state, for a test's own checks. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Stand-in server on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int at = path.toLowerCase().indexOf(".asmx/");
        String method;
        String request = "";
        if (at >= 0) {
            method = path.substring(at + 6);
            for (String field : body.split("&")) {
                if (field.startsWith("sRequest=")) {
                    request = URLDecoder.decode(field.substring(9), StandardCharsets.UTF_8);
                }
            }
        } else {
            Matcher m = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(body);
            method = m.find() ? m.group(1) : "";
            Matcher s = Pattern.compile("<sRequest>(.*?)</sRequest>", Pattern.DOTALL).matcher(body);
            request = s.find() ? unescape(s.group(1)) : "";
        }
        String json = json(Map.of("MRRESP", answer(method, request)));
        String reply = path.endsWith("/Web/PSBusBook.aspx") ? BusMethods.ticket(store, ex.getRequestURI().getQuery())
                : path.endsWith(".ashx") ? AepsMethods.ashx(store, ex.getRequestURI().getQuery(), body)
                : at >= 0
                ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">" + json + "</string>"
                : "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><"
                + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + json + "</" + method + "Result></"
                + method + "Response></soap:Body></soap:Envelope>";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String method, String request) {
        Method m = METHODS.get(method);
        synchronized (store) {
            try {
                // An unknown method name comes back here as an ordinary HTTP 200 reply carrying
                // STCODE 1, whereas an ASP.NET ASMX service turns away a web method it does not
                // have with an HTTP 500 error before any of its own code runs.
                if (m == null) {
                    throw new Fail(1, "Unknown method " + method);
                }
                return m.call(new Req(store, request));
            } catch (Fail f) {
                return resp(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                return resp(1, "Server error: " + e);
            }
        }
    }

    /** An MRRESP object starting with STCODE and STMSG; a method puts its other keys after them. */
    public static Map<String, Object> resp(int code, Object message) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("STCODE", code);
        o.put("STMSG", message);
        return o;
    }

    /** Decodes the XML/HTML character references once. */
    static String unescape(String s) {
        return Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|lt|gt|amp|quot|apos);").matcher(s).replaceAll(m -> {
            String e = m.group(1);
            String c = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("amp") ? "&" : e.equals("quot") ? "\"" : e.equals("apos") ? "'"
                    : new String(Character.toChars(e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            return Matcher.quoteReplacement(c);
        });
    }

    /** JSON text of maps, lists, numbers, booleans and strings (anything else as its string). */
    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(b.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof List) {
            for (Object v : (List<?>) o) {
                b.append(b.length() == 0 ? "[" : ",").append(json(v));
            }
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        if (o instanceof Number || o instanceof Boolean) {
            return o.toString();
        }
        b.append('"');
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < ' ') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }
}
