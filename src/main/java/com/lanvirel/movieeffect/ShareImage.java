/*
 * Shows the image whose uri arrives in "imageToShare-uri" and shares it through a chooser, while
 * running two ad flows. The interstitial lives in the static MovieEffectApp.interstitialAd. It
 * reaches this screen either at creation or through a local broadcast named
 * "AdLoadedNotification_share". The receiver is registered before the first showInterstitialAd
 * call and removed again in onDestroy. The native ad is requested once per creation, and onDestroy
 * releases any native ad stored in nativeAd.
 */
package com.lanvirel.movieeffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.effect.ui.MovieEffectApp;
import app.effect.ui.ShareAdListener;
import app.effect.ui.ShareAdListener2;
import app.effect.ui.ShareInterstitialListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows the picture Portraitframes saved ("imageToShare-uri") and shares it, with a native ad card
 * and the shared interstitial.
 */
public class ShareImage extends AppCompatActivity {
    public CardView cardView;
    public UnifiedNativeAd nativeAd;
    /**
     * Set only when this screen is the one that creates the shared interstitial.
     */
    public InterstitialAd interstitialAd;

    /**
     * Shows the shared interstitial when a load broadcast reports success.
     */
    public BroadcastReceiver adLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getBoolean yields false when the extra is absent, so such a broadcast shows nothing.
            boolean adLoaded = intent.getExtras().getBoolean("adLoaded");
            if (adLoaded) {
                showInterstitialAd();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver,
                new IntentFilter("AdLoadedNotification_share"));
        // With no shared interstitial yet, this call only creates and loads one; showing it waits
        // for a later call from the broadcast receiver.
        showInterstitialAd();

        cardView = findViewById(R.id.card_view);
        ImageView shareImageView = findViewById(R.id.share_image);
        Button shareButton = findViewById(R.id.share);

        // Final so the click listener below can capture it.
        final Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        shareImageView.setImageURI(imageUri);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Lets the app picked in the chooser read a content uri, such as a MediaStore uri,
                // that it holds no permission for.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });

        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        // LocalBroadcastManager ignores a receiver that is no longer registered, so this call also
        // works after showInterstitialAd has already removed it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * ShareAdListener2 binds a loaded ad into fl_adplaceholder; ShareAdListener hides the card when
     * none loads.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new ShareAdListener2(this));
        // Video ads in the card start with their sound off.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new ShareAdListener(this)).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").build());
    }

    /**
     * As in ImageEraser: the first screen to find no shared interstitial creates and loads one;
     * a loaded one is shown once, in the foreground, and further broadcasts are no longer heard.
     */
    public void showInterstitialAd() {
        InterstitialAd ad = MovieEffectApp.interstitialAd;
        if (ad == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new ShareInterstitialListener(this));
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_2").build());
            MovieEffectApp.interstitialAd = interstitialAd;
        }
        // ad is read before the creation branch, so the call that creates the shared interstitial
        // never shows it. The receiver is removed on the first loaded ad even when another app is
        // on top, and in that case this screen does not show the ad later through a broadcast.
        if (ad != null && ad.isLoaded()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
            if (!MainActivity.isAnotherAppOnTop(this)) {
                ad.show();
            }
        }
    }
}
