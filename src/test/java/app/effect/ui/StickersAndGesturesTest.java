package app.effect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvirel.movieeffect.Portraitframes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The portrait's pinch, twist and drag, and stickers on Portraitframes. */
@RunWith(RobolectricTestRunner.class)
public class StickersAndGesturesTest {

    /** Starts Portraitframes as CropView's ScreenshotSaver does for "portrait": a directory holding temp_img.png. */
    public static Portraitframes startPortrait() throws Exception {
        // Permissions are granted before the activity is built, because setup() runs create, start
        // and resume in one go.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = app.getDir("MovieEffect", 0);
        // A 200x300 cut-out with a red oval on a clear background, like the shape a crop leaves
        // behind.
        Bitmap cut = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(cut).drawOval(20, 20, 180, 280, paint);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The extra carries the directory, not the file; temp_img.png is looked up inside it.
        Intent intent = new Intent(app, Portraitframes.class).putExtra("image_Uri", dir.getAbsolutePath())
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Portraitframes frames = Robolectric.buildActivity(Portraitframes.class, intent).setup().get();
        // Runs the work posted during setup so the portrait and the strip are ready before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return frames;
    }

    /**
     * Static and shared by every touch() call: a test that lowers it must set it back to 1, or
     * later events and later tests inherit it.
     */
    static float pressure = 1;

