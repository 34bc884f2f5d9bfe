package app.effect.ui;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Binds a native ad to the view inflated from ad_app_install. Callers build it only for this
 * effect on the view.
 */
public class NativeAdBinder {

    /**
     * All binding happens here; the instance keeps no reference to the ad or the view.
     */
    public NativeAdBinder(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }
}
