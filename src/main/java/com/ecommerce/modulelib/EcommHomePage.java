/*
 * Shows product categories as swipeable tabs. Below API 33 it first settles the storage
 * permissions, then posts a SOAP request for the category list and parses the JSON inside the
 * reply into CategoryGeSe items. Those items feed a FragmentStatePagerAdapter that builds one
 * ProductFragment per category. The adapter records every live page in mPageReferenceMap, and both
 * the page-change listener and a delayed Runnable look pages up there to call updateView with the
 * selected category id. mHandler and mRunnable are shared with onDestroy, which removes the
 * pending Runnable before the activity goes away.
 */
package com.ecommerce.modulelib;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.ecommerce.modulelib.EcommBeans.CategoryGeSe;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommHomePage extends BasePage {
    /**
     * Null until a successful response is parsed; the page listener and the delayed Runnable index
     * it by the pager's current item, which lines up because the adapter is built from this same
     * list.
     */
    private ArrayList<CategoryGeSe> categoryArray;
    private ViewPager viewPager;
    TabLayout mViewPagerTab;
    ViewPagerAdapter mAdapter;
    /**
     * Keyed by pager position. It is filled in getItem and instantiateItem and cleared in destroyItem, so only pages
     * the adapter holds can be found; other positions give null.
     */
    HashMap<Integer, ProductFragment> mPageReferenceMap;

    Handler mHandler;
    Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecomm_home_page);
        toolbardesign(getResources().getString(R.string.ecommerce));
        ImageView img = findViewById(com.norvalia.R.id.back);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        mViewPagerTab = findViewById(R.id.viewpagertab);
        // Created before setDetail runs, so adapter callbacks and getFragment never see a null
        // map.
        mPageReferenceMap = new HashMap<>();
        // Bound to the looper of the thread running onCreate, the main thread, so the delayed
        // Runnable touches views on the UI thread.
        mHandler = new Handler();

        setDetail();

    }

    public void setDetail() {
        // From API 33 the storage permissions are not requested at all. Below it, WRITE is checked
        // first and then READ, one request at a time with code 1, and each grant brings control
        // back here through onRequestPermissionsResult. A device missing both goes WRITE
        // requested, granted, READ requested, granted, then webServiceCall; a denial stops the
        // chain with no request sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            webServiceCall();
        } else {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                    return;
                } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                    return;
                } else {
                    webServiceCall();
                }
            }
    }

    public void webServiceCall() {
        String url;
        try {
            // The endpoint is the configured base URL with service.asmx appended; the envelope is
            // built from sRequestClass.getcitylist with the code ECGCL and the operation name
            // ECOM_GetCategoryList.
            url = CommonSettingGeSe.getURL() + "service.asmx";
        String envelope = soapRequestdata(sRequestClass.getcitylist("ECGCL"), "ECOM_GetCategoryList");
            /*
             * Sending POST request with the soap envelope
             * Checking the status code in the server response
             */
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) { 

                    Log.d("351", response);
                    // Cancels any other queued request carrying the same tag, since this reply
                    // already supplies the list.
                    AppController.getInstance().getRequestQueue()
                            .cancelAll("CategoryList_Req");

                    try {
                        // The JSON sits inside the SOAP XML, so everything before the first { and
                        // after the last } is cut away; for <r>{"MRRESP":{...}}</r> only
                        // {"MRRESP":{...}} is kept. A reply with no { makes indexOf return -1 and
                        // substring throw, which the generic catch below turns into the 351 error
                        // toast.
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject jsonObj = new JSONObject(response);
                        Log.d("jsonObject", "" + jsonObj);
                        JSONObject jobj = jsonObj.getJSONObject("MRRESP");
                        ResponseString.setStcode(jobj.getString("STCODE"));
                        // STCODE 0 means success; any other code shows the server's STMSG text in
                        // an error toast instead.
                        if (ResponseString.getStcode().equals("0")) {

                            categoryArray = new ArrayList<>();
                            JSONArray jArr;
                            // STMSG may come as a JSONArray or as a single JSONObject; both shapes
                            // fill the list the same way, and any other type leaves it empty.
                            if ((jobj.get("STMSG")) instanceof JSONArray) {
                                jArr = jobj.getJSONArray("STMSG");
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jsonobject1 = jArr.getJSONObject(i);
                                    CategoryGeSe mdata = new CategoryGeSe();
                                    mdata.setCategory_id(jsonobject1.getInt("CATID"));
                                    mdata.setCategory_name(jsonobject1.getString("CATNM"));
                                    categoryArray.add(mdata);
                                }
                            } else if ((jobj.get("STMSG")) instanceof JSONObject) {
                                JSONObject jsonobject1 = jobj.getJSONObject("STMSG");
                                CategoryGeSe mdata = new CategoryGeSe();
                                mdata.setCategory_id(jsonobject1.getInt("CATID"));
                                mdata.setCategory_name(jsonobject1.getString("CATNM"));
                                categoryArray.add(mdata);
                            }

                            // With an empty list no adapter is set and no dialog is shown, so the
                            // tabs stay blank.
                            if (categoryArray != null && !categoryArray.isEmpty()) {
                                // This dialog is closed by the delayed Runnable once the first
                                // page has been loaded.
                                showProgressDialog(EcommHomePage.this);
                                mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), categoryArray);
                                viewPager.setAdapter(mAdapter);
                                mViewPagerTab.setupWithViewPager(viewPager);

                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Reloads the newly shown page with its category id as a
                                        // string, e.g. position 2 with CATID 15 calls
                                        // updateView("15") on the fragment stored under key 2.
                                        getFragment(viewPager.getCurrentItem()).updateView("" + categoryArray.get(viewPager.getCurrentItem()).getCategory_id());
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });

                                // Loads the first visible page once; getFragment returns null for
                                // any page the adapter has not yet recorded, so this relies on the
                                // page existing by the time the 3000 ms delay ends.
                                mRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        getFragment(viewPager.getCurrentItem()).updateView("" + categoryArray.get(viewPager.getCurrentItem()).getCategory_id());
                                        BasePage.closeProgressDialog();
                                    }
                                };

                                mHandler.postDelayed(mRunnable, 3000L);

                            }
                        } else {
                            ResponseString.setStmsg(jobj.getString("STMSG"));
                            closeProgressDialog();
                            toastValidationMessage(EcommHomePage.this, ResponseString.getStmsg(), R.drawable.error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressDialog();
                        toastValidationMessage(EcommHomePage.this, "351 " + getResources().getString(R.string.inconvinience), R.drawable.error);
                        Crashlytics.logException(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        closeProgressDialog();
                        toastValidationMessage(EcommHomePage.this, "351 " + getResources().getString(R.string.inconvinience), R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors left after the retry close the dialog and pass the VolleyError to
                    // ErrorChecking with the same 351 code.
                    VolleyLog.d("351", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    closeProgressDialog();

                    ErrorChecking(EcommHomePage.this, "351", error);
                }
            }) {

                /**
                 * Passing the soap envelope as request body
                 * */
                @Override
                public byte[] getBody() throws AuthFailureError {
                    // The SOAP envelope is sent as the raw POST body, encoded with the platform
                    // default charset.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
                // The timeout comes from Constants.connectTimeout, with one retry and Volley's
                // default backoff multiplier.
                strReq.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, 1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // This tag is what cancelAll in the response handler matches.
                AppController.getInstance().addToRequestQueue(strReq,
                        "CategoryList_Req");
            } catch(Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
    }


    /**
     * Position n maps to mList entry n, which supplies both the tab title and the cat_id of that
     * page's ProductFragment. Being a state adapter, it may destroy pages away from the current
     * one and rebuild them later.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<CategoryGeSe> mList;

        public ViewPagerAdapter(FragmentManager manager, ArrayList<CategoryGeSe> list) {
            super(manager);
            this.mList = list;
        }

        @Override
        public Fragment getItem(int position) {
            ProductFragment fragment = new ProductFragment();
            Bundle b = new Bundle();
            b.putInt("cat_id", mList.get(position).getCategory_id());

            fragment.setArguments(b);

            fragment.setTags(position);
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class can return a fragment restored from saved state without going through
            // getItem, so the map is refreshed here too and getFragment keeps working after a
            // rebuild.
            Object obj = super.instantiateItem(container, position);
            mPageReferenceMap.put(position, (ProductFragment) obj);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Once the key is removed, getFragment returns null for this position until the page
            // is instantiated again.
            mPageReferenceMap.remove(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).getCategory_name();
        }

        @Override
        public int getItemPosition(Object object) {
            // A non-negative tag is reported as the page's position, keeping it in place on
            // notifyDataSetChanged; a negative tag gives POSITION_NONE, so the pager drops and
            // recreates that page.
            ProductFragment f = ((ProductFragment) object);
            int tag = f.getTags();
            return (tag >= 0) ? (tag) : POSITION_NONE;
        }
    }

    /**
     * Returns null for any position whose page the adapter does not currently hold, so callers
     * that chain updateView need a page that is live.
     */
    public ProductFragment getFragment(int position) {
        return mPageReferenceMap.get(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after super ends the activity whatever the base class did with the press, and
        // the slide animation plays on exit.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending first-page load so it cannot touch views or the dialog after the
        // activity is gone; null means no successful response ever set it.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only code 1 is handled and only the first result is read, which matches
                // setDetail asking for one permission per request; a grant runs setDetail again to
                // ask for the next one or send the call.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        setDetail();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
                return;
        }
    }
}
