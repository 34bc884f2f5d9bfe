// Stand-in for StartApp's StartAppAd (interstitials and rewarded videos). No ad is ever served here:
// a load answers its listener with onFailedToReceiveAd, posted to the main thread; it is never
// ready, and show does nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    private final Context context;
    private VideoListener videoListener;

    /** Only keeps the context: screens build this in a field initializer, before they are attached. */
    public StartAppAd(Context context) {
        this.context = context;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void showAd(String adTag) {
    }

    public void showAd(AdDisplayListener adDisplayListener) {
    }

    public void loadAd(AdMode adMode, final AdEventListener adEventListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adEventListener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public enum AdMode {
        REWARDED_VIDEO
    }
}
