package com.nornenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nornenix.BeansLib.NPResponseString;

/**
 * The AEPS module's home: opened from the app's home page with the AEPS session (sesionkey,
 * accesskey, location, URL, Colour), which it keeps in NPResponseString with the module's own
 * values, and again by the AEPS screen with its last message ("msg"), the session kept. It shows
 * the module's name and that message, offers the module's service (AEPS), and Close hands the
 * session back to its caller.
 */
public class NPHomePage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_homepage);
        Intent in = getIntent();
        if (in.hasExtra("sesionkey")) {
            NPResponseString.setNpsesionkey(in.getStringExtra("sesionkey"));
            NPResponseString.setNpacceskey(in.getStringExtra("accesskey"));
            NPResponseString.setNpappname(in.getStringExtra("app_name"));
            NPResponseString.setNplatitude(in.getStringExtra("Latitude"));
            NPResponseString.setNplongitue(in.getStringExtra("Longitude"));
            NPResponseString.setNpurl(in.getStringExtra("URL"));
            NPResponseString.setNpcolour(in.getStringExtra("Colour"));
            NPResponseString.setnpATSStatus(true);
            NPResponseString.setOtpAmountValue(getString(R.string.np_otp_amount));
        }
        ((TextView) findViewById(R.id.txt_npappname)).setText(NPResponseString.getNpappname());
        ((TextView) findViewById(R.id.txt_npmsg)).setText(in.getStringExtra("msg"));
        findViewById(R.id.btn_npaeps).setOnClickListener(v -> {
            NPResponseString.setNpServicetype(getString(R.string.np_aeps_servicetype));
            startActivity(new Intent(this, NPAeps.class));
            finish();
        });
        findViewById(R.id.btn_npclose).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("sesionkey", NPResponseString.getNpsesionkey()));
            finish();
        });
    }
}
