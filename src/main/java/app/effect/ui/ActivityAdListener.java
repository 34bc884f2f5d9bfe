package app.effect.ui;

import com.lanvirel.movieeffect.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that only overrides onAdFailedToLoad(int) with an empty body; the context argument is not stored.
 */
public class ActivityAdListener extends AdListener {

    public ActivityAdListener(MainActivity context) {
    }


    @Override
    public void onAdFailedToLoad(int i){

    }
}
