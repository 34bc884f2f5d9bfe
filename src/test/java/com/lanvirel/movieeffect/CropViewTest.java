/*
 * Exercises CropView, the free-hand cutting screen. open follows ChooseOptionTest's flow with a
 * 300x200 red-and-blue picture. touch sends one event to the cropping view and runs the main
 * looper. trace draws a closed box outline. framesIntent ends with done and returns the intent
 * that goes on to Portraitframes. Traced points collect in the static list CropView2.crop, which
 * the tests count. The tests cover done refusing short traces, reset, back, cutting closed and
 * open shapes, magnifying a narrow picture, and ending the orientation timer on pause.
 */
package com.lanvirel.movieeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.effect.ui.CropView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** CropView. */
@RunWith(RobolectricTestRunner.class)
public class CropViewTest {

    static CropView open(int button) throws Exception {
        Intent intent = ChooseOptionTest.cropViewIntent(button, ChooseOptionTest.picture(300, 200));
        CropView cv = Robolectric.buildActivity(CropView.class, intent).setup().get();
        // Each call pops one recorded intent, so the empty loop drains those from MainActivity and
        // ChooseOption. Later getNextStartedActivity calls then see only what CropView starts.
        while (shadowOf(cv).getNextStartedActivity() != null) { } // the earlier screens' intents
        return cv;
    }

