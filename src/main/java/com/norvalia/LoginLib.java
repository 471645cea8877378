/*
 * Logs a member in against a remote service and turns the rights it returns into home-screen menu
 * lists. callData posts one form parameter with Volley and parses the JSON between the outermost
 * braces. On status code "0" it copies the profile fields into the static ResponseString, saves
 * the raw response in the session, and sets Constants.membertype and Constants.rtlevel. setHashMap
 * builds, for each menu group, a map from menu code to a MenuDetail holding a name and an image
 * id. setFunctions then uses the member type and the granted rights to pick entries from those
 * maps and publishes them as HomepageGeSe lists in Constants. All three methods share the static
 * context set by the constructor, so a LoginLib must be constructed before either static method
 * runs.
 */
package com.norvalia;

import android.content.Context;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.MenuDetail;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.InterfaceLib.callback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static menu state apart from the session. The result lists are written into Constants
 * rather than returned, so callers read them from there after calling setFunctions.
 */
public class LoginLib extends BasePage
{
	/**
	 * Static, so every instance and both static builders use whichever context was passed to the
	 * most recent constructor call. It stays null until a LoginLib is constructed.
	 */
	static Context context;
	/**
	 * Created only after a login response with status code "0", so it stays null on failed or
	 * unparsed logins.
	 */
	SessionManage session;
    public LoginLib(Context context)
    {
        // Assigning through this still writes the shared static field, so constructing a second
        // LoginLib replaces the context for all earlier instances too.
        this.context = context;
    }

    /**
     * These are scratch holders that each loop iteration in setHashMap reassigns. The maps keep
     * the MenuDetail objects, so after the method ends these fields point only at the last entry
     * built for each group.
     */
    static MenuDetail  sd_md, dt_md, rt_md, rt_mdbooking, rt_mdrecharge,rt_mdpaybill,rt_mdtravel,rt_mdinsurance,rt_mdmatm,rt_mdaeps,rt_mdother;
    /**
     * Outputs of setFunctions for each group. Granted entries are packed at the front, and the
     * unused tail stays null or 0 until the final filter drops it.
     */
    static String[] nameFetch, nameFetchbook, nameFetchRecharge,nameFetchPaybill,nameFetchTravel,nameFetchInsurance,nameFetchMatm,nameFetchAeps,nameFetchOther;
    static int[] drawableFetch, drawableFetchbooking, drawableFetchRecharge,drawableFetchPaybill,drawableFetchTravel,drawableFetchInsurance,drawableFetchMatm,drawableFetchAeps,drawableFetchOther;

    /**
     * A scratch reference reused for every HomepageGeSe that setFunctions builds. Each list holds
     * its own objects, so overwriting this field does not change entries already added.
     */
    static HomepageGeSe hgese;

    /**
     * One map per menu group, keyed by menu code. SDMenu and DTMenu share one image list, and each
     * RT map has its own. All of them are rebuilt from scratch on every call to setHashMap.
     */
    static HashMap<String, MenuDetail> SDMenu, DTMenu, RTMenuDefault,RTMenuDefaultbooking,RTMenuDefaultRecharge,RTMenuDefaultPaybill,RTMenuDefaultTravel
            ,RTMenuDefaultInsurance,RTMenuDefaultMatm,RTMenuDefaultAeps,RTMenuDefaultOther;


