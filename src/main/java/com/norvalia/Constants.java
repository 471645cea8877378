/*
 * Holds process-wide values in static fields: fixed request codes, intent extra keys, seat status
 * labels and broadcast action names. Beside them sits mutable shared state such as menu lists,
 * selected cities and route, passenger details, dialogs and the last location. There are no
 * methods or setters, so any class reads and writes these fields directly, and every screen in the
 * process sees the same values. Fields without initializers start as null or 0.
 */
package com.norvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.location.Location;

import com.norvalia.BeansLib.ActivationDetails;
import com.norvalia.BeansLib.DTHOffer;
import com.norvalia.BeansLib.HomepageGeSe;

import java.util.ArrayList;
import java.util.Date;

public class Constants {

    /**
     * The four request codes 200 to 500 are distinct, so a result handler can tell them apart.
     */
    public static final int MT_Reg_RequestCode = 200;
    public static final int MT_Report_RequestCode = 300;
    public static final int MT_Send_RequestCode = 400;
    public static final int MT_Refund_RequestCode = 500;
    /**
     * Unlike its final neighbours, this key can be reassigned at runtime.
     */
    public static String REQUESTATTR = "sRequest";
    /**
     * Seat state labels: the first four are upper case and the last two mixed case, so
     * case-sensitive comparisons must use the exact constant.
     */
    public static final String status_empty = "EMPTY";
    public static final String status_available = "AVAILABLE";
    public static final String status_booked = "BOOKED";
    public static final String status_ladies = "LADIES";
    public static final String status_selected = "Selected";

    public static final String status_ladyselected = "LadiesSelected";
    /**
     * Mutable request codes 7 and 6, which differ from the final MT_ codes above.
     */
    public static int imagelist_reqcode = 7;
    public static int pdflist_reqcode = 6;

    /**
     * Package-private shared dialog reference; it stays null until assigned.
     */
    static AlertDialog toastDialog;
    /**
     * Several small ints coincide: add_recepient_code and status_ticket_option are both 2, and
     * kyc_code, wallet_id and kyc_success_code below are all 1, so a value alone cannot show which
     * constant it came from.
     */
    public static int add_recepient_code = 2;
    public static int status_ticket_option = 2;
    public static int cancel_ticket_option = 1;
    /**
     * No initializer, so cancel_id reads 0 until set.
     */
    public static int cancel_id;
    public static int noselecterror_id = 3;
    /**
     * Menu lists shared across screens; each is null until assigned, so readers must check before
     * iterating.
     */
    public static ArrayList<HomepageGeSe> RechargeArray;
    public static ArrayList<HomepageGeSe> OtherArray;
    public static ArrayList<HomepageGeSe> InsuranceArray;
    public static ArrayList<HomepageGeSe> AepsArray;
    public static ArrayList<HomepageGeSe> TravelArray;
    public static ArrayList<HomepageGeSe> MatmArray;
    public static ArrayList<HomepageGeSe> finalArray;

    public static ArrayList<HomepageGeSe> PaybillArray;
    public static final int forFromCity = 1;
    public static final int forToCity = 2;
    public static final int forDate = 3;
    public static ArrayList<DTHOffer> offerArray;
    public static ArrayList<ActivationDetails> ctlArray;
    public static ArrayList<ActivationDetails> lglArray;
    public static ArrayList<ActivationDetails> bglArray;

    public static ArrayList<HomepageGeSe> finalArraybooking;

    public static String routeId;
    /**
     * Both city ids start at 0 and change only by direct assignment.
     */
    public static int toCityId = 0;
    public static int fromCityId = 0;
    public static int connectTimeout;

    public static String prepaid;
    public static String postpaid;
    public static String dth;
    public static String dth_activation;

    /**
     * The DTH activation selections start as empty strings rather than null, so they can be
     * concatenated or compared without a null check.
     */
    public static String dthactivation_serviceid = "", dthactivation_offerId = "", dthactivation_languangeId = "", dthactivation_boxtypeId = "", dthactivation_connectionId = "", dthactivation_totalConnection = "";

