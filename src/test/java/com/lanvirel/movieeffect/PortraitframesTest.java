/*
 * Runs Portraitframes against a cut-out written as temp_img.png in its private MovieEffect
 * directory: a 320 by 470 picture, clear except for an opaque block in BASE whose middle is (160,
 * 235). launch grants storage and writes that file before building the activity, so each test
 * starts from a known portrait; start also idles the looper once so the work posted during setup
 * has run. The helpers read what the views really show. shown takes an ImageView's bitmap, and
 * middle samples the portrait's centre. tap drives a SeekBar by touch. signs reduces a colour
 * change to one +, - or 0 per channel, so effects can be checked without exact filter numbers.
 */
package com.lanvirel.movieeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

/** Portraitframes' jobs and effects, started the way CropView's ScreenshotSaver starts it. */
@RunWith(RobolectricTestRunner.class)
public class PortraitframesTest {
    /**
     * Channels 100, 120 and 140 sit well away from 0 and 255, leaving room for a filter to move
     * each one up or down.
     */
    private static final int BASE = Color.rgb(100, 120, 140);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getDir creates the directory if needed; the activity is handed this directory, not the file,
     * and finishes when temp_img.png is missing from it.
     */
    private final File dir = app.getDir("MovieEffect", Context.MODE_PRIVATE);

    /** A cut-out as CropView saves it: screen sized, clear around an opaque shape of the given colour. */
    private static Bitmap cutOut(int color) {
        Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The clip limits drawColor to x 80..240 and y 100..370, a 160 by 270 block centred on
        // ((80+240)/2, (100+370)/2) = (160, 235); everything else stays transparent.
        c.clipRect(80, 100, 240, 370);
        c.drawColor(color);
        return b;
    }

    private static void write(Bitmap b, File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG keeps alpha and exact colours, so the clear surround and BASE survive the round
            // trip; the quality argument has no effect for PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ActivityController<Portraitframes> launch() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        write(cutOut(BASE), new File(dir, "temp_img.png"));
        // The image_Uri extra carries a plain directory path, not a uri string.
        Intent intent = new Intent(app, Portraitframes.class).putExtra("image_Uri", dir.getAbsolutePath())
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // setup runs create, start, post-create, resume and visible, and the controller is
        // returned so callers can still pause or destroy the activity.
        return Robolectric.buildActivity(Portraitframes.class, intent).setup();
    }

    private Portraitframes start() throws Exception {
        Portraitframes a = launch().get();
        // idle(0) runs only tasks already due, not delayed ones.
        idle(0);
        return a;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Bitmap shown(ImageView v) {
        // Expects a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** The portrait's colour in the middle of its shape. */
    private static int middle(Portraitframes a) {
        return shown(a.topImage).getPixel(160, 235);
    }

    private static void click(Activity a, String id) {
        // Looking ids up by name at run time lets the effect loop build effectimage1 to
        // effectimage18 from a number.
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
    }

    /** A finger tap on a bar at x (left of it gives 0, right of it the maximum). */
    private static void tap(SeekBar bar, float x) {
        long t = SystemClock.uptimeMillis();
        // A down, then an up 50 ms later at the same point, make a tap; y = 15 has to fall inside
        // the bar's height.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 15, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 15, 0));
    }

    private static String signs(int color, int base) {
        // For example, (150, 120, 130) against BASE gives differences +50, 0 and -10, and so the
        // string +0-.
        int[] d = {Color.red(color) - Color.red(base), Color.green(color) - Color.green(base),
                Color.blue(color) - Color.blue(base)};
        StringBuilder s = new StringBuilder();
        for (int v : d) s.append(v > 0 ? '+' : v < 0 ? '-' : '0');
        return s.toString();
    }

    @Test
    public void backgroundButtonShowsItsPicture() throws Exception {
        Portraitframes a = start();
        // The background before the click, kept to show that the click changed it.
        Bitmap before = ((BitmapDrawable) a.backgroundImage.getDrawable()).getBitmap();
        click(a, "backgrond2");
        Bitmap after = shown(a.backgroundImage);
        // The new background comes out 470 px high, the same height as the cut-out.
        assertEquals(470, after.getHeight());
        Bitmap expected = BitmapFactory.decodeResource(a.getResources(), R.drawable.portrait_2);
        // Red and blue of the drawable at (32, 48) are compared with the centre of the shown
        // picture within 3, allowing for scaling; green is not compared.
        int want = expected.getPixel(32, 48), got = after.getPixel(after.getWidth() / 2, 235);
        assertEquals(Color.red(want), Color.red(got), 3);
        assertEquals(Color.blue(want), Color.blue(got), 3);
        assertNotEquals(before.getPixel(32, 48), got);
        // The clicked button ends up with a non-null background.
        assertNotNull(a.findViewById(R.id.backgrond2).getBackground());
    }

    @Test
    public void galleryBackgroundTakesPortraitPicturesOnly() throws Exception {
        Portraitframes a = start();
        ShadowActivity s = shadowOf(a);
        File tall = new File(app.getFilesDir(), "tall.png"), wide = new File(app.getFilesDir(), "wide.png");
        Bitmap b = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        write(b, tall);
        b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        write(b, wide);

        // gallery_2 starts a chooser with request code 20; receiveResult then hands back the
        // picked file's uri as if the user had chosen it.
        click(a, "gallery_2");
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // 100 by 200 is taller than wide, so it is accepted and shown.
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tall)));
        assertEquals(Color.GREEN, shown(a.backgroundImage).getPixel(50, 100));