    /**
     * Builds every menu map, whatever the current member type, using the static context. It must
     * run before setFunctions, which calls get() on these maps and dereferences the result.
     */
    public static void setHashMap ()
    {
        /////////For SuperDistributor Login
        SDMenu = new HashMap<String, MenuDetail>();

        // The name list, the image list and the code list are read at the same index, so they must
        // stay aligned. The image and code lists must be at least as long as the name list, or the
        // loop throws ArrayIndexOutOfBoundsException.
        String[] SDHomeList = addedSDHomeList(context);
        for (int i = 0; i < SDHomeList.length; i++) {
            sd_md = new MenuDetail();
            sd_md.setMenuName(SDHomeList[i]);
            sd_md.setImageId(SDDTDrwableList()[i]);
            // A code that appears twice in the code list keeps only the later entry, because put
            // replaces the earlier value.
            SDMenu.put(SDMenuCode()[i], sd_md);
        }

        ///////For Distributor Login
        DTMenu = new HashMap<String, MenuDetail>();

        // Reuses the image list from the SD block, so index i gets the same image in both maps
        // even where the names differ.
        String[] DTHomeList = addedDTHomeList(context);
        for (int i = 0; i < DTHomeList.length; i++) {
            dt_md = new MenuDetail();
            dt_md.setMenuName(DTHomeList[i]);
            dt_md.setImageId(SDDTDrwableList()[i]);
            DTMenu.put(DTMenuCode()[i], dt_md);
        }

        /////////For Retailer Login  Default

        RTMenuDefault = new HashMap<String, MenuDetail>();

        // The RT blocks from here on all follow the SD pattern, each with its own name, image and
        // code lists.
        String[] RTHomeListDefault = addedRTHomeList(context);
        for (int i = 0; i < RTHomeListDefault.length; i++) {
            rt_md = new MenuDetail();
            rt_md.setMenuName(RTHomeListDefault[i]);
            rt_md.setImageId(RTDrwableListThemeDefault()[i]);
            RTMenuDefault.put(RTMenuCode()[i], rt_md);
        }

        /////////For Retailer Login Booking

        RTMenuDefaultbooking = new HashMap<String, MenuDetail>();

        // Each RT group gets its own map, so the same code can carry a different name or image in
        // different groups.
        String[] RTHomeListDefaultbooking = addedRTHomeListbooking(context);
        for (int i = 0; i < RTHomeListDefaultbooking.length; i++) {
            rt_mdbooking = new MenuDetail();
            rt_mdbooking.setMenuName(RTHomeListDefaultbooking[i]);
            rt_mdbooking.setImageId(RTDrwableListThemeDefaultbooking()[i]);
            RTMenuDefaultbooking.put(RTMenuCodebooking()[i], rt_mdbooking);
        }

        /////////For Retailer Login  Recharge

        RTMenuDefaultRecharge = new HashMap<String, MenuDetail>();

        String[] RTHomeListDefaultRecharge = addedRTHomeRechargeList(context);
        for (int i = 0; i < RTHomeListDefaultRecharge.length; i++) {
            rt_mdrecharge = new MenuDetail();
            rt_mdrecharge.setMenuName(RTHomeListDefaultRecharge[i]);
            rt_mdrecharge.setImageId(RTDrwableListThemeDefaultRecharge()[i]);
            RTMenuDefaultRecharge.put(RTMenuRechargeCode()[i], rt_mdrecharge);
        }

        /////////For Retailer Login  PayBill

        RTMenuDefaultPaybill = new HashMap<String, MenuDetail>();

        String[] RTHomeListDefaultPayBill = addedRTHomePayBillList(context);
        for (int i = 0; i < RTHomeListDefaultPayBill.length; i++) {
            rt_mdpaybill = new MenuDetail();
            rt_mdpaybill.setMenuName(RTHomeListDefaultPayBill[i]);
            rt_mdpaybill.setImageId(RTDrwableListThemeDefaultPayBill()[i]);
            RTMenuDefaultPaybill.put(RTMenuPaybillCode()[i], rt_mdpaybill);
        }

        /////////For Retailer Login Insurance

        RTMenuDefaultInsurance = new HashMap<String, MenuDetail>();

        String[] RTHomeListDefaultInsurance = addedRTHomeInsuranceList(context);
        for (int i = 0; i < RTHomeListDefaultInsurance.length; i++) {
            rt_mdinsurance = new MenuDetail();
            rt_mdinsurance.setMenuName(RTHomeListDefaultInsurance[i]);
            rt_mdinsurance.setImageId(RTDrwableListThemeDefaultInsurance()[i]);
            RTMenuDefaultInsurance.put(RTMenuInsuranceCode()[i], rt_mdinsurance);
        }

        /////////For Retailer Login Travel

        RTMenuDefaultTravel = new HashMap<String, MenuDetail>();

        String[] RTHomeListDefaultTravel = addedRTHomeTravelList(context);
        for (int i = 0; i < RTHomeListDefaultTravel.length; i++) {
            rt_mdtravel = new MenuDetail();
            rt_mdtravel.setMenuName(RTHomeListDefaultTravel[i]);
            rt_mdtravel.setImageId(RTDrwableListThemeDefaultTravel()[i]);
            RTMenuDefaultTravel.put(RTMenuTravelCode()[i], rt_mdtravel);
        }

        /////////For Retailer Login Matm

        RTMenuDefaultMatm = new HashMap<String, MenuDetail>();

        String[] RTHomeListDefaultMatm = addedRTHomeMatmList(context);
        for (int i = 0; i < RTHomeListDefaultMatm.length; i++) {
            rt_mdmatm = new MenuDetail();
            rt_mdmatm.setMenuName(RTHomeListDefaultMatm[i]);
            rt_mdmatm.setImageId(RTDrwableListThemeDefaultMatm()[i]);
            RTMenuDefaultMatm.put(RTMenuMatmCode()[i], rt_mdmatm);
        }

        /////////For Retailer Login Aeps

        RTMenuDefaultAeps = new HashMap<String, MenuDetail>();

        String[] RTHomeListDefaultAEps = addedRTHomeAEpsList(context);
        for (int i = 0; i < RTHomeListDefaultAEps.length; i++) {
            rt_mdaeps = new MenuDetail();
            rt_mdaeps.setMenuName(RTHomeListDefaultAEps[i]);
            rt_mdaeps.setImageId(RTDrwableListThemeDefaultAeps()[i]);
            RTMenuDefaultAeps.put(RTMenuAepsCode()[i], rt_mdaeps);
        }

        /////////For Retailer Login Other

        RTMenuDefaultOther = new HashMap<String, MenuDetail>();

        // This is the last group. setFunctions reads every map filled in this method.
        String[] RTHomeListDefaultOther = addedRTHomeOtherList(context);
        for (int i = 0; i < RTHomeListDefaultOther.length; i++) {
            rt_mdother = new MenuDetail();
            rt_mdother.setMenuName(RTHomeListDefaultOther[i]);
            rt_mdother.setImageId(RTDrwableListThemeDefaultOther()[i]);
            RTMenuDefaultOther.put(RTMenuOtherCode()[i], rt_mdother);
        }
    }

