/*
 * Gathers what the app's pages share. Static helpers keep one progress dialog and one message
 * dialog in Constants, so each new one replaces the last. There are two request paths: a SOAP post
 * through AndroidNetworking here and the form post in ServiceRequest, both of which cut MRRESP out
 * of the reply text. The home menu methods return parallel arrays of names, tile drawables and
 * codes for each section, and these must keep the same length and order. Instance methods add the
 * toolbar, date and PIN checks, balance refresh, the last-transactions dialog, operator image
 * download and receipt printing.
 */
package com.norvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.SessionManage;

import org.json.JSONObject;

/**
 * Base of the app's pages: the shared dialogs, the request envelope, the checks, and the home
 * menu tables (names, drawables and right codes of each section, lined up by index).
 */
public class BasePage extends AppCompatActivity {

    /**
     * Set from R.id.back by setContentView and again by toolbardesign; null when the layout has no
     * such view.
     */
    public View backicon;
    /**
     * Why the last failing checkSMSPin call failed; a passing call leaves the old text in place.
     */
    public String ErrorSMSPin = "";

    public static void showProgressDialog(Context context) {
        // Closing first keeps at most one progress dialog, so a second call before a reply
        // replaces the dialog rather than stacking another.
        closeProgressDialog();
        Constants.pleaseWaitDialog = new ProgressDialog(context);
        Constants.pleaseWaitDialog.setMessage(context.getString(R.string.pleasewait));
        Constants.pleaseWaitDialog.setCancelable(false);
        Constants.pleaseWaitDialog.show();
    }

