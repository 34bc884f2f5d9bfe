/*
 * Tests ImageEraser's manual and automatic erasing on a 320x350 picture of four solid bands. start
 * writes the picture where Portraitframes would, clears EraseView's static undo and redo lists,
 * builds the activity and draws the view once. touch and fingers send the view single- and
 * multi-pointer events, and px reads EraseView's static eraseBitmap. The tests cover brush erase
 * and repair with undo and redo, when snapshots are taken, threshold auto-erase, zoom panning and
 * pinching, the background toggle, the ad panel and the exit prompt. AsyncTasks run inline unless
 * a test swaps the executor.
 */
package com.lanvirel.movieeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.effect.ui.EraseView;
import app.effect.ui.MovieEffectApp;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The eraser screen as Portraitframes opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageEraserTest {
    // Rows of the 320x350 picture (the image area at 320x470, so it is not scaled): 0-99, 100-199, 200-299, 300-349.
    static final int A = 0xFFC80000, B = 0xFFAA0000, C = 0xFF820000, K = 0xFF000000;
    /**
     * This folder holds temp_img.png, and the done result must name it.
     */
    File dir;
    /**
     * The controller is kept so exitPrompt can destroy the activity.
     */
    ActivityController<ImageEraser> controller;
    ImageEraser act;

    @Before
    public void start() throws Exception {
        // Running AsyncTasks inline on the calling thread makes each stroke's background work
        // finish before touch returns, so the assertions see the final bitmap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Portraitframes' eraser button writes temp_img.png here and sends the folder and "portrait".
        dir = app.getDir("MovieEffect", Context.MODE_PRIVATE);
        Bitmap pic = Bitmap.createBitmap(320, 350, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pic);
        int[] colors = {A, B, C, K};
        for (int i = 0; i < 4; i++) {
            Paint p = new Paint();
            p.setColor(colors[i]);
            // Math.min ends the last band at row 350, so band K is only 50 rows high.
            canvas.drawRect(0, i * 100, 320, Math.min(350, i * 100 + 100), p);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            // PNG keeps the band colours exact for the equality checks.
            pic.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ImageEraser.class).putExtra("image_Uri", dir.getAbsolutePath())
                .putExtra("orient", "portrait").addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The histories are static and outlive an activity, so without clearing, earlier tests'
        // states would show up in undo and redo.
        EraseView.undoHistory.clear();
        EraseView.redoHistory.clear();
        controller = Robolectric.buildActivity(ImageEraser.class, intent).setup();
        act = controller.get();
        // Idling runs what setup posted before any test starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The view maps touches only after it has drawn once.
        act.autoEraseView.draw(new Canvas(Bitmap.createBitmap(320, 350, Bitmap.Config.ARGB_8888)));
    }

    /** Down at the first point, moves through the middle ones, up at the last. */
    void touch(int... xy) {
        View v = act.rootLayout.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Index 0 is DOWN, the last pair is UP and every pair between is a MOVE. Two pairs
            // make a tap, and repeating the last point makes the final MOVE land where the UP
            // does.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step by the array index, so each event comes after the one before.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }

    /** Fingers on the eraser view, xy holding each one's position. */
    void fingers(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // 0x1002 is the touchscreen input source.
        act.autoEraseView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0));
    }

    /** Two fingers on the diagonal through (160,175), d px off it on each axis: down at d[0], then moves. */
    void pinch(int... d) {
        // e is the last offset, where both fingers lift.
        int e = d[d.length - 1];
        fingers(MotionEvent.ACTION_DOWN, 160 - d[0], 175 - d[0]);
        for (int i = 0; i < d.length; i++) {
            // The first step sends 0x105, the second pointer going down, at the starting offset,
            // and later offsets are moves. pinch(62, 80, 150) starts the fingers 62 px off the
            // centre on each axis and spreads them to 150.
            fingers(i == 0 ? 0x105 : MotionEvent.ACTION_MOVE, 160 - d[i], 175 - d[i], 160 + d[i], 175 + d[i]);
        }
        // 0x106 lifts the second pointer before the first comes up.
        fingers(0x106, 160 - e, 175 - e, 160 + e, 175 + e);
        fingers(MotionEvent.ACTION_UP, 160 - e, 175 - e);
    }

    static int px(int x, int y) {
        return EraseView.eraseBitmap.getPixel(x, y);
    }

    @Test
    public void eraseRepairUndoRedoDone() throws Exception {
        act.findViewById(R.id.eraser).performClick();
        act.brushSeekBar.setProgress(100); // brush 108 px wide
        TextView smoothness = (TextView) ((ViewGroup) act.findViewById(R.id.smoothness_layout)).getChildAt(0);
        assertEquals("the eraser's Smoothness label fits on one line", 1, smoothness.getLineCount());
        // The brush sits 100 px above the finger: this clears row 60 of the picture.
        touch(40, 160, 160, 160, 280, 160, 280, 160);
        assertTrue(Color.alpha(px(160, 60)) < 10);
        assertTrue(Color.alpha(px(160, 95)) < 50); // 35 px off the line: only a wide brush reaches it
        // Row 150 is 90 px from the stroke, beyond the brush's 54 px half-width, so band B is
        // untouched.
        assertEquals(B, px(160, 150));

        act.findViewById(R.id.repair).performClick();
        touch(40, 160, 160, 160, 280, 160, 280, 160);
        // Repair restores the original colour along the same stroke.
        assertEquals(A, px(160, 60));

        // The history holds the start, the erase and the repair, and each undo steps back one
        // state.
        act.undoButton.performClick();
        assertTrue(Color.alpha(px(160, 60)) < 10);
        act.undoButton.performClick();
        assertEquals(A, px(160, 60));
        act.undoButton.performClick(); // only the first state is left: nothing changes
        assertEquals(A, px(160, 60));
        // Redo steps forward one state, back to the erased row.
        act.redoButton.performClick();
        assertTrue(Color.alpha(px(160, 60)) < 10);
        // Undo, then a new stroke on row 250: redo has nothing left to bring back.
        act.undoButton.performClick();
        act.findViewById(R.id.eraser).performClick();
        // A touch at y 350 clears row 250, in band C.
        touch(40, 350, 160, 350, 280, 350, 280, 350);
        act.redoButton.performClick();
        // The new stroke dropped the redo state, so redo leaves row 60 as the undo restored it.
        assertEquals(A, px(160, 60));
        assertTrue(Color.alpha(px(160, 250)) < 10);

        act.doneEraserButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Done returns result code 3 with the folder path in erase_image and finishes. The saved
        // file shows the same edits as the screen.
        assertEquals(3, shadowOf(act).getResultCode());
        String loc = shadowOf(act).getResultIntent().getStringExtra("erase_image");
        assertEquals(dir.getAbsolutePath(), loc);
        Bitmap out = BitmapFactory.decodeStream(new FileInputStream(new File(loc, "temp_img.png")));
        assertEquals(A, out.getPixel(160, 60));
        assertEquals(0, Color.alpha(out.getPixel(160, 250)));
        assertEquals(B, out.getPixel(160, 150));
        assertTrue(act.isFinishing());
    }

    @Test
    public void eachReleaseIsSnapshotWhenItHappens() {
        List<Runnable> encoders = new ArrayList<>();
        // Queuing the encoders instead of running them delays all background work until both
        // strokes have been drawn.
        ShadowPausedAsyncTask.overrideExecutor(encoders::add); // the encoders run after both strokes
        act.findViewById(R.id.eraser).performClick();
        touch(40, 160, 280, 160, 280, 160); // row 60
        touch(40, 250, 280, 250, 280, 250); // row 150
        encoders.forEach(Runnable::run);
        act.undoButton.performClick();
        // Undo lands on the state after the first stroke: row 60 cleared, row 150 still B. So that
        // state matches the bitmap at the first release, not at the moment its encoder ran.
        assertTrue(Color.alpha(px(160, 60)) < 50);
        assertEquals(B, px(160, 150));
    }

    @Test
    public void autoEraseByThreshold() {
        act.autoEraseButton.performClick();
        touch(160, 150, 160, 150); // picks (200,0,0) at row 50; threshold 20 leaves 170 alone
        // The pick clears matching pixels even at x 10, far from the finger.
        assertEquals(0, Color.alpha(px(10, 50)));
        assertEquals(B, px(10, 150));
        act.offsetSeekBar.setProgress(0); // brush at the finger
        Bitmap before = EraseView.eraseBitmap.copy(Bitmap.Config.ARGB_8888, false);
        touch(160, 320, 160, 320); // a black pick erases nothing
        // sameAs compares every pixel, so any change would fail this check.
        assertTrue(before.sameAs(EraseView.eraseBitmap));

        act.thresholdSeekBar.setProgress(45);
        touch(160, 150, 160, 150); // picks 170: 125..215 takes 130 too
        assertEquals(0, Color.alpha(px(10, 150)));
        // Row 250 is band C, red value 130, inside 125..215. Black at row 320 is outside that
        // range.
        assertEquals(0, Color.alpha(px(10, 250)));
        assertEquals(K, px(10, 320));

        // Auto-erase is undoable like a stroke: undo brings band B back and redo clears it again.
        act.undoButton.performClick();
        assertEquals(B, px(10, 150));
        act.redoButton.performClick();
        assertEquals(0, Color.alpha(px(10, 150)));
    }

    @Test
    public void zoomPansAndPinches() {
        act.findViewById(R.id.eraser).performClick();
        // With zoom on, a single finger pans instead of erasing.
        act.zoomButton.performClick();
        EraseView v = act.autoEraseView;
        Bitmap before = EraseView.eraseBitmap.copy(Bitmap.Config.ARGB_8888, false);
        touch(100, 100, 130, 140, 130, 140);
        // The pan follows the finger: 130-100 = 30 across and 140-100 = 40 down.
        assertEquals(30, v.translateX, 0.01);
        assertEquals(40, v.translateY, 0.01);
        assertTrue(before.sameAs(EraseView.eraseBitmap)); // panning erases nothing
        touch(300, 100, 0, 100, 0, 100); // no further left than half the picture's width
        // The stroke asks for -300, but the pan stops at -160, half of the 320 px width.
        assertEquals(-160, v.translateX, 0.01);

        // The detector starts once the span has changed by 32 px, so a pinch scales by the last span over the second.
        pinch(150, 130, 70); // in: held at 1x
        assertEquals(1, v.zoomScale, 0.001);
        pinch(62, 80, 150);
        // 150/80 = 1.875.
        assertEquals(150 / 80f, v.zoomScale, 0.001);
        pinch(62, 80, 150);
        pinch(62, 80, 150); // out: held at 5x
        // Two pinches give 1.875² ≈ 3.52, and the third would reach about 6.59, so the scale is
        // held at 5.
        assertEquals(5, v.zoomScale, 0.001);
        assertEquals(-160, v.translateX, 0.01); // pinches do not pan
        assertEquals(40, v.translateY, 0.01);
    }

    @Test
    public void backgroundToggle() {
        act.bgColorButton.performClick();
        // The first click switches to transparent_2 and trans_icon1, and the second switches back
        // to transparent and trans_icon2, so each click toggles both together.
        assertEquals(R.drawable.transparent_2, shadowOf(act.mainLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.trans_icon1, shadowOf(act.bgColorButton.getDrawable()).getCreatedFromResId());
        act.bgColorButton.performClick();
        assertEquals(R.drawable.transparent, shadowOf(act.mainLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.trans_icon2, shadowOf(act.bgColorButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adPanelOpensOnlyOnALoadedAd() {
        View panel = act.findViewById(R.id.ad_layout);
        act.adButton.performClick(); // no ad ever arrives: the panel stays shut
        assertEquals(View.INVISIBLE, panel.getVisibility());
        act.nativeAdLoaded = true; // as the loaded listener leaves it
        act.adButton.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        act.adButton.performClick();
        // With an ad loaded, each click toggles the panel.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        act.adButton.performClick();
        act.findViewById(R.id.close_ad).performClick();
        // close_ad hides the panel that the previous click opened.
        assertEquals(View.INVISIBLE, panel.getVisibility());

        act.adButton.performClick();
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // Marking every network DISCONNECTED leaves the device with no connection.
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        act.adButton.performClick(); // offline: only a toast
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        // The offline click leaves the panel as the click before it left it, VISIBLE.
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void exitPrompt() {
        View prompt = act.findViewById(R.id.exit_layout);
        act.onBackPressed();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        act.findViewById(R.id.no).performClick();
        // no hides the prompt and keeps the screen; yes, below, hides it and finishes.
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        assertTrue(!act.isFinishing());
        act.onBackPressed();
        act.findViewById(R.id.yes).performClick();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        assertTrue(act.isFinishing());

        // Once destroyed, the screen no longer answers a loaded ad.
        controller.destroy();
        // This subclass reports a loaded interstitial, so only the destroyed state can keep it
        // from showing.
        MovieEffectApp.interstitialAd = new InterstitialAd(act) {
            @Override public boolean isLoaded() { return true; }
        };
        // sendBroadcastSync delivers to matching receivers before it returns, so adShowing can be
        // checked at once.
        LocalBroadcastManager.getInstance(act).sendBroadcastSync(new Intent("AdLoadedNotification").putExtra("adLoaded", true));
        // Resetting the static ad keeps this subclass out of later tests.
        MovieEffectApp.interstitialAd = null;
        assertFalse(act.adShowing);
    }
}
