/*
 * Opens the main activity when run, but only if the splash is still active. It does nothing once
 * an ad load has cleared isActive.
 */
package app.effect.ui;

import com.lanvirel.movieeffect.SplashScreenAd;

public class SplashRunnable implements Runnable {
    public final SplashScreenAd splashAd;

    public SplashRunnable(SplashScreenAd splashScreenAd) {
        splashAd = splashScreenAd;
    }

    @Override
    public void run() {
        if (splashAd.isActive) {
            splashAd.openMainActivity();
            System.out.println("^^^^^^@@@@@   onCreate after calling handler " + splashAd.isActive);
        }
    }
}
