package app.effect.ui;

import com.lanvirel.movieeffect.MainActivity;

/**
 * Ad listener that only overrides u(int) with an empty body; the context argument is not stored.
 */
public class ActivityAdListener extends c.d.b.b.a.c_2 {

    public ActivityAdListener(MainActivity context) {
    }


    @Override
    public void u(int i){

    }
}
