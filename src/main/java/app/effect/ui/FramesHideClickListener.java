/*
 * On click, hides the frames screen's exit layout with INVISIBLE, which keeps its layout space,
 * and does not navigate back.
 */
package app.effect.ui;

import android.view.View;

import com.lanvirel.movieeffect.MovieEffectFrames;

public final class FramesHideClickListener implements View.OnClickListener {
    public final MovieEffectFrames frames;

    public FramesHideClickListener(MovieEffectFrames frames) {
        this.frames = frames;
    }

    @Override
    public final void onClick(View view) {
        frames.exitLayout.setVisibility(View.INVISIBLE);
    }
}
