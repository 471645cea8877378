/*
 * Builds a bill-payment form from field definitions the server sends for one service. It then
 * verifies or pays the bill through SOAP posts to service.asmx. onCreate reads the service id,
 * name, prefix and image from the launching intent and asks for location. If an operator is
 * chosen, it calls GetFieldList, which adds an EditText or a Spinner per field to container and
 * records the fields in fieldArray; each Spinner then loads its own entries with a separate
 * request. The info button packs the inputs with GetFieldDatavery and sends a verify request. The
 * submit button packs them with GetFieldData, shows a confirmation built by getMessage, and only
 * that dialog's OK button calls getUtility to pay.
 */
package com.norvalia;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.AdapterLib.OTTSubAdapter;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OTTSubGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.UBSerFieldGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.google.android.gms.location.LocationRequest;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSerDynamicDetail extends BasePage implements PermissionListener {

    /**
     * Filled from the same "sernm" extra as title, so it holds the chosen service's display name.
     */
    private String ServiceName = "";
    Dialog dialog_ottsub;
    private LinearLayout container;
    /**
     * One entry per server field, in reply order, rebuilt by GetFieldList. getMessage and the
     * three packing methods walk it and find each field's view by tag: "spinner" plus the id for
     * master and choice types, "FIELD" plus the id for all others. It is null until the field list
     * reply arrives. A button press before then throws inside the packing method's try block,
     * which reports errorget and stops the request.
     */
    private ArrayList<UBSerFieldGeSe> fieldArray;
    Button btnInfo, btnSubmit;
    /**
     * Packed inputs in the form id|value$id|value, written by whichever packing method ran last
     * and sent as DATA in the verify and payment requests. getUtility reads the value that
     * GetFieldData left when the submit button was pressed.
     */
    private String ServiceID, fieldData;
    /**
     * Service category from the "pre" extra. It is compared with string resources to choose the
     * operator grid tag and to switch the page into plan-fetch mode. onBackPressed passes it back
     * to the grid as TAG.
     */
    private String prefix;
    /**
     * Starts as the selectopr placeholder and is replaced by the "sernm" extra. The field list is
     * fetched only when the two differ, which means an operator has been chosen.
     */
    private String title;
    private DatabaseHelper helper;
    private BasePage baseP;
    private File extBaseDir;
    /**
     * Set to "0" in onCreate and used both as the drawable name to look up and as an argument of
     * the image download request.
     */
    String edited_oprid;
    private String simg = "";
    private int[] source;
    /**
     * Expected location of the cached service image: a file named after simg with a .jpg suffix,
     * in a folder named after the app, under extBaseDir.
     */
    File tempfile;
    ImageView image;
    TextView tv_oprname;
    RelativeLayout operator_layout;
    String mobileno, amt;
    String[] mStringArray;
    String[] PERMISSIONS;
    /**
     * The location values sent as LO, LA and GA, kept as text. They stay empty until getlocation
     * reads a last known fix or requestPermission receives its first live update. Both buttons
     * refuse to send only while all three are still empty.
     */
    private String longitude = "";
    private String latitude = "";
    private String accuracy = "";
    /**
     * crname and amtField hold view tags ("FIELD" plus a field id). crname marks the field named
     * exactly "Customer Name" and amtField the field with ISAF set to 1. The verify reply and the
     * plan dialog write into the views these tags find. When several fields have ISAF 1, the last
     * one in the reply wins.
     */
    private String crname = "", amtField;
    /**
     * Created only in getlocation when no last known fix exists. requestPermission dereferences it
     * once the permissions are held, so getlocation must create it before that call.
     */
    private EasyLocationUtility locationUtility;
    /**
     * Set once live updates start, so onDestroy knows whether stopLocationUpdates has to be
     * called.
     */
    private boolean locationUpdatesActive = false;
    private PermissionHelper permissionHelper;
    ArrayList<MasterDataGeSe> masterArray;
    private ListView operator_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oser_detail_layout);

        tv_oprname = (TextView) findViewById(R.id.tv_oprname);
        operator_layout = (RelativeLayout) findViewById(R.id.operator_layout);
        // Default title. It stays in place only if the intent carries no "sernm" extra. The later
        // check against this same string decides whether an operator was chosen.
        title = getResources().getString(R.string.selectopr);

        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        baseP = new BasePage();
        // Images are kept under the public DCIM folder when checkExternalStorage reports it
        // usable, and under the device data directory otherwise. tempfile below is built on this
        // root.
        if (baseP.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }

        toolbardesign(prefix);
        ImageView btnBack = (ImageView) findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        image = (ImageView) findViewById(R.id.image);

        // Every setting that decides what this screen shows comes from the launching intent. Both
        // title and ServiceName take the "sernm" extra.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("sernm");
            ServiceID = getIntent().getStringExtra("serid");
            ServiceName = getIntent().getStringExtra("sernm");
            prefix = getIntent().getStringExtra("pre");
            simg = getIntent().getStringExtra("image");

        }
        tv_oprname.setText(title);

        // For example, simg "elec" points to elec.jpg inside the app-name folder under extBaseDir.
        // The existence of this file decides whether the image is loaded from disk or downloaded.
        tempfile = new File(extBaseDir.getAbsoluteFile() + "/"
                + CommonSettingGeSe.getAppName() + "/" + simg + ".jpg");

        edited_oprid = "0";

        // getIdentifier returns 0 when no drawable has that name. In that case the code tries the
        // cached file first and then falls back to the placeholder.
        int logo = getResources().getIdentifier(edited_oprid, "drawable", getPackageName());
        if (logo != 0) {
            image.setImageResource(logo);
        } else {

            if (tempfile.exists()) {
                // The cached file is scaled to fit inside 80 by 80 pixels. If decoding fails,
                // Picasso shows the imagenotavailable drawable instead.
                Picasso.get()
                        .load(tempfile)
                        .resize(80, 80)
                        .centerInside()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(image);
            } else {
                try {
                    // There is no cached file, so the placeholder is shown and a download of simg
                    // is requested. This page never reloads the image afterwards, so the
                    // placeholder stays for the rest of this visit.
                    Picasso.get()
                            .load(R.drawable.imagenotavailable)
                            .resize(80, 80)
                            .centerInside()
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable)
                            .into(image);

                    baseP.requestForImageDownload(getApplicationContext(), simg, edited_oprid, "960");

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

        toolbardesign(prefix);

        // If both location permissions are already held, the location is read at once. Otherwise
        // the answer arrives in onRequestPermissionsResult with request code 1, which calls
        // getlocation.
        PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            getlocation();
        }

        helper = new DatabaseHelper(this);
        // container and both buttons must be bound here, before GetFieldList runs below. Its reply
        // handler adds views to container and changes the visibility of both buttons.
        container = (LinearLayout) findViewById(R.id.detail_container);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnInfo = (Button) findViewById(R.id.btninfo);

        // Tapping the operator row goes back to the operator grid for the current category, so the
        // user can pick another operator. Each branch passes as TAG the same string that prefix
        // matched. The last branch passes prefix itself for three categories. A prefix that
        // matches none of them does nothing. The grid class is loaded by name, and a
        // ClassNotFoundException is only logged.
        operator_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (prefix.equals(getResources().getString(R.string.electricity))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.electricity));
                        startActivity(intent);
                        finish();
                    } else if (prefix.equals(getResources().getString(R.string.landline))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.landline));
                        startActivity(intent);
                        finish();
                    } else if (prefix.equals(getResources().getString(R.string.gas))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.gas));
                        startActivity(intent);

                    }
                    else if (prefix.equals(getResources().getString(R.string.insurance))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.insurance));
                        startActivity(intent);
                        finish();
                    } else if (prefix.equals(getResources().getString(R.string.lbl_water))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.lbl_water));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.loan))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.loan));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.internet))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.internet));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.muncipaltax))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.muncipaltax));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.fasttag))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.fasttag));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.otherutility))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.otherutility));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.emicollection))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.emicollection));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.gpay))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.gpay));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.creditcard))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.creditcard));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.muncipalcorp))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.muncipalcorp));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.cylinder))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.cylinder));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.ottsubscription))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", getResources().getString(R.string.ottsubscription));
                        startActivity(intent);
                        finish();
                    }
                    else if (prefix.equals(getResources().getString(R.string.broadband)) || prefix.equals(getResources().getString(R.string.cabletv)) || prefix.equals(getResources().getString(R.string.educationfees))) {
                        Intent intent = new Intent(OSerDynamicDetail.this, Class.forName("com.torlanix.OperatorGrid"));
                        intent.putExtra("TAG", prefix);
                        startActivity(intent);
                        finish();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // The visibility set here is provisional. The field list reply arrives later and shows or
        // hides btnInfo according to ISVBE, and it hides both buttons on an error code.
        if (!title.equals(getResources().getString(R.string.selectopr))) {
            GetFieldList();
            btnInfo.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);

            // In subscription mode the info button fetches plans, and the submit button stays
            // hidden until ottsub_dialog reveals it after a plan is picked.
            if (prefix.equals(getResources().getString(R.string.ottsubscription))) {
                btnSubmit.setVisibility(View.GONE);
                btnInfo.setText("Plan Fetch");
            }
            else {
                btnInfo.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
            }
        }

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and the first failure shows a toast and stops: primary
                // fields filled, some location present, fieldData not empty, network up. Only then
                // does the progress dialog open.
                try {
                    if (!GetFieldDatavery()) {
                        return;
                    }
                    // The request goes ahead if at least one of the three location strings has
                    // been set.
                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                        toastValidationMessage(OSerDynamicDetail.this,
                                getResources().getString(R.string.locationdetail), R.drawable.error);
                        return;
                    }
                    if (fieldData.isEmpty()) {
                        toastValidationMessage(OSerDynamicDetail.this,
                                getResources().getString(R.string.fillrequired), R.drawable.error);
                        return;
                    }
                    if (!isInternetConnected(OSerDynamicDetail.this)) {
                        toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        return;
                    }

                    showProgressDialog(OSerDynamicDetail.this);
                    // Verify request UBVB. It carries the credentials from ResponseString, the
                    // service id, the packed fields and the location. Only DATA is HTML-escaped,
                    // so characters such as < or & typed by the user cannot break the XML. The |
                    // and $ separators pass through unchanged.
                    String reqParam =
                            "<MRREQ><REQTYPE>UBVB</REQTYPE><MOBILENO>" +
                                    ResponseString.getMobno().trim() +
                                    "</MOBILENO><SMSPWD>" +
                                    ResponseString.getSmspwd().trim() +
                                    "</SMSPWD><SID>" +
                                    ServiceID +
                                    "</SID><DATA>" + TextUtils.htmlEncode(fieldData) +
                                    "</DATA><LO>" +
                                    longitude +
                                    "</LO><LA>" +
                                    latitude +
                                    "</LA><GA>" +
                                    accuracy +
                                    "</GA></MRREQ>";

                    // soapRequestdata wraps the XML for the UB_VerifyBill operation. Its string is
                    // posted as raw bytes with a SOAP content type.
                    String encrypted_string = soapRequestdata(reqParam, "UB_VerifyBill");

                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(encrypted_string.getBytes())
                            .setTag("UB_VerifyBill")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject mainObject = null;
                                    try {
                                        // The JSON object is embedded in the reply text; cutting
                                        // from the first '{' to the last '}' extracts it. A reply
                                        // without both braces counts as unreadable, as bad JSON does.
                                        mainObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                    if (mainObject != null) {
                                        try {
                                            JSONObject childObj = mainObject.getJSONObject("MRRESP");
                                            // STCODE 0 means the bill was found. Any other code
                                            // shows STMSG as an error message.
                                            if (childObj.getInt("STCODE") == 0) {
                                                // In subscription mode, STMSG carries plans as
                                                // either a JSON array or a single object. Both
                                                // shapes become the same list of plan id, name,
                                                // duration and amount for the plan dialog.
                                                if (prefix.equals(getResources().getString(R.string.ottsubscription))) {
                                                    Object checkArray = childObj.get("STMSG");
                                                    ArrayList<OTTSubGeSe> subArray = new ArrayList<>();

                                                    if (checkArray instanceof JSONArray) {
                                                        JSONArray jArr = childObj.getJSONArray("STMSG");

                                                        for (int i = 0; i < jArr.length(); i++) {
                                                            JSONObject object = jArr.getJSONObject(i);

                                                            OTTSubGeSe subDT = new OTTSubGeSe();
                                                            subDT.setPlanid(object.getString("PLANID"));
                                                            subDT.setPlan(object.getString("PLAN"));
                                                            subDT.setDuration(object.getString("DURATION"));
                                                            subDT.setAmount(object.getString("AMOUNT"));

                                                            subArray.add(subDT);
                                                        }
                                                    } else {
                                                        JSONObject object = childObj.getJSONObject("STMSG");

                                                        OTTSubGeSe subDT = new OTTSubGeSe();
                                                        subDT.setPlanid(object.getString("PLANID"));
                                                        subDT.setPlan(object.getString("PLAN"));
                                                        subDT.setDuration(object.getString("DURATION"));
                                                        subDT.setAmount(object.getString("AMOUNT"));

                                                        subArray.add(subDT);
                                                    }

                                                    ottsub_dialog(subArray);
                                                } else {
                                                    // Otherwise STMSG is an object of bill details. Each
                                                    // key has its hyphens turned into spaces and becomes
                                                    // one line. For example, the key Bill-Amount with
                                                    // value 250 gives the line "Bill Amount : 250".
                                                    JSONObject dataObject = childObj.getJSONObject("STMSG");
                                                    String formateddata = "";
                                                    Iterator iterator;

                                                    iterator = dataObject.keys();
                                                    while (iterator.hasNext()) {
                                                        String key = (String) iterator.next();
                                                        String value = dataObject.getString(key);
                                                        formateddata += key.replace("-", " ") + " : " + value + "\n";
                                                    }

                                                    // The bill amount BAMT is written into the amount
                                                    // field when that field exists. A reply without BAMT
                                                    // then throws, and the catch below shows the data
                                                    // parsing message.
                                                    EditText tv_amt = (EditText) container.findViewWithTag(amtField);
                                                    if (tv_amt != null) {
                                                        tv_amt.setText(childObj.getString("BAMT"));
                                                    }

                                                    // The customer name is copied from the key
                                                    // Customer-Name, but only when a field with that
                                                    // name was registered in crname and the reply has
                                                    // the key.
                                                    EditText custName11 = (EditText) container.findViewWithTag(crname);

                                                    if (!crname.equals("")) {
                                                        if (dataObject.has("Customer-Name"))
                                                            custName11.setText(dataObject.getString("Customer-Name"));
                                                    }

                                                    // All detail lines are shown together in one success
                                                    // toast.
                                                    toastValidationMessage(
                                                            OSerDynamicDetail.this,
                                                            formateddata,
                                                            R.drawable.success);
                                                }
                                            } else {
                                                toastValidationMessage(
                                                        OSerDynamicDetail.this,
                                                        childObj.getString("STMSG"),
                                                        R.drawable.error);
                                            }
                                        } catch (Exception e) {
                                            // Any missing key or wrong type in the reply lands
                                            // here and is reported as a parsing error.
                                            e.printStackTrace();
                                            toastValidationMessage(OSerDynamicDetail.this,
                                                    getResources().getString(R.string.dataparsing), R.drawable.error);
                                        }
                                    } else {
                                        toastValidationMessage(OSerDynamicDetail.this,
                                                getResources().getString(R.string.dataparsing), R.drawable.error);
                                    }
                                    // The progress dialog closes on every onResponse path, after
                                    // the message has been shown.
                                    closeProgressDialog();
                                }

                                @Override
                                public void onError(ANError error) {
                                    // A network or HTTP failure closes the progress dialog and
                                    // shows a generic error.
                                    closeProgressDialog();
                                    toastValidationMessage(OSerDynamicDetail.this,
                                            getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the info button, but GetFieldData tests mandatory fields instead
                // of primary ones, and an SMS PIN check follows when ResponseString requires one.
                // Payment itself waits for the OK button of the confirmation dialog.
                try {
                    if (!GetFieldData()) {
                        return;
                    }
                    if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                        toastValidationMessage(OSerDynamicDetail.this,
                                getResources().getString(R.string.locationdetail), R.drawable.error);
                        return;
                    }
                    if (fieldData.isEmpty()) {
                        toastValidationMessage(OSerDynamicDetail.this,
                                getResources().getString(R.string.fillrequired), R.drawable.error);
                        return;
                    }
                    if (ResponseString.getRequiredSmsPin()) {
                        // The PIN is the extra input tagged FIELDPIN that GetFieldList appends. It
                        // is checked here but is not part of fieldData and is not sent in the
                        // request.
                        EditText fieldPin = (EditText) container.findViewWithTag("FIELDPIN");
                        String fldpin = fieldPin.getText().toString();
                        if (!checkSMSPin(OSerDynamicDetail.this, fldpin)) {
                            toastValidationMessage(OSerDynamicDetail.this, ErrorSMSPin, R.drawable.error);
                            return;
                        }
                    }
                    if (!isInternetConnected(OSerDynamicDetail.this)) {
                        toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        return;
                    }

                    try {
                        // When no field is mandatory, getMessage has an empty string to trim and
                        // throws. The catch below then skips the dialog, so nothing is sent.
                        String mssg = getMessage();
                        toastdialogutility(OSerDynamicDetail.this, mssg, R.drawable.confirmation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the payment request UBBP. It has the same layout as the verify request, but fieldData
     * is trimmed before escaping. It relies on the fieldData that GetFieldData packed in the
     * submit handler before the confirmation dialog opened.
     */
    private void getUtility() {

        showProgressDialog(OSerDynamicDetail.this);

        String reqParam =
                "<MRREQ><REQTYPE>UBBP</REQTYPE><MOBILENO>" +
                        ResponseString.getMobno().trim() +
                        "</MOBILENO><SMSPWD>" +
                        ResponseString.getSmspwd().trim() +
                        "</SMSPWD><SID>" +
                        ServiceID +
                        "</SID><DATA>" + TextUtils.htmlEncode(fieldData.trim()) +
                        "</DATA><LO>" + longitude +
                        "</LO><LA>" + latitude +
                        "</LA><GA>" + accuracy + "</GA></MRREQ>";

        // The request is built for the UB_BillPayment operation. The tag set below only names the
        // request for the networking library.
        String encrypted_string = soapRequestdata(reqParam, "UB_BillPayment");
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(encrypted_string.getBytes())
                .setTag("GetNewsList")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject mainObject = null;
                        try {
                            mainObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        if (mainObject != null) {
                            try {
                                JSONObject childObj = mainObject.getJSONObject("MRRESP");
                                // On success the balance is refreshed through setBalance and the
                                // server message is shown. On API 19 and later, GetFieldDataClear
                                // then empties the mandatory inputs.
                                if (childObj.getInt("STCODE") == 0) {
                                    setBalance();
                                    toastValidationMessage(
                                            OSerDynamicDetail.this,
                                             childObj.getString("STMSG"),
                                            R.drawable.success);

                                    if (Build.VERSION.SDK_INT >= 19) {
                                        GetFieldDataClear();
                                    }
                                } else {
                                    // A non-zero STCODE shows the server's message and leaves the
                                    // inputs as they were, so the user can correct them and retry.
                                    toastValidationMessage(
                                            OSerDynamicDetail.this, childObj.getString("STMSG"),
                                            R.drawable.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(OSerDynamicDetail.this,
                                        getResources().getString(R.string.dataparsing), R.drawable.error);
                            }
                        } else {
                            toastValidationMessage(OSerDynamicDetail.this,
                                    getResources().getString(R.string.dataparsing), R.drawable.error);
                        }

                        // The progress dialog closes after every reply, whether it was parsed or
                        // not.
                        closeProgressDialog();
                    }

                    @Override
                    public void onError(ANError error) {
                        closeProgressDialog();
                        toastValidationMessage(OSerDynamicDetail.this,
                                getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                });
    }

    /**
     * Confirmation dialog between the submit button and the payment. OK dismisses it and calls
     * getUtility, while Cancel only dismisses it. Because the dialog is not cancelable, back
     * presses and outside taps do not close it, so one of the two buttons must be used.
     */
    public void toastdialogutility(Context context, String msg, int icon) {

        try {

            Dialog dialog_main_submenu = new Dialog(context);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_logout_back);
            // The window background is made transparent so only the shape drawn by the layout
            // shows. requireNonNull turns a missing window into an immediate exception.
            Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView text = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            Button Ok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            Button Cancel = (Button) dialog_main_submenu.findViewById(R.id.btn_cancel);

            ImageView error_icon = (ImageView) dialog_main_submenu.findViewById(R.id.error_icon);
            // The icon is set as the background of error_icon, not as its image source.
            error_icon.setBackgroundResource(icon);
            text.setText(msg);


            Ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog_main_submenu.dismiss();
                    getUtility();

                }
            });

            Cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog_main_submenu.dismiss();

                }
            });

            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }

    }

    /**
     * Builds the confirmation text from mandatory fields only, one "Name: value" line per field.
     * For spinner fields it shows the selected entry's value_field, not the label the user saw.
     * For example, a mandatory text field Account holding 12345 and a mandatory spinner Circle
     * whose chosen entry has value_field 7 give "Account: 12345" and "Circle: 7" on two lines.
     */
    public String getMessage() {
        StringBuilder strBuilder = new StringBuilder();
        EditText txtField;
        ViewGroup layout = (ViewGroup) container;
        UBSerFieldGeSe serField;
        for (int i = 0; i < fieldArray.size(); i++) {

            serField = fieldArray.get(i);
            if (fieldArray.get(i).getFieldType().equalsIgnoreCase("master") || fieldArray.get(i).getFieldType().equalsIgnoreCase("choice")) {
                Spinner spinner = (Spinner) layout.findViewWithTag("spinner" + fieldArray.get(i).getFieldId());
                if (fieldArray.get(i).isMandatory()) {
                    strBuilder.append(fieldArray.get(i).getFieldName());
                    strBuilder.append(": ");
                    strBuilder.append(((MasterDataGeSe) spinner.getSelectedItem()).value_field);
                    strBuilder.append("\n");
                }
            } else {
                txtField = (EditText) layout.findViewWithTag("FIELD" + serField.getFieldId());
                if (fieldArray.get(i).isMandatory()) {
                    strBuilder.append(fieldArray.get(i).getFieldName());
                    strBuilder.append(": ");
                    strBuilder.append(txtField.getText().toString());
                    strBuilder.append("\n");
                }
            }

        }
        String resultStr = strBuilder.toString();
        // Remove the trailing newline
        resultStr = resultStr.substring(0, resultStr.length() - 1);

        return resultStr;
    }

    /**
     * Validates and packs every field for payment. A mandatory spinner still on index 0 (the
     * Select placeholder) or an empty mandatory text field shows a toast and returns false,
     * leaving fieldData unchanged. Optional fields are packed as well; an unselected spinner
     * contributes the placeholder's empty value. For example, text field 11 holding 98765 and
     * spinner 12 with value A give 11|98765$12|A.
     */
    private boolean GetFieldData() {
        StringBuilder strBuilder = new StringBuilder();
        try {
            EditText txtField;
            ViewGroup layout = (ViewGroup) container;
            UBSerFieldGeSe serField;
            for (int i = 0; i < fieldArray.size(); i++) {

                serField = fieldArray.get(i);
                if (serField.getFieldType().equalsIgnoreCase("master") || serField.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = (Spinner) layout.findViewWithTag("spinner" + fieldArray.get(i).getFieldId());
                    // The message for spinners is built from a fixed "Select " prefix, while text
                    // fields use the enter string resource.
                    if (serField.isMandatory() && spinner.getSelectedItemPosition() == 0) {
                        toastValidationMessage(OSerDynamicDetail.this, "Select " + fieldArray.get(i).getFieldName(), R.drawable.error);
                        return false;
                    }
                    strBuilder.append(serField.getFieldId());
                    strBuilder.append("|");
                    strBuilder.append(((MasterDataGeSe) spinner.getSelectedItem()).getValue_field());
                    strBuilder.append("$");
                } else {
                    txtField = (EditText) layout.findViewWithTag("FIELD" + serField.getFieldId());

                    if (fieldArray.get(i).isMandatory()) {
                        if (txtField.getText().toString().length() <= 0) {

                            toastValidationMessage(OSerDynamicDetail.this,
                                    getResources().getString(R.string.enter) + serField.getFieldName(), R.drawable.error);
                            return false;
                        }
                    }
                    strBuilder.append(fieldArray.get(i).getFieldId());
                    strBuilder.append("|");
                    strBuilder.append(txtField.getText().toString());
                    strBuilder.append("$");
                }

            }
            // Only the last "$" is removed, so a field whose value itself contains | or $ is sent
            // as typed.
            fieldData = strBuilder.toString();
            // Remove the trailing "$"
            fieldData = fieldData.substring(0, fieldData.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.errorget), R.drawable.error);
            return false;
        }
        return true;
    }

    /**
     * Runs after a successful payment. Each mandatory spinner goes back to the placeholder and
     * each mandatory text field is emptied, while optional fields keep their contents. fieldData
     * is then repacked from what remains. Unlike GetFieldData it never rejects input and returns
     * nothing; a failure only shows a toast.
     */
    private void GetFieldDataClear() {
        StringBuilder strBuilder = new StringBuilder();
        try {
            EditText txtField;
            ViewGroup layout = (ViewGroup) container;
            UBSerFieldGeSe serField;
            for (int i = 0; i < fieldArray.size(); i++) {

                serField = fieldArray.get(i);
                if (serField.getFieldType().equalsIgnoreCase("master") || serField.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = (Spinner) layout.findViewWithTag("spinner" + serField.getFieldId());
                    // Only spinners past the placeholder are moved back, so a spinner already at 0
                    // is left alone.
                    if (serField.isMandatory() && spinner.getSelectedItemPosition() > 0) {
                        spinner.setSelection(0);
                    }
                    strBuilder.append(serField.getFieldId());
                    strBuilder.append("|");
                    strBuilder.append(((MasterDataGeSe) spinner.getSelectedItem()).getValue_field());
                    strBuilder.append("$");
                } else {
                    txtField = (EditText) layout.findViewWithTag("FIELD" + serField.getFieldId());

                    if (fieldArray.get(i).isMandatory()) {
                        if (txtField.getText().toString().length() > 0) {
                            txtField.setText("");
                        }
                    }
                    strBuilder.append(fieldArray.get(i).getFieldId());
                    strBuilder.append("|");
                    strBuilder.append(txtField.getText().toString());
                    strBuilder.append("$");
                }

            }
            fieldData = strBuilder.toString();
            // Remove the trailing "$"
            fieldData = fieldData.substring(0, fieldData.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.errorget), R.drawable.error);
        }
    }

    /**
     * Packs every field for the verify request, but only fields with ISPF 1 must be filled. The
     * spinner test uses <= 0, so a spinner with no entries, which reports position -1, also counts
     * as unselected.
     */
    private boolean GetFieldDatavery() {
        StringBuilder strBuilder = new StringBuilder();
        try {
            EditText txtField;
            ViewGroup layout = (ViewGroup) container;
            UBSerFieldGeSe serField;
            for (int i = 0; i < fieldArray.size(); i++) {

                serField = fieldArray.get(i);
                // For spinner fields this lookup finds no view and txtField is null, but the
                // spinner branches never read it.
                txtField = (EditText) layout.findViewWithTag("FIELD" + serField.getFieldId());

                // Only primary fields are required for bill verification
                if (fieldArray.get(i).getFieldType().equalsIgnoreCase("master") || fieldArray.get(i).getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = (Spinner) layout.findViewWithTag("spinner" + serField.getFieldId());
                    if (serField.getPrimaryField() == 1 && spinner.getSelectedItemPosition() <= 0) {
                        toastValidationMessage(OSerDynamicDetail.this,
                                getResources().getString(R.string.select) + " " + serField.getFieldName(), R.drawable.error);
                        return false;
                    }
                } else {
                    if (fieldArray.get(i).getPrimaryField() == 1) {
                        if (txtField.getText().toString().length() <= 0) {

                            toastValidationMessage(OSerDynamicDetail.this,
                                    getResources().getString(R.string.enter) + " " + serField.getFieldName(), R.drawable.error);
                            return false;
                        }
                    }
                }

                // The packing matches GetFieldData, so the verify and payment requests send the
                // same DATA format.
                if (fieldArray.get(i).getFieldType().equalsIgnoreCase("master") || fieldArray.get(i).getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = (Spinner) layout.findViewWithTag("spinner" + serField.getFieldId());
                    strBuilder.append(serField.getFieldId());
                    strBuilder.append("|");
                    strBuilder.append(((MasterDataGeSe) spinner.getSelectedItem()).getValue_field());
                    strBuilder.append("$");
                } else {
                    strBuilder.append(fieldArray.get(i).getFieldId());
                    strBuilder.append("|");
                    strBuilder.append(txtField.getText().toString());
                    strBuilder.append("$");
                }
            }
            fieldData = strBuilder.toString();
            // Remove the trailing "$"
            fieldData = fieldData.substring(0, fieldData.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.errorget), R.drawable.error);
            return false;
        }
        return true;
    }

    /**
     * Loads the field definitions for ServiceID (UBGFL) and builds the form from them. On success
     * fieldArray is replaced, while new views are appended to container and old ones are never
     * removed. Offline, it shows a toast and returns before opening the progress dialog.
     */
    private void GetFieldList() {
        try {
            if (!isInternetConnected(OSerDynamicDetail.this)) {
                toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            showProgressDialog(OSerDynamicDetail.this);
            String reqParam =
                    "<MRREQ><REQTYPE>UBGFL</REQTYPE><MOBILENO>" +
                            ResponseString.getMobno().trim() +
                            "</MOBILENO><SMSPWD>" +
                            ResponseString.getSmspwd().trim() +
                            "</SMSPWD><SID>" + ServiceID +
                            "</SID></MRREQ>";

            String encrypted_string = soapRequestdata(reqParam, "UB_GetFieldList");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(encrypted_string.getBytes())
                    .setTag("GetNewsList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject mainObject = null;
                            try {
                                mainObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            } catch (JSONException | StringIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            if (mainObject != null) {
                                try {
                                    JSONObject childObj = mainObject.getJSONObject("MRRESP");
                                    if (childObj.getInt("STCODE") == 0) {
                                        UBSerFieldGeSe serField;
                                        // A fresh list is created only on a successful reply. On
                                        // an error code the previous fieldArray, possibly null,
                                        // stays.
                                        fieldArray = new ArrayList<>();
                                        Object checkArray = childObj.get("STMSG");

                                        // STMSG can be a JSON array or a single object. Both
                                        // branches fill the same bean and build the same view for
                                        // each field.
                                        if (checkArray instanceof JSONArray) {
                                            JSONArray jArr = childObj.getJSONArray("STMSG");
                                            for (int i = 0; i < jArr.length(); i++) {
                                                JSONObject object = jArr.getJSONObject(i);
                                                serField = new UBSerFieldGeSe();
                                                serField.setFieldId(object.getString("FLDID"));
                                                serField.setFieldName(object.getString("FLDNAME"));
                                                serField.setFieldType(object.getString("FLDTYPE"));
                                                serField.setMaxlength(object.getInt("MAXLEN"));
                                                serField.setPrimaryField(object.getInt("ISPF"));
                                                serField.setAmountField(object.getInt("ISAF"));
                                                // Only ISMND equal to 1 makes a field mandatory. Any
                                                // other number makes it optional.
                                                if (object.getInt("ISMND") == 1) {
                                                    serField.setMandatory(true);
                                                } else {
                                                    serField.setMandatory(false);
                                                }
                                                fieldArray.add(serField);

                                                // crname is set only when the field name matches
                                                // "Customer Name" exactly, case included.
                                                if (object.getString("FLDNAME").equals("Customer Name")) {
                                                    crname = "FIELD" + object.getString("FLDID");
                                                }

                                                if (object.getInt("ISAF") == 1) {
                                                    amtField = "FIELD" + object.getString("FLDID");
                                                }

                                                // Master and choice types get a spinner whose
                                                // entries load through a request of their own. The
                                                // Numeric type gets a number keyboard and any other
                                                // type gets plain text. Both input kinds are limited
                                                // to MAXLEN characters.
                                                if (object.getString("FLDTYPE").equalsIgnoreCase("master") || object.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                                    AddSingleSelectionView(object.getString("FLDNAME"), object.getString("FLDID"));
                                                } else {
                                                    AddEditText(object.getString("FLDNAME"), object.getString("FLDID"),
                                                            (object.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT)
                                                            , object.getInt("MAXLEN"));
                                                }
                                            }
                                        } else {
                                            JSONObject object = childObj.getJSONObject("STMSG");
                                            serField = new UBSerFieldGeSe();
                                            serField.setFieldId(object.getString("FLDID"));
                                            serField.setFieldName(object.getString("FLDNAME"));
                                            serField.setFieldType(object.getString("FLDTYPE"));
                                            serField.setMaxlength(object.getInt("MAXLEN"));
                                            serField.setPrimaryField(object.getInt("ISPF"));
                                            serField.setAmountField(object.getInt("ISAF"));
                                            if (object.getInt("ISMND") == 1) {
                                                serField.setMandatory(true);
                                            } else {
                                                serField.setMandatory(false);
                                            }
                                            fieldArray.add(serField);

                                            if (object.getInt("ISAF") == 1) {
                                                amtField = "FIELD" + object.getString("FLDID");
                                            }

                                            if (object.getString("FLDTYPE").equalsIgnoreCase("master") || object.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                                AddSingleSelectionView(object.getString("FLDNAME"), object.getString("FLDID"));
                                            } else {
                                                AddEditText(object.getString("FLDNAME"), object.getString("FLDID"),
                                                        (object.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT)
                                                        , object.getInt("MAXLEN"));
                                            }
                                        }
                                        // The PIN input is appended after all server fields. Its
                                        // maximum length comes from the smspin_length integer
                                        // resource.
                                        if (ResponseString.getRequiredSmsPin()) {
                                            AddEditText("SMS Pin",
                                                    "FIELDPIN",
                                                    InputType.TYPE_CLASS_NUMBER,
                                                    getResources().getInteger(R.integer.smspin_length));
                                        }
                                        // ISVBE 1 means the service supports bill verification, so
                                        // the info button is shown. Otherwise it is hidden.
                                        if (childObj.getInt("ISVBE") == 1) {
                                            btnInfo.setVisibility(View.VISIBLE);
                                        } else {
                                            btnInfo.setVisibility(View.GONE);
                                        }
                                        LocationRequest mLocationRequest = new LocationRequest();
                                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                                        mLocationRequest.setInterval(5000);
                                        mLocationRequest.setFastestInterval(5000);
                                    } else {
                                        // With an error code the form cannot be used, so the
                                        // server message is shown and both buttons are hidden.
                                        toastValidationMessage(OSerDynamicDetail.this, childObj.getString("STMSG"), R.drawable.error);
                                        btnSubmit.setVisibility(View.GONE);
                                        btnInfo.setVisibility(View.GONE);

                                    }
                                } catch (Exception ex) {
                                    // A malformed reply is only logged. Any views added before the
                                    // failure stay on screen, and no message is shown.
                                    ex.printStackTrace();
                                }
                            }
                            // The progress dialog closes here whether or not the reply could be
                            // read.
                            closeProgressDialog();
                        }

                        @Override
                        public void onError(ANError error) {
                            closeProgressDialog();
                            toastValidationMessage(OSerDynamicDetail.this,
                                    getResources().getString(R.string.error_occured), R.drawable.error);
                        }

                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a label and a 45 dp spinner for a master or choice field, then fetches its entries by
     * field id (REQTYPE UBGML). The spinner has no entries until that reply arrives. Each call
     * starts a new MasterEntries, which the adapter and the reply handler share.
     */
    private void AddSingleSelectionView(String strTitle, final String fieldID) {
        try {
            final MasterEntries masterEntries = new MasterEntries();

            TextView title = new TextView(OSerDynamicDetail.this);
            title.setText(strTitle);
            // setLayoutParam(0) gives full width and wrapped height. The margins set next apply
            // because the same params object is passed to addView.
            LinearLayout.LayoutParams layoutParam = setLayoutParam(0);
            title.setLayoutParams(layoutParam);
            layoutParam.setMargins(25, 10, 25, 0);
            container.addView(title, layoutParam);

            Spinner spinner = new Spinner(OSerDynamicDetail.this);
            // The packing methods and getMessage find this spinner by this exact tag.
            spinner.setTag("spinner" + fieldID);

            // The adapter is built on masterEntries' list, which is still empty here, so the
            // spinner starts with no entries.
            final AdapterOfflineMaster adapter = new AdapterOfflineMaster(OSerDynamicDetail.this, R.layout.listview_raw, masterEntries.getMasterArray());
            spinner.setAdapter(adapter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                spinner.setBackground(getResources().getDrawable(R.drawable.white_background_border, null));
            } else {
                spinner.setBackground(getResources().getDrawable(R.drawable.white_background_border));
            }
            // The spinner is 45 dp tall; convertDpToPixels turns this into pixels for the current
            // screen.
            int pixel = convertDpToPixels(45, OSerDynamicDetail.this);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixel);
            textParam.setMargins(25, 10, 25, 20);
            spinner.setLayoutParams(textParam);
            container.addView(spinner);

            try {
                // Offline, the spinner stays empty and no entry request is sent. Only a toast
                // explains why.
                if (!isInternetConnected(OSerDynamicDetail.this)) {
                    toastValidationMessage(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                // This request identifies the field by FID rather than the service by SID.
                String reqParam =
                        "<MRREQ><REQTYPE>UBGML</REQTYPE><MOBILENO>" +
                                ResponseString.getMobno().trim() +
                                "</MOBILENO><SMSPWD>" +
                                ResponseString.getSmspwd().trim() +
                                "</SMSPWD><FID>" + fieldID +
                                "</FID></MRREQ>";

                String encrypted_string = soapRequestdata(reqParam, "UB_GetMasterList");

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(encrypted_string.getBytes())
                        .setTag("UB_GetMasterList")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject mainObject = null;
                                try {
                                    mainObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                } catch (JSONException | StringIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                                if (mainObject != null) {
                                    try {
                                        JSONObject childObj = mainObject.getJSONObject("MRRESP");
                                        if (childObj.getInt("STCODE") == 0) {
                                            Object checkData = childObj.get("STMSG");
                                            masterArray = new ArrayList<>();
                                            ArrayList<MasterDataGeSe> finaldata = new ArrayList<>();
                                            // The placeholder goes first, then each DF and VF pair
                                            // in reply order. The outer loop runs once, for i
                                            // equal to 0. With three entries A, B and C the list
                                            // becomes Select, A, B, C at positions 0 to 3. An
                                            // empty array throws on getJSONObject(0), and the
                                            // catch then adds an error line.
                                            if (checkData instanceof JSONArray) {
                                                JSONArray dataArray = childObj.getJSONArray("STMSG");
                                                MasterDataGeSe masterObj;
                                                for (int i = 0; i < 1; i++) {
                                                    if (i == 0) {
                                                        masterObj = new MasterDataGeSe();
                                                        // The placeholder's value is empty. It sits at
                                                        // position 0, which GetFieldData rejects for
                                                        // mandatory fields and GetFieldDataClear restores.
                                                        masterObj.setDisplay_field("--- Select ---");
                                                        masterObj.setValue_field("");
                                                        masterEntries.addMasterArray(i, masterObj);
                                                    }
                                                    masterObj = new MasterDataGeSe();
                                                    JSONObject object = dataArray.getJSONObject(i);
                                                    masterObj.setDisplay_field(object.getString("DF"));
                                                    masterObj.setValue_field(object.getString("VF"));
                                                    masterEntries.addMasterArray(i + 1, masterObj);

                                                    for (int j = 1; j < dataArray.length(); j++) {
                                                        masterObj = new MasterDataGeSe();
                                                        JSONObject secObject = dataArray.getJSONObject(j);
                                                        masterObj.setDisplay_field(secObject.getString("DF"));
                                                        masterObj.setValue_field(secObject.getString("VF"));
                                                        masterEntries.addMasterArray(j + 1, masterObj);
                                                    }
                                                }
                                            } else if (checkData instanceof JSONObject) {
                                                JSONObject object = childObj.getJSONObject("STMSG");

                                                MasterDataGeSe masterObj = new MasterDataGeSe();
                                                masterObj.setDisplay_field("--- Select ---");
                                                masterObj.setValue_field("");
                                                masterEntries.addMasterArray(0, masterObj);

                                                masterObj = new MasterDataGeSe();
                                                masterObj.setDisplay_field(object.getString("DF"));
                                                masterObj.setValue_field(object.getString("VF"));
                                                masterEntries.addMasterArray(1, masterObj);
                                            }
                                            // This copies the entries into the adapter's own list,
                                            // so the spinner's item count matches masterEntries.
                                            // Without it the spinner reports zero items even
                                            // though masterData already holds them.
                                            adapter.addAll(masterEntries.getMasterArray());
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // With an error code, a line of the form STMSG_title
                                            // is appended to the form to show the problem.
                                            MasterDataGeSe masterObj = new MasterDataGeSe();
                                            masterObj.setDisplay_field("--- Select ---");
                                            masterObj.setValue_field("");
                                            masterEntries.addMasterArray(0, masterObj);
                                            AddErrorText(childObj.getString("STMSG") + "_" + strTitle);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // On an exception, a line of the form "Exception
                                        // Generate_" followed by the title is appended.
                                        AddErrorText("Exception Generate_" + strTitle);
                                    }
                                }
                            }

                            // A network failure is ignored here. The spinner stays empty and the
                            // user sees no message.
                            @Override
                            public void onError(ANError error) {
                            }

                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends one single-line, bold input to container. Its tag must match the lookups in the
     * click handlers: server fields get "FIELD" plus their id, while the PIN keeps the literal
     * FIELDPIN that the submit handler searches for.
     */
    private void AddEditText(String fieldName, String fieldID, int type, int maxLen) {
        try {
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(25, 20, 25, 20);
            EditText textField = new EditText(OSerDynamicDetail.this);
            if (fieldID.equals("FIELDPIN")) {
                textField.setTag(fieldID);
            } else {
                textField.setTag("FIELD" + fieldID);
            }
            textField.setInputType(type);
            // setTextSize with a plain number uses scaled pixels, so the size follows the user's
            // font scale.
            textField.setTextSize(22);
            textField.setTypeface(null, Typeface.BOLD);
            // The length filter caps both typed and pasted text at maxLen characters. A value of 0
            // would let nothing be entered.
            textField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            textField.setHint(fieldName);
            textField.setMaxLines(1);
            textField.setLayoutParams(layoutParam);

            textField.setBackground(getResources().getDrawable(R.drawable.editetext_background));
            // Padding values are raw pixels, unlike the dp height used for spinners.
            textField.setPadding(35, 25, 10, 25);
            container.addView(textField);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a plain text line at the current end of container. Master replies arrive at different
     * times, so such a line can land below fields that were added later.
     */
    private void AddErrorText(String Msg) {
        try {
            TextView error = new TextView(OSerDynamicDetail.this);
            error.setText(Msg);
            container.addView(error);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        // Members whose type is at or above rtlevel get menu_rt. Everyone else gets only the
        // sign-out menu.
        if (Constants.membertype >= Constants.rtlevel) {
            inflater.inflate(R.menu.menu_rt, menu);
        } else inflater.inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Sign-out is done by a local broadcast with action "drawer_menu" and menu_name set to the
        // logout label. Any local receiver of that action handles the logout.
        if (id == R.id.action_signout) {

            Intent signout = new Intent("drawer_menu");
            signout.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(OSerDynamicDetail.this);
            manager.sendBroadcast(signout);
        } else if (id == R.id.action_recharge_status) {
            lastRechargeStatus(OSerDynamicDetail.this);
        }
        // Every item is reported as handled, including ones that match neither branch.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        // Request code 1 comes from onCreate. getlocation runs whatever the user chose, and
        // because it checks both permissions itself, a denial leaves the location empty.
        if (i == 1) {
            getlocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Updates are stopped only if requestPermission started them, since locationUtility can
        // still be null.
        if (locationUpdatesActive) {
            locationUtility.stopLocationUpdates();
            locationUpdatesActive = false;
        }
        helper = null;
        super.onDestroy();
    }

    /**
     * Uses the last known fix of the best provider for coarse accuracy at no cost. Passing false
     * to getBestProvider lets a disabled provider be chosen too. With no fix, it creates
     * locationUtility and goes through requestPermission to start live updates. Values are stored
     * as text, so a latitude of 12.5 becomes "12.5".
     */
    private void getlocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String provider = locationManager.getBestProvider(criteria, false);
            Location location1 = locationManager.getLastKnownLocation(provider);

            if ((location1 == null)) {
                locationUtility = new EasyLocationUtility(this);
                // Only fine location is asked for here. mStringArray is kept so
                // onPermissionsGranted can compare its length with what was granted.
                mStringArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermission(mStringArray);
            } else {
                latitude = location1.getLatitude() + "";
                longitude = location1.getLongitude() + "";
                accuracy = location1.getAccuracy() + "";
            }
        }
    }

    /**
     * Explains why permissions are needed and opens this app's system settings page, identified by
     * a package URI. Its result code 100 reaches onActivityResult, which only calls super.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OSerDynamicDetail.this);
        builder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        builder.setCancelable(false);
        builder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 100);
            }
        });
        builder.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        // Retries only when every requested permission was granted. The retry then finds them held
        // and starts live updates.
        if (mStringArray.length == acceptedPermissionList.size()) {
            requestPermission(mStringArray);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {

    }

    /**
     * Works in two steps. Missing permissions are requested through PermissionHelper with code
     * 5000, and its callback comes back here through onPermissionsGranted. Once they are held, the
     * device location settings are checked and live updates start.
     */
    private void requestPermission(String[] permissions) {
        if (!hasPermissions(OSerDynamicDetail.this, permissions)) {
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
        } else if (locationUtility.permissionIsGranted()) {
            locationUtility.checkDeviceSettings(1);
            locationUpdatesActive = true;
            locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                @Override
                public void onLocationResult(Location location) {
                    // The first update stores all three values and stops updates, so each start
                    // produces a single fix.
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    accuracy = String.valueOf(location.getAccuracy());
                    locationUtility.stopLocationUpdates();
                }

                @Override
                public void onFailedRequest(String result) {

                }
            });
        }
    }

    /**
     * Returns dp times the display density, truncated to an int. For example, 45 dp at density 2.0
     * gives 90 px, and at density 1.5 gives 67.5, truncated to 67.
     */
    public static int convertDpToPixels(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * With 0, the view takes full width and wraps its height; AddSingleSelectionView only ever
     * passes 0. Any other value is used as the height exactly as given.
     */
    public LinearLayout.LayoutParams setLayoutParam(int PixelValue) {
        int pixel = 0;
        LinearLayout.LayoutParams mainParam;
        if (PixelValue != 0) {
            pixel = convertDpToPixels(PixelValue, OSerDynamicDetail.this);
            mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelValue);
        } else {
            mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return mainParam;
    }

    /**
     * Lists the fetched plans in a dialog. Picking one writes its AMOUNT into the field tagged
     * amtField, reveals the submit button that subscription mode kept hidden, and closes the
     * dialog. An empty list shows no dialog.
     */
    void ottsub_dialog(final ArrayList<OTTSubGeSe> oprarray) {

        dialog_ottsub = new Dialog(OSerDynamicDetail.this, R.style.DialogSlideAnim);

        if (Build.VERSION.SDK_INT >= 19) {
            Objects.requireNonNull(dialog_ottsub.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_ottsub.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog_ottsub.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_ottsub.setContentView(R.layout.ott_layout);
        dialog_ottsub.setCancelable(true);

        operator_lv = (ListView) dialog_ottsub.findViewById(R.id.dialog_operator_lv);
        operator_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {
                EditText tv_amt = (EditText) container.findViewWithTag(amtField);
                tv_amt.setText(oprarray.get(position).getAmount());
                btnSubmit.setVisibility(View.VISIBLE);
                dialog_ottsub.dismiss();
            }
        });

        if (oprarray.size() > 0) {
            OTTSubAdapter adapter = new OTTSubAdapter(OSerDynamicDetail.this,
                    R.layout.ott_sub_list, oprarray);
            operator_lv.setAdapter(adapter);
            dialog_ottsub.show();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // The grid is reached by an implicit intent whose action is the package name plus
        // ".OperatorGrid", with prefix as TAG. FLAG_ACTIVITY_CLEAR_TOP brings back an existing
        // grid in the task by closing the activities above it.
        Intent intent = new Intent(getPackageName() + ".OperatorGrid");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TAG", prefix);
        startActivity(intent);
        // Slide animations for leaving this page. They are set after startActivity and before
        // finish.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * One spinner entry. display_field is the label shown in the list, and value_field is what
     * gets packed into fieldData and shown in the confirmation text.
     */
    class MasterDataGeSe {
        String value_field;
        String display_field;

        String getValue_field() {
            return value_field;
        }

        void setValue_field(String value_field) {
            this.value_field = value_field;
        }

        String getDisplay_field() {
            return display_field;
        }

        void setDisplay_field(String display_field) {
            this.display_field = display_field;
        }

    }

    /**
     * Spinner adapter that takes its labels from masterData, the list shared with MasterEntries,
     * while its item count comes from the ArrayAdapter's own list, filled by addAll. Both lists
     * must hold the same entries in the same order, or a position would show one entry while
     * meaning another.
     */
    public class AdapterOfflineMaster extends ArrayAdapter<MasterDataGeSe> {
        Context con;
        ArrayList<MasterDataGeSe> masterData;
        int resourceId;

        public AdapterOfflineMaster(Context context, int RID, ArrayList<MasterDataGeSe> masterDat) {
            // The superclass gets no list, so its count stays at zero until addAll copies the
            // entries in.
            super(context, RID);
            masterData = masterDat;
            con = context;
            resourceId = RID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call, without reusing convertView, and writes the entry's
         * display label into the desc view. The same row is used for the closed spinner and for
         * the drop-down.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(resourceId, parent, false);
            listHolder h = new listHolder();
            h.txtTitle = (TextView) convertView.findViewById(R.id.desc);

            MasterDataGeSe chr = masterData.get(position);
            h.txtTitle.setText(chr.getDisplay_field());
            return convertView;
        }

        class listHolder {
            TextView txtTitle;

        }
    }

    /**
     * Holds one spinner's entries. The list it returns is the same object the adapter reads, so
     * inserts made here are visible to getCustomView.
     */
    public class MasterEntries {
        private ArrayList<MasterDataGeSe> masterArray;

        public MasterEntries() {
            masterArray = new ArrayList<>();
        }

        /**
         * ArrayList.add with an index needs that index to be at most the current size, or it
         * throws IndexOutOfBoundsException. The reply handlers insert at 0, 1, 2 and so on, which
         * keeps reply order.
         */
        public void addMasterArray(int i, MasterDataGeSe object) {
            masterArray.add(i, object);
        }

        public ArrayList<MasterDataGeSe> getMasterArray() {
            return masterArray;
        }

        public MasterDataGeSe getMasterArray(int position) {
            return masterArray.get(position);
        }

    }
}
