// Stand-in for Google Mobile Ads' internal logger, by its scrambled name c.d.b.b.a.w.a: logs the
// message and the error.
package c.d.b.b.a.w;

import android.util.Log;

public final class a_2 {

    private static final String TAG = "Ads";

    private a_2() {
    }

    public static void G1(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void K1(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void P1(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
