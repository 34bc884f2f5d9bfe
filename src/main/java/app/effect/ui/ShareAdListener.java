package app.effect.ui;

import android.view.View;

import com.lanvirel.movieeffect.ShareImage;

public class ShareAdListener extends c.d.b.b.a.c_2 {
    public final ShareImage image;

    public ShareAdListener(ShareImage image) {
        this.image = image;
    }

    /**
     * A failed load hides the card view.
     */
    @Override
    public void u(int errorCode) {
        image.cardView.setVisibility(View.GONE);
    }
}
