// Stand-in for Google Mobile Ads' UnifiedNativeAd: a loaded native ad. None is ever served here.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    /** Releases the ad once its screen no longer shows it. */
    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