    public static void closeProgressDialog() {
        try {
            if (Constants.pleaseWaitDialog != null && Constants.pleaseWaitDialog.isShowing()) {
                Constants.pleaseWaitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss threw, so the next show starts fresh.
        Constants.pleaseWaitDialog = null;
    }

    /**
     * Shows the message in the validation dialog with the given icon; OK closes it.
     */
    public static void toastValidationMessage(Context context, String message, int drawable) {
        try {
            // Only one message dialog exists at a time: a new message dismisses the one still
            // showing.
            if (Constants.toastDialog != null && Constants.toastDialog.isShowing()) {
                Constants.toastDialog.dismiss();
            }
            View view = LayoutInflater.from(context).inflate(R.layout.toast_validation, null);
            ((ImageView) view.findViewById(R.id.error_icon)).setImageResource(drawable);
            ((TextView) view.findViewById(R.id.txt_errormsg)).setText(message);
            // Cancel is hidden, and since the dialog is not cancelable, OK is the single way to
            // close it.
            view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            // Stored in Constants before the OK listener is set, because that listener dismisses
            // through this field when tapped.
            Constants.toastDialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
            ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(v -> Constants.toastDialog.dismiss());
            Constants.toastDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ToastValidationDialog(Context context, String message) {
        toastValidationMessage(context, message, R.drawable.error);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted; an empty list passes as true.
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The SOAP 1.2 envelope that calls the service's method with the MRREQ request as its
     * sRequest argument.
     */
    public static String soapRequestdata(String request, String method) {
        // htmlEncode turns <, >, & and quotes into entities, so the MRREQ XML travels as text
        // inside sRequest rather than as nested elements.
        String encrypted_string = TextUtils.htmlEncode(request);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><" + method + " xmlns=\"http://tempuri.org/\"><sRequest>" + encrypted_string + "</sRequest></" + method + ">"
                + "</soap12:Body></soap12:Envelope>";
    }

    /**
     * Tells the open home page that the balance in ResponseString changed.
     */
    public static void updateHomeUI(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.homepage_update_broadcast));
    }

    public static String ErrorChecking(Context context, String tag, VolleyError error) {
        // A TimeoutError maps to the timeout text, a NoConnectionError to the internet check and a
        // ServerError to the server text; any other Volley error gets the generic message.
        if (error instanceof TimeoutError) {
            return context.getString(R.string.timeout_error);
        } else if (error instanceof NoConnectionError) {
            return context.getString(R.string.checkinternet);
        } else if (error instanceof ServerError) {
            return context.getString(R.string.server_error);
        }
        return context.getString(R.string.error_occured);
    }

    /**
     * Receives a reply's MRRESP object.
     */
    public interface Reply {
        void run(JSONObject mrresp) throws Exception;
    }

    /**
     * Posts the request to the service's METHOD (in service.asmx or the given file) as a SOAP call
     * and hands the reply's MRRESP on.
     */
    public static void post(Context context, String request, String method, Reply reply) {
        // Most pages use this form, which posts to service.asmx.
        post(context, "service.asmx", request, method, reply);
    }

    public static void post(Context context, String file, String request, String method, Reply reply) {
        // Sent as the raw SOAP 1.2 body with the soap+xml content type; the method name doubles as
        // the request's tag.
        AndroidNetworking.post(CommonSettingGeSe.getURL() + file)
                .setContentType("application/soap+xml")
                .addByteBody(soapRequestdata(request, method).getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // With a null reply the call is fire-and-forget: the response arrives,
                            // but nothing parses it.
                            if (reply != null) {
                                // As in ServiceRequest, the JSON is cut from the first { to the
                                // last }, which drops the SOAP XML wrapped around it.
                                reply.run(new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP"));
                            }
                        } catch (Exception e) {
                            // Any JSON or handler exception, including one the reply throws,
                            // closes the dialog and shows the general inconvenience message.
                            e.printStackTrace();
                            closeProgressDialog();
                            toastValidationMessage(context, context.getString(R.string.inconvinience), R.drawable.error);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Every ANError, HTTP error statuses included, is reported here as a
                        // connection problem.
                        closeProgressDialog();
                        toastValidationMessage(context, context.getString(R.string.checkinternet), R.drawable.error);
                    }
                });
    }

    public boolean checkExternalStorage() {
        // True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as
        // false.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * Sends the push token to the server; a success marks it sent in the session.
     */
    public void sendTokenToServer(final Context context, final SessionManage session, boolean showProgress, final boolean showMessage) {
        // Built by hand in the same MRREQ form that ServiceRequest.credentials makes, with the
        // token added as DEVID.
        String request = "<MRREQ><REQTYPE>UDT</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD><DEVID>" + session.getToken() + "</DEVID></MRREQ>";
        if (showProgress) {
            showProgressDialog(context);
        }
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapRequestdata(request, "UpdateDeviceToken").getBytes())
                .setTag("UpdateDeviceToken")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Runs whether or not this call opened a dialog, and before the reply is
                        // parsed.
                        closeProgressDialog();
                        try {
                            JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            // Only STCODE 0 marks the token as sent and keeps it as the notify
                            // key; a failure leaves the session flag as it was.
                            if (jo.getInt("STCODE") == 0) {
                                session.setTokenStatus(true);
                                ResponseString.setNotifyKey(session.getToken());
                            }
                            // With showMessage false the call stays silent even on failure, apart
                            // from the printed stack trace.
                            if (showMessage) {
                                toastValidationMessage(context, jo.getString("STMSG"), jo.getInt("STCODE") == 0 ? R.drawable.success : R.drawable.error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (showMessage) {
                                toastValidationMessage(context, context.getString(R.string.inconvinience), R.drawable.error);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network errors only close the dialog; no message is shown even when
                        // showMessage is true.
                        closeProgressDialog();
                    }
                });
    }

    // ------------------------------------------------------------------ home menu tables

    private static String[] names(Context context, int... ids) {
        // Resolves each string resource in order, so the names line up index by index with that
        // section's drawable and code arrays.
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            names[i] = context.getString(ids[i]);
        }
        return names;
    }

    public static String[] addedSDHomeList(Context context) {
        // The SD menu shows the same names as the DT menu; the two differ only in SDMenuCode
        // against DTMenuCode.
        return addedDTHomeList(context);
    }

    public static String[] addedDTHomeList(Context context) {
        // Eight names, matching the eight drawables of SDDTDrwableList and the eight codes in each
        // of the two menu-code arrays.
        return names(context, R.string.txt_Registration, R.string.lbl_memberlst, R.string.topup_transfer,
                R.string.txt_mdebit, R.string.topuprequestlist, R.string.txt_voucher, R.string.txt_vouchersummary,
                R.string.contactus);
    }

    public static int[] SDDTDrwableList() {
        // Shared by the SD and DT menus. Index i pairs with the i-th name and code; for example,
        // index 2 (the first tile_wallet) goes with topup_transfer and code 603 or 703.
        return new int[]{R.drawable.tile_member, R.drawable.tile_member, R.drawable.tile_wallet,
                R.drawable.tile_wallet, R.drawable.tile_wallet, R.drawable.tile_wallet, R.drawable.tile_report,
                R.drawable.tile_other};
    }

    public static String[] SDMenuCode() {
        // Codes run 701 to 708 in menu order, so any reordering of the name list needs the same
        // reordering here and in DTMenuCode.
        return new String[]{"701", "702", "703", "704", "705", "706", "707", "708"};
    }

    public static String[] DTMenuCode() {
        return new String[]{"601", "602", "603", "604", "605", "606", "607", "608"};
    }

    public static String[] addedRTHomeList(Context context) {
        // Four entries, paired with RTDrwableListThemeDefault and RTMenuCode; electricity carries
        // code 511, the same code it has as the first entry of the pay-bill list.
        return names(context, R.string.lbl_mobilerecharge, R.string.lbl_dth, R.string.lbl_postpaid, R.string.electricity);
    }

    public static int[] RTDrwableListThemeDefault() {
        return new int[]{R.drawable.tile_recharge, R.drawable.tile_recharge, R.drawable.tile_recharge, R.drawable.tile_bill};
    }

    public static String[] RTMenuCode() {
        return new String[]{"501", "502", "503", "511"};
    }

    public static String[] addedRTHomeListbooking(Context context) {
        // Same single entry as the travel list: bus_private, with tile_travel and code 541.
        return names(context, R.string.bus_private);
    }

    public static int[] RTDrwableListThemeDefaultbooking() {
        return new int[]{R.drawable.tile_travel};
    }

    public static String[] RTMenuCodebooking() {
        return new String[]{"541"};
    }

    public static String[] addedRTHomeRechargeList(Context context) {
        // The first three entries and codes match addedRTHomeList; the fourth is dth_activation
        // with 504 instead of electricity with 511.
        return names(context, R.string.lbl_mobilerecharge, R.string.lbl_dth, R.string.lbl_postpaid, R.string.dth_activation);
    }

    public static int[] RTDrwableListThemeDefaultRecharge() {
        return new int[]{R.drawable.tile_recharge, R.drawable.tile_recharge, R.drawable.tile_recharge, R.drawable.tile_recharge};
    }

    public static String[] RTMenuRechargeCode() {
        return new String[]{"501", "502", "503", "504"};
    }

    public static String[] addedRTHomePayBillList(Context context) {
        return names(context, R.string.electricity, R.string.lbl_water, R.string.gas, R.string.landline,
                R.string.broadband, R.string.cabletv, R.string.creditcard, R.string.loan, R.string.muncipaltax,
                R.string.cylinder, R.string.fasttag, R.string.educationfees, R.string.googleplay, R.string.subscription,
                R.string.txt_creditcard);
    }

    public static int[] RTDrwableListThemeDefaultPayBill() {
        // Fifteen copies of tile_bill, one for each name in addedRTHomePayBillList; adding a bill
        // name means raising this size and adding a code.
        int[] drawables = new int[15];
        java.util.Arrays.fill(drawables, R.drawable.tile_bill);
        return drawables;
    }

    public static String[] RTMenuPaybillCode() {
        // Codes 511 through 525, consecutive in the order of the fifteen bill names.
        return new String[]{"511", "512", "513", "514", "515", "516", "517", "518", "519", "520", "521", "522", "523", "524", "525"};
    }

    public static String[] addedRTHomeInsuranceList(Context context) {
        return names(context, R.string.insurance);
    }

    public static int[] RTDrwableListThemeDefaultInsurance() {
        return new int[]{R.drawable.tile_insurance};
    }

    public static String[] RTMenuInsuranceCode() {
        return new String[]{"531"};
    }

    public static String[] addedRTHomeTravelList(Context context) {
        return names(context, R.string.bus_private);
    }

    public static int[] RTDrwableListThemeDefaultTravel() {
        return new int[]{R.drawable.tile_travel};
    }

    public static String[] RTMenuTravelCode() {
        return new String[]{"541"};
    }

    public static String[] addedRTHomeMatmList(Context context) {
        return names(context, R.string.matm);
    }

    public static int[] RTDrwableListThemeDefaultMatm() {
        return new int[]{R.drawable.tile_aeps};
    }

    public static String[] RTMenuMatmCode() {
        return new String[]{"551"};
    }

    public static String[] addedRTHomeAEpsList(Context context) {
        // Three entries; aeps_report gets tile_report, while the other two use tile_aeps.
        return names(context, R.string.aeps, R.string.aeps_report, R.string.liveservice);
    }

    public static int[] RTDrwableListThemeDefaultAeps() {
        return new int[]{R.drawable.tile_aeps, R.drawable.tile_report, R.drawable.tile_aeps};
    }

    public static String[] RTMenuAepsCode() {
        return new String[]{"561", "562", "563"};
    }

    public static String[] addedRTHomeOtherList(Context context) {
        // Five entries, paired with RTDrwableListThemeDefaultOther and codes 571 to 575.
        return names(context, R.string.txt_wallet_transfer, R.string.topuprequestlist, R.string.txt_vouchersummary,
                R.string.contactus, R.string.ecommerce);
    }

    public static int[] RTDrwableListThemeDefaultOther() {
        return new int[]{R.drawable.tile_wallet, R.drawable.tile_wallet, R.drawable.tile_report, R.drawable.tile_other,
                R.drawable.tile_other};
    }

    public static String[] RTMenuOtherCode() {
        return new String[]{"571", "572", "573", "574", "575"};
    }

    // ------------------------------------------------------------------ money-transfer modules

    public interface OnOkClickListener {
        void onOkClick();
    }

    /**
     * The validation dialog whose OK also tells the listener.
     */
    public static void toastValidationMessage(Context context, String message, int drawable, final OnOkClickListener listener) {
        // Builds and shows the dialog first, then replaces the OK listener set there, so OK both
        // dismisses the dialog and calls back.
        toastValidationMessage(context, message, drawable);
        // Guards against no dialog having been created at all.
        if (Constants.toastDialog != null) {
            // findViewById on the dialog finds the button here because show() has already
            // installed the view.
            Constants.toastDialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                Constants.toastDialog.dismiss();
                // Dismiss runs before the listener, so a listener that opens a new message dialog
                // does not have it closed by this same tap.
                listener.onOkClick();
            });
        }
    }

