/*
 * Activity whose creation only sets its content to the activity_viewpager layout, with no further
 * setup or input handling in onCreate.
 */
package com.torlanix;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torlanix.adapter.OnboardingAdapter;

public class SplashScreenSlider extends AppCompatActivity {

    private OnboardingAdapter onboardingAdapter;
    private LinearLayout layoutonboarding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);

    }
}
