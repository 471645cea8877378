/*
 * Shows the splash layout, then after SPLASH_TIME milliseconds posts a task to the main looper.
 * That task opens the login screen with a right-to-left slide and finishes this screen, which
 * removes it from the back stack.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The splash: the app's name and icon for a moment, then the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            finish();
        }, SPLASH_TIME);
    }
}
