/*
 * Keeps the portrait frames screen's sticker state in step with one sticker's actions. Editing
 * moves the edit flag to that view and brings it to the front. Deleting removes this listener's
 * own sticker from the list and layout and lowers the count. Moving to top shifts the sticker to
 * the end of the list.
 */
package app.effect.ui;

import com.lanvirel.movieeffect.Portraitframes;

public class PortraitStickerOperationListener implements StickerView.OnStickerOperationListener
{
	public final StickerView sticker;
	public final Portraitframes portraitFrames;

	public PortraitStickerOperationListener(Portraitframes frames,StickerView f)
	{
		this.portraitFrames = frames;
		this.sticker= f;
	}

	@Override
	public void onEdit(StickerView paramStickerView)
	{
		portraitFrames.editOverlay.setInEdit(false);
		portraitFrames.editOverlay = paramStickerView;
		paramStickerView.setInEdit(true);
		portraitFrames.editOverlay.bringToFront();
	}

	@Override
	public void onDelete()  
	{
		portraitFrames.viewList.remove(sticker);
		portraitFrames.rootLayout.removeView(sticker);
		portraitFrames.spareIndex -= 1;
	}
	
	@Override
	public void onTop(StickerView paramStickerView)
	{
		int i = portraitFrames.viewList.indexOf(paramStickerView);
		// Nothing changes when the sticker is already last; otherwise it is taken out and appended
		// at the end.
		if (i == -1 + portraitFrames.viewList.size())
			return;
		StickerView localStickerView = (StickerView)portraitFrames.viewList.remove(i);
		portraitFrames.viewList.add(portraitFrames.viewList.size(), localStickerView);
	}

}
