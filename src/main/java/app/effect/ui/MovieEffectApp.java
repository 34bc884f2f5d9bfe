package app.effect.ui;

import android.app.Application;

public class MovieEffectApp extends Application {

    /**
     * Application-wide holder for the interstitial, set when an ad loads in ImageEraserAdListener.
     */
    public static c.d.b.b.a.k interstitialAd;

}
