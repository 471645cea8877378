/*
 * Shared base for the member screens, built on BasePage: toolbar setup, balance display, and the
 * service calls several screens reuse. Requests are MRREQ strings carrying the mobile number and
 * SMS password held in ResponseString. Most go through BasePage's post, whose callback receives
 * the MRRESP object, while RechargesWebServiceCall posts itself with AndroidNetworking and unwraps
 * the reply. Results land in ResponseString, in static fields, in SQLite tables read through
 * DatabaseHelper, or back in the calling screen through its clearControl interface. logout resets
 * the shared session state and restarts at the login screen.
 */
package com.torlanix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the app's member screens: the toolbar, the balance, the shared service calls (news,
 * version, states, logout) and the broadcasts that keep the screens up to date.
 */
public class BaseActivity extends BasePage {

    /**
     * Static fields are shared by every screen for the life of the process; logout sets required
     * and required1 back to true and empties newsInfo, and leaves the rest.
     */
    public static String DBNAME = "torlanix.db";
    public static String DB_PATH = "/data/data/com.torlanix/databases/";
    public static String footer_url = "";
    public static boolean required = true, required1 = true;
    /**
     * Set only from a successful news reply.
     */
    public static String newsInfo = "";

    public String msg = "";
    public DrawerLayout fullLayout;

