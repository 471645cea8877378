/*
 * Shows one category's products as a plain text list and refreshes that list from the service's
 * product-list call. onCreateView binds the list view to an adapter over the products list.
 * updateView posts a SOAP envelope through the application's Volley queue and, on a successful
 * reply, refills products and tells the adapter to redraw. updateView may run before onCreateView:
 * the list still fills, and the null check on productList skips the redraw. tags starts at -1 and
 * is only stored and returned for callers.
 */
package com.ecommerce.modulelib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One shop category's page of EcommHomePage: the category's products, fetched when the page is
 * shown (updateView).
 */
public class ProductFragment extends Fragment {

    private int tags = -1;
    private ListView productList;
    /**
     * Final and shared with the adapter, so it is cleared and refilled in place; a new list object
     * would leave the adapter showing the old rows.
     */
    private final ArrayList<String> products = new ArrayList<>();

    public void setTags(int tags) {
        this.tags = tags;
    }

    public int getTags() {
        return tags;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_fragment_layout, container, false);
        productList = view.findViewById(R.id.product_listview);
        productList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, products));
        return view;
    }

    /**
     * Fetches the products of the category and lists each with its price.
     */
    public void updateView(final String catId) {
        // The request is REQTYPE ECGPL with the session's mobile number, SMS password and the
        // category id, wrapped by soapRequestdata for the ECOM_GetProductList method.
        final String envelope = BasePage.soapRequestdata("<MRREQ><REQTYPE>ECGPL</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CATID>" + catId + "</CATID></MRREQ>", "ECOM_GetProductList");
        StringRequest request = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "service.asmx", response -> {
            // The reply can arrive after the fragment has left its activity; getString and the
            // toasts need one, so the reply is dropped then.
            if (getActivity() == null) {
                return;
            }
            try {
                // The reply is SOAP text around a JSON object; the span from the first to the last
                // brace is parsed and its MRRESP taken. With no brace, substring throws and the
                // catch below handles it.
                JSONObject jobj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                // Any STCODE other than "0" is a failure whose STMSG is shown as the message; the
                // list keeps its previous rows.
                if (!jobj.getString("STCODE").equals("0")) {
                    BasePage.toastValidationMessage(getActivity(), jobj.getString("STMSG"), R.drawable.error);
                    return;
                }
                // STMSG is an array for several products and an object for one.
                Object stmsg = jobj.get("STMSG");
                // A single product arrives as an object and is wrapped into a one-element array,
                // so the loop below handles both shapes.
                JSONArray rows = stmsg instanceof JSONArray ? (JSONArray) stmsg : new JSONArray().put(stmsg);
                products.clear();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Each row is the name, a newline, then the rupee string resource, a space and
                    // the price, e.g. "Soap", newline, rupee string, " 40".
                    products.add(row.getString("PRODNM") + "\n" + getString(R.string.rupee) + " " + row.getString("PRICE"));
                }
                // Null when the view is not created yet; products still holds the new rows for the
                // adapter made later in onCreateView.
                if (productList != null) {
                    ((ArrayAdapter<?>) productList.getAdapter()).notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Any parse error or missing field shows the generic inconvenience message instead
                // of the list.
                e.printStackTrace();
                BasePage.toastValidationMessage(getActivity(), getString(R.string.inconvinience), R.drawable.error);
            }
        }, error -> {
            // Network failures are turned into a message by ErrorChecking, given the method name.
            if (getActivity() != null) {
                BasePage.toastValidationMessage(getActivity(), BasePage.ErrorChecking(getActivity(), "ECOM_GetProductList", error), R.drawable.error);
            }
        }) {
            @Override
            public byte[] getBody() {
                // Volley sends these bytes as the POST body in place of form parameters.
                return envelope.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // One retry, with connectTimeout as the initial timeout and Volley's default backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request, "ProductList_Req");
    }
}
