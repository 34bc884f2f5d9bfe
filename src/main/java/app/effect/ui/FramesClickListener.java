/*
 * On click, hides the frames screen's exit layout. It then sends a back press through its
 * dispatcher, so registered back callbacks run.
 */
package app.effect.ui;

import android.view.View;

import com.lanvirel.movieeffect.MovieEffectFrames;

public final class FramesClickListener implements View.OnClickListener {
    public final MovieEffectFrames frames;

    public FramesClickListener(MovieEffectFrames frames) {
        this.frames = frames;
    }

    @Override
    public final void onClick(View view) {
        frames.exitLayout.setVisibility(View.INVISIBLE);
        frames.getOnBackPressedDispatcher().onBackPressed();
    }
}
