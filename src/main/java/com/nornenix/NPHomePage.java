package com.nornenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The AEPS module's home: opened from the app's home page with the AEPS session (sesionkey,
 * accesskey, location, URL, Colour), and again by the AEPS screen with its last message ("msg").
 * It shows the module's name and that message; Close hands the session back to its caller.
 */
public class NPHomePage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_homepage);
        Intent in = getIntent();
        ((TextView) findViewById(R.id.txt_npappname)).setText(in.getStringExtra("app_name"));
        ((TextView) findViewById(R.id.txt_npmsg)).setText(in.getStringExtra("msg"));
        findViewById(R.id.btn_npclose).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("sesionkey", in.getStringExtra("sesionkey")));
            finish();
        });
    }
}
