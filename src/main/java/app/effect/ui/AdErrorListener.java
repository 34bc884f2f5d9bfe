package app.effect.ui;

import com.lanvirel.movieeffect.ChooseOption;

/**
 * Ad load failures are ignored, and the placeholder keeps its current content.
 */
public class AdErrorListener extends c.d.b.b.a.c_2 {
    public AdErrorListener(ChooseOption chooseOption) {
    }

    @Override
    public void u(int error) {
    }
}
