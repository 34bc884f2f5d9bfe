// Stand-in for the scrambled helper class b.i.b.b: the Google Mobile Ads start-up (O), the
// rewarded-video unit of a screen (L).
package b.i.b;

import android.content.Context;
import android.util.Log;

import c.d.b.b.e.a.wh;

public final class b_2 {

    private b_2() {
    }

    /** Starts the ads service for the app id; here there is no service, so it is only logged. */
    public static void O(Context context, String appId) {
        Log.i("Ads", "ads start-up for " + appId + " (no ad service here)");
    }

    /** A new rewarded-video unit for the context. */
    public static wh L(Context context) {
        return new wh(context);
    }
}