    static void touch(View v, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        // Idling after each event runs whatever the view posted before the next event arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Traces the outline of the box from (l, t) to (r, b) in steps of 20 px and back near the start. */
    static void trace(CropView cv, int l, int t, int r, int b) {
        View v = cv.cropper;
        touch(v, MotionEvent.ACTION_DOWN, l, t);
        // For the box 130,20 to 250,150, the loops walk right along the top, down the right side,
        // back along the bottom and up the left, each leg in 20 px steps.
        for (int x = l + 20; x <= r; x += 20) touch(v, MotionEvent.ACTION_MOVE, x, t);
        for (int y = t + 20; y <= b; y += 20) touch(v, MotionEvent.ACTION_MOVE, r, y);
        for (int x = r - 20; x >= l; x -= 20) touch(v, MotionEvent.ACTION_MOVE, x, b);
        for (int y = b - 20; y > t; y -= 20) touch(v, MotionEvent.ACTION_MOVE, l, y);
        // Ending one px from the start brings the trace back next to its first point, which is how
        // the closed-trace test gets a closed shape.
        touch(v, MotionEvent.ACTION_MOVE, l + 1, t + 1);
        touch(v, MotionEvent.ACTION_UP, l + 1, t + 1);
    }

    /** The full flow to CropView, a closed trace and done: the intent CropView's saver sends. */
    static Intent framesIntent(int button) throws Exception {
        CropView cv = open(button);
        trace(cv, 130, 20, 250, 150);
        cv.doneButton.performClick();
        // The saver is given a second of looper time before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(cv).getNextStartedActivity();
    }

    @Test
    public void doneRefusesShortTracesResetAndBack() throws Exception {
        CropView cv = open(R.id.frames);
        // With no trace at all, done shows the first toast.
        cv.doneButton.performClick();
        assertEquals("Please crop it", ShadowToast.getTextOfLatestToast());

        View v = cv.cropper;
        touch(v, MotionEvent.ACTION_DOWN, 50, 50);
        for (int i = 1; i < 5; i++) touch(v, MotionEvent.ACTION_MOVE, 50 + 10 * i, 50);
        // the finger is magnified while it moves
        assertEquals(View.VISIBLE, cv.magnifierImage.getVisibility());
        touch(v, MotionEvent.ACTION_UP, 100, 50);
        assertEquals(View.INVISIBLE, cv.magnifierImage.getVisibility());
        // One DOWN, four MOVEs and one UP record six points.
        assertEquals(6, CropView2.crop.size());
        cv.doneButton.performClick();
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        // The short trace is refused and its points are discarded, and done stays clickable.
        assertEquals(0, CropView2.crop.size());
        assertTrue(cv.doneButton.isClickable());
        // Two seconds of looper time confirm that the refused done queued no delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(cv).getNextStartedActivity());
        assertFalse(cv.isFinishing());

        v = cv.cropper;
        touch(v, MotionEvent.ACTION_DOWN, 50, 50);
        touch(v, MotionEvent.ACTION_MOVE, 90, 60);
        cv.resetButton.performClick();
        // Reset swaps in a new cropping view rather than clearing the old one, and the layout
        // still holds a single child.
        assertNotSame(v, cv.cropper);
        assertEquals(0, CropView2.crop.size());
        assertEquals(1, cv.cropItLayout.getChildCount());

        View exit = cv.findViewById(R.id.exit_layout);
        cv.onBackPressed();
        // The first back shows the exit prompt, and a second back hides it again without
        // finishing.
        assertEquals(View.VISIBLE, exit.getVisibility());
        cv.onBackPressed();
        assertEquals(View.INVISIBLE, exit.getVisibility());
        assertFalse(cv.isFinishing());
    }

    @Test
    public void closedTraceCutsShapeAndOpensPortraitScreen() throws Exception {
        Intent next = framesIntent(R.id.frames);
        // A closed trace forwards to Portraitframes.
        assertEquals(Portraitframes.class.getName(), next.getComponent().getClassName());
        Bitmap cut = ChooseOptionTest.saved(next);
        // inside the trace the picture is kept; outside it (red there) is clear; the edge is soft
        assertEquals(Color.BLUE, cut.getPixel(190, 85));
        // (20,85) lies left of the box's x 130 edge; (50,200) and (300,200) lie below its y 150
        // edge.
        assertEquals(0, Color.alpha(cut.getPixel(20, 85)));
        assertEquals(0, Color.alpha(cut.getPixel(50, 200)));
        assertEquals(0, Color.alpha(cut.getPixel(300, 200)));
        // Column 131 sits one px inside the left side, where the edge is neither fully clear nor
        // fully opaque.
        int edge = Color.alpha(cut.getPixel(131, 85));
        assertTrue(edge > 0 && edge < 255);
    }

    @Test
    public void openTraceCutsOnlyItsOwnShape() throws Exception {
        CropView cv = open(R.id.frames);
        View v = cv.cropper;
        // 12 points along three sides of a box: too few to be closed on lift, enough for done.
        touch(v, MotionEvent.ACTION_DOWN, 130, 20);
        for (int x = 150; x <= 250; x += 20) touch(v, MotionEvent.ACTION_MOVE, x, 20);
        for (int y = 50; y <= 150; y += 50) touch(v, MotionEvent.ACTION_MOVE, 250, y);
        touch(v, MotionEvent.ACTION_MOVE, 130, 150);
        touch(v, MotionEvent.ACTION_UP, 130, 150);
        // The count is the DOWN, six MOVEs at x 150 to 250, three at y 50, 100 and 150, the MOVE
        // to (130,150) and the UP: 1+6+3+1+1 = 12.
        assertEquals(12, CropView2.crop.size());
        cv.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap cut = ChooseOptionTest.saved(shadowOf(cv).getNextStartedActivity());
        assertEquals(Color.BLUE, cut.getPixel(190, 85));
        // The shape is closed only by joining its last point to its first, so (60,40), left of the
        // box and above that line, stays clear.
        assertEquals("nothing between the top-left corner and the trace", 0, Color.alpha(cut.getPixel(60, 40)));
    }

    @Test
    public void narrowPictureIsMagnifiedWhole() throws Exception {
        // 101x420 is fitted into the crop area 85 px wide, narrower than the 100 px magnifier square.
        Intent intent = ChooseOptionTest.cropViewIntent(R.id.frames, ChooseOptionTest.picture(101, 420));
        CropView cv = Robolectric.buildActivity(CropView.class, intent).setup().get();
        // The crop area fits the 101x420 picture down to 85 px wide.
        assertEquals(85, CropView.cropBitmap.getWidth());
        touch(cv.cropper, MotionEvent.ACTION_DOWN, 40, 200);
        cv.cropper.draw(new Canvas(Bitmap.createBitmap(85, 354, Bitmap.Config.ARGB_8888))); // a frame, as the screen draws
        touch(cv.cropper, MotionEvent.ACTION_MOVE, 50, 210);
        assertEquals(View.VISIBLE, cv.magnifierImage.getVisibility());
        // The magnifier grab is cut to the picture's 85 px width while keeping 100 px of height.
        assertEquals(85, cv.cropper.finalPic.getWidth());
        assertEquals(100, cv.cropper.finalPic.getHeight());
    }

    static long timers() {
        // Counts threads whose names start with "Timer-", the default names java.util.Timer gives
        // its worker threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** A resumed screen runs one orientation timer more than before it started; each pause ends it. */
    static void pausesStopTheTimer(ActivityController<?> screen, long before) throws Exception {
        for (int round = 0; round < 2; round++) {
            // Counts are compared with the baseline taken before setup, so timer threads from
            // other code do not matter.
            assertEquals(before + 1, timers());
            screen.pause();
            // A cancelled Timer's thread ends on its own, so this polls every 10 ms for up to a
            // second before asserting.
            for (int i = 0; i < 100 && timers() > before; i++) Thread.sleep(10);
            assertEquals(before, timers());
            // The second round checks that resume starts a fresh timer, which the next pause also
            // ends.
            screen.resume();
        }
    }

    @Test
    public void pauseStopsTheOrientationTimer() throws Exception {
        Intent intent = ChooseOptionTest.cropViewIntent(R.id.frames, ChooseOptionTest.picture(300, 200));
        // The baseline is taken after the earlier screens ran but before CropView is built.
        long before = timers();
        pausesStopTheTimer(Robolectric.buildActivity(CropView.class, intent).setup(), before);
    }
}
