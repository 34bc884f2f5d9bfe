package com.lanvirel.movieeffect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.effect.ui.SplashAdListener;
import app.effect.ui.SplashRunnable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher. It loads an interstitial and hands over to MainActivity either when the ad closes
 * (SplashAdListener) or after the delay (SplashRunnable), whichever comes while it is still active.
 */
public class SplashScreenAd extends AppCompatActivity {
    public boolean adReady;
    /**
     * Starts true; openMainActivity clears it before leaving.
     */
    public boolean isActive = true;
    public boolean interstitialRequested;
    public boolean showPending;
    public InterstitialAd interstitialAd;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_ad);

        // A fresh ad each launch; this screen does not use the shared interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new SplashAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").build();
        interstitialAd.loadAd(adRequest);

        // A 5-second fallback for when no ad closes in time.
        handler.postDelayed(new SplashRunnable(this), 5000);
    }

    /**
     * Opens the main screen once: a call while the splash is finishing (a closed ad after the
     * hand-over) opens nothing; deactivating the splash stops the runnable.
     */
    public void openMainActivity() {
        // finish() below makes isFinishing() true, so any later call returns here.
        if (isFinishing()) return;
        isActive = false;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public boolean isAppInBackground(Context context) {
        return MainActivity.isAnotherAppOnTop(context);
    }
}
