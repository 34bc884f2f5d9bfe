/*
 * Process-wide static slot for the interstitial ad last loaded by the eraser screen.
 */
package app.effect.ui;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

public class MovieEffectApp extends Application {

    public static InterstitialAd interstitialAd;

}
