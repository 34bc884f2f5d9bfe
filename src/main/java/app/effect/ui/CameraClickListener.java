/*
 * Handles the camera button on the chooser screen. Both storage permissions must be granted first.
 * The camera is then opened in one of two ways, depending on the SDK version.
 */
package app.effect.ui;

import android.content.Intent;
import android.view.View;

import com.lanvirel.movieeffect.ChooseOption;

public final class CameraClickListener implements View.OnClickListener {
    public final ChooseOption option;

    public CameraClickListener(ChooseOption option) {
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        ChooseOption chooser = option;
        // Because of the short-circuit, read permission is requested only once the write request
        // returns true.
        if (chooser.requestWriteStoragePermission(51) && chooser.requestReadStoragePermission(1)) {
            // API 19 and lower use the system image-capture intent, with request code 1888 for the
            // result; newer versions go through openCamera.
            if (chooser.sdkVersion <= 19) {
                chooser.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1888);
            } else {
                chooser.openCamera(view);
            }
        }
    }
}
