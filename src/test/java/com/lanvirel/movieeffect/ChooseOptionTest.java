/*
 * Drives ChooseOption along the path a user takes. open starts MainActivity and builds
 * ChooseOption from the intent its button fired; pick answers the gallery request with a PNG
 * written to app storage; cropViewIntent chains both with a done click and returns the intent
 * meant for CropView. saved reads back the temp_img.png that done leaves in the folder named by
 * that intent's image_Uri extra. The tests check the crop panel's visibility, the picture's size
 * after fitting, rotating and squaring, and that back closes the panel before leaving.
 * CropViewTest reuses these helpers.
 */
package com.lanvirel.movieeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** ChooseOption, with its crop panel. */
@RunWith(RobolectricTestRunner.class)
public class ChooseOptionTest {

    /** Grants storage, opens MainActivity and taps start or frames; returns ChooseOption as started. */
    static ChooseOption open(int button) {
        // Storage permissions are granted first, since the screens read and write picture files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // Robolectric only records the intent MainActivity starts, so ChooseOption is built and
        // set up from that recorded intent here. getNextStartedActivity also takes the intent off
        // the queue.
        return Robolectric.buildActivity(ChooseOption.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A w x h picture, red on its left half and blue on its right. */
    static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        // clipRect limits the second drawColor to the left half, so the blue fill stays on the
        // right; for 300x200, columns 0-149 are red and 150-299 blue.
        c.clipRect(0, 0, w / 2, h);
        c.drawColor(Color.RED);
        return b;
    }

    static void write(Bitmap b, OutputStream out) throws Exception {
        // PNG ignores the quality value and is lossless, so exact colours can be asserted later.
        // write closes the stream itself, so each caller passes a fresh one.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Taps gallery and returns the picture as a gallery would. */
    static void pick(ChooseOption co, Bitmap b) throws Exception {
        // Putting the width in the file name keeps pictures of different sizes in separate files.
        File f = new File(co.getFilesDir(), "pick" + b.getWidth() + ".png");
        write(b, new FileOutputStream(f));
        co.findViewById(R.id.gallery).performClick();
        // The gallery click must have asked for a result with request code 20. The reply carries a
        // file Uri to the picture, as a gallery result would.
        IntentForResult req = shadowOf(co).getNextStartedActivityForResult();
        assertEquals(20, req.requestCode);
        shadowOf(co).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static Bitmap saved(Intent cropView) {
        // The folder arrives as a path string in image_Uri, and the cut picture sits there as
        // temp_img.png.
        return decode(new File(cropView.getStringExtra("image_Uri"), "temp_img.png"));
    }

    static Bitmap decode(File f) {
        try (FileInputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any read failure gives null, so a missing or unreadable file reaches the caller as
            // null.
            return null;
        }
    }

    /** MainActivity → ChooseOption (category of button) → gallery picture → done: the intent for CropView. */
    static Intent cropViewIntent(int button, Bitmap b) throws Exception {
        ChooseOption co = open(button);
        pick(co, b);
        co.findViewById(R.id.done).performClick();
        // This is the intent that done fired, or null if done started nothing.
        return shadowOf(co).getNextStartedActivity();
    }

    @Test
    public void galleryFillsCropPanelAndDoneOpensCropView() throws Exception {
        // The frames button leads to the "portrait" category asserted below.
        ChooseOption co = open(R.id.frames);
        View panel = co.findViewById(R.id.Crop_Activity);
        // 320x60 fits the screen unscaled and is 100 px or less high: refused
        pick(co, picture(320, 60));
        assertEquals("Incompatible image Bitmap", ShadowToast.getTextOfLatestToast());
        // A refused picture leaves the crop panel INVISIBLE.
        assertEquals(View.INVISIBLE, panel.getVisibility());

        pick(co, picture(300, 200));
        assertEquals(View.VISIBLE, panel.getVisibility());
        co.findViewById(R.id.done).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        Intent next = shadowOf(co).getNextStartedActivity();
        assertEquals(CropView.class.getName(), next.getComponent().getClassName());
        assertEquals("portrait", next.getStringExtra("category_name"));
        Bitmap crop = saved(next);
        // free size: the whole picture fitted to 320 x (470 - 50)
        assertEquals(320, crop.getWidth());
        // Fitting to the 320 width scales by 320/300, so the height 200 becomes 213.3, kept as
        // 213. That is within the 420 px limit, so the width decides the scale.
        assertEquals(213, crop.getHeight());
        // Column 10 lies in the red left half and column 310 in the blue right half, so the
        // picture kept its full width and was not mirrored.
        assertEquals(Color.RED, crop.getPixel(10, 100));
        assertEquals(Color.BLUE, crop.getPixel(310, 100));
    }

    @Test
    public void cameraPictureRotateSquareAndBack() throws Exception {
        ChooseOption co = open(R.id.start);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registering a ResolveInfo for ACTION_IMAGE_CAPTURE lets a camera app resolve for the
        // capture intent.
        shadowOf(co.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        co.findViewById(R.id.camera).performClick();
        IntentForResult req = shadowOf(co).getNextStartedActivityForResult();
        // The capture request uses code 1888. Its output Uri goes through the app's FileProvider
        // and must equal the picUri field.
        assertEquals(1888, req.requestCode);
        Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lanvirel.movieeffect.fileprovider", out.getAuthority());
        assertEquals(out, co.picUri);
        // the camera writes its picture to the uri it was given
        write(picture(300, 200), new FileOutputStream(
                new File(co.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment())));
        // A null result intent is what a camera returns after writing to EXTRA_OUTPUT, so the
        // panel has to open from the file alone.
        shadowOf(co).receiveResult(req.intent, Activity.RESULT_OK, null);
        View panel = co.findViewById(R.id.Crop_Activity);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // turned clockwise the red left half is on top; square keeps the centred 213x213
        co.findViewById(R.id.rotate).performClick();
        co.findViewById(R.id.square).performClick();
        co.findViewById(R.id.done).performClick();
        Intent next = shadowOf(co).getNextStartedActivity();
        // Starting from the start button gives the "landscape" category.
        assertEquals("landscape", next.getStringExtra("category_name"));
        Bitmap crop = saved(next);
        // The square's side equals the shorter side of the fitted picture, 213.
        assertEquals(213, crop.getWidth());
        assertEquals(213, crop.getHeight());
        // The square is taken from the middle rows. Its top row lies in the red half, now on top,
        // across its full width, and its bottom row lies in the blue half.
        assertEquals(Color.RED, crop.getPixel(5, 5));
        assertEquals(Color.RED, crop.getPixel(207, 5));
        assertEquals(Color.BLUE, crop.getPixel(5, 207));

        // back closes the panel first, then leaves
        shadowOf(co).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, panel.getVisibility());
        co.onBackPressed();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The first back only hides the panel and keeps the activity alive. The second back
        // finishes it.
        assertFalse(co.isFinishing());
        co.onBackPressed();
        assertTrue(co.isFinishing());
    }
}
