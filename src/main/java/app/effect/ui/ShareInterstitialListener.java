package app.effect.ui;

import android.content.Intent;

import com.lanvirel.movieeffect.ShareImage;

public class ShareInterstitialListener extends c.d.b.b.a.c_2 {
    public final ShareImage image;

    public ShareInterstitialListener(ShareImage image) {
        this.image = image;
    }

    @Override
    public void A() {
        // On load, the ad is published app-wide and broadcast locally so screens waiting for it
        // can react.
        System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
        MovieEffectApp.interstitialAd = image.interstitialAd;
        Intent intent = new Intent("AdLoadedNotification_share");
        intent.putExtra("adLoaded", true);
        b.q.a.a_2.a(image).c(intent);

    }

    @Override
    public void u(int errorCode) {
    }

    @Override
    public void B() {
    }

    /**
     * When closed, a new request is loaded so the next share has an ad ready.
     */
    @Override
    public void q() {
        c.d.b.b.a.e.a_2 builder = new c.d.b.b.a.e.a_2();
        // Adds this id to the request builder's d set.
        builder.a.d.add("C79F1543B1E92763A4206375D293DFA8");
        c.d.b.b.a.e request = new c.d.b.b.a.e(builder);
        image.interstitialAd.b(request);
    }
}
