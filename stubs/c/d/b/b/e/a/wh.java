// Stand-in for Google Mobile Ads' rewarded-video unit, by its scrambled name c.d.b.b.e.a.wh.
// There is no ad service here, so it has no delegate (a): requests are not sent, no reward
// arrives, and show does nothing.
package c.d.b.b.e.a;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class wh {

    /** The service behind the unit; none here. */
    public ih a;

    public final Context b;

    /** Guards a. */
    public final Object c_4 = new Object();

    private RewardedVideoAdListener listener;

    public wh(Context context) {
        this.b = context;
    }

    public void d(RewardedVideoAdListener listener) {
        synchronized (c_4) {
            this.listener = listener;
        }
    }

    /** Resume. */
    public void c(Context context) {
    }

    /** Pause. */
    public void b(Context context) {
    }

    /** Destroy: the unit forgets its listener. */
    public void a(Context context) {
        synchronized (c_4) {
            listener = null;
        }
    }

    /** Show; no video is ever loaded. */
    public void e() {
    }
}
