/*
 * Captures the crop screen's root layout into a bitmap and saves it as temp_img.png in the
 * app-private MovieEffect directory. Then, when this app's task is in front, it opens the
 * landscape or portrait frames screen and passes that directory's path. Afterwards it restores the
 * done button, clears the preview image and dismisses the progress dialog. It draws and updates
 * views, so it has to run on the main thread.
 */
package app.effect.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.widget.RelativeLayout;

import com.lanvirel.movieeffect.CropView;
import com.lanvirel.movieeffect.MovieEffectFrames;
import com.lanvirel.movieeffect.Portraitframes;
import com.lanvirel.movieeffect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class ScreenshotSaver implements Runnable {
    public final CropView cropView;

    public ScreenshotSaver(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void run() {
        // Stays false if the task check fails, so a failed check still lets the frames screen
        // open.
        boolean otherAppOnTop = false;

        CropView activity = this.cropView;

        Bitmap bitmapScreenShot = null;
        try {
            RelativeLayout rootLayout = activity.findViewById(R.id.rootRelative);
            // A transparent background keeps areas with no drawn content transparent in the PNG.
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
            // Uses the measured size; before layout that size is zero and createBitmap throws,
            // which is logged and leaves the bitmap null.
            bitmapScreenShot = Bitmap.createBitmap(rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            rootLayout.draw(new Canvas(bitmapScreenShot));
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        Objects.requireNonNull(activity);
        ContextWrapper cw = new ContextWrapper(this.cropView.getApplicationContext());
        // getDir creates the directory if needed; the fixed file name means each run overwrites
        // the previous image.
        File directory = cw.getDir("MovieEffect", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img." + "png");


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // If capture failed, bitmapScreenShot is null, and the exception is caught.
            bitmapScreenShot.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                // Closed in finally so the stream is released even when compression throws.
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The extra carries the directory path, not the file path.
        String imageDirPath = directory.getAbsolutePath();
        Context context = this.cropView;

        // Only open the frames screen while this app's task is in front
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads the package of the front task's top activity; any failure during this check is
            // ignored.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    otherAppOnTop = true;
                }
            }
        } catch (Exception exception) {
        }

        if (!otherAppOnTop) {
            // Any category other than these two opens no screen, but the cleanup below still runs.
            if (cropView.categoryName.equals("landscape")) {
                System.out.println("FFEREREEEGTGLandscape:");
                Intent intent = new Intent(cropView, MovieEffectFrames.class);
                intent.putExtra("image_Uri", imageDirPath);
                // Brings an existing instance of the frames screen forward instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                cropView.startActivity(intent);

            } else if (cropView.categoryName.equals("portrait")) {
                System.out.println("FFEREREEEGTGPORTRAIT:");
                Intent intent = new Intent(cropView, Portraitframes.class);
                intent.putExtra("image_Uri", imageDirPath);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                cropView.startActivity(intent);
            }
        }
        // Restores the done button's look and clickability, releases the preview image and
        // dismisses the dialog.
        cropView.doneButton.setColorFilter(cropView.getResources().getColor(R.color.text_shadow_white));
        cropView.doneText.setTextColor(cropView.getResources().getColor(R.color.text_shadow_white));

        cropView.ourImage.setImageBitmap(null);
        cropView.doneButton.setClickable(true);
        cropView.progressDialog.dismiss();
        return;

    }
}
