/*
 * Keeps the movie frames screen's sticker bookkeeping in step with one sticker's actions. Editing
 * moves the edit flag to that view and brings it to the front. Deleting removes this listener's
 * own sticker from the list and layout and lowers the count. Moving to top reorders the list.
 */
package app.effect.ui;

import com.lanvirel.movieeffect.MovieEffectFrames;

public class MovieStickerOperationListener implements StickerView.OnStickerOperationListener
{
  public final StickerView sticker;
  public final MovieEffectFrames frames;

  public MovieStickerOperationListener(MovieEffectFrames stickers,StickerView f)
    {
      this.frames = stickers;
      this.sticker= f;
    }

  @Override
  public void onEdit(StickerView paramStickerView) 
  {
    frames.editOverlay.setInEdit(false);
    frames.editOverlay = paramStickerView;
    paramStickerView.setInEdit(true);
    frames.editOverlay.bringToFront();
  }

  @Override
  public void onDelete() 
  {
    frames.viewList.remove(sticker);
    frames.rootLayout.removeView(sticker);
    frames.spareIndex -= 1;
  }

  @Override
  public void onTop(StickerView paramStickerView) 
  {
    int i = frames.viewList.indexOf(paramStickerView);
    // A sticker already last in viewList is left alone; any other is removed and appended to the
    // end.
    if (i == -1 + frames.viewList.size())
    	return;
    StickerView localStickerView = (StickerView)frames.viewList.remove(i);
    frames.viewList.add(frames.viewList.size(), localStickerView);
  }

}
