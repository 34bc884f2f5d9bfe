// Stand-in for StartApp's error report (infoevents.e): logs the error instead of sending it.
package com.startapp.sdk.adsbase.infoevents;

import android.content.Context;
import android.util.Log;

public class e {

    private final Throwable throwable;

    public e(Throwable throwable) {
        this.throwable = throwable;
    }

    public void a(Context context) {
        Log.e("StartApp", "error report", throwable);
    }
}