    /**
     * Shows the new balance in the toolbar when a screen reports that it changed.
     */
    public BroadcastReceiver update_broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setOnlyBalance reads ResponseString, so the sender must have stored the new balance
            // before broadcasting.
            setOnlyBalance();
        }
    };

    /**
     * Sends a refreshed push token to the server ("token_send", from RegistrationIntentService).
     */
    static final BroadcastReceiver token_broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The current Firebase token is stored in the session first, then sent by a fresh
            // BasePage; missing progressNeed and success_dialog extras count as false.
            SessionManage session = new SessionManage(context);
            session.setToken(FirebaseInstanceId.getInstance().getToken());
            new BasePage().sendTokenToServer(context, session, intent.getBooleanExtra("progressNeed", false), intent.getBooleanExtra("success_dialog", false));
        }
    };

    /**
     * The toolbar of a retailer's home page: firm, balance, refresh and contact.
     */
    public void toolbarhomedesign() {
        // These ids are used without a null check, so each must exist in the layout of any screen
        // calling this.
        for (int id : new int[]{R.id.back, R.id.image_back, R.id.img_ministatement, R.id.ministm, R.id.notification, R.id.more}) {
            findViewById(id).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.maintitle)).setText(ResponseString.getFirm());
        ((TextView) findViewById(R.id.tv_title)).setText(ResponseString.getMobno());
        setOnlyBalance();
    }

    /**
     * The toolbar of a distributor's home page.
     */
    public void toolbarhomedesignDT() {
        // A distributor's home toolbar is identical to a retailer's.
        toolbarhomedesign();
    }

    /**
     * Back to the home page, on its tab ("home", "report" or "profile").
     */
    public void backToHome(String page) {
        Intent intent = new Intent(this, HomePage.class);
        // The "backpage" extra tells HomePage which tab to open; finish removes this screen from
        // the back stack.
        intent.putExtra("backpage", page);
        startActivity(intent);
        // Must come right after startActivity for the slide animations to apply.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    public void setOnlyBalance() {
        TextView homebal = findViewById(R.id.homebal);
        // Not every layout has a balance view, so screens without one are skipped; the text is the
        // rupee string, a space and the stored balance.
        if (homebal != null) {
            homebal.setText(getString(R.string.rupee) + " " + ResponseString.getBal());
        }
    }

    public void BalanceFetch() {
        new AsynctaskgetBalance(this, result -> {
            // On each reply, both the toolbar balance and the home screen are refreshed.
            setOnlyBalance();
            updateHomeUI(BaseActivity.this);
        }, "", 0.0, 0, "", "", "BALANCE", "DISCOUNT", false).onPreExecute("GetBalance");
    }

    public void NewsWebServiceCall(Context context) {
        new AsynctaskNewsTicker(context, result -> {
            // The status is read as a string from ResponseString after the task has run.
            if (ResponseString.getStcode().equals("0")) {
                newsInfo = result;
                TextView ticker = findViewById(R.id.home_foter);
                // The ticker changes only if the view exists and the text is non-empty; selecting
                // a single-line TextView is what lets a marquee scroll.
                if (ticker != null && !newsInfo.equals("")) {
                    ticker.setVisibility(View.VISIBLE);
                    ticker.setSelected(true);
                    ticker.setSingleLine(true);
                    ticker.setText(newsInfo);
                }
            }
        }).onPreExecute("GetNewsList");
    }

    /**
     * Asks the server for the current version; a different one is reported to the member.
     */
    public void checkUpdates(final Context context, String version) {
        post(context, "<MRREQ><REQTYPE>CAV</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD><VER>" + version + "</VER></MRREQ>", "CheckAppVersion", mrresp -> {
            // A message shows only when the call succeeds and the server's VER differs from the
            // one sent, e.g. "2.1" sent and "2.2" returned; a match or failure shows nothing.
            if (mrresp.getInt("STCODE") == 0 && !mrresp.getString("VER").equals(version)) {
                toastValidationMessage(context, mrresp.getString("STMSG"), R.drawable.confirmation);
            }
        });
    }

    /**
     * Keeps the server's state list in the SQLite StateInfo table.
     */
    public void GetStateList(final Context context) {
        post(context, "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>", "GetStateList", mrresp -> {
            // On failure the stored state list is left as it was.
            if (mrresp.getInt("STCODE") == 0) {
                JSONArray states = mrresp.getJSONArray("STMSG");
                DatabaseHelper db = new DatabaseHelper(context);
                // The table is emptied first so it mirrors the latest list and no state appears
                // twice.
                db.deleteData(DatabaseHelper.sqtable_StateInfo);
                for (int i = 0; i < states.length(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("StateID", states.getJSONObject(i).getInt("STATEID"));
                    values.put("StateName", states.getJSONObject(i).getString("STATENAME"));
                    db.getWritableDatabase().insert(DatabaseHelper.sqtable_StateInfo, null, values);
                }
                db.close();
            }
        });
    }

    /**
     * Registers the receiver of the "drawer_menu" broadcast (its sign-out item logs out) and the
     * push token's.
     */
    public void enabledReceiver(final Context context) {
        // The previous screen's drawer receiver is unregistered before the static field is
        // replaced, so only one stays registered and logout uses the newest context.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(Constants.drawer_broadcast);
        Constants.drawer_broadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Items are matched by their visible label against the logout button's text; other
                // items are ignored here.
                if (context.getString(R.string.btn_logout).equals(intent.getStringExtra("menu_name"))) {
                    logout(context);
                }
            }
        };
        registerBroadCast(context, Constants.drawer_broadcast, Constants.drawer_menu_broadcast);
        // token_broadcast is one static object, so every screen re-registers the same receiver.
        registerBroadCast(context, token_broadcast, Constants.token_send_broadcast);
    }

    public void registerBroadCast(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Unregistering first keeps each receiver registered once however often this runs;
        // LocalBroadcastManager ignores a receiver that was never registered.
        manager.unregisterReceiver(receiver);
        manager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void toastdialog(Context context, String message, int iconId) {
        toastValidationMessage(context, message, iconId);
    }

    /**
     * Ends the session on the server and here, and goes back to the login screen.
     */
    public void logout(Context context) {
        // The request is built before the credentials are cleared, and no callback is passed, so
        // the local logout does not wait for the server.
        post(context, "<MRREQ><REQTYPE>LOUT</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD><LOGINLOGID>" + ResponseString.getLoginLogId() + "</LOGINLOGID></MRREQ>", "Logout", null);
        ResponseString.setMobno(null);
        ResponseString.setSmspwd(null);
        ResponseString.setRights(null);
        // The service menu arrays are dropped so the next login starts without the previous
        // member's menus.
        Constants.finalArray = Constants.finalArraybooking = Constants.RechargeArray = Constants.PaybillArray = null;
        Constants.InsuranceArray = Constants.TravelArray = Constants.MatmArray = Constants.AepsArray = Constants.OtherArray = null;
        required = required1 = true;
        newsInfo = "";
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every screen of the task, so back from login cannot
        // return to member screens, and NEW_TASK also lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The wallet picked by walletSelection: 1 regular, 2 DMR.
     */
    public int selectedWallet = 1;

    /**
     * The members under the distributor as suggestions of a member field, those whose mobile
     * number holds the given text.
     */
    public java.util.ArrayList<com.norvalia.BeansLib.AutocompletetextviewGeSe> GetList(Context context, String searchMob) {
        java.util.ArrayList<com.norvalia.BeansLib.AutocompletetextviewGeSe> list = new java.util.ArrayList<>();
        // Uses the one-argument GetList overload; an empty searchMob matches every member, and
        // "98" matches any number containing "98".
        for (com.norvalia.BeansLib.MemebrListGeSe member : GetList(context)) {
            if (member.getMobileNo().contains(searchMob)) {
                com.norvalia.BeansLib.AutocompletetextviewGeSe item = new com.norvalia.BeansLib.AutocompletetextviewGeSe();
                item.setAfirm(member.getFirmName());
                item.setAmob(member.getMobileNo());
                item.setAmcode(member.getMemberCode());
                list.add(item);
            }
        }
        return list;
    }

    public void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no keyboard window to hide.
        if (view != null) {
            ((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks which wallet to use; OK hands the choice (selectedWallet) to the screen's selectCall.
     */
    public void walletSelection(final Context context, CharSequence[] items) {
        // Wallet 1 maps to row 0; a tap stores row + 1 at once, and OK passes it on, so the
        // context must implement clearControl.
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle("Wallet Selection")
                .setSingleChoiceItems(items, selectedWallet - 1, (dialog, item) -> selectedWallet = item + 1)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                    ((com.torlanix.Interfaces.clearControl) context).selectCall(selectedWallet);
                })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    // Cancel resets the choice so the next dialog preselects the regular wallet.
                    selectedWallet = 1;
                    dialog.dismiss();
                })
                .show();
    }

    // ------------------------------------------------------------------ recharges and bill payments

    public String mOpcode = "";
    public static int connectTimeout = 30000;

    /**
     * The operators of one service type, from the SQLite OperatorList table that the service list
     * fills.
     */
    public java.util.ArrayList<com.norvalia.BeansLib.OperatorListGeSe> OperatorList(Context context, String serviceType, String prefix, String tag) {
        DatabaseHelper db = new DatabaseHelper(context);
        // Only the service type filters rows; the helper is closed once the cursor has been read
        // into the list.
        java.util.ArrayList<com.norvalia.BeansLib.OperatorListGeSe> list = operators(db.getParticularRecord(DatabaseHelper.sqtable_OperatorList, "ServiceType", serviceType));
        db.close();
        return list;
    }

    /**
     * The operators of the bill services (every service type but prepaid, postpaid and DTH), or
     * with utilityOnly false every operator.
     */
    public java.util.ArrayList<com.norvalia.BeansLib.OperatorListGeSe> getUtilityServices(Context context, boolean utilityOnly) {
        DatabaseHelper db = new DatabaseHelper(context);
        // The three recharge service ids come from string resources and are bound as arguments to
        // NOT IN.
        String[] recharges = {context.getString(R.string.prepaidserviceid), context.getString(R.string.postpaidserviceid), context.getString(R.string.dthserviceid)};
        // With utilityOnly false both selection and arguments are null, so the whole table is
        // read.
        java.util.ArrayList<com.norvalia.BeansLib.OperatorListGeSe> list = operators(db.getReadableDatabase().query(DatabaseHelper.sqtable_OperatorList,
                null, utilityOnly ? "ServiceType NOT IN (?, ?, ?)" : null, utilityOnly ? recharges : null, null, null, null));
        db.close();
        return list;
    }

    /**
     * An empty cursor gives an empty list, and getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is missing; the cursor is closed after the last row.
     */
    private static java.util.ArrayList<com.norvalia.BeansLib.OperatorListGeSe> operators(android.database.Cursor c) {
        java.util.ArrayList<com.norvalia.BeansLib.OperatorListGeSe> list = new java.util.ArrayList<>();
        while (c.moveToNext()) {
            com.norvalia.BeansLib.OperatorListGeSe opr = new com.norvalia.BeansLib.OperatorListGeSe();
            opr.setOprID(c.getString(c.getColumnIndexOrThrow("OperatorID")));
            opr.setServiceName(c.getString(c.getColumnIndexOrThrow("ServiceName")));
            opr.setSMSCode(c.getString(c.getColumnIndexOrThrow("SMSCode")));
            opr.setServiceId(c.getString(c.getColumnIndexOrThrow("ServiceID")));
            opr.setServicetype(c.getString(c.getColumnIndexOrThrow("ServiceType")));
            opr.setPlansLink(c.getString(c.getColumnIndexOrThrow("PLANS_LINK")));
            list.add(opr);
        }
        c.close();
        return list;
    }

    /**
     * The number of the contact picked in the contacts app: its digits, the last ten of them.
     */
    public String getContactData(Intent data) {
        String number = "";
        android.database.Cursor c = getContentResolver().query(data.getData(),
                new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // Everything but digits is stripped, e.g. "+91 12345-67890" becomes
                // "911234567890".
                number = c.getString(0).replaceAll("[^0-9]", "");
            }
            c.close();
        }
        // Longer numbers keep their last ten digits ("1234567890" in that example); shorter ones
        // are returned as they are, and no match gives "".
        return number.length() > 10 ? number.substring(number.length() - 10) : number;
    }

    /**
     * Lets the member choose how to pay for the recharge; the wallet pays through
     * RechargesWebServiceCall. Cancel gives the screen its button back.
     */
    public void paymentOption(final Context context, final String number, final double amount, final String msgtype, final String method, final String opcode) {
        // The wallet is the only option, labelled with the current balance; tapping it pays
        // through RechargesWebServiceCall.
        CharSequence[] options = {getString(R.string.ga_wallet) + " (" + getString(R.string.rupee) + " " + ResponseString.getBal() + ")"};
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(R.string.ga_payment_option)
                .setItems(options, (dialog, which) -> RechargesWebServiceCall(context, number, amount, msgtype, method, opcode))
                .setNegativeButton(R.string.cancel, (dialog, which) -> ((com.torlanix.Interfaces.clearControl) context).selectCall(0))
                .show();
    }

    /**
     * The recharge or bill payment itself (method MobileRecharge, PostPaidBillPay or DTHRecharge):
     * the server's message is shown; on success the new balance is kept and shown and the screen's
     * form is cleared, otherwise the screen gets its button back.
     */
    public void RechargesWebServiceCall(final Context context, String number, double amount, String msgtype, final String method, String opcode) {
        // Offline, no request is sent, and selectCall(0) gives the screen its button back.
        if (!isInternetConnected(context)) {
            toastValidationMessage(context, getString(R.string.checkinternet), R.drawable.error);
            ((com.torlanix.Interfaces.clearControl) context).selectCall(0);
            return;
        }
        // Only the customer number is HTML-encoded; the amount is Java's double text, so 100
        // becomes "100.0".
        String request = "<MRREQ><REQTYPE>RCH</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD><CUSTNO>" + android.text.TextUtils.htmlEncode(number) + "</CUSTNO><AMT>" + amount
                + "</AMT><OPCODE>" + opcode + "</OPCODE><MSGTYPE>" + msgtype + "</MSGTYPE></MRREQ>";
        showProgressDialog(context);
        // Posted to service.asmx under the configured base URL, wrapped by soapRequestdata with
        // method as the operation and also as the request's tag.
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapRequestdata(request, method).getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        try {
                            // The JSON is cut from the first "{" to the last "}" of the SOAP
                            // reply; a reply without braces or without MRRESP throws into the
                            // generic error branch below.
                            JSONObject mrresp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            if (mrresp.getInt("STCODE") == 0) {
                                // The new balance is stored before setOnlyBalance and updateHomeUI
                                // read it.
                                ResponseString.setBal(mrresp.getString("BAL"));
                                setOnlyBalance();
                                updateHomeUI(context);
                                toastValidationMessage(context, mrresp.getString("STMSG") + "\n" + getString(R.string.rupee) + " " + ResponseString.getBal(), R.drawable.success);
                                ((com.torlanix.Interfaces.clearControl) context).onClearControl();
                            } else {
                                toastValidationMessage(context, mrresp.getString("STMSG"), R.drawable.error);
                                ((com.torlanix.Interfaces.clearControl) context).selectCall(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures and missing keys both end here and re-enable the
                            // screen.
                            toastValidationMessage(context, getString(R.string.error_occured), R.drawable.error);
                            ((com.torlanix.Interfaces.clearControl) context).selectCall(0);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        closeProgressDialog();
                        // ErrorChecking turns the network error for this method into the shown
                        // message.
                        toastValidationMessage(context, ErrorChecking(context, method, anError), R.drawable.error);
                        ((com.torlanix.Interfaces.clearControl) context).selectCall(0);
                    }
                });
    }

    /**
     * The bus cities kept in the given SQLite table.
     */
    public java.util.ArrayList<com.norvalia.BeansLib.BusCityGeSe> GetBusStateList(Context context, String table) {
        DatabaseHelper db = new DatabaseHelper(context);
        android.database.Cursor c = db.getRecordList(table);
        java.util.ArrayList<com.norvalia.BeansLib.BusCityGeSe> list = new java.util.ArrayList<>();
        // Reads every row of the given table; the cursor and then the helper are closed before
        // returning.
        while (c.moveToNext()) {
            com.norvalia.BeansLib.BusCityGeSe city = new com.norvalia.BeansLib.BusCityGeSe();
            city.setCityid(c.getString(c.getColumnIndexOrThrow("BusCityID")));
            city.setCityname(c.getString(c.getColumnIndexOrThrow("BusCityName")));
            city.setAno(c.getString(c.getColumnIndexOrThrow("ANO")));
            list.add(city);
        }
        c.close();
        db.close();
        return list;
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null or empty gives false; otherwise the whole text must match Android's EMAIL_ADDRESS
        // pattern, not just part of it.
        return !android.text.TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