        click(a, "gallery_2");
        pick = s.getNextStartedActivityForResult();
        // 200 by 100 is refused with a toast, and the previous green picture stays.
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wide)));
        assertEquals("Width must be lesser than height", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.GREEN, shown(a.backgroundImage).getPixel(50, 100));

        // A wide photo whose EXIF data says it was taken turned 90 degrees stands upright: portrait.
        File turned = new File(app.getFilesDir(), "turned.jpg");
        // Reuses the 200 by 100 bitmap, now blue, saved as JPEG, a format ExifInterface can write
        // an orientation tag into.
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(turned)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(turned.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        click(a, "gallery_2");
        pick = s.getNextStartedActivityForResult();
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(turned)));
        Bitmap background = shown(a.backgroundImage);
        // Turned by 90 degrees, the 200 by 100 picture stands as 100 by 200, so it passes the
        // portrait check; blue is compared within 3 because JPEG shifts colours slightly.
        assertTrue(background.getWidth() < background.getHeight());
        assertEquals(255, Color.blue(background.getPixel(50, 100)), 3);
    }

    @Test
    public void missingPictureClosesAndPauseStopsTheTimer() throws Exception {
        // The cache directory holds no temp_img.png, so create alone is enough for the activity to
        // finish itself.
        Intent none = new Intent(app, Portraitframes.class).putExtra("image_Uri", app.getCacheDir().getAbsolutePath());
        ActivityController<Portraitframes> closed = Robolectric.buildActivity(Portraitframes.class, none).create();
        assertTrue(closed.get().isFinishing());
        closed.destroy();

        // The value read before launch is the baseline that pausesStopTheTimer compares against,
        // together with the new activity's controller.
        long before = CropViewTest.timers();
        CropViewTest.pausesStopTheTimer(launch(), before);
    }

    @Test
    public void settingsBarsChangeThePortrait() throws Exception {
        Portraitframes a = start();
        a.settingsButton.performClick();
        assertEquals(View.VISIBLE, a.settingsLayout.getVisibility());
        // Ten pixels past the bar's right edge, which gives the maximum.
        float right = a.opacityBar.getWidth() + 10;

        // At the minimum the portrait's image alpha is 100 and at the maximum 245, so the bar
        // spans 100 to 245 rather than 0 to 255.
        tap(a.opacityBar, -10);
        assertEquals(100, a.topImage.getImageAlpha());
        tap(a.opacityBar, right);
        assertEquals(245, a.topImage.getImageAlpha());

        tap(a.brightnessBar, right); // +50 on every channel
        // From BASE (100, 120, 140), adding 50 gives red 150 and blue 190.
        int c = middle(a);
        assertEquals(150, Color.red(c), 2);
        assertEquals(190, Color.blue(c), 2);

        tap(a.contrastBar, right); // channels times 1.5, plus 1; brightness back to its default first
        // Worked through: 100 * 1.5 + 1 = 151 and 140 * 1.5 + 1 = 211, computed from BASE rather
        // than from the brightened colour.
        c = middle(a);
        assertEquals(151, Color.red(c), 2);
        assertEquals(211, Color.blue(c), 2);

        // With saturation at 0, red, green and blue come out equal, and the transparent corner at
        // (5, 5) stays transparent.
        tap(a.saturationBar, -10); // grey
        c = middle(a);
        assertEquals(Color.red(c), Color.green(c), 1);
        assertEquals(Color.green(c), Color.blue(c), 1);
        assertEquals(0, Color.alpha(shown(a.topImage).getPixel(5, 5)));
    }

    @Test
    public void eraserRoundTripReplacesThePortrait() throws Exception {
        Portraitframes a = start();
        // The eraser is started only after a second of looper time has run.
        a.eraserButton.performClick();
        idle(1);
        ShadowActivity.IntentForResult toEraser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageEraser.class.getName(), toEraser.intent.getComponent().getClassName());
        assertEquals(3, toEraser.requestCode);
        assertEquals("portrait", toEraser.intent.getStringExtra("orient"));
        // The handed directory holds temp_img.png with the current portrait, so BASE sits at its
        // centre.
        File handed = new File(toEraser.intent.getStringExtra("image_Uri"), "temp_img.png");
        assertEquals(BASE, BitmapFactory.decodeStream(new FileInputStream(handed)).getPixel(160, 235));

        // ImageEraser writes the erased picture over temp_img.png and returns its directory.
        write(cutOut(Color.MAGENTA), handed);
        // The result code 3 and the erase_image directory bring the erased temp_img.png back into
        // the portrait.
        shadowOf(a).receiveResult(toEraser.intent, 3,
                new Intent().putExtra("erase_image", handed.getParent()));
        assertEquals(Color.MAGENTA, middle(a));
        click(a, "noeffect"); // the erased picture is the new base
        assertEquals(Color.MAGENTA, middle(a));
    }

    @Test
    public void saveWritesThePictureAndOpensShareImage() throws Exception {
        Portraitframes a = start();
        // After a second of looper time, the save has started ShareImage with the saved picture's
        // uri as a string extra.
        a.saveButton.performClick();
        idle(1);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        // Reading through the content resolver shows the uri points at real data; the middle is
        // BASE because no effect was applied.
        try (InputStream in = a.getContentResolver().openInputStream(saved)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertEquals(BASE, picture.getPixel(160, 235));
        }
        // The save button stays clickable after the save.
        assertTrue(a.saveButton.isClickable());
    }

    @Test
    public void pointsStartAt50AndGainPointsWithoutAdSaysSo() throws Exception {
        Portraitframes a = start();
        assertEquals("Gain Points: 50", a.pointsLabel.getText().toString());
        a.findViewById(R.id.gainPoints).performClick();
        // Confirming the dialog tries to show a rewarded video; none can be shown here, so a toast
        // says so.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonyes).performClick();
        idle(0);
        assertEquals("Can't show rewarded video", ShadowToast.getTextOfLatestToast());

        a.onRewarded(null); // a reward, were one to arrive: 20 points more, kept for the next start
        assertEquals(View.VISIBLE, a.coinsLayout.getVisibility());
        // A fresh start reads the stored total, 50 + 20 = 70, so points persist across activity
        // instances.
        assertEquals("Gain Points: 70", start().pointsLabel.getText().toString());
    }

    @Test
    public void effectsChangeThePortraitTheWayTheirFiltersSay() throws Exception {
        Portraitframes a = start();
        a.flipButton.performClick();
        assertEquals(View.VISIBLE, a.effectsScroll.getVisibility());
        // Red, green, blue of the base (100, 120, 140) going up, down or staying, per effect 1..18:
        // tints add to their channels, 3 stretches away from 128 (contrast), 4 adds to all,
        // 14 and 17 lift the tone curve, 18 pulls away from grey (saturation). Each starts from the base.
        String[] expected = {"+0+", "++0", "--+", "+++", "0++", "+++", "+++", "++0", "+0+",
                "++0", "00+", "++0", "+0+", "+++", "+00", "0+0", "+++", "-++"};
        // expected[n - 1] is the pattern for effectimage n; for example, effect 3's --+ means red
        // and green fell below 100 and 120 while blue rose above 140.
        for (int n = 1; n <= 18; n++) {
            click(a, "effectimage" + n);
            assertEquals("effect " + n, expected[n - 1], signs(middle(a), BASE));
            // The transparent corner must stay clear under every effect.
            assertEquals("effect " + n, 0, Color.alpha(shown(a.topImage).getPixel(5, 5)));
        }
        click(a, "effectimage17");
        // 17 is applied first and its red kept, then 14, to compare how far each lifts red above
        // 100.
        int seventeen = Color.red(middle(a));
        click(a, "effectimage14");
        assertTrue("17 lifts more than 14", seventeen > Color.red(middle(a)));
        // noeffect restores the exact base colour, not an approximation of it.
        click(a, "noeffect");
        assertEquals(BASE, middle(a));
    }
}
