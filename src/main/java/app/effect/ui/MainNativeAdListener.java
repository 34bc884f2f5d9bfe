/*
 * Shows a newly loaded native ad on the main activity. It destroys the ad held before and stores
 * the new one on the activity. It then inflates the ad layout, collapses the view flipper to zero
 * height and stops it, binds the ad to the inflated view, and makes that view the only child of
 * the ad placeholder frame.
 */
package app.effect.ui;

import android.widget.FrameLayout;

import com.lanvirel.movieeffect.MainActivity;
import com.lanvirel.movieeffect.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class MainNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{

	public final MainActivity activity;

	public MainNativeAdListener(MainActivity mainActivity)
	{
		activity =mainActivity;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAppInstallAd) 
	{

    // The previously held ad is destroyed before the field is replaced with the new one.
    if (activity.nativeAd!=null) {
	    	activity. nativeAd.destroy();
    		}

    		activity.nativeAd = unifiedAppInstallAd;
    		FrameLayout frameLayout =
    				(FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
    				UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
    						.inflate(R.layout.ad_app_install, null);

    				// The ad was just stored, so the check mainly guards a layout without the
    				// placeholder; in that case the ad is still kept on the activity but not
    				// shown.
    				if (activity.nativeAd!= null && frameLayout!= null)
    				{
    					activity.viewFlipper.getLayoutParams().height = 0;

    					activity.viewFlipper.stopFlipping();

    					new NativeAdBinder(unifiedAppInstallAd, adView);

    					frameLayout.removeAllViews();
    					frameLayout.addView(adView);


    				}

	}

}
