/*
 * Drives the splash screen's interstitial ad through shared flags on SplashScreenAd. A load shows
 * the ad only while the splash is active and the app is in the foreground. Leaving the app through
 * the ad marks a pending show. On close, the main activity opens unless that flag is set.
 */
package app.effect.ui;

import com.lanvirel.movieeffect.SplashScreenAd;
import com.google.android.gms.ads.AdListener;

public class SplashAdListener extends AdListener {
    public final SplashScreenAd splashAd;

    public SplashAdListener(SplashScreenAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onAdLoaded() {
        // Set before any check, so a load is recorded even when the ad is not shown.
        splashAd.adReady = true;
        if (!splashAd.isActive) {
            System.out.println("^^^^^^@@@@@   onAdLoaded is adopened true " + splashAd.isActive);
        } else {
            if (splashAd.interstitialAd.isLoaded()) {
                System.out.println("^^^^^^@@@@@   onAdLoaded add is showing " + splashAd.isActive);
                if (!splashAd.isAppInBackground(splashAd)) {
                    splashAd.interstitialAd.show();
                }

                // Both flags are set even when the app was in the background and nothing was
                // shown. With isActive false, SplashRunnable will not also open the main activity.
                splashAd.interstitialRequested = true;
                splashAd.isActive = false;
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        System.out.println("$$$$ad fail" + i);
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {
        // With this flag set, the close handler below skips opening the main activity.
        splashAd.showPending = true;
    }

    @Override
    public void onAdClosed() {
        if (splashAd.showPending) {
            System.out.println("^^^^^^@@@@@   onAdClosed is adopened true " + splashAd.isActive);
        } else {
            System.out.println("^^^^^^@@@@@   onAdClosed is adopened false " + splashAd.isActive);
            splashAd.openMainActivity();
        }
    }

}
