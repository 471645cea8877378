package com.torlanix.adapter;

/**
 * The onboarding slides' adapter of SplashScreenSlider; the code holds it only as a type.
 */
public class OnboardingAdapter {
}