    /**
     * Needs setHashMap to have filled the maps, the rights array to be set (callData does this),
     * and Constants.membertype and rtlevel to hold the member's levels.
     */
    public static void setFunctions() {
        // A member type at or above rtlevel takes the RT branch and fills all nine name and image
        // arrays. A type exactly two below takes the SD menu and one below takes the DT menu. For
        // any other type no branch runs, and nameFetch and drawableFetch keep their values from an
        // earlier call.
        if (Constants.membertype >= Constants.rtlevel) {
            String[] RTHomeListString = addedRTHomeList(context);
            // The arrays are sized for the full list, but only granted entries are written into
            // them. For example, with five names and rights matching the codes at index 0 and 3,
            // the result is [n0, n3, null, null, null].
            nameFetch = new String[RTHomeListString.length];
            drawableFetch = new int[(RTDrwableListThemeDefault()).length];
            // p counts the granted entries written so far, so each one lands in the next free slot
            // rather than at its source index. The later filter relies on the unused slots staying
            // null or 0.
            int p = 0;
            for (int i = 0; i < RTHomeListString.length; i++) {
                // The rights array is passed on every iteration, and an entry is kept only if its
                // code appears in it exactly.
                if (checkArray(ResponseString.getRights(), RTMenuCode()[i])) {
                    // Codes are only looked up after they pass the rights check. The lookup relies
                    // on setHashMap having built this map from the same code list, so a granted
                    // code always has an entry here.
                    MenuDetail detail = RTMenuDefault.get(RTMenuCode()[i]);
                    nameFetch[p] = detail.getMenuName();
                    drawableFetch[p] = detail.getImageId();
                    p = p + 1;
                }
            }

            // Each group below repeats the same pattern with its own counter (q, r, s, t, u, l, m,
            // n), so every array is packed from index 0.
            String[] RTHomeListStringbooking = addedRTHomeListbooking(context);
            nameFetchbook = new String[RTHomeListStringbooking.length];
            drawableFetchbooking = new int[(RTDrwableListThemeDefaultbooking()).length];
            int q = 0;
            for (int i = 0; i < RTHomeListStringbooking.length; i++) {
                if (checkArray(ResponseString.getRights(), RTMenuCodebooking()[i])) {
                    MenuDetail detail = RTMenuDefaultbooking.get(RTMenuCodebooking()[i]);
                    nameFetchbook[q] = detail.getMenuName();
                    drawableFetchbooking[q] = detail.getImageId();
                    q = q + 1;
                }
            }

            String[] RTHomeListStringRecharge = addedRTHomeRechargeList(context);
            nameFetchRecharge = new String[RTHomeListStringRecharge.length];
            drawableFetchRecharge = new int[(RTDrwableListThemeDefaultRecharge()).length];
            int r = 0;
            for (int i = 0; i < RTHomeListStringRecharge.length; i++) {
                if (checkArray(ResponseString.getRights(), RTMenuRechargeCode()[i])) {
                    MenuDetail detail = RTMenuDefaultRecharge.get(RTMenuRechargeCode()[i]);
                    nameFetchRecharge[r] = detail.getMenuName();
                    drawableFetchRecharge[r] = detail.getImageId();
                    r = r + 1;
                }
            }

            String[] RTHomeListStringPayBill = addedRTHomePayBillList(context);
            nameFetchPaybill = new String[RTHomeListStringPayBill.length];
            drawableFetchPaybill = new int[(RTDrwableListThemeDefaultPayBill()).length];
            int s = 0;
            for (int i = 0; i < RTHomeListStringPayBill.length; i++) {
                if (checkArray(ResponseString.getRights(), RTMenuPaybillCode()[i])) {
                    MenuDetail detail = RTMenuDefaultPaybill.get(RTMenuPaybillCode()[i]);
                    nameFetchPaybill[s] = detail.getMenuName();
                    drawableFetchPaybill[s] = detail.getImageId();
                    s = s + 1;
                }
            }
            String[] RTHomeListStringInsurance = addedRTHomeInsuranceList(context);
            nameFetchInsurance = new String[RTHomeListStringInsurance.length];
            drawableFetchInsurance = new int[(RTDrwableListThemeDefaultInsurance()).length];
            int t = 0;
            for (int i = 0; i < RTHomeListStringInsurance.length; i++) {
                if (checkArray(ResponseString.getRights(), RTMenuInsuranceCode()[i])) {
                    MenuDetail detail = RTMenuDefaultInsurance.get(RTMenuInsuranceCode()[i]);
                    nameFetchInsurance[t] = detail.getMenuName();
                    drawableFetchInsurance[t] = detail.getImageId();
                    t = t + 1;
                }
            }
            String[] RTHomeListStringTravel = addedRTHomeTravelList(context);
            nameFetchTravel = new String[RTHomeListStringTravel.length];
            drawableFetchTravel = new int[(RTDrwableListThemeDefaultTravel()).length];
            int u = 0;
            for (int i = 0; i < RTHomeListStringTravel.length; i++) {
                if (checkArray(ResponseString.getRights(), RTMenuTravelCode()[i])) {
                    MenuDetail detail = RTMenuDefaultTravel.get(RTMenuTravelCode()[i]);
                    nameFetchTravel[u] = detail.getMenuName();
                    drawableFetchTravel[u] = detail.getImageId();
                    u = u + 1;
                }
            }

            String[] RTHomeListStringAeps = addedRTHomeAEpsList(context);
            nameFetchAeps = new String[RTHomeListStringAeps.length];
            drawableFetchAeps = new int[(RTDrwableListThemeDefaultAeps()).length];
            int l = 0;
            for (int i = 0; i < RTHomeListStringAeps.length; i++) {
                if (checkArray(ResponseString.getRights(), RTMenuAepsCode()[i])) {
                    MenuDetail detail = RTMenuDefaultAeps.get(RTMenuAepsCode()[i]);
                    nameFetchAeps[l] = detail.getMenuName();
                    drawableFetchAeps[l] = detail.getImageId();
                    l = l + 1;
                }
            }

            String[] RTHomeListStringmatm = addedRTHomeMatmList(context);
            nameFetchMatm = new String[RTHomeListStringmatm.length];
            drawableFetchMatm = new int[(RTDrwableListThemeDefaultMatm()).length];
            int m = 0;
            for (int i = 0; i < RTHomeListStringmatm.length; i++) {
                if (checkArray(ResponseString.getRights(), RTMenuMatmCode()[i])) {
                    MenuDetail detail = RTMenuDefaultMatm.get(RTMenuMatmCode()[i]);
                    nameFetchMatm[m] = detail.getMenuName();
                    drawableFetchMatm[m] = detail.getImageId();
                    m = m + 1;
                }
            }

            String[] RTHomeListStringOther = addedRTHomeOtherList(context);
            nameFetchOther = new String[RTHomeListStringOther.length];
            drawableFetchOther = new int[(RTDrwableListThemeDefaultOther()).length];
            int n = 0;
            for (int i = 0; i < RTHomeListStringOther.length; i++) {
                if (checkArray(ResponseString.getRights(), RTMenuOtherCode()[i])) {
                    MenuDetail detail = RTMenuDefaultOther.get(RTMenuOtherCode()[i]);
                    nameFetchOther[n] = detail.getMenuName();
                    drawableFetchOther[n] = detail.getImageId();
                    n = n + 1;
                }
            }
        } else if (Constants.membertype == Constants.rtlevel - 2) {

            // For SD members only nameFetch and drawableFetch are filled. The group arrays keep
            // whatever an earlier call left in them.
            String[] SDHomeListString = addedSDHomeList(context);
            nameFetch = new String[SDHomeListString.length];
            drawableFetch = new int[(SDDTDrwableList()).length];
            int p = 0;
            for (int i = 0; i < SDHomeListString.length; i++) {
                if (checkArray(ResponseString.getRights(), SDMenuCode()[i])) {
                    MenuDetail detail = SDMenu.get(SDMenuCode()[i]);
                    nameFetch[p] = detail.getMenuName();
                    drawableFetch[p] = detail.getImageId();
                    p = p + 1;
                }
            }

        } else if (Constants.membertype == Constants.rtlevel - 1) {
            // DT members share the SD image list. Only their names and codes come from DT-specific
            // lists.
            String[] DTHomeListString = addedDTHomeList(context);
            nameFetch = new String[DTHomeListString.length];
            drawableFetch = new int[(SDDTDrwableList()).length];
            int p = 0;
            for (int i = 0; i < DTHomeListString.length; i++) {
                if (checkArray(ResponseString.getRights(), DTMenuCode()[i])) {
                    MenuDetail detail = DTMenu.get(DTMenuCode()[i]);
                    nameFetch[p] = detail.getMenuName();
                    drawableFetch[p] = detail.getImageId();
                    p = p + 1;
                }
            }
        }

        // Runs for every branch. The home list is always built from nameFetch and drawableFetch,
        // whichever branch filled them.
        int len = nameFetch.length;

        // A new list is assigned each time, so a caller holding the old Constants.finalArray keeps
        // the previous contents.
        Constants.finalArray = new ArrayList<HomepageGeSe>();
        for (int i = 0; i < len; i++) {
            // Drops the unused tail left by compaction: a null name or a 0 image id marks a slot
            // that no granted entry filled. For example, [n0, n3, null, null, null] produces two
            // HomepageGeSe entries.
            if (nameFetch[i] != null && drawableFetch[i] != 0) {
                hgese = new HomepageGeSe();
                hgese.setName(nameFetch[i]);
                hgese.setDrawableId(drawableFetch[i]);
                Constants.finalArray.add(hgese);
            }
        }


        // The category lists are rebuilt only when membertype equals rtlevel exactly. A member
        // above rtlevel fills the group arrays in the first branch but gets only finalArray here,
        // and the category lists in Constants keep their earlier values.
        if (Constants.membertype == Constants.rtlevel ) {


            // Every category block below applies the same null-or-zero filter as the home list,
            // and each writes a new ArrayList into its own Constants field.
            int lenbook = nameFetchbook.length;

            Constants.finalArraybooking = new ArrayList<HomepageGeSe>();
            for (int i = 0; i < lenbook; i++) {
                if (nameFetchbook[i] != null && drawableFetchbooking[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetchbook[i]);
                    hgese.setDrawableId(drawableFetchbooking[i]);
                    Constants.finalArraybooking.add(hgese);
                }
            }

            int lenrecharge = nameFetchRecharge.length;

            Constants.RechargeArray = new ArrayList<HomepageGeSe>();
            for (int i = 0; i < lenrecharge; i++) {
                if (nameFetchRecharge[i] != null && drawableFetchRecharge[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetchRecharge[i]);
                    hgese.setDrawableId(drawableFetchRecharge[i]);
                    Constants.RechargeArray.add(hgese);
                }
            }

            int lenPaybill = nameFetchPaybill.length;

            Constants.PaybillArray = new ArrayList<HomepageGeSe>();
            for (int i = 0; i < lenPaybill; i++) {
                if (nameFetchPaybill[i] != null && drawableFetchPaybill[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetchPaybill[i]);
                    hgese.setDrawableId(drawableFetchPaybill[i]);
                    Constants.PaybillArray.add(hgese);
                }
            }
            int lenInsurance = nameFetchInsurance.length;

            Constants.InsuranceArray = new ArrayList<HomepageGeSe>();
            for (int i = 0; i < lenInsurance; i++) {
                if (nameFetchInsurance[i] != null && drawableFetchInsurance[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetchInsurance[i]);
                    hgese.setDrawableId(drawableFetchInsurance[i]);
                    Constants.InsuranceArray.add(hgese);
                }
            }
            int lenTravel = nameFetchTravel.length;

            Constants.TravelArray = new ArrayList<HomepageGeSe>();

            for (int i = 0; i < lenTravel; i++) {
                if (nameFetchTravel[i] != null && drawableFetchTravel[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetchTravel[i]);
                    hgese.setDrawableId(drawableFetchTravel[i]);
                    Constants.TravelArray.add(hgese);
                }
            }

            int lenMatm = nameFetchMatm.length;

            Constants.MatmArray = new ArrayList<HomepageGeSe>();

            for (int i = 0; i < lenMatm; i++) {
                if (nameFetchMatm[i] != null && drawableFetchMatm[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetchMatm[i]);
                    hgese.setDrawableId(drawableFetchMatm[i]);
                    Constants.MatmArray.add(hgese);
                }
            }

            int lenAeps = nameFetchAeps.length;

            Constants.AepsArray = new ArrayList<HomepageGeSe>();

            for (int i = 0; i < lenAeps; i++) {
                if (nameFetchAeps[i] != null && drawableFetchAeps[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetchAeps[i]);
                    hgese.setDrawableId(drawableFetchAeps[i]);
                    Constants.AepsArray.add(hgese);
                }
            }

            // This is the last category. After it, every Constants list for an RT-level member
            // reflects the current rights.
            int lenOther = nameFetchOther.length;

            Constants.OtherArray = new ArrayList<HomepageGeSe>();
            for (int i = 0; i < lenOther; i++) {
                if (nameFetchOther[i] != null && drawableFetchOther[i] != 0) {
                    hgese = new HomepageGeSe();
                    hgese.setName(nameFetchOther[i]);
                    hgese.setDrawableId(drawableFetchOther[i]);
                    Constants.OtherArray.add(hgese);
                }
            }
        }
    }


