package app.effect.ui;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvirel.movieeffect.ImageEraser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Interstitial ad callbacks for the ImageEraser screen.
 */
public class ImageEraserAdListener extends AdListener
{
  public final ImageEraser eraser;

  public ImageEraserAdListener(ImageEraser eraser) 
  {
    this.eraser = eraser;
  }

  @Override
  public void onAdOpened()
  {

  }

  @Override
  public void onAdFailedToLoad(int i) 
  {

  }

  @Override
  public void onAdClosed() 
  {

	  // On this callback a new request is built with one test device added to the builder and
	  // loaded again into the eraser's interstitial.
	  AdRequest.Builder builder = new AdRequest.Builder();
      builder.addTestDevice("C79F1543B1E92763A4206375D293DFA8");
      AdRequest adRequest = builder.build();

      eraser.interstitialAd.loadAd(adRequest);
 
  }

  @Override
  public void onAdLoaded() 
  {

	// Shares the loaded interstitial through the application-wide static field.
	MovieEffectApp.interstitialAd = eraser.interstitialAd;

    System.out.println("Admob Ad loaded ___________________________________");

    // Two local broadcasts are sent so that listeners for either action learn the ad is ready.
    Intent local = new Intent("AdLoadedNotification");
    // Put extra data
    local.putExtra("adLoaded", true);
    LocalBroadcastManager.getInstance(eraser).sendBroadcast(local);

    //Share intent image
	  
    Intent local_share = new Intent("AdLoadedNotification_share");
    // Put extra data
    local_share.putExtra("adLoaded", true);
    LocalBroadcastManager.getInstance(eraser).sendBroadcast(local_share);


    
    }   
}
