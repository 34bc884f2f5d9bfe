/*
 * Handles a loaded native ad for the ChooseOption screen. It destroys any ad the screen held
 * before, stores the new one on the screen, inflates the ad layout, binds the ad into it through
 * NativeAdBinder and shows it in the placeholder frame.
 */
package app.effect.ui;

import android.widget.FrameLayout;

import com.lanvirel.movieeffect.ChooseOption;
import com.lanvirel.movieeffect.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final ChooseOption chooseOption;

    public AdLoadedListener(ChooseOption chooseOption) {
        this.chooseOption = chooseOption;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The previous ad is destroyed before its reference is overwritten, which releases its
        // resources.
        if (this.chooseOption.nativeAd != null) {
            this.chooseOption.nativeAd.destroy();
        }

        this.chooseOption.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout = this.chooseOption.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.chooseOption.getLayoutInflater().inflate(R.layout.ad_app_install, null);

        // If the placeholder frame is not in the current layout, the ad is stored but not shown.
        if (this.chooseOption.nativeAd != null && frameLayout != null) {
            this.chooseOption.frontScreenImage.setImageResource(0);
            new NativeAdBinder(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    }
}
