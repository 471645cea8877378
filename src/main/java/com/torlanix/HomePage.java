/*
 * Runs the signed-in home screen. onCreate picks a toolbar by member level, starts a balance
 * request over a SOAP POST, asks for runtime permissions and then a location fix, loads lists and
 * a news ticker, and wires a bottom navigation bar that swaps Home, Reports and Profile fragments
 * into R.id.container. Balance replies are read by cutting the JSON object out of the SOAP text,
 * written into the static ResponseString holder and shown through updateHomeUI. Location fixes
 * also land in ResponseString, and GetAccesKey reads them when it builds the NPHomePage intent
 * after selectCall. The sName field keeps the last tab chosen, so the refresh icon can reload that
 * same tab.
 */
package com.torlanix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.AsyncLib.AsynctaskNewsTicker;
import com.norvalia.AsyncLib.AsynctaskOperatorList;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.DialogClickListener;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.InterfaceLib.operatorListCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solritra.rdtmoneytransfer.RDTActivity.BottomNavigationViewHelper;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.torlanix.Fragment.AddMoneyFragment;
import com.torlanix.Fragment.ComplaintFragment;
import com.torlanix.Fragment.HomeFragment;
import com.torlanix.Fragment.ProfileFragment;
import com.torlanix.Fragment.ReportFragment;
import com.torlanix.Interfaces.clearControl;
import com.torlanix.Interfaces.startservice;
import com.torlanix.adapter.AdapterTopHomeIcon;
import com.nornenix.NPHomePage;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * onClearControl, onStartService and onPermissionsDenied are overridden with empty bodies, so
 * those interface calls have no effect on this screen.
 */
public class HomePage extends BaseActivity implements PermissionListener, clearControl, startservice, DialogClickListener {