    /** A touch event in window coordinates; xy holds the pointers' positions, all at the given pressure. */
    static void touch(Portraitframes frames, int action, float... xy) {
        // xy holds x,y pairs. Pointer ids run 0..n-1, so each pointer's index equals its id.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = pressure;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // 0x1002 is the touchscreen source. Meta and button state are 0 and precision is 1 on both
        // axes.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
        // Sent through the decor view so the activity's own routing decides whether a sticker or
        // the portrait receives the event.
        frames.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches (DOWN then UP) a point given relative to the rootRelative layout, where the stickers lie. */
    static void tap(Portraitframes frames, float x, float y) {
        int[] at = new int[2];
        // Sticker positions are relative to rootLayout, so its offset in the window is added to
        // get window coordinates.
        frames.rootLayout.getLocationInWindow(at);
        touch(frames, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        touch(frames, MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
    }

    static float[] values(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    static View stripButton(Portraitframes frames, int i) {
        // Strip buttons are numbered from 1. The scroll view's only child is the row that holds
        // them.
        return ((ViewGroup) frames.stickerScroll.getChildAt(0)).getChildAt(i - 1);
    }

    @Test
    public void portraitTurnsMovesAndGrows() throws Exception {
        Portraitframes frames = startPortrait();
        // A sticker lies over the portrait (centred, 150 px); touches that miss it still reach the portrait.
        frames.stickerButton.performClick();
        stripButton(frames, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickerView sticker = frames.editOverlay;
        assertTrue(sticker.inEdit);
        ImageView top = frames.topImage;
        int[] at = new int[2];
        top.getLocationInWindow(at);
        float x = at[0] + 60, y = at[1] + 80;
        // The turn angle of the image matrix is atan2(skewY, scaleX). It is 0 before any twist.
        assertEquals(0, Math.toDegrees(Math.atan2(values(top)[Matrix.MSKEW_Y], values(top)[Matrix.MSCALE_X])), 0.01);

        // Twist: the second finger goes from straight right of the first to 50 px lower.
        touch(frames, MotionEvent.ACTION_DOWN, x, y);
        // Pointer index 1 goes down, 100 px right of the first.
        touch(frames, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 100, y);
        touch(frames, MotionEvent.ACTION_MOVE, x, y, x + 100, y + 50);
        touch(frames, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 100, y + 50);
        touch(frames, MotionEvent.ACTION_UP, x, y);
        float[] turned = values(top);
        // Moving the second finger from (100,0) to (100,50) relative to the first turns the line
        // by atan2(50,100), about 26.57 degrees.
        assertEquals(Math.toDegrees(Math.atan2(50, 100)), Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.5);
        assertFalse("touching the portrait ends the sticker's edit mode", sticker.inEdit);

        // Drag: one finger moves 30 right and 40 down; the portrait follows by as much, and so does the
        // detector's total, though a light step on the way (half the pressure) waits for the next move.
        float totalX = frames.moveDetector.totalTranslation.x, totalY = frames.moveDetector.totalTranslation.y;
        touch(frames, MotionEvent.ACTION_DOWN, x, y);
        touch(frames, MotionEvent.ACTION_MOVE, x + 10, y + 10);
        // Only this one move is light. Pressure goes back to 1 straight after.
        pressure = 0.5f;
        touch(frames, MotionEvent.ACTION_MOVE, x + 20, y + 20);
        pressure = 1;
        touch(frames, MotionEvent.ACTION_MOVE, x + 30, y + 40);
        touch(frames, MotionEvent.ACTION_UP, x + 30, y + 40);
        float[] moved = values(top);
        assertEquals(turned[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(turned[Matrix.MTRANS_Y] + 40, moved[Matrix.MTRANS_Y], 0.01);
        assertEquals(turned[Matrix.MSKEW_Y], moved[Matrix.MSKEW_Y], 0.0001);
        assertEquals(totalX + 30, frames.moveDetector.totalTranslation.x, 0.01);
        assertEquals(totalY + 40, frames.moveDetector.totalTranslation.y, 0.01);

        // Pinch: two fingers on that line spread from 190 to 300 px apart; the detector starts at 230 (32 px slop), so the
        // portrait grows by 300/230 and keeps its angle (the twist above, 100 px apart, was too narrow to scale).
        float cx = at[0] + top.getWidth() / 2f;
        touch(frames, MotionEvent.ACTION_DOWN, cx - 95, y);
        for (float d : new float[] {95, 115, 150}) {
            // d = 95, 115, 150 gives spans of 190, 230 and 300 px.
            touch(frames, d == 95 ? 0x105 : MotionEvent.ACTION_MOVE, cx - d, y, cx + d, y); // 0x105: second finger down
        }
        touch(frames, 0x106, cx - 150, y, cx + 150, y);
        touch(frames, MotionEvent.ACTION_UP, cx - 150, y);
        float[] grown = values(top);
        // hypot(scaleX, skewY) is the scale of a turned matrix. It grows by 300/230, about 1.304.
        assertEquals(Math.hypot(moved[0], moved[3]) * 300 / 230, Math.hypot(grown[0], grown[3]), 0.001);
        // skewY/scaleX is the tangent of the angle, which a pure scale leaves unchanged.
        assertEquals(moved[3] / moved[0], grown[3] / grown[0], 0.0001);
    }

    @Test
    public void stickersUpToSixEditDeleteAndToTop() throws Exception {
        Portraitframes frames = startPortrait();
        frames.stickerButton.performClick();
        // The strip holds 102 sticker buttons.
        assertEquals(102, ((ViewGroup) frames.stickerScroll.getChildAt(0)).getChildCount());
        // Seven clicks. The seventh is refused because the limit is six.
        for (int i = 1; i <= 7; i++) {
            stripButton(frames, i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, frames.viewList.size());
        assertEquals("Please remove some stickers to add New stickers", ShadowToast.getTextOfLatestToast());
        StickerView[] s = frames.viewList.toArray(new StickerView[0]);
        // The sticker added last is the one being edited.
        assertSame(s[5], frames.editOverlay);
        assertTrue(s[5].inEdit && !s[4].inEdit);

        // Each starts centred in the view; the delete mark (top-left corner) of the edited one removes it.
        float w = frames.rootLayout.getWidth(), h = frames.rootLayout.getHeight();
        // Stickers are 150 px squares centred in rootLayout, so the top-left corner is ((w-150)/2,
        // (h-150)/2).
        float left = (w - 150) / 2, topY = (h - 150) / 2;
        assertEquals(left, s[5].corners()[0], 0.01);
        assertEquals(topY, s[5].corners()[1], 0.01);
        // 5 px inside the top-left corner lands on the delete mark.
        tap(frames, left + 5, topY + 5);
        assertEquals(5, frames.viewList.size());
        assertFalse(frames.viewList.contains(s[5]));
        assertEquals(-1, frames.rootLayout.indexOfChild(s[5]));
        // The slot is free again.
        stripButton(frames, 8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, frames.viewList.size());
        StickerView added = frames.editOverlay;
        assertNotSame(s[5], added);

        // Drag the new one 100 px up; then a tap on the centre hits the sticker below, which takes the edit frame.
        int[] at = new int[2];
        frames.rootLayout.getLocationInWindow(at);
        touch(frames, MotionEvent.ACTION_DOWN, at[0] + w / 2, at[1] + h / 2);
        touch(frames, MotionEvent.ACTION_MOVE, at[0] + w / 2, at[1] + h / 2 - 100);
        touch(frames, MotionEvent.ACTION_UP, at[0] + w / 2, at[1] + h / 2 - 100);
        // Only the top edge moves. The sticker now spans topY-100 to topY+50.
        assertEquals(topY - 100, added.corners()[1], 0.01);
        // h/2 is topY+75, below the moved sticker's bottom edge at topY+50, so the tap lands on
        // s[4].
        tap(frames, w / 2, h / 2);
        assertSame(s[4], frames.editOverlay);
        assertTrue(s[4].inEdit);
        assertFalse(added.inEdit);

        // The to-top mark (top-right corner) moves the sticker to the end of viewList.
        tap(frames, left + 150 - 5, topY + 5);
        assertEquals(Arrays.asList(s[0], s[1], s[2], s[3], added, s[4]), frames.viewList);

        // Out of edit mode the marks do nothing: a tap on the moved sticker's delete corner edits it.
        tap(frames, left + 5, topY - 100 + 5);
        assertEquals(6, frames.viewList.size());
        assertSame(added, frames.editOverlay);
        assertTrue(added.inEdit && !s[4].inEdit);
    }
}