    /*
    *  Method to signin the user into the application
    *  @param
    *  resStr is sent as the request attribute
    *  cback return the callback to calling activity
    */
    public void callData(final String TAG, String serviceName, final String user, final String pwd, final String resStr, final String data1, final String data2, final callback cback) {


        // The dialog is shown before the request is queued. On this path it is closed only on an
        // empty response, a parse failure or a network error. When parsing succeeds, control
        // passes to the callback with the dialog still showing.
        showProgressDialog(context);

        try {
            // serviceName is appended to the configured base URL after "service.asmx/", so one
            // method can serve any endpoint that returns the same MRRESP shape. data1 and data2
            // are not sent.
            final String urlJsonObj = CommonSettingGeSe.getURL() + "service.asmx" + "/" + serviceName;
            // Creating volley request obj
            final StringRequest req = new StringRequest(Request.Method.POST,
                    urlJsonObj, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Drops every other queued request that carries the "Send_Login" tag, the same
                    // tag this request is queued under. Only the response being handled here is
                    // acted on.
                    AppController.getInstance().getRequestQueue().cancelAll("Send_Login");
                    // Volley hands over the body as a String. An empty body is treated like a
                    // failure: the dialog closes, a generic message is shown and the callback is
                    // not run.
                    if (response == null || response.isEmpty()) {
                        closeProgressDialog();
                        toastValidationMessage(context, context.getResources().getString(R.string.inconvinience), R.drawable.error);

                    } else {
                        String signininfo = "";

                        try {
                            // Keeps only the text from the first '{' to the last '}', so any
                            // wrapper around the JSON is stripped. For example, "abc{...}xyz"
                            // becomes "{...}". With no brace at all, indexOf returns -1 and
                            // substring throws, which the generic catch below handles.
                            signininfo = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject mainobject = new JSONObject(signininfo);
                            // Every status and profile field is read from this nested object. A
                            // missing MRRESP throws JSONException before anything is stored.
                            JSONObject jo = mainobject.getJSONObject("MRRESP");

                            ResponseString.setStmsg(jo.getString("STMSG"));
                            ResponseString.setStcode(jo.getString("STCODE"));

                            // Only code "0" stores the profile. Any other code skips straight to
                            // the callback with STMSG and STCODE already set, so the caller can
                            // show the message.
                            if (ResponseString.getStcode().equals("0")) {

                                session = new SessionManage(context);

                                ResponseString.setLoginId(user);
                                ResponseString.setLoginPassword(pwd);

                                // The whole response is saved before any profile field is read. A
                                // later missing key therefore still leaves this saved copy in the
                                // session.
                                session.setbankstrinf("PREF_KEY_CURRENT_LOG", mainobject.toString());

                                // Split on bare commas with no trimming, so a space after a comma
                                // stays part of the next code. checkArray then fails to match it.
                                String[] rights = jo.getString("MRIGHTS").split(",");

                                // getString, getInt and getBoolean throw JSONException when a key
                                // is absent. Every field read this way is required, and the first
                                // missing one stops the remaining assignments and the callback.
                                ResponseString.setBal(jo.getString("BAL"));
                                ResponseString.setMemberCode(jo.getString("MEMBERCODE"));
                                ResponseString.setFirstName(jo.getString("FNAME"));
                                ResponseString.setLastName(jo.getString("LNAME"));
                                ResponseString.setBirthDate(jo.getString("BDATE"));

                                ResponseString.setCommision(jo.getString("COMM"));

                                ////////////////// Company details
                                ResponseString.setFirmCity(jo.getString("CITY"));

                                ResponseString.setFirmEmail(jo.getString("EMAIL"));
                                ResponseString.setPattern(jo.getString("PATTERN"));

                                ResponseString.setFirm(jo.getString("FIRM"));
                                ResponseString.setFirmAddress(jo.getString("ADD"));
                                ////////////////////////////////////

                                ResponseString.setMobno(jo.getString("MOBNO"));
                                ResponseString.setSmspwd(jo.getString("SMSPWD"));
                                ResponseString.setSmsto(jo.getString("SMSTO"));

                                ResponseString.setMembertype(jo.getString("MEMBERTYPE"));
                                ResponseString.setMemberId(jo.getString("MEMBERID"));

                                ResponseString.setLoginLogId(jo.getString("LOGINLOGID"));
                                ResponseString.setRequiredSmsPin(jo.getBoolean("SMSPINREQ"));

                                ResponseString.setCUmobile(jo.getString("CUNO"));
                                ResponseString.setCUemail(jo.getString("CUEMAIL"));
                                ResponseString.setCUsite(jo.getString("CUSITE"));
                                ResponseString.setCUadd1(jo.getString("CUADD1"));
                                ResponseString.setCUadd2(jo.getString("CUADD2"));
                                ResponseString.setCUadd3(jo.getString("CUADD3"));
                                ResponseString.setCUcity(jo.getString("CUCITY"));
                                ResponseString.setCUstate(jo.getString("CUSTATE"));
                                ResponseString.setParentId(jo.getString("PARENTID"));
                                ResponseString.setParentFirm(jo.getString("PARENTFIRM"));

                                ResponseString.setRTLevel(jo.getString("RTLEVEL"));

                                ResponseString.setChatTitle(jo.getString("CWT"));
                                // Set to "0" on every successful login, regardless of the
                                // response.
                                ResponseString.setThemeRequired("0");

                                ResponseString.setchatTimeInterval(jo.getString("CTI"));
                                ResponseString.setVersion(jo.getString("VER"));

                                ResponseString.setMVersion(jo.getString("MVER"));
                                ResponseString.setPath(jo.getString("PATH"));
                                ResponseString.setPGAvailable(jo.getString("PGS"));

                                ResponseString.setOutstanding(jo.getString("OS"));  //Outstanding
                                ResponseString.setAadharNo(jo.getString("AN"));     //Aadhar
                                ResponseString.setPanCardNo(jo.getString("PCN"));    //PAN No
                                ResponseString.setStateID(jo.getInt("STID"));    //State ID
                                ResponseString.setPincode(jo.getString("PC"));    //PIN
                                ResponseString.setDMR(jo.getInt("WT"));
                                ResponseString.setChannelID(jo.getInt("CHN"));    //Channel ID
                                ResponseString.setKycstatus(jo.getString("KYCS"));    //KYC Status
                                ResponseString.setKycmsg(jo.getString("KYCM"));    //KYC Message
                                ResponseString.setInstagram(jo.getString("IG"));        //Instagram URL
                                ResponseString.setFacebook(jo.getString("FB"));        //facebook URL
                                ResponseString.setTwitter(jo.getString("TW"));        //Twitter URL
                                ResponseString.setCustcareno(jo.getString("CCN"));    //CUSTOMER CARE

                                // CTCS maps 1 to true and any other number to false.
                                if (jo.getInt("CTCS") == 1) {
                                    ResponseString.setCTCStatus(true);
                                } else {
                                    ResponseString.setCTCStatus(false);
                                }

                                // ATS == 1 turns the status off
                                if (jo.getInt("ATS") == 1) {
                                    ResponseString.setATSStatus(false);
                                } else {
                                    ResponseString.setATSStatus(true);
                                }

                                if (jo.getInt("CTCS") == 1) {
                                    ResponseString.setCTCStatus(true);
                                } else {
                                    ResponseString.setCTCStatus(false);
                                }


                                // OTP, GLE and DEVID are the only optional keys. Each defaults to
                                // 0 or "" when absent instead of throwing.
                                if (jo.has("OTP")) {
                                    ResponseString.setOTPStatus(jo.getInt("OTP"));
                                } else {
                                    ResponseString.setOTPStatus(0);
                                }
                                if (jo.has("GLE")) {
                                    ResponseString.setLocation(jo.getInt("GLE"));
                                } else {
                                    ResponseString.setLocation(0);
                                }

                                // The rights are stored only after every required field above
                                // parsed. On a partial failure, setFunctions would still see the
                                // rights from an earlier login.
                                ResponseString.setRights(rights);

                                if (jo.has("DEVID")) {
                                    ResponseString.setNotifyKey(jo.getString("DEVID"));
                                } else {
                                    ResponseString.setNotifyKey("");
                                }
                                // These two values drive the branch choice in setFunctions. A
                                // non-numeric MEMBERTYPE or RTLEVEL throws NumberFormatException,
                                // which the generic catch handles, so the callback does not run.
                                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
                            }
                            // Reached for every parsed response, whether it succeeded or not. The
                            // callback receives the status code and decides what to do next.
                            cback.run(ResponseString.getStcode());
                        } catch (NullPointerException e) {
                            // All three catch blocks do the same thing: log to Crashlytics, close
                            // the dialog and show the generic message. In each case the callback
                            // is never run.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            closeProgressDialog();
                            toastValidationMessage(context, context.getResources().getString(R.string.inconvinience), R.drawable.error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            closeProgressDialog();
                            toastValidationMessage(context, context.getResources().getString(R.string.inconvinience), R.drawable.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            closeProgressDialog();
                            toastValidationMessage(context, context.getResources().getString(R.string.inconvinience), R.drawable.error);
                        }
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls this after its retries are used up or on an error status. The
                    // message shown comes from ErrorChecking, using the TAG the caller passed in.
                    Crashlytics.logException(error);
                    closeProgressDialog();
                    toastValidationMessage(context, ErrorChecking(context, TAG, error), R.drawable.error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The map returned here is sent as the form-encoded POST body, not as HTTP
                    // headers. The only field is resStr under the key Constants.REQUESTATTR.
                    Map<String, String> headers = new HashMap<>();
                    headers.put(Constants.REQUESTATTR, resStr);
                    return headers;
                }
            };

            // DefaultRetryPolicy takes this as a timeout in milliseconds per attempt. It keeps
            // Volley's default retry count and backoff multiplier.
            int socketTimeout = Constants.connectTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            req.setRetryPolicy(policy);

            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(req, "Send_Login");
        } catch (Exception e) {
            // Covers failures while building or queuing the request. These are only printed, with
            // no toast and no callback.
            e.printStackTrace();
        }

    }

    /**
     * Arrays.asList wraps the array, and contains compares with equals, so the match is exact and
     * case-sensitive. A null array throws NullPointerException, so the rights must be set before
     * this is called.
     */
    public static boolean checkArray(String[] array, String val) {
        return Arrays.asList(array).contains(val);
    }

}