    /**
     * Compresses at the given quality (0-100, ignored by lossless PNG) and Base64-encodes with the
     * DEFAULT flags, which insert a line break every 76 characters.
     */
    public static String bitmapToBase64(android.graphics.Bitmap bitmap, android.graphics.Bitmap.CompressFormat format, int quality) {
        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        return android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.DEFAULT);
    }

    /**
     * The states kept in the given table (StateInfo) of the app's database.
     */
    public java.util.ArrayList<com.norvalia.BeansLib.StateData> GetStateList(Context context, String table) {
        java.util.ArrayList<com.norvalia.BeansLib.StateData> states = new java.util.ArrayList<>();
        com.norvalia.HelperLib.DatabaseHelper db = new com.norvalia.HelperLib.DatabaseHelper(context);
        // Rows are read by column name, so the table needs StateID and StateName columns; a
        // missing column throws from getColumnIndexOrThrow.
        android.database.Cursor cursor = db.getRecordList(table);
        while (cursor.moveToNext()) {
            states.add(new com.norvalia.BeansLib.StateData(cursor.getInt(cursor.getColumnIndexOrThrow("StateID")),
                    cursor.getString(cursor.getColumnIndexOrThrow("StateName"))));
        }
        cursor.close();
        db.close();
        return states;
    }

    /**
     * Checks a from-to date range (months 1-based): neither date after today and the from date
     * not after the to date; otherwise says why and answers false.
     */
    public boolean validateDate(Context context, int fromMonth, int fromYear, int fromDay, int toMonth, int toYear, int toDay, String mode) {
        // Each date comes in month, year, day order, not day, month, year.
        java.util.Calendar from = java.util.Calendar.getInstance();
        // Calendar months are 0-based, hence fromMonth - 1, so month 3 becomes 2. The time is set
        // to midnight, while the milliseconds keep their current value.
        from.set(fromYear, fromMonth - 1, fromDay, 0, 0, 0);
        java.util.Calendar to = java.util.Calendar.getInstance();
        to.set(toYear, toMonth - 1, toDay, 0, 0, 0);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // now carries the current time and both dates sit at midnight, so today passes and only a
        // later day fails.
        if (from.after(now) || to.after(now)) {
            toastValidationMessage(context, "Date cannot be after today", R.drawable.error);
            return false;
        }
        // The order check applies only when mode is exactly validatebothFromToDate; any other mode
        // checks only for future dates.
        if ("validatebothFromToDate".equals(mode) && from.after(to)) {
            toastValidationMessage(context, "From date cannot be after To date", R.drawable.error);
            return false;
        }
        return true;
    }

    /**
     * The toolbar of an inner page: back and its title.
     */
    public void toolbardesign(String title) {
        // The page's layout must contain back, image_back, layouttwo and maintitle views; a
        // missing one throws a NullPointerException in this method.
        View back = findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        backicon = back;
        findViewById(R.id.image_back).setVisibility(View.GONE);
        findViewById(R.id.layouttwo).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.maintitle)).setText(title);
    }

    /**
     * The members under the distributor, as the last GetMemberList answered them.
     */
    public java.util.ArrayList<com.norvalia.BeansLib.MemebrListGeSe> GetList(Context context) {
        // Returns the static list itself, so changes made through it show up wherever memberList
        // is read.
        return com.norvalia.AsyncLib.AsynctaskMemberList.memberList;
    }

    public static String ErrorChecking(Context context, String tag, ANError error) {
        // Error code 0 means no HTTP response arrived, so it is read as a connection problem; any
        // HTTP status gets the server error text.
        return context.getString(error.getErrorCode() == 0 ? R.string.checkinternet : R.string.server_error);
    }

    // ------------------------------------------------------------------ recharges and bill payments

    /**
     * Keeps the toolbar's back icon at hand as soon as the page has its layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Done after super so the new layout's views exist; a page whose layout has no back view
        // gets null.
        backicon = findViewById(R.id.back);
    }

    /**
     * Fetches an operator's image (the service's OperatorImages/<id>.jpg) in the background and
     * saves it as <DCIM or the app's files dir>/<app name>/<name>.jpg; name "0" means the image is named by
     * the id.
     */
    public void requestForImageDownload(Context context, final String id, String name, String callerTag) {
        // When external storage is mounted, the public DCIM folder is used, otherwise the app's
        // private files dir; the app name from the settings names the subfolder.
        final java.io.File dir = new java.io.File((checkExternalStorage()
                ? android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM)
                : context.getFilesDir()).getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName());
        // Example: id 12 with name "0" saves 12.jpg, while id 12 with name op1 saves op1.jpg.
        final java.io.File file = new java.io.File(dir, (name.equals("0") ? id : name) + ".jpg");
        final String url = CommonSettingGeSe.getURL() + "OperatorImages/" + id + ".jpg";
        // Runs on a new thread because network I/O may not run on the main thread; nothing reports
        // back to the caller.
        new Thread(() -> {
            try {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                // A file is written only on HTTP 200, and only if the folder exists or can be
                // made; any other status leaves an earlier file as it was.
                if (connection.getResponseCode() == 200 && (dir.isDirectory() || dir.mkdirs())) {
                    try (java.io.InputStream in = connection.getInputStream(); java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Checks the SMS PIN typed by the member: present and of the PIN's length; else ErrorSMSPin
     * says why.
     */
    public boolean checkSMSPin(Context context, String pin) {
        // The required length comes from the smspin_length integer resource, so changing that
        // resource changes the check.
        int length = context.getResources().getInteger(R.integer.smspin_length);
        if (pin.isEmpty()) {
            ErrorSMSPin = context.getString(R.string.ga_smspin_error);
            return false;
        }
        if (pin.length() != length) {
            // The length is passed as a format argument to ga_smspin_length, so the message states
            // the expected number of digits.
            ErrorSMSPin = context.getString(R.string.ga_smspin_length, length);
            return false;
        }
        return true;
    }

    /**
     * Fetches the member's balance after a payment and tells the home page.
     */
    public void setBalance() {
        // The positional arguments are: empty member code, amount 0.0 so BAL carries no AMT,
        // wallet 0, empty remarks and pin, BALANCE and DISCOUNT as the reply keys, and no progress
        // dialog. The result is ignored, and the broadcast goes out whatever code came back, as
        // long as the reply parsed.
        new com.norvalia.AsyncLib.AsynctaskgetBalance(this, result -> updateHomeUI(BasePage.this), "", 0.0, 0, "", "", "BALANCE", "DISCOUNT", false)
                .onPreExecute("GetBalance");
    }

    /**
     * The member's latest transactions in a dialog; Refresh asks again, Cancel closes it.
     */
    public void lastRechargeStatus(final Context context) {
        final android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lastrecharge_report);
        final android.widget.ListView list = dialog.findViewById(R.id.listLastRecharge);
        // Refresh reruns the same request into the same list view, and each run replaces the
        // adapter.
        dialog.findViewById(R.id.btnReferesh).setOnClickListener(v -> getLastRecharge(context, list));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        // The first load starts after show(), so the progress dialog appears over the open dialog.
        getLastRecharge(context, list);
    }

    private void getLastRecharge(final Context context, final android.widget.ListView list) {
        showProgressDialog(context);
        String request = "<MRREQ><REQTYPE>GLTR</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>";
        post(context, request, "GetLastTransactions", jo -> {
            closeProgressDialog();
            // On a non-zero code, the dialog keeps its previous rows and the reply's message is
            // shown on top of it.
            if (jo.getInt("STCODE") != 0) {
                toastValidationMessage(context, jo.getString("STMSG"), R.drawable.error);
                return;
            }
            org.json.JSONArray array = jo.optJSONArray("STMSG");
            // A single transaction may arrive as an object rather than an array; wrapping it lets
            // the one loop handle both shapes.
            if (array == null) {
                array = new org.json.JSONArray().put(jo.getJSONObject("STMSG"));
            }
            java.util.ArrayList<com.norvalia.BeansLib.LastRechargeGeSe> rows = new java.util.ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject trn = array.getJSONObject(i);
                com.norvalia.BeansLib.LastRechargeGeSe row = new com.norvalia.BeansLib.LastRechargeGeSe();
                row.setTrnNo(trn.getString("TRNNO"));
                row.setLTrnDate(trn.getString("TRNDATE"));
                row.setCustomerno(trn.getString("CUSTNO"));
                row.setAmount(trn.getString("AMT"));
                row.setOperatorId(trn.getString("OPRID"));
                row.setRTDiscountR(trn.getString("RTDR"));
                row.setRTDiscountP(trn.getString("RTDP"));
                row.setStatus(trn.getString("STATUS"));
                row.setServiceType(trn.getString("SERTYPE"));
                row.setCustomernm(trn.getString("CUSTNM"));
                row.setServiceName(trn.getString("SERNM"));
                row.setImageOpr(trn.getString("OPRI"));
                row.setServiceId(trn.getString("SERID"));
                rows.add(row);
            }
            list.setAdapter(new com.norvalia.AdapterLib.AdapterLastRecharge(context, R.layout.trnreport_custom_row, rows));
        });
    }

    /**
     * Holds the WebView until onPageFinished has handed it to the print manager.
     */
    private android.webkit.WebView printWebView;

    /**
     * Prints a transaction's receipt: an HTML page in a WebView handed to the print manager.
     */
    public void doWebViewPrint(final Context context, final String trnNo, String date, String serviceName, String customerNo,
                               String status, String amount, String customerName, String operatorId) {
        android.webkit.WebView webView = new android.webkit.WebView(context);
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                // Printing waits for onPageFinished, so the receipt HTML has loaded before the
                // document adapter is made.
                android.print.PrintManager printManager = (android.print.PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                // The job name is the app name followed by the transaction number; trn 1234 gives
                // "<app name> 1234".
                String jobName = CommonSettingGeSe.getAppName() + " " + trnNo;
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new android.print.PrintAttributes.Builder().build());
                printWebView = null;
            }
        });
        String[][] rows = {{"Trn No", trnNo}, {"Date", date}, {"Operator", serviceName}, {"Mobile No", customerNo},
                {"Customer Name", customerName}, {"Trn ID", operatorId}, {"Amount", amount}, {"Status", status}};
        // The app name, the receipt title and every value are HTML-escaped; the row labels are
        // fixed text and go in as they are.
        StringBuilder html = new StringBuilder("<html><body><h2>" + TextUtils.htmlEncode(String.valueOf(CommonSettingGeSe.getAppName()))
                + "</h2><h3>" + TextUtils.htmlEncode(context.getString(R.string.ga_receipt)) + "</h3><table>");
        for (String[] row : rows) {
            // String.valueOf turns a null value into the text null instead of throwing.
            html.append("<tr><td>").append(row[0]).append("</td><td>").append(TextUtils.htmlEncode(String.valueOf(row[1]))).append("</td></tr>");
        }
        // No base URL is given; the page is built entirely from this string.
        webView.loadDataWithBaseURL(null, html.append("</table></body></html>").toString(), "text/html", "UTF-8", null);
        // Set after loading starts; onPageFinished clears it again once the job is queued.
        printWebView = webView;
    }
}
