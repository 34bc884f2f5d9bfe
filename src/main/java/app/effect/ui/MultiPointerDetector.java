package app.effect.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base for two-finger gestures. Besides the stored events it keeps the vector from the first
 * pointer to the second, both in firstEvent (prev) and in the latest event (curr).
 */
public abstract class MultiPointerDetector extends TouchGestureBase {
    public float prevFingerDiffX;
    public float prevFingerDiffY;
    public float currFingerDiffX;
    public float currFingerDiffY;

    public MultiPointerDetector(Context context) {
        super(context);
    }

    /** Both events must carry at least two pointers. */
    @Override
    public void storeEvents(MotionEvent event) {
        super.storeEvents(event);
        final MotionEvent prev = firstEvent;

        // Pointer 0 at (100, 200) and pointer 1 at (160, 120) give a diff of (60, -80).
        prevFingerDiffX = prev.getX(1) - prev.getX(0);
        prevFingerDiffY = prev.getY(1) - prev.getY(0);

        currFingerDiffX = event.getX(1) - event.getX(0);
        currFingerDiffY = event.getY(1) - event.getY(0);
    }

    /**
     * A gesture is sloppy while either of the first two fingers lies within the edge slop of the
     * screen, where touch positions are unreliable. Positions are taken in screen coordinates. A
     * single finger counts as sloppy, so no two-finger gesture starts from it.
     */
    public boolean isSloppyGesture(MotionEvent event) {
        // Returning here also keeps getX(1) below from asking for a pointer the event lacks, which
        // throws.
        if (event.getPointerCount() < 2) {
            return true;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        // With a width of 1080 px and a slop of 24 px, an x above 1056 counts as sloppy.
        final float rightSlop = metrics.widthPixels - edgeSlop;
        final float bottomSlop = metrics.heightPixels - edgeSlop;

        // The raw offset of the first pointer applies to the second as well.
        final float offsetX = event.getRawX() - event.getX();
        final float offsetY = event.getRawY() - event.getY();
        final float x0 = event.getRawX();
        final float y0 = event.getRawY();
        // getX(1) is in view coordinates; adding the first pointer's view-to-screen offset moves
        // it to screen coordinates.
        final float x1 = event.getX(1) + offsetX;
        final float y1 = event.getY(1) + offsetY;

        final boolean firstSloppy = x0 < edgeSlop || y0 < edgeSlop || x0 > rightSlop || y0 > bottomSlop;
        final boolean secondSloppy = x1 < edgeSlop || y1 < edgeSlop || x1 > rightSlop || y1 > bottomSlop;
        return firstSloppy || secondSloppy;
    }
}
