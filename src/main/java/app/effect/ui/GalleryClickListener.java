/*
 * Handles the gallery button on the chooser screen. The gallery opens only once both storage
 * permission requests return true.
 */
package app.effect.ui;

import android.view.View;

import com.lanvirel.movieeffect.ChooseOption;

public final class GalleryClickListener implements View.OnClickListener {
    public final ChooseOption option;

    public GalleryClickListener(ChooseOption option) {
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        ChooseOption chooser = option;
        // The read request is made only if the write request returns true.
        if (chooser.requestWriteStoragePermission(51) && chooser.requestReadStoragePermission(1)) {
            chooser.openGallery(view);
        }
    }
}
