/*
 * Checks the landscape frames screen, opened with the intent CropViewTest builds for the start
 * button. The cropped photo keeps the traced area and clears the rest; tapping a sticker thumbnail
 * puts an editable sticker on the root layout; and two-finger vertical drags on that layout set
 * the photo's brightness. fingers builds and dispatches one synthetic two-pointer event, so a
 * gesture is a sequence of calls sharing a y that moves. pixel renders a view into a fresh bitmap
 * so the test reads what the view actually draws.
 */
package com.lanvirel.movieeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;

import app.effect.ui.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MovieEffectFrames, with its FrameTouchHandler. */
@RunWith(RobolectricTestRunner.class)
public class MovieEffectFramesTest {

    /** Two fingers 100 px apart, the second 5 px lower (exactly level counts as a turn). */
    static void fingers(View v, int action, float y) {
        // Pointer 0 lands at (100, y) and pointer 1 at (200, y + 5); both move together, so only
        // the vertical position changes between calls.
        PointerProperties[] p = new PointerProperties[2];
        PointerCoords[] c = new PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new PointerCoords();
            c[i].x = 100 + 100 * i;
            c[i].y = y + 5 * i;
            c[i].pressure = 1;
            c[i].size = 1;
        }
        long t = SystemClock.uptimeMillis();
        // Two finger pointers from a touchscreen source; the event is recycled once dispatch has
        // returned.
        MotionEvent e = MotionEvent.obtain(t, t, action, 2, p, c, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static int pixel(View v, int x, int y) {
        // The bitmap matches the view's laid-out size, so x and y are view coordinates; a view
        // with zero width or height would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void landscapeCropStickerBrightnessAndExit() throws Exception {
        MovieEffectFrames frames = Robolectric.buildActivity(MovieEffectFrames.class,
                CropViewTest.framesIntent(R.id.start)).setup().get();
        // Runs work posted during setup before any pixel is read.
        shadowOf(Looper.getMainLooper()).idle();
        View photo = frames.findViewById(R.id.top_image);
        // the cut-out photo: kept inside the trace, clear outside
        assertEquals(Color.BLUE, pixel(photo, 190, 85));
        // Alpha 0 at x = 20 shows the area outside the trace was cleared, not just painted over.
        assertEquals(0, Color.alpha(pixel(photo, 20, 85)));

        ViewGroup strip = frames.findViewById(R.id.sticker_layout);
        // The first thumbnail adds a sticker: it becomes the first entry of viewList, hangs
        // directly on rootLayout, is the current edit overlay in edit mode, and spareIndex moves
        // on to 1.
        strip.getChildAt(0).performClick();
        StickerView sticker = (StickerView) frames.viewList.get(0);
        assertSame(frames.rootLayout, sticker.getParent());
        assertSame(sticker, frames.editOverlay);
        assertTrue(sticker.inEdit);
        assertEquals(1, frames.spareIndex);

        // through the sticker layer, a two-finger drag up by 100 px darkens the photo by 100; further drags stop at 0 and 255
        fingers(frames.rootLayout, MotionEvent.ACTION_DOWN, 300);
        // The second finger goes down with its pointer index, 1, packed into the action's index
        // bits.
        fingers(frames.rootLayout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300);
        // Both fingers rise from 300 to 200, so brightness goes 255 - 100 = 155; the blue channel
        // read back shows the photo really draws darker.
        fingers(frames.rootLayout, MotionEvent.ACTION_MOVE, 200);
        assertEquals(155, frames.brightness, 0.01);
        assertEquals(155, Color.blue(pixel(photo, 190, 85)), 2);
        // From 200 to 20 is another 180 up, which would give 155 - 180 = -25; the value stops at
        // 0.
        fingers(frames.rootLayout, MotionEvent.ACTION_MOVE, 20);
        assertEquals(0, frames.brightness, 0.01);
        assertEquals(0, Color.blue(pixel(photo, 190, 85)), 2);
        // From 20 to 420 is 400 down, giving 0 + 400 = 400, which is held at 255.
        fingers(frames.rootLayout, MotionEvent.ACTION_MOVE, 420);
        assertEquals(255, frames.brightness, 0.01);

        View exit = frames.findViewById(R.id.exit_layout);
        // The exit prompt behaves as on the main screen: back shows it, no hides it and keeps the
        // screen, yes finishes.
        frames.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        frames.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, exit.getVisibility());
        assertFalse(frames.isFinishing());
        frames.onBackPressed();
        frames.findViewById(R.id.yes).performClick();
        assertTrue(frames.isFinishing());
    }
}
