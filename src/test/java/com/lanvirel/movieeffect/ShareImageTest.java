/*
 * Follows one saved picture from Portraitframes into ShareImage. The save click, after a second of
 * looper time, starts ShareImage with the saved uri, and the test then builds ShareImage from that
 * very intent. It checks the picture both as the ImageView's bitmap and as drawn on the window, so
 * a layout that hid the image would fail even if the bitmap were right. It ends with the share
 * button's chooser, whose send intent carries the same uri as a png stream.
 */
package com.lanvirel.movieeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.effect.ui.StickersAndGesturesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Portraitframes' save reaches ShareImage, which shares the saved picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {
    @Test
    public void saveOpensShareImageWhichSharesThePicture() throws Exception {
        // The red check at the centre below relies on this portrait being red in the middle.
        Portraitframes frames = StickersAndGesturesTest.startPortrait();
        frames.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(frames).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        Uri saved = Uri.parse(next.getStringExtra("imageToShare-uri"));
        // The uri in the extra is the one the activity kept in savedImageUri.
        assertEquals(frames.savedImageUri, saved);

        ShareImage share = Robolectric.buildActivity(ShareImage.class, next).setup().get();
        // Runs ShareImage's posted work before the card and the picture are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // It shows the saved picture: the screen's capture, with the red portrait in the middle.
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        // Matching capturedBitmap's size shows the shared picture is the full capture, not a
        // scaled copy.
        assertEquals(frames.capturedBitmap.getWidth(), shown.getWidth());
        assertEquals(frames.capturedBitmap.getHeight(), shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals("no ad loads, so the ad card hides", View.GONE, share.cardView.getVisibility());
        // With the card gone, the picture still fills the screen above the Share button.
        View screen = share.getWindow().getDecorView(), image = share.findViewById(R.id.share_image);
        // The whole decor view is drawn into a bitmap, and the image's centre is located through
        // its window position, so the pixel read is what the screen shows there.
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // A zero height would mean the image collapsed once the card was gone, and the centre
        // pixel would no longer belong to the picture.
        assertTrue(image.getHeight() > 0);
        assertEquals(Color.RED, drawn.getPixel(at[0] + image.getWidth() / 2, at[1] + image.getHeight() / 2));

        share.findViewById(R.id.share).performClick();
        // Share wraps an image/png send in a chooser; its EXTRA_STREAM must be the same uri that
        // the save produced.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
