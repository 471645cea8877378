package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norvalia.BeansLib.ResponseString;

/**
 * The daily two-factor check of the micro-ATM/AEPS services: the home tile opens it when
 * PS_Get2FAStatus answers a TFAS other than "0". It authenticates the member's Aadhaar (AANO)
 * with the server and, for the mATM page, then opens the mATM screen.
 */
public class PS_Aeps2FA extends BaseActivity {

    String aano = "", pagename = "", tfas = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_aeps2fa);
        aano = getIntent().getStringExtra("AANO");
        pagename = getIntent().getStringExtra("pagename");
        tfas = getIntent().getStringExtra("TFAS");
        toolbardesign(pagename);
        ((TextView) findViewById(R.id.txt_aano)).setText(aano);
        findViewById(R.id.btn_authenticate).setOnClickListener(v -> authenticate());
    }

    private void authenticate() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        showProgressDialog(this);
        post(this, "OtherService.asmx", "<MRREQ><REQTYPE>PSA2FA</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD><AANO>" + aano + "</AANO><TFAS>" + tfas + "</TFAS></MRREQ>", "PS_Aeps2FA", mrresp -> {
            closeProgressDialog();
            ((TextView) findViewById(R.id.txt_2fastatus)).setText(mrresp.getString("STMSG"));
            if (mrresp.getInt("STCODE") == 0) {
                if (getString(R.string.matm).equals(pagename)) {
                    startActivity(new Intent(PS_Aeps2FA.this, Psmatm.class));
                    finish();
                }
            } else {
                toastValidationMessage(PS_Aeps2FA.this, mrresp.getString("STMSG"), R.drawable.error);
            }
        });
    }
}
