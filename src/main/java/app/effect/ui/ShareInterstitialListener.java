/*
 * Tracks the share screen's interstitial ad. Once it loads, the ad is published app-wide and its
 * readiness is broadcast; once it closes, the next ad is requested.
 */
package app.effect.ui;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvirel.movieeffect.ShareImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ShareInterstitialListener extends AdListener {
    public final ShareImage image;

    public ShareInterstitialListener(ShareImage image) {
        this.image = image;
    }

    @Override
    public void onAdLoaded() {
        System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
        // Stores the loaded ad in a static field, so code elsewhere can reach it after this
        // screen.
        MovieEffectApp.interstitialAd = image.interstitialAd;
        Intent intent = new Intent("AdLoadedNotification_share");
        intent.putExtra("adLoaded", true);
        // Only in-app receivers registered for this action get the broadcast, with adLoaded set to
        // true.
        LocalBroadcastManager.getInstance(image).sendBroadcast(intent);

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Adds this id to the request's test devices.
        builder.addTestDevice("C7685B3BADD2B497F3DFBE4B6800E405");
        AdRequest request = builder.build();
        // Reloads the same interstitial object, so another ad can become ready after each close.
        image.interstitialAd.loadAd(request);
    }
}
