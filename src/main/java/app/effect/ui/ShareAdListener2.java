/*
 * Shows a newly loaded native ad on the share screen. It destroys the ad held before and stores
 * the new one. It then inflates the ad layout, shows the card view, binds the ad to the inflated
 * view and makes that view the only child of the placeholder frame.
 */
package app.effect.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.lanvirel.movieeffect.R;
import com.lanvirel.movieeffect.ShareImage;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ShareAdListener2  implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener{

	// this goes to the activity
	public final ShareImage shareImage;

	public ShareAdListener2(ShareImage shareImage)
	{
		this.shareImage = shareImage;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) 
	{

		// The previously held native ad is destroyed before being replaced.
		if (shareImage.nativeAd!=null) {
			shareImage. nativeAd.destroy();
		}

		shareImage.nativeAd = nativeAd;
		FrameLayout frameLayout =
				(FrameLayout) shareImage.findViewById(R.id.fl_adplaceholder);
		UnifiedNativeAdView adView = (UnifiedNativeAdView) shareImage.getLayoutInflater()
				.inflate(R.layout.ad_app_install, null);

		// The ad was just stored, so in effect only a layout without the placeholder frame skips
		// showing it; the ad is still kept on the screen.
		if (shareImage.nativeAd!= null && frameLayout!= null)
		{
			shareImage.cardView.setVisibility(View.VISIBLE);


			
 
			new NativeAdBinder(nativeAd, adView);

			frameLayout.removeAllViews();
			frameLayout.addView(adView);


		}
	}
}
