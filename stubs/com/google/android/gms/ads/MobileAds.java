// Stand-in for Google Mobile Ads' MobileAds: the ads start-up and the rewarded-video unit of a
// screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import c.d.b.b.e.a.wh;

public final class MobileAds {

    private MobileAds() {
    }

    /** Starts the ads service for the app id; here there is no service, so it is only logged. */
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "ads start-up for " + appId + " (no ad service here)");
    }

    /** A new rewarded-video unit for the context. */
    public static wh getRewardedVideoAdInstance(Context context) {
        return new wh(context);
    }
}
