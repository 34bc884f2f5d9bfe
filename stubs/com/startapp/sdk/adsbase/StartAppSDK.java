// Stand-in for StartApp's StartAppSDK: the user's consent, kept for the (absent) ad service.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        Log.i("StartAppSDK", "consent " + consentType + " = " + enabled + " at " + timestamp);
    }
}