    /**
     * Static, so it outlives the instance that set it. onDestroy clears it only while it still
     * points at that instance's own footer view, so a newer HomePage that has already reassigned
     * it keeps its reference.
     */
    static TextView textViewMarqToLeft;
    /**
     * Set to "4.60" in onCreate and passed to both checkUpdates calls there.
     */
    static String versionCode;
    private EasyLocationUtility locationUtility;
    DatabaseHelper db;
    File extBaseDir;
    private BottomNavigationView bottomNavigationView;
    ImageView img_contactus;
    /**
     * Rebuilt from scratch on every getContactus call, so repeated taps never pile up duplicate
     * entries.
     */
    ArrayList<HomepageGeSe> contactusArray;
    /**
     * Scratch holder: getContactus assigns a new instance before filling each entry, so entries
     * already added to the list are never changed.
     */
    HomepageGeSe contactusGeSe;
    SessionManage session;
    /**
     * Each tap on the contact icon builds a new Dialog and overwrites this field.
     */
    Dialog dialog;
    /**
     * Empty until the bottom bar reports a selection. While it is empty, the refresh icon does
     * nothing, because none of its three string comparisons match.
     */
    String sName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);

        // The instanceof test stops a second HomePage from replacing an ExceptionHandler that is
        // already installed as the default handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(HomePage.this));
        }

        // This reads Constants.membertype and rtlevel as they stand at this point. The parse
        // further down refreshes them from ResponseString only after the toolbar has been chosen.
        if (Constants.membertype >= Constants.rtlevel) {

            toolbarhomedesign();
        } else {
            toolbarhomedesignDT();
        }

        // Only starts an asynchronous request. The balance reaches the screen later, through
        // updateHomeUI in the response handler.
        Balance();

        img_contactus = (ImageView) findViewById(R.id.img_contactus);

        img_contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContactus();
            }
        });

        locationUtility = new EasyLocationUtility(this);

        // From API 33 (TIRAMISU) up, the array asks for POST_NOTIFICATIONS and leaves out the two
        // external storage permissions. Below 33 it asks for read and write storage. Both arrays
        // have four entries and share location and camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                    Manifest.permission.POST_NOTIFICATIONS};
        } else {
            PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // Request code 1. onRequestPermissionsResult ignores the code and re-checks whatever
        // PERMISSIONS holds at that moment.
        if (!hasPermissions(HomePage.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            getlocation();
        }


        session = new SessionManage(this);
        // When checkExternalStorage reports false, the base directory falls back to the device
        // data directory instead of the public DCIM folder.
        if (checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }

        enabledReceiver(HomePage.this);
        db = new DatabaseHelper(this);
        // Registered here and again in onResume for the "home_bal_update" action. Each delivery
        // runs setOnlyBalance.
        registerBroadCast(HomePage.this, update_broadcast, "home_bal_update");

        versionCode = "4.60";

        textViewMarqToLeft = (TextView) findViewById(R.id.home_foter);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);

        try {
            // Both values must be non-empty before either is parsed. If the first parses and the
            // second throws, the second is left as it was. For example, "12" and "x" give
            // membertype 12 and an unchanged rtlevel, followed by the numberformaterror toast.
            if (!ResponseString.getMemberType().equalsIgnoreCase("")
                    && !ResponseString.getRTLevel().equalsIgnoreCase("")) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Toast.makeText(this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
        }


        try {
            // Members at or above rtlevel get the operator-list path; the rest get the member-list
            // path. Each path is gated by its own flag, so it runs at most once while that flag
            // stays false.
            if (Constants.membertype >= Constants.rtlevel) {
                if (required1) {
                    NewsWebServiceCall(HomePage.this);
                    // The operator table is cleared and then read back. The service list is
                    // fetched only when the cursor is null or empty, and its callback loads
                    // HomeFragment once the list arrives.
                    db.deleteData(DatabaseHelper.sqtable_OperatorList);
                    Cursor curnew = db.getRecordList(DatabaseHelper.sqtable_OperatorList);
                    if (curnew != null && curnew.getCount() > 0) {

                    } else {
                        new AsynctaskOperatorList(HomePage.this, new operatorListCallback() {
                            @Override
                            public void run(ArrayList<OperatorListGeSe> operatorListGeSes) {
                                loadHomeFragment();
                            }
                        }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE",
                                "OPERATORID", true).onPreExecute("GetServiceList");
                    }
                    // Closes the cursor whichever branch ran, including the branch that skips the
                    // fetch.
                    if (curnew != null) {
                        curnew.close();
                    }

                    checkUpdates(this, versionCode);

                    // After this, later onCreate calls skip the whole block until required1 is set
                    // true again.
                    required1 = false;

                }

            } else if (required) {
                NewsWebServiceCall(HomePage.this);
                try {
                    // The callback body is empty, so nothing in this class acts on the returned
                    // member list. Any exception thrown while building or starting the task is
                    // logged and the method goes on to checkUpdates.
                    AsynctaskMemberList asynctaskmemberlist = new AsynctaskMemberList(HomePage.this, new MemberListCallback() {
                        @Override
                        public void run(ArrayList<MemebrListGeSe> memlist) {

                        }
                    }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION",
                            "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");

                    asynctaskmemberlist.onPreExecute("GetMemberList");
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                checkUpdates(this, versionCode);

                required = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // newsInfo must not be null here, because equals is called on it. An empty string hides
        // the footer. Otherwise the view is set selected and single-line, which Android's marquee
        // scrolling needs before text will move.
        if (newsInfo.equals("")) {
            textViewMarqToLeft.setVisibility(View.GONE);
        } else {
            textViewMarqToLeft.setSelected(true);
            textViewMarqToLeft.setSingleLine(true);
            textViewMarqToLeft.setText(newsInfo);
        }

        // Must come before the setSelectedItemId calls at the end of onCreate. Those calls fire
        // the listener installed here, which sets sName and loads the fragment.
        setupBottomNavigation();

        try {
            // A failure here is only printed and does not stop the rest of onCreate.
            GetStateList(HomePage.this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        textViewMarqToLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Offline taps do nothing and show no message.
                    if (isInternetConnected(HomePage.this)) {

                        AsynctaskNewsTicker asynctask = new AsynctaskNewsTicker(HomePage.this, new callback() {
                            @Override
                            public void run(String result) {
                                closeProgressDialog();
                                // On status "0" the ticker text is stored in newsInfo,
                                // NewsTickerActivity is opened with a slide animation, and this
                                // activity finishes. Any other status shows the server's message
                                // with the error icon.
                                if (ResponseString.getStcode().equals("0")) {
                                    newsInfo = result;
                                    Intent followIntent = new Intent(HomePage.this,
                                            NewsTickerActivity.class);
                                    startActivity(followIntent);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                                    finish();
                                } else {
                                    try {
                                        toastValidationMessage(HomePage.this, ResponseString.getStmsg(), R.drawable.error);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Shown just before the request starts; the callback closes it on both
                        // branches.
                        showProgressDialog(HomePage.this);
                        asynctask.onPreExecute("GetNewsList");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });

        ImageView imgrefresh = (ImageView) findViewById(R.id.imgrefresh);
        imgrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch fetches the balance again, reselects the matching tab and then
                // rebuilds that tab's fragment directly with a fresh instance.
                if (sName.equals("Home")) {
                    BalanceFetch();
                    bottomNavigationView.setSelectedItemId(R.id.nav_home);
                    loadHomeFragment();
                } else if (sName.equals("Reports")) {
                    BalanceFetch();
                    bottomNavigationView.setSelectedItemId(R.id.nav_reports);
                    loadReportFragment();
                } else if (sName.equals("Profile")) {
                    BalanceFetch();
                    bottomNavigationView.setSelectedItemId(R.id.nav_profile);
                    loadProfileFragment();
                }
            }
        });


        // The "backpage" extra picks the starting tab: "home", "report" or "profile". With no
        // extra, Home is selected. An unrecognised value matches no case, so no tab is selected
        // here.
        String tag = getIntent().getStringExtra("backpage");

        if (tag != null) {
            switch (tag) {
                case "home":
                    bottomNavigationView.setSelectedItemId(R.id.nav_home);
                    break;

                case "report":
                    bottomNavigationView.setSelectedItemId(R.id.nav_reports);
                    break;

                case "profile":
                    bottomNavigationView.setSelectedItemId(R.id.nav_profile);
                    break;
            }
        } else {
            bottomNavigationView.setSelectedItemId(R.id.nav_home);
        }
    }

    /**
     * Wraps a BAL request built from the mobile number and SMS password in soapRequestdata and
     * posts it to Service.asmx. The body is sent as application/soap+xml bytes in the platform
     * default charset. No progress dialog is opened here, but onError still calls
     * closeProgressDialog.
     */
    public void Balance() {
        try {
            String request = "<MRREQ><REQTYPE>BAL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                    + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>";

            String Datas = soapRequestdata(request, "GetBalance");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(Datas.getBytes())
                    .setTag("GetBalance")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            // An empty reply is ignored. A non-empty reply goes through the same
                            // JSON extraction that profileBalance uses.
                            if (!response.isEmpty()) {
                                try {

                                    // Takes the text from the first "{" through the last "}",
                                    // which strips the SOAP envelope around the JSON. For a reply
                                    // like <r>{"MRRESP":{"STCODE":0}}</r>, the chunk is
                                    // {"MRRESP":{"STCODE":0}}. A reply with no "{" gives index -1,
                                    // the substring throws, and the catch below swallows it.
                                    String chunk = response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);

                                    JSONObject job1 = new JSONObject(chunk);
                                    JSONObject job2 = job1.getJSONObject("MRRESP");

                                    // Only STCODE 0 updates anything. Any other code leaves the
                                    // balance, discount and outstanding values as they were, with
                                    // no message.
                                    if (job2.getInt("STCODE") == 0) {

                                        JSONObject job3 = job2.getJSONObject("STMSG");

                                        // STMSG must be an object holding BALANCE, DISCOUNT and
                                        // OS. A missing key throws JSONException before
                                        // updateHomeUI runs, so the screen keeps its old values.
                                        ResponseString.setBal(job3.getString("BALANCE"));
                                        ResponseString.setCommision(job3.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(job3.getString("OS"));

                                        updateHomeUI(HomePage.this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            closeProgressDialog();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen, top-anchored, cancelable dialog whose grid lists seven contact options
     * in a fixed order.
     */
    private void getContactus() {
        contactusArray = new ArrayList<>();

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.contctus_list_layout);

        // The transparent window background lets only the layout's own drawing show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recy_contactus);

        contactusGeSe = new HomepageGeSe();
        contactusGeSe.setName(getResources().getString(R.string.whatsapp));
        contactusGeSe.setDrawableId(R.drawable.whatsapp);
        contactusArray.add(contactusGeSe);

        contactusGeSe = new HomepageGeSe();
        contactusGeSe.setName(getResources().getString(R.string.customercare));
        contactusGeSe.setDrawableId(R.drawable.customercare);
        contactusArray.add(contactusGeSe);

        contactusGeSe = new HomepageGeSe();
        contactusGeSe.setName(getResources().getString(R.string.ctc_tequest));
        contactusGeSe.setDrawableId(R.drawable.call);
        contactusArray.add(contactusGeSe);

        contactusGeSe = new HomepageGeSe();
        contactusGeSe.setName(getResources().getString(R.string.contactus));
        contactusGeSe.setDrawableId(R.drawable.person);
        contactusArray.add(contactusGeSe);

        contactusGeSe = new HomepageGeSe();
        contactusGeSe.setName(getResources().getString(R.string.lbl_email));
        contactusGeSe.setDrawableId(R.drawable.email);
        contactusArray.add(contactusGeSe);

        contactusGeSe = new HomepageGeSe();
        contactusGeSe.setName(getResources().getString(R.string.facebook));
        contactusGeSe.setDrawableId(R.drawable.facebbok);
        contactusArray.add(contactusGeSe);

        contactusGeSe = new HomepageGeSe();
        contactusGeSe.setName(getResources().getString(R.string.instagram));
        contactusGeSe.setDrawableId(R.drawable.instagram);
        contactusArray.add(contactusGeSe);

        // The list order is the display order. With the 3-column grid below, the seven entries
        // fall into rows of 3, 3 and 1.
        AdapterTopHomeIcon mAdapter = new AdapterTopHomeIcon(this, contactusArray, R.layout.gridview_row);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        dialog.show();
    }

    /**
     * Same request and parsing as Balance, but it opens a progress dialog first and closes it on
     * success, parse failure, network error and setup failure. An empty reply reaches only the
     * first closeProgressDialog call in onResponse.
     */
    public void profileBalance() {
        try {

            showProgressDialog(HomePage.this);

            String request = "<MRREQ><REQTYPE>BAL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                    + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>";

            String Datas = soapRequestdata(request, "GetBalance");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(Datas.getBytes())
                    .setTag("GetBalance")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            closeProgressDialog();
                            if (!response.isEmpty()) {
                                try {

                                    String chunk = response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);

                                    JSONObject job1 = new JSONObject(chunk);
                                    JSONObject job2 = job1.getJSONObject("MRRESP");

                                    if (job2.getInt("STCODE") == 0) {

                                        JSONObject job3 = job2.getJSONObject("STMSG");

                                        ResponseString.setBal(job3.getString("BALANCE"));
                                        ResponseString.setCommision(job3.getString("DISCOUNT"));
                                        ResponseString.setOutstanding(job3.getString("OS"));

                                        updateHomeUI(HomePage.this);
                                    }
                                } catch (Exception e) {
                                    // Covers a reply with no braces, bad JSON or missing keys. The
                                    // dialog was already closed at the top of onResponse, so this
                                    // second call repeats the close.
                                    closeProgressDialog();
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            closeProgressDialog();
                        }
                    });

        } catch (Exception e) {
            closeProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Installs the tab listener and then clears every item's checked state, so no tab looks
     * selected until onCreate calls setSelectedItemId.
     */
    private void setupBottomNavigation() {

        // Called on the view before the listener is set; its effect on item layout depends on
        // BottomNavigationViewHelper.
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Each known item records its name in sName for the refresh icon and loads
                        // its fragment. Returning true marks the item selected; any other id
                        // returns false and leaves the selection unchanged.
                        switch (item.getItemId()) {
                            case R.id.nav_home:
                                sName = "Home";
                                loadHomeFragment();
                                return true;
                            case R.id.nav_reports:
                                sName = "Reports";
                                loadReportFragment();
                                return true;
                            case R.id.nav_profile:
                                sName = "Profile";
                                loadProfileFragment();
                                return true;
                        }
                        return false;
                    }
                });

        // Assumes the first child of the navigation view is its BottomNavigationMenuView. A
        // different first child would make this cast throw ClassCastException.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setChecked(false);
        }


    }

    /**
     * Each load creates a new fragment instance and replaces whatever is in R.id.container.
     * commit() is asynchronous, so the swap happens on a later main-thread pass.
     */
    private void loadProfileFragment() {
        Fragment fragment = new ProfileFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();

    }

    private void loadAddmoneyFragment() {
        Fragment fragment = new AddMoneyFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Also used as the operator-list callback in onCreate, so HomeFragment can be loaded a second
     * time after the tab selection has loaded it.
     */
    private void loadHomeFragment() {
        Fragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    private void loadReportFragment() {
        Fragment fragment = new ReportFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    private void loadComplaintFragment() {
        Fragment fragment = new ComplaintFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void toastdialog(Context mcontext, String message, int iconId) {
        try {
            //Using dialog box
            final Dialog dialog_main_submenu = new Dialog(mcontext);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_logout_back);

            // ColorDrawable(0) is fully transparent, so only the custom layout shows.
            // requireNonNull throws NullPointerException, which the ClassCastException catch below
            // does not handle.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(0));

            TextView mText = dialog_main_submenu.findViewById(R.id.txt_errormsg);

            Button mOk = dialog_main_submenu.findViewById(R.id.btn_ok);
            // This id comes from another module's R class, so the toast_logout_back layout must
            // contain a view with that id. Otherwise mCancel is null and setOnClickListener throws
            // NullPointerException.
            Button mCancel = dialog_main_submenu.findViewById(com.ecommerce.modulelib.R.id.btn_cancel);
            ImageView logout_icon = dialog_main_submenu.findViewById(R.id.error_icon);
            logout_icon.setBackgroundResource(R.drawable.confirmation);
            mText.setText(message);

            // OK closes the dialog and logs out
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_main_submenu.dismiss();
                    logout(HomePage.this);
                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_main_submenu.dismiss();
                }
            });
            // Not cancelable, so back presses and outside touches are ignored and only the two
            // buttons close it.
            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();


        } catch (ClassCastException e) {
            e.printStackTrace();
            toastValidationMessage(mcontext, mcontext.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. Back either closes an open drawer or shows the exit
        // confirmation; it never finishes the activity directly.
        if (fullLayout != null && fullLayout.isDrawerOpen(Gravity.START)) {
            fullLayout.closeDrawer(Gravity.START);
        } else {
            toastdialog(HomePage.this, getResources().getString(R.string.exit), R.drawable.icon);


        }
    }

    @Override
    protected void onResume() {

        // Registers again on each resume, before super.onResume. Each delivery of
        // "home_bal_update" then runs setOnlyBalance.
        registerBroadCast(HomePage.this, update_broadcast, "home_bal_update");
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Clears the shared static only while it still holds this instance's footer view, so this
        // activity's view tree is not kept alive after it is destroyed.
        if (textViewMarqToLeft != null && textViewMarqToLeft == findViewById(R.id.home_foter)) {
            textViewMarqToLeft = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Closes any progress dialog opened for a pending request, so it does not stay on screen
        // while the activity is paused.
        closeProgressDialog();

        super.onPause();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1236, data must not be null, because both extras are read from it
        // straight away. The toast joins them as "StatusCode - Message": for example, "00" and
        // "Done" give "00 - Done".
        if (requestCode == 1236) {

            BasePage.toastValidationMessage(this,data.getStringExtra("StatusCode") + " - " + data.getStringExtra("Message"),R.drawable.error);
            // Objects.equals tolerates a null StatusCode, so null also counts as "not 106". Only
            // "106" skips setaepsBalance; every other code, including null, refreshes the balance.
            if(!Objects.equals(data.getStringExtra("StatusCode"), "106"))
            {
                setaepsBalance();
            }

        }
    }

    // for new permission

    private PermissionHelper permissionHelper;

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        // Acts only when every entry of the current PERMISSIONS array was granted. Calling
        // requestPermission again then finds them held and moves on to live location updates. For
        // example, 2 granted out of 4 requested does nothing.
        if (PERMISSIONS.length == grantedPermissions.size()) {
            requestPermission(PERMISSIONS);
        }
    }

    /**
     * A denial does nothing, so the latitude, longitude and accuracy in ResponseString keep their
     * previous values.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> rejectedPermissions) {
    }

    /**
     * Hold the last fix as decimal strings and are copied into ResponseString. They stay empty
     * until a fix arrives.
     */
    private String longitude = "", latitude = "", accuracy = "";
    /**
     * Request code given to PermissionHelper; separate from the code 1 used with ActivityCompat.
     */
    private int PERMISSIONS_REQUEST = 5000;

    /**
     * Reassigned by getlocation (fine location only) and selectCall (fine and coarse). Later
     * permission results are therefore checked against whichever array was set last.
     */
    String[] PERMISSIONS;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The requestCode and grant results are ignored. Location is read only when every
        // permission in PERMISSIONS is held: with the four-entry array from onCreate, denying the
        // camera alone is enough to skip getlocation.
        if (hasPermissions(this, PERMISSIONS)) {
            getlocation();
        }
    }


    /**
     * Needs both fine and coarse location. It first tries the last known fix from the best
     * provider for a coarse, no-cost Criteria, and falls back to requesting live updates when
     * there is none.
     */
    private void getlocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);

            // Passing false to getBestProvider lets it return a provider that is currently
            // disabled; such a provider may have no last fix, which sends control to the else
            // branch.
            @SuppressLint("MissingPermission") Location location = lm.getLastKnownLocation(lm.getBestProvider(criteria, false));


            // A stored fix is written straight into ResponseString and no live updates are
            // started. Only a null fix leads to requestPermission.
            if (location != null) {
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
                accuracy = "" + location.getAccuracy();


                ResponseString.setLatitude(latitude);
                ResponseString.setLongitude(longitude);
                ResponseString.setAccurcy(accuracy);


            } else {
                // A fresh EasyLocationUtility replaces the one from onCreate before
                // requestPermission uses it.
                locationUtility = new EasyLocationUtility(this);

                String[] permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

                // The assignment inside the call replaces PERMISSIONS with a fine-location-only
                // array, so later checks in onRequestPermissionsResult and onPermissionsGranted
                // compare against this single entry.
                requestPermission(PERMISSIONS = permissions);
            }
        }
    }


    /**
     * Non-cancelable, so its only button must be used. The button opens this app's details page in
     * system Settings through startActivityForResult with code 100.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = "All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission";
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                HomePage.this.startActivityForResult(intent, 100);
            }
        });
        builder.show();
    }

    /**
     * If any entry of perms is missing, PermissionHelper asks for its LOCATION group with code
     * 5000, whatever perms contains, and reports back through onPermissionsGranted or
     * onPermissionsDenied. If all are held, it asks the device to turn on location and starts live
     * updates.
     */
    private void requestPermission(String[] perms) {
        if (!BasePage.hasPermissions(this, perms)) {
            // Each call builds and stores a new PermissionHelper, replacing any earlier one in
            // permissionHelper.
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(PERMISSIONS_REQUEST)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();

        } else {
            if (locationUtility.permissionIsGranted()) {
                // Show dialog to turn on Device Location Settings
                locationUtility.checkDeviceSettings(1);

                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    // A failed request is ignored, so no fix is stored and updates are not stopped
                    // from here.
                    @Override
                    public void onFailedRequest(String result) {
                    }

                    @Override
                    public void onLocationResult(Location location) {
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                        accuracy = String.valueOf(location.getAccuracy());

                        ResponseString.setLatitude(latitude);
                        ResponseString.setLongitude(longitude);
                        ResponseString.setAccurcy(accuracy);

                        // Updates stop after the first result, so each call records a single fix
                        // in ResponseString.
                        locationUtility.stopLocationUpdates();
                    }
                });


            }
        }
    }

    private BroadcastReceiver update_broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getBooleanExtra("isNews", false)) {
                intent.getBooleanExtra("isBal", false);
            }
            // Every delivery ends in setOnlyBalance, whatever extras the intent carries.
            setOnlyBalance();
        }
    };
    /**
     * Null until selectCall sets it. GetAccesKey's success path opens NPHomePage only once it is
     * non-null.
     */
    Integer colorcode;

    /**
     * Does nothing offline. Otherwise AsynctaskgetBalance fetches the balance, and its callback
     * sets msg from ResponseString's balance and then refreshes the shown balance.
     */
    protected void setaepsBalance() {

        try {
            if (isInternetConnected(HomePage.this)) {

                AsynctaskgetBalance asynctask = new AsynctaskgetBalance(HomePage.this, new callback() {
                    @Override
                    public void run(String result) {
                        // Reads the balance from ResponseString when the callback runs, so it
                        // shows whatever value the task has stored there.
                        msg = "Your Current Balance is " + ResponseString.getBal();

                        setOnlyBalance();
                    }
                }, "", 0.0,
                        0, "", "", "BALANCE", "DISCOUNT", false);
                asynctask.onPreExecute("GetBalance");

            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * key is not used. PERMISSIONS is reset to fine and coarse location, a fix is requested or
     * read, colorcode is set, and GetAccesKey starts without waiting. The location extras it
     * forwards are whatever ResponseString holds when the reply arrives.
     */
    @Override
    public void selectCall(int key) {
        locationUtility = new EasyLocationUtility(this);

        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (!hasPermissions(HomePage.this, PERMISSIONS = permissions)) {
            ActivityCompat.requestPermissions(HomePage.this, PERMISSIONS, 1);
        } else {
            getlocation();
        }

        colorcode = getResources().getColor(R.color.colorPrimary);

        GetAccesKey();
    }

    /**
     * Posts a DKRU request to OtherService.asmx, with the trimmed mobile number and password, the
     * request id, status and message placed as given into the XML. STCODE 0 shows STMSG with the
     * success icon, and any other code shows it with the error icon.
     */
    private void GetKycResponse(String reqId, String msg, int status) {
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(this);
                String request = "<MRREQ><REQTYPE>DKRU</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                        + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                        + "<REQID>" + reqId + "</REQID>"
                        + "<STATUS>" + status + "</STATUS>"
                        + "<MSG>" + msg + "</MSG>"
                        + "</MRREQ>";

                String Datas = soapRequestdata(request, "GetDKYC_ResponseUpdate");

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(Datas.getBytes())
                        .setTag("GetDKYC_ResponseUpdate")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResponse(String response) {
                                // Every reply is logged before it is checked for emptiness.
                                Log.d("PayUMoneySDK Sample", response);
                                if (!response.isEmpty()) {
                                    try {
                                        // Closes the dialog before parsing, so a parse failure
                                        // still leaves it closed before the common_error toast.
                                        closeProgressDialog();
                                        String chunk = response.substring(
                                                response.indexOf("{"),
                                                response.lastIndexOf("}") + 1);

                                        JSONObject job = new JSONObject(chunk);
                                        Log.d("PayUMoneySDK Sample", job + "");
                                        JSONObject job1 = job.getJSONObject("MRRESP");

                                        if (job1.getInt("STCODE") == 0) {
                                            String stmsg = job1.getString("STMSG");
                                            toastValidationMessage(HomePage.this, job1.getString("STMSG"), R.drawable.success);
                                        } else {

                                            toastValidationMessage(HomePage.this, job1.getString("STMSG"), R.drawable.error);

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                    }
                                }
                            }

                            // A non-zero error code means the server replied, so its body and
                            // detail are logged too; code 0 logs only the detail. Both cases close
                            // the dialog and show common_error.
                            @Override
                            public void onError(ANError error) {
                                // handle error
                                if (error.getErrorCode() != 0) {

                                    // received error from server

                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                }
                                closeProgressDialog();
                                toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //=========%%%%%%%%%%%%%%%%%%%%%% Novity pay recharge  %%%%%%%%%%%%==========//

    String sessionid, accesskey, accesstimeout;

    /**
     * Requests an access key for NPHomePage. The device id is the notify key with "--" pairs
     * replaced from left to right: "ab--cd" becomes "ab-cd", while "a---b" becomes "a--b", because
     * the third dash has no partner left after the first pair is replaced.
     */
    private void GetAccesKey() {
        try {
            if (isInternetConnected(this)) {
                String DeviceIdentification = ResponseString.getNotifyKey().replace("--", "-");

                // Opened only when online; an offline call does nothing and shows no message.
                showProgressDialog(this);
                String request = "<MRREQ><REQTYPE>NWGAK</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>"
                        + "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>"
                        + "<DID>" + DeviceIdentification + "</DID>"
                        + "</MRREQ>";

                String Datas = soapRequestdata(request, "NWLA_GetAccessKey");

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(Datas.getBytes())
                        .setTag("NWLA_GetAccessKey")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResponse(String response) {
                                Log.d("PayUMoneySDK Sample", response);
                                if (!response.isEmpty()) {
                                    try {
                                        closeProgressDialog();
                                        String chunk = response.substring(
                                                response.indexOf("{"),
                                                response.lastIndexOf("}") + 1);

                                        JSONObject job = new JSONObject(chunk);
                                        Log.d("PayUMoneySDK Sample", job + "");
                                        JSONObject job1 = job.getJSONObject("MRRESP");

                                        // On STCODE 0, the session id, access key and timeout are
                                        // read from the same object. getString throws
                                        // JSONException when a key is missing, which lands in the
                                        // catch below and shows common_error.
                                        if (job1.getInt("STCODE") == 0) {

                                            String stmsg = job1.getString("STMSG");
                                            sessionid = job1.getString("SESSIONID");
                                            accesskey = job1.getString("ACCESSKEY");
                                            accesstimeout = job1.getString("ACCESSTO");


                                            // Also requires colorcode, which is set only in
                                            // selectCall, so calling this method on its own path
                                            // never opens NPHomePage and shows "Empty Response"
                                            // instead.
                                            if (sessionid != null && accesskey != null && accesstimeout != null && colorcode != null) {
                                                Intent NPSIntent = new Intent(HomePage.this, NPHomePage.class);
                                                NPSIntent.putExtra("sesionkey", sessionid);
                                                NPSIntent.putExtra("app_name", getResources().getString(R.string.app_name));
                                                NPSIntent.putExtra("accesskey", accesskey);
                                                NPSIntent.putExtra("Latitude", ResponseString.getLatitude());
                                                NPSIntent.putExtra("Longitude", ResponseString.getLongitude());
                                                NPSIntent.putExtra("Accuracy", ResponseString.getAccurcy());
                                                // buildUpon().path keeps service_url's scheme and
                                                // host and replaces its path with /NPWAPI/.
                                                NPSIntent.putExtra("URL", Uri.parse(getString(R.string.service_url)).buildUpon().path("/NPWAPI/").build().toString());
                                                NPSIntent.putExtra("Colour", "#1b6dc1");
                                                // The result comes back through onActivityResult
                                                // under Constants.nps_result_code.
                                                startActivityForResult(NPSIntent, Constants.nps_result_code);

                                            } else {
                                                toastValidationMessage(HomePage.this, "Empty Response", R.drawable.error);
                                            }


                                        } else {

                                            toastValidationMessage(HomePage.this, job1.getString("STMSG"), R.drawable.error);

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                    }
                                } else {
                                    // An empty reply still closes the dialog and shows the common
                                    // error.
                                    closeProgressDialog();
                                    toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                }
                            }

                            // Same handling as in GetKycResponse: the extra logging depends on
                            // whether the server sent an error code, and both cases close the
                            // dialog and show common_error.
                            @Override
                            public void onError(ANError error) {
                                // handle error
                                if (error.getErrorCode() != 0) {

                                    // received error from server

                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                }
                                closeProgressDialog();
                                toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Left empty, so this activity takes no action when asked to clear its controls.
     */
    @Override
    public void onClearControl() {
    }

    /**
     * Left empty, so a start-service request through this interface does nothing here.
     */
    @Override
    public void onStartService() {
    }

    /**
     * The Redeem Discount dialog is done: ResponseString holds the new balance, for the toolbar.
     */
    @Override
    public void onFinishEditDialog() {
        updateHomeUI(HomePage.this);
    }

}
