/*
 * Shows the operators for one recharge or bill-payment category, chosen by the "TAG" intent extra,
 * and lets the user filter them by name. onCreate maps that label to a service-type resource and a
 * short prefix. These two values then pick the operator list, the row layout and whether the
 * mobile number and amount extras are passed on to the adapter. Before listing, if the storage
 * permissions are held and a session flag is still empty, it deletes cached per-service JPEG
 * images once and sets the flag; if they are not held, it requests them. A text watcher queries
 * the local operator table for input of three or more characters and swaps in an adapter holding
 * the matches, and clearing the field restores the full list.
 */
package com.torlanix;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.torlanix.adapter.OprGridViewAdapter;

import java.io.File;
import java.util.ArrayList;


/**
 * The fields are shared between onCreate and the anonymous TextWatcher. ServiceType and prefix are
 * fixed once in onCreate and read by every later query and adapter build, so changing them after
 * setup would make search and display disagree.
 */
public class OperatorGrid extends BaseActivity {

    /**
     * Holds the full, unfiltered operator list for the category. Search results go into a separate
     * list, so afterTextChanged can rebind this one when the search box is emptied.
     */
    private ArrayList<OperatorListGeSe> OprList;
    private RecyclerView recyclerView;
    String oprType,mobileno;
    EditText search_operator;
    DatabaseHelper dbHelper;
    TextView non;
    LinearLayout cust;
    SessionManage session;
    private File extBaseDir;
    RelativeLayout relMain;
    /**
     * These start as empty strings, so categories whose branch never reads amount pass "" to the
     * adapter. The prepaid, postpaid and fallback branches instead assign whatever the extra
     * holds, which is null if the extra is absent.
     */
    private String ServiceType="",prefix="",amount="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_list);

        getSupportActionBar();

        OprList = new ArrayList<>();
        ImageView imageViewback = (ImageView) findViewById(R.id.back);

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        non = (TextView) findViewById(R.id.none);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // This one-column layout only lasts until the first adapter bind, which replaces it with a
        // two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        search_operator = (EditText) findViewById(R.id.dialog_et_operator);
        cust = (LinearLayout) findViewById(R.id.cust);

        Intent intent = getIntent();
        // The "mobno" extra is kept only for categories outside prepaid, postpaid and the
        // fallback, because those three branches overwrite mobileno from the "mobileno" extra.
        mobileno = intent.getStringExtra("mobno");
        // oprType must be non-null. A missing TAG extra leaves it null, and the first
        // equalsIgnoreCase call below would throw.
        oprType = intent.getStringExtra("TAG");