    public static String voucher;
    public static String landline;
    public static String reports;
    public static String water;
    public static String broadband;
    public static String muncipaltaxes;
    public static String educationfess;
    public static String gas;
    public static String register;
    public static String moneytransfer;
    public static String complaint;
    public static String complaint_status;
    public static String busType;
    public static String busTypeid;
    /**
     * Intent extra keys: the sender and receiver must use the same constant, and since these
     * fields are not final, reassigning one would stop extras stored under the old key from being
     * found.
     */
    public static String intenttag_fcityId = "fromCityId";
    public static String intenttag_fcityName = "seFromCity";
    public static String intenttag_tcityId = "toCityId";
    public static String intenttag_tcityName = "seToCity";
    public static String intenttag_seDate = "seDate";
    public static String intenttag_bustype = "bustype";
    public static String intenttag_bustypeid = "bustypeID";
    public static String intenttag_routeId = "routeId";
    public static String intenttag_fare = "fare";
    public static String intenttag_seatselctList = "SeatSelectedList";
    public static String intenttag_seatCount = "Seat Count";
    public static String irctc;
    public static String hotel;
    public static String flight;
    public static String notification;
    public static String aeps;
    public static String aeps_settlement;
    public static String matm;
    public static String movie_booking;
    public static String addmoney;
    public static String topup;
    public static String trnstatus;
    public static String loan;
    public static String wallettransfer;
    public static String insurance;
    public static String internet;
    public static String offlineservices;
    public static String comingsoon;
    public static String creditcard;
    public static String mdebit;
    public static String googleplayCard;
    public static String googleplay;
    public static String bus;
    public static String bus_st;
    public static String bus_private;
    public static String whatsapp;
    public static String upi;
    public static String liveservice;
    public static String topuprequest;
    public static String chat;
    public static String subscription;
    public static String cabletv;
    public static String ecommerce;
    public static String fastag;
    public static String Emi;
    public static String topuprequestlist;
    public static String memberlist;
    public static String redeem;
    public static String wallet;
    public static String cylinder;
    public static String setting;
    public static String voucher_summary;
    public static String electricity;
    public static String OtherUtility;
    public static String SPTP = "";
    /**
     * Receiver shared between screens; null until a screen stores one.
     */
    public static BroadcastReceiver drawer_broadcast;
    /**
     * Broadcast action strings; a sender and its receiver's filter must use the identical string.
     */
    public static final String drawer_menu_broadcast = "drawer_menu";
    public static final String update_usedremain_bal_broadcast = "goBack";
    public static final String token_send_broadcast = "token_send";
    public static final String homepage_update_broadcast = "home_bal_update";
    /**
     * VERSION is a fixed string, not a number.
     */
    public static final String VERSION = "1000";
    public static Location lastLocation;
    public static String finalDeparture;
    public static String finalArrival;
    public static Date finalDate;
    /**
     * Only one shared progress dialog can be referenced at a time; storing a new one replaces the
     * old reference.
     */
    public static ProgressDialog pleaseWaitDialog;
    /**
     * Six passenger slots, each with gender, age and name held as strings that start empty.
     */
    public static String per1_gender = "", per2_gender = "", per3_gender = "", per4_gender = "", per5_gender = "", per6_gender = "";
    public static String txtper1_age = "", txtper1_name = "";
    public static String txtper2_age = "", txtper2_name = "";
    public static String txtper3_age = "", txtper3_name = "";
    public static String txtper4_age = "", txtper4_name = "";
    public static String txtper5_age = "", txtper5_name = "";
    public static String txtper6_age = "", txtper6_name = "";
    public static int online_wallet_id = 2;
    /**
     * The KYC flags are the chars '0' and '1', so comparisons must use these char constants, not
     * the ints 0 and 1.
     */
    public static char withoutKYC_status = '0';
    public static char withKYC_status = '1';
    public static String kyc_upload;
    public static int rtlevel;
    public static final String GA_PRODUCT_VARIANT_SEATER = "seater";
    public static final String GA_PRODUCT_VARIANT_SLEEPER = "sleeper";
    public static int membertype;
    public static int kyc_code = 1;
    public static int wallet_id = 1;
    public static int kyc_success_code = 1;
    public static int kyc_failure_code = 2;
    public static int nps_result_code = 33;
    public static String themeDetail = "Default Theme";
    public static int whichOption;
    /**
     * Mutable like most ints here, so its value of 3000 can be changed by any class.
     */
    public static int AUTH_API_INVALID_CREDENTIALS = 3000;
    public static int AppCompatTheme_ratingBarStyle = 56;

}
