/*
 * Handles an interstitial closing on the main activity. With a network connection, it flips
 * exitLayout between invisible and visible. Without one, it clears the activity's active flag and
 * finishes the activity. The other callbacks are empty.
 */
package app.effect.ui;

import android.view.View;

import com.lanvirel.movieeffect.MainActivity;
import com.google.android.gms.ads.AdListener;

public class MainAdListener extends AdListener
{
  public final MainActivity activity;

  public MainAdListener(MainActivity mainActivity) 
  {
    activity = mainActivity;
  }

  @Override
  public void onAdClicked()
  {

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

    // The flip depends only on exitLayout's visibility at the moment the ad closes.
    if(activity.isNetworkConnected())
    {
    if(activity.exitLayout.getVisibility() == View.INVISIBLE)
    {
      activity.exitLayout.setVisibility(View.VISIBLE);
    System.out.println("!!!!!!!!!!! ------------------------ ");

      System.out.println("!!!!!!!!!!! Admob Ad NOT  loded in imageselection ");
    }
    else
    {
      activity.exitLayout.setVisibility(View.INVISIBLE);
    }

      System.out.println("^^^^^^^^^^^^^ parse url ");
   
    }
    else
    {
      activity.active=false;
      activity.finish();
    }
   
 
  }

  @Override
  public void onAdLoaded() 
  {

  }
}