        // The chain compares the label case-insensitively against string resources in order, and
        // the first match wins. Each branch sets the toolbar title, ServiceType and prefix. For
        // example, a TAG equal to the postpaid label gives prefix "po" and the postpaid service
        // id.
        if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_mobilerecharge))) {
            toolbardesign(getResources().getString(R.string.lbl_mobilerecharge));
            ServiceType=getResources().getString(R.string.prepaidserviceid);
            // "pr" is also the only prefix for which the search reads the PLANS_LINK column.
            prefix="pr";
            mobileno = intent.getStringExtra("mobileno");
            amount = intent.getStringExtra("amount");
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_postpaid))) {
            toolbardesign(getResources().getString(R.string.lbl_postpaid));
            ServiceType=getResources().getString(R.string.postpaidserviceid);
            prefix="po";
            mobileno = intent.getStringExtra("mobileno");
            amount = intent.getStringExtra("amount");
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.broadband))) {
            toolbardesign(getResources().getString(R.string.broadband));
            ServiceType=getResources().getString(R.string.broadbandserviceid);
            prefix="broad";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.cabletv))) {
            toolbardesign(getResources().getString(R.string.cabletv));
            ServiceType=getResources().getString(R.string.cabletvserviceid);
            prefix="cable";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.creditcard))) {
            toolbardesign(getResources().getString(R.string.creditcard));
            ServiceType=getResources().getString(R.string.creditcardsertype);
            prefix="cc";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.electricity))) {
            toolbardesign(getResources().getString(R.string.electricity));
            ServiceType=getResources().getString(R.string.electricityserviceid);
            prefix="ele";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.water))) {
            toolbardesign(getResources().getString(R.string.water));
            ServiceType=getResources().getString(R.string.waterserviceid);
            prefix="wat";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.landline))) {
            toolbardesign(getResources().getString(R.string.landline));
            ServiceType=getResources().getString(R.string.landserviceid);
            prefix="land";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.loan))) {
            toolbardesign(getResources().getString(R.string.loan));
            ServiceType=getResources().getString(R.string.loanid);
            prefix="loan";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.gas))) {
            toolbardesign(getResources().getString(R.string.gas));
            ServiceType=getResources().getString(R.string.gasserviceid);
            prefix="gas";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.muncipaltax))) {
            toolbardesign(getResources().getString(R.string.muncipaltax));
            ServiceType=getResources().getString(R.string.muncipalcorpsertpetxt);
            prefix="mux";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.insurance))) {
            toolbardesign(getResources().getString(R.string.insurance));
            ServiceType=getResources().getString(R.string.insuranceserviceid);
            prefix="ins";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.cylinder))) {
            toolbardesign(getResources().getString(R.string.cylinder));
            ServiceType=getResources().getString(R.string.cylindersertpe);
            prefix="cyl";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.googleplay))) {
            toolbardesign(getResources().getString(R.string.googleplay));
            ServiceType=getResources().getString(R.string.otherutilityid);
            prefix="gpay";
        }

        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.fasttag))) {
            toolbardesign(getResources().getString(R.string.fasttag));
            ServiceType=getResources().getString(R.string.fastatgid);
            prefix="fst";
        }

        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.educationfees))) {
            toolbardesign(getResources().getString(R.string.educationfees));
            ServiceType=getResources().getString(R.string.educationfeesserviceid);
            prefix="edu";
        }

        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.subscription))) {
            toolbardesign(getResources().getString(R.string.subscription));
            ServiceType=getResources().getString(R.string.ottsubscriptiontype);
            prefix="otp";
        }

        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.emicollection))) {
            toolbardesign(getResources().getString(R.string.emicollection));
            ServiceType=getResources().getString(R.string.emiserviceid);
            prefix="emi";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.internet))) {
            toolbardesign(getResources().getString(R.string.internet));
            ServiceType=getResources().getString(R.string.internetserviceid);
            prefix="int";
        }
        else if (oprType.equalsIgnoreCase(getResources().getString(R.string.muncipalcorp))) {
            toolbardesign(getResources().getString(R.string.muncipalcorp));
            ServiceType=getResources().getString(R.string.muncipalcorpsertpe);
            prefix="muc";
        }
        else {
            toolbardesign(getResources().getString(R.string.lbl_dth));
            ServiceType=getResources().getString(R.string.dthserviceid);
            mobileno = intent.getStringExtra("mobileno");
            amount = intent.getStringExtra("amount");
            prefix="d";
        }



        // Delete the cached operator images once per install
        String[] permissions = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        };
        // When the permissions are missing, they are requested and the cleanup is skipped. The
        // flag stays unset, so the cleanup is tried again on a later launch once the permissions
        // are held.
        if(hasPermissions(this, permissions)){
            session=new SessionManage(this);
            // An empty value under key "0" means the cleanup has not run yet. The flag is set to
            // "1" only after the loop completes, so an IndexOutOfBounds or NullPointer exception
            // inside the loop leaves it unset and the cleanup is retried next time.
            if(session.getStringper("0").equals("")) {
                try {
                    // This list is used here only for its service IDs, and it is replaced by the
                    // category list further down.
                    OprList = getUtilityServices(OperatorGrid.this, true);
                    String jArraySize[] = new String[OprList.size()];
                    for (int i = 0; i < OprList.size(); i++) {
                        String serviceID = OprList.get(i).getServiceId();
                        // The base directory is chosen on every pass: the public DCIM directory
                        // when checkExternalStorage returns true, otherwise the data directory.
                        if (checkExternalStorage()) {
                            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        } else {
                            extBaseDir = Environment.getDataDirectory();
                        }

                        // Files are looked up as base/appName/serviceId.jpg. A missing folder or
                        // missing file is skipped without error, so a service with no cached image
                        // costs only an existence check.
                        File imageFolder = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName());

                        if (imageFolder.exists()) {

                            String fullPath = extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + OprList.get(i).getServiceId() + ".jpg";

                            // Creating the File object of the image
                            File imageFile = new File(fullPath);

                            if (imageFile.exists()) {
                                // Deleting the image from the SD card/local folder
                                imageFile.delete();
                            }

                        }

                    }
                    session.setString1("0", "1");
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                }
            }
        }else{
            ActivityCompat.requestPermissions(this, permissions,1);
        }

        // Loads the operators for the chosen ServiceType and prefix. This list is what the grid
        // shows and what the search restores when cleared.
        OprList = OperatorList(OperatorGrid.this,ServiceType,prefix,"OperatorGrid");
       // An empty list shows the "none" text and hides the grid. The search watcher is still
       // attached afterwards, so a later search can still bind results into the hidden grid.
       if (OprList.isEmpty()) {

            non.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            non.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
           // Prefixes "pr", "d" and "po" use the gridview_operator_row_item row, and every other
           // category uses operator_list_item. Both branches use a two-column grid and pass the
           // same prefix, oprType, mobileno and amount.
           if(prefix.equals("pr")||prefix.equals("d")||prefix.equals("po")) {
               OprList = OperatorList(OperatorGrid.this,ServiceType,prefix,"OperatorGrid");
               OprGridViewAdapter mAdapter = new OprGridViewAdapter(OperatorGrid.this, R.layout.gridview_operator_row_item, OprList,prefix,oprType,mobileno,amount);
               recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 2));
               recyclerView.setItemAnimator(new DefaultItemAnimator());
               mAdapter.notifyDataSetChanged();
               recyclerView.setAdapter(mAdapter);
           }else{
               OprList = OperatorList(OperatorGrid.this,ServiceType,prefix,"OperatorGrid");
               OprGridViewAdapter mAdapter = new OprGridViewAdapter(OperatorGrid.this, R.layout.operator_list_item, OprList,prefix,oprType,mobileno,amount);
               recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 2));
               recyclerView.setItemAnimator(new DefaultItemAnimator());
               mAdapter.notifyDataSetChanged();
               recyclerView.setAdapter(mAdapter);
           }

        }

        //************************************Search Start****************************************//


        search_operator.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                search_operator.setFocusable(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The raw text is logged on every change, before the length check.
                String OPN = s.toString();
                Log.d("text", OPN+"");
                int textlength = OPN.length();
                if (OprList != null)
                {
                    // Input shorter than three characters changes nothing, so deleting back to one
                    // or two characters keeps the last filtered results on screen until the field
                    // is completely empty.
                    if (textlength >= 3)
                    {
                        Cursor cursor=null;
                        try {

                            // A new helper is created on every qualifying keystroke and closed in
                            // the finally block, so no database handle survives between
                            // keystrokes.
                            dbHelper = new DatabaseHelper(OperatorGrid.this);
                            // Escape quotes so the search text stays inside the SQL string literal
                            cursor=dbHelper.getData("Select * From "+DatabaseHelper.sqtable_OperatorList+" Where ServiceName like '%"+OPN.replace("'", "''")+"%'AND ServiceType="+ServiceType,DatabaseHelper.sqtable_OperatorList);

                            // Matches go into a fresh list so that OprList keeps the full set
                            // needed when the search is cleared.
                            ArrayList<OperatorListGeSe> OprList1 = new ArrayList<>();
                            // moveToFirst followed by a do-while reads each matching row exactly
                            // once. A null or empty cursor goes to the not-found toast instead.
                            if (cursor!= null && cursor.getCount()>0) {
                                cursor.moveToFirst();
                                do {

                                    String OprID       = cursor.getString(cursor.getColumnIndex("OperatorID"));
                                    String ServiceName = cursor.getString(cursor.getColumnIndex("ServiceName"));
                                    String SMSCODE     = cursor.getString(cursor.getColumnIndex("SMSCode"));
                                    String SerId       = cursor.getString(cursor.getColumnIndex("ServiceID"));
                                    String SerType     = cursor.getString(cursor.getColumnIndex("ServiceType"));
                                    // plansLink stays "" for every category except prepaid,
                                    // because only the prepaid branch reads the PLANS_LINK column.
                                    String plansLink="";
                                    if(prefix.equalsIgnoreCase("pr")){
                                       plansLink = cursor.getString(cursor.getColumnIndex("PLANS_LINK"));
                                    }

                                    OperatorListGeSe sch = new OperatorListGeSe();
                                    sch.setServiceName(ServiceName);
                                    sch.setSMSCode(SMSCODE);
                                    sch.setOprID(OprID);
                                    sch.setServiceId(SerId);
                                    sch.setServicetype(SerType);
                                    sch.setPlansLink(plansLink);
                                    OprList1.add(sch);
                                } while (cursor.moveToNext());

                                 // The same layout rule as the initial bind applies, so the
                                 // filtered rows look like the full list for the category.
                                 if(prefix.equals("pr")||prefix.equals("d")||prefix.equals("po")) {
                                    OprGridViewAdapter mAdapter = new OprGridViewAdapter(OperatorGrid.this, R.layout.gridview_operator_row_item,OprList1,prefix,oprType,mobileno,amount);
                                    recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 2));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    mAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(mAdapter);
                                }else{
                                    OprGridViewAdapter mAdapter = new OprGridViewAdapter(OperatorGrid.this, R.layout.operator_list_item,OprList1,prefix,oprType,mobileno,amount);
                                    recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 2));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    mAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(mAdapter);
                                }
                             }
                            else
                            {
                                // IT IS VALIDATING THAT THIS OPERATOR IS NOT IN CACHE LIST
                                BasePage.toastValidationMessage(OperatorGrid.this,"Operator Not Found,Please try after sometime or Invalid Operator Character",R.drawable.error);
                            }
                        } catch (Exception e) {
                            // Any exception from the query or from reading the columns is only
                            // printed, and the grid keeps showing whatever it showed before.
                            e.printStackTrace();
                        } finally {

                            // The cursor is closed on every path, including after an exception,
                            // before the helper is closed.
                            if (cursor != null) {
                                cursor.close();
                            }
                            dbHelper.close();

                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // This runs after each change but acts only when the field is empty, and then it
                // rebinds the full OprList. For example, typing "air" shows the matches, and
                // deleting back to "" restores every operator, while deleting to "ai" leaves the
                // "air" results in place.
                if (search_operator.getText().toString().equals(""))
                {
                    try
                    {
                        if(prefix.equals("pr")||prefix.equals("d")||prefix.equals("po")) {
                            OprGridViewAdapter mAdapter = new OprGridViewAdapter(OperatorGrid.this, R.layout.gridview_operator_row_item, OprList,prefix,oprType,mobileno,amount);
                            recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 2));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            mAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(mAdapter);
                        }else{
                            OprGridViewAdapter mAdapter = new OprGridViewAdapter(OperatorGrid.this, R.layout.operator_list_item, OprList,prefix,oprType,mobileno,amount);
                            recyclerView.setLayoutManager(new GridLayoutManager(OperatorGrid.this, 2));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            mAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(mAdapter);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        //*************************************Search End*****************************************//
    }
    @Override
    public void onBackPressed() {


        // This compares against the literal "prepaid" rather than a resource string. Only that
        // label returns to HomePage without an extra, and every other label adds backpage=home.
        // Both paths clear the activities above HomePage, play the slide-out animation and finish
        // this screen.
        if (oprType.equalsIgnoreCase("prepaid")){
            Intent i = new Intent(OperatorGrid.this, HomePage.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        }  else  {
            Intent i = new Intent(OperatorGrid.this, HomePage.class);
            i.putExtra("backpage","home");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        }

    }


}
