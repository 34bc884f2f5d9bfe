package app.effect.ui;

import android.content.Intent;

import com.lanvirel.movieeffect.ImageEraser;

/**
 * Interstitial ad callbacks for the ImageEraser screen.
 */
public class ImageEraserAdListener extends c.d.b.b.a.c_2
{
  public final ImageEraser eraser;

  public ImageEraserAdListener(ImageEraser eraser) 
  {
    this.eraser = eraser;
  }

  @Override
  public void B()
  {

  }

  @Override
  public void u(int i) 
  {

  }

  @Override
  public void q() 
  {

	  // On this callback a new request is built with one entry added to the builder's list and
	  // loaded again into the eraser's interstitial.
	  c.d.b.b.a.e.a_2 bulder = new c.d.b.b.a.e.a_2();
      bulder.a.d.add("C79F1543B1E92763A4206375D293DFA8");
      c.d.b.b.a.e adRequest = new c.d.b.b.a.e(bulder);

      eraser.interstitialAd.b(adRequest);
 
  }

  @Override
  public void A() 
  {

	// Shares the loaded interstitial through the application-wide static field.
	MovieEffectApp.interstitialAd = eraser.interstitialAd;

    System.out.println("Admob Ad loaded ___________________________________");

    // Two local broadcasts are sent so that listeners for either action learn the ad is ready.
    Intent local = new Intent("AdLoadedNotification");
    // Put extra data
    local.putExtra("adLoaded", true);
    b.q.a.a_2.a(eraser).c(local);

    //Share intent image
	  
    Intent local_share = new Intent("AdLoadedNotification_share");
    // Put extra data
    local_share.putExtra("adLoaded", true);
    b.q.a.a_2.a(eraser).c(local_share);


    
    }   
}
