/*
 * If the share screen's ad fails to load, hides its card view with GONE, so the card takes no
 * layout space.
 */
package app.effect.ui;

import android.view.View;

import com.lanvirel.movieeffect.ShareImage;
import com.google.android.gms.ads.AdListener;

public class ShareAdListener extends AdListener {
    public final ShareImage image;

    public ShareAdListener(ShareImage image) {
        this.image = image;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        image.cardView.setVisibility(View.GONE);
    }
}
