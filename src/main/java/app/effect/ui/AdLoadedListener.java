package app.effect.ui;

import android.widget.FrameLayout;

import com.lanvirel.movieeffect.ChooseOption;
import com.lanvirel.movieeffect.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Native-ad load callback that shows the new ad in the placeholder of the ChooseOption screen.
 */
public class AdLoadedListener implements c.d.b.b.a.u.k.a_2 {

    public final ChooseOption chooseOption;

    public AdLoadedListener(ChooseOption chooseOption) {
        this.chooseOption = chooseOption;
    }

    @Override
    public void h(c.d.b.b.a.u.k unifiedNativeAd) {
        // Releases the previously shown ad before replacing it.
        if (this.chooseOption.adOptions != null) {
            this.chooseOption.adOptions.a();
        }

        this.chooseOption.adOptions = unifiedNativeAd;
        FrameLayout frameLayout = this.chooseOption.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.chooseOption.getLayoutInflater().inflate(R.layout.ad_app_install, null);

        // Binds the ad only when the placeholder exists in the current layout. Otherwise the ad is
        // stored but not shown.
        if (this.chooseOption.adOptions != null && frameLayout != null) {
            this.chooseOption.frontScreenImage.setImageResource(0);
            new NativeAdBinder(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    }
}
