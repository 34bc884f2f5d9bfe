/*
 * Adds a sticker to the movie frames screen when a sticker button is clicked. The button's tag
 * names a drawable, which is decoded, fitted to 150 by 150 and wrapped in a new StickerView that
 * fills the root layout. The new sticker becomes the only one in edit mode. Once spareIndex
 * exceeds 5, the add is refused with a toast. Each click also requests finalization and garbage
 * collection, records memory figures on the activity and clears the cache directory.
 */
package app.effect.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvirel.movieeffect.MovieEffectFrames;

public class MovieStickerClickListener implements View.OnClickListener 
{
  public final MovieEffectFrames frames;
  public final int index;

  public MovieStickerClickListener(MovieEffectFrames frames, int index) 
  {
    this.frames = frames;
    this.index = index;
  }

  @Override
  public void onClick(View view) 
  {

    ImageButton localImageButton = (ImageButton)view;
    System.out.println("########## view " + view + "   %   " + index);

    System.runFinalization();
    Runtime.getRuntime().gc();
    System.gc();


    // get the max memory, in MB
    Runtime runtime = Runtime.getRuntime();
    long maxMemory = runtime.maxMemory();
    // currMax and freeMemory use the same divisor; spareSize is then two tenths of currMax in
    // integer steps, so a currMax of 256 gives 25 × 2 = 50.
    int currMax = (int) (maxMemory / 1000024L);

    // calculate the remaining free memory

    frames.freeMemory = (int) ((maxMemory - (runtime.totalMemory() - runtime.freeMemory())) / 1000024L);
    frames.spareSize = (currMax/10)*2;

    // spareIndex counts added stickers; it rises here and falls in the operation listener's
    // onDelete, so removing a sticker frees room for another.
    if(frames.spareIndex > 5)
    {
		 Toast.makeText(frames,
				 "Please remove some stickers to add New stickers", Toast.LENGTH_SHORT)
         .show();

    }
    else
	{
		String tag = (String) localImageButton.getTag();
		int resId = frames.selfContext.getResources().
				getIdentifier(tag, "drawable", frames.selfContext.getPackageName());
		Bitmap bitmap = BitmapFactory.decodeResource(frames.getResources(),
				resId);

		frames.cachedBitmap = frames.fitBitmap(bitmap, 150, 150);

		final StickerView f = new StickerView(frames.getApplicationContext());
		f.setBitmap(frames.cachedBitmap);


	  f.setOperationListener(new MovieStickerOperationListener(frames,f));
	  RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    frames.rootLayout.addView(f, params);

	    frames.viewList.add(f);
	    if (frames.editOverlay != null) {
	      frames.editOverlay.setInEdit(false);
	    }
	    frames.editOverlay = f;
	    f.setInEdit(true);
	    frames.spareIndex++;
	}

    try {

      MovieEffectFrames.deleteRecursively(frames.getCacheDir());

    } catch (Exception e) {

    }
    
    runtime.runFinalization();
    runtime.gc();

    
  }

}
