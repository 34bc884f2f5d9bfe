/*
 * Detects a two-finger rotation on top of MultiPointerDetector. A second finger going down resets
 * state, saves the event as the base and checks isSloppyGesture; the gesture starts once that
 * check is false. During moves, the listener reads the angle between the finger pair at the base
 * and now. When the listener returns true and pressure stays above about two thirds of the
 * previous reading, the current event becomes the new base, so each report covers only the turn
 * since the last accepted one. A lifted pointer or a cancel ends it.
 */
package app.effect.ui;

import android.content.Context;
import android.view.MotionEvent;

public class RotationGestureDetector extends MultiPointerDetector {
    public final OnRotationListener listener;
    /**
     * Holds the last isSloppyGesture result; while it is true, each move re-checks, and the first
     * false result starts the gesture.
     */
    public boolean rotating;

    /**
     * Callback interface for a listener for rotation gestures.
     *
     * @see RotationGestureDetector
     */
    public interface OnRotationListener {
        /**
         * Called many times while the rotation handling is in progress.
         *
         * @param detector the gesture detector.
         * @return true if event is handled, false otherwise.
         */
        boolean onRotate(RotationGestureDetector detector);
    }

    /**
     * Default implementation of the {@link OnRotationListener} interface.
     *
     * @see OnRotationListener
     */
    public static class SimpleRotationListener implements OnRotationListener {
        @Override
        public boolean onRotate(RotationGestureDetector detector) {
            return false;
        }
    }

    public RotationGestureDetector(Context context, OnRotationListener listener) {
        super(context);

        this.listener = listener;
    }

    public float getRotationAngle() {
        // Angles come from atan2 of the two finger-difference vectors, previous minus current, in
        // degrees: a previous vector of (1,0) and a current one of (0,1) give 0 − 90 = −90.
        return (float) ((Math.atan2(prevFingerDiffY, prevFingerDiffX) - Math.atan2(currFingerDiffY, currFingerDiffX)) * 180 / Math.PI);
    }

    /** {@inheritDoc} */
    @Override
    public void onGestureUpdate(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                storeEvents(event);

                final float factor = currentPressure / previousPressure;
                // A sharp pressure drop or a false return keeps the old base, so the next angle is
                // still measured from it.
                if (factor > 0.67f && listener.onRotate(this)) {
                    firstEvent.recycle();
                    firstEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                storeEvents(event);
                reset();
                break;

            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onGestureBegin(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (rotating) {
                    rotating = isSloppyGesture(event);
                    if (!rotating) {
                        inProgress = true;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                firstEvent = MotionEvent.obtain(event);
                storeEvents(event);

                rotating = isSloppyGesture(event);
                if (!rotating) {
                    inProgress = true;
                }
                break;
        }
    }
    
    @Override
    public void reset() {
    	super.reset();
    	rotating = false;
    }
}
