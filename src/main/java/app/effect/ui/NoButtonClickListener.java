package app.effect.ui;

import android.view.View;

import com.lanvirel.movieeffect.Portraitframes;

/**
 * Click handler for a Portraitframes exit prompt; its exitLayout must be set before any click.
 */
public final class NoButtonClickListener implements View.OnClickListener {
    public final Portraitframes frames;

    public NoButtonClickListener(Portraitframes frames) {
        this.frames = frames;
    }

    @Override
    public final void onClick(View view) {
        // Only hides the exit prompt; the screen stays open.
        frames.exitLayout.setVisibility(View.INVISIBLE);
    }
}
