/*
 * Shows the company's contact details that ResponseString holds from the login reply. Mobile,
 * e-mail and site go straight into their views, and the address is joined from up to five parts.
 */
package com.torlanix;

import android.os.Bundle;
import android.widget.TextView;

import com.norvalia.BeansLib.ResponseString;

/**
 * The company's contact details, as the login reply gave them.
 */
public class ContactUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        toolbardesign(getString(R.string.contactus));
        ((TextView) findViewById(R.id.txt_mobile)).setText(ResponseString.getCUmobile());
        ((TextView) findViewById(R.id.txt_email)).setText(ResponseString.getCUemail());
        ((TextView) findViewById(R.id.txt_site)).setText(ResponseString.getCUsite());
        StringBuilder address = new StringBuilder();
        for (String part : new String[]{ResponseString.getCUadd1(), ResponseString.getCUadd2(), ResponseString.getCUadd3(),
                ResponseString.getCUcity(), ResponseString.getCUstate()}) {
            // Null and blank parts are skipped, and a newline goes only between kept parts, so
            // add1 "A", a blank add2 and city "C" give "A\nC".
            if (part != null && !part.trim().isEmpty()) {
                address.append(address.length() > 0 ? "\n" : "").append(part.trim());
            }
        }
        ((TextView) findViewById(R.id.txt_address)).setText(address);
    }
}
