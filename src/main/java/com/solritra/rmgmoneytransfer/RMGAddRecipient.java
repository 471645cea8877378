package com.solritra.rmgmoneytransfer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The add-beneficiary form (AddFragment) on a screen of its own; a beneficiary added answers
 * RESULT_OK to the screen that started it.
 */
public class RMGAddRecipient extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmg_add_recipient);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddFragment()).commit();
        }
    }
}
