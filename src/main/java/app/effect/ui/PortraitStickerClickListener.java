/*
 * Adds a sticker to the portrait frames screen when a sticker button is clicked. The drawable name
 * joins the activity's stickerPrefix, an underscore and the button tag. The image is decoded,
 * fitted to 150 by 150 and wrapped in a new StickerView that fills the root layout, and that view
 * becomes the only one in edit mode. Once spareIndex exceeds 5, the add is refused with a toast.
 * Each click also requests finalization and garbage collection, records memory figures and clears
 * the cache directory.
 */
package app.effect.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvirel.movieeffect.Portraitframes;

public class PortraitStickerClickListener implements View.OnClickListener 
{
  public final Portraitframes portraitFrames;
  public final int index;

  public PortraitStickerClickListener(Portraitframes stickers, int index) 
  {
	  this.portraitFrames = stickers;
    this.index = index;
  }

  @Override
  public void onClick(View view) 
  {

    System.out.println("############### called");

    ImageButton localImageButton = (ImageButton)view;
    System.out.println("########## view " + view + "   %   " + index);

    System.runFinalization();
    Runtime.getRuntime().gc();
    System.gc();


    // get the max memory, in MB
    Runtime runtime = Runtime.getRuntime();
    long maxMemory = runtime.maxMemory();
    // currMax and freeMemory share one divisor; spareSize is two tenths of currMax using integer
    // division, e.g. 256 gives 50.
    int currMax = (int) (maxMemory / 1000024L);

    // calculate the remaining free memory

    portraitFrames.freeMemory = (int) ((maxMemory - (runtime.totalMemory() - runtime.freeMemory())) / 1000024L);
    portraitFrames.spareSize = (currMax/10)*2;

    // spareIndex rises with each added sticker and falls in the operation listener's onDelete, so
    // the limit lifts again after a removal.
    if(portraitFrames.spareIndex > 5)
    {
		 Toast.makeText(portraitFrames,
				 "Please remove some stickers to add New stickers", Toast.LENGTH_SHORT)
         .show();

    }
	else
	{
		// For example, a prefix of love and a tag of 2 give the drawable name love_2.
		String resname = portraitFrames.stickerPrefix  + "_" + localImageButton.getTag();
		System.out.println("########### name " + resname);
		int resid = portraitFrames.getResources().getIdentifier(resname,
				"drawable", portraitFrames.selfContext.getPackageName());
		System.out.println("#########stickerid " + resid);

		Bitmap bitmap = BitmapFactory.decodeResource(portraitFrames.getResources(),
				resid);

		portraitFrames.cachedBitmap = portraitFrames.fitBitmap(bitmap, 150, 150);
		System.out.println("#########stickerid StickrtBitmapppppppppppnot null "
				+ portraitFrames.cachedBitmap);

		final StickerView f = new StickerView(portraitFrames.getApplicationContext());
		f.setBitmap(portraitFrames.cachedBitmap);



		f.setOperationListener(new PortraitStickerOperationListener(portraitFrames,f));
	  RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	  portraitFrames.rootLayout.addView(f, params);

	  portraitFrames.viewList.add(f);
	    if (portraitFrames.editOverlay != null) 
	    {
	    	  portraitFrames.editOverlay.setInEdit(false);
	    }

	    portraitFrames.editOverlay= f;
	    f.setInEdit(true);

	    portraitFrames.spareIndex++;
	}

    try {

      Portraitframes.deleteRecursively(portraitFrames.getCacheDir());

    } catch (Exception e) {

    }
    
    runtime.runFinalization();
    runtime.gc();

    
  }

}
