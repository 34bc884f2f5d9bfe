/*
 * On click, hides the portrait frames screen's exit layout. It then dispatches a back press, so
 * that screen's back callbacks handle leaving.
 */
package app.effect.ui;

import android.view.View;

import com.lanvirel.movieeffect.Portraitframes;

public final class PortraitClickListener implements View.OnClickListener {
    public final Portraitframes frames;

    public PortraitClickListener(Portraitframes frames) {
        this.frames = frames;
    }

    @Override
    public final void onClick(View view) {
        Portraitframes chooser = frames;
        chooser.exitLayout.setVisibility(View.INVISIBLE);
        chooser.getOnBackPressedDispatcher().onBackPressed();
    }
}
