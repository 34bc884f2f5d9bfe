package app.effect.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Tracks the centroid of all pointers and accumulates translation relative to firstEvent.
 */
public class MoveGestureDetector extends TouchGestureBase {
    /**
     * Shared instance used as the "no movement" value. It must never be mutated, since
     * lastTranslation can point to it.
     */
    public static final PointF ZERO_POINT = new PointF();
    public PointF currentFocus;
    public PointF previousFocus;

    public PointF totalTranslation = new PointF();
    public PointF lastTranslation = new PointF();
    public final OnMoveListener listener;

    /**
     * Callback interface for a listener for move gestures.
     *
     * @see MoveGestureDetector
     */
    public interface OnMoveListener {
        /**
         * Called many times while the move handling is in progress.
         *
         * @param detector the gesture detector.
         * @return true if event is handled, false otherwise.
         */
        boolean onMove(MoveGestureDetector detector);
    }

    /**
     * Default implementation of the {@link OnMoveListener} interface.
     *
     * @see OnMoveListener
     */
    public static class SimpleMoveListener implements OnMoveListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    public MoveGestureDetector(Context context, OnMoveListener listener) {
        super(context);

        this.listener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public void onGestureUpdate(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                storeEvents(event);

                // A pressure ratio of 0.67 or less skips the listener call. firstEvent is replaced
                // only when the listener reports the event handled, so unhandled moves keep
                // accumulating from the older base.
                final float factor = currentPressure / previousPressure;
                if (factor > 0.67f && listener.onMove(this)) {
                    // The offset from the base is counted once, when the base moves past it.
                    totalTranslation.x += lastTranslation.x;
                    totalTranslation.y += lastTranslation.y;
                    // Recycled before being replaced so the obtained copy is returned to the pool.
                    firstEvent.recycle();
                    firstEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                reset();
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onGestureBegin(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from a clean state with its own copy of the down event as
                // the base.
                reset();
                firstEvent = MotionEvent.obtain(event);
                storeEvents(event);
                break;

            case MotionEvent.ACTION_MOVE:
                inProgress = true;
                break;
        }
    }

    /**
     * Store the {@link MotionEvent}s.
     * <p>
     * This method can be overridden to customise motion event handling.
     *
     * @param event the event to store.
     */
    @Override
    public void storeEvents(MotionEvent event) {
        super.storeEvents(event);
        MotionEvent firstEvent = this.firstEvent;

        currentFocus = centroid(event);
        previousFocus = centroid(firstEvent);

        // If the pointer count differs from the base event, the centroids are not comparable, so
        // that step contributes zero translation.
        boolean pointerIndexChanged = this.firstEvent.getPointerCount() != event.getPointerCount();

        if (pointerIndexChanged) {
            lastTranslation = ZERO_POINT;
        } else {
            lastTranslation = new PointF(currentFocus.x - previousFocus.x, currentFocus.y - previousFocus.y);
        }
    }

    /**
     * Mean position of all pointers. For example, pointers at (0,0) and (10,20) give (5,10).
     */
    public final PointF centroid(MotionEvent event) {
        final float pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }

        return new PointF(x / pointerCount, y / pointerCount);
    }
}
