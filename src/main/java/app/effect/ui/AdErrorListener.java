/*
 * Ad listener that keeps no state and does nothing when an ad fails to load.
 */
package app.effect.ui;

import com.lanvirel.movieeffect.ChooseOption;
import com.google.android.gms.ads.AdListener;

public class AdErrorListener extends AdListener {
    public AdErrorListener(ChooseOption chooseOption) {
    }

    @Override
    public void onAdFailedToLoad(int error) {
    }
}
