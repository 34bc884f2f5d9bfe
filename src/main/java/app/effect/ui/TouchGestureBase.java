/*
 * Base for touch gesture detectors. handleTouch strips the pointer index from each event's action
 * and passes the event to onGestureBegin while inProgress is false, or to onGestureUpdate while it
 * is true. Copies of the first and latest events are kept with their pressures, and reset recycles
 * both copies and clears inProgress.
 */
package app.effect.ui;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGestureBase {
    public final Context context;

    public MotionEvent firstEvent;
    public MotionEvent lastEvent;
    public float currentPressure;
    public float previousPressure;
    public boolean inProgress;

    public abstract void onGestureBegin(int action, MotionEvent event);

    public abstract void onGestureUpdate(int action, MotionEvent event);

    public TouchGestureBase(Context context) {
        this.context = context;
    }

    public boolean handleTouch(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (!inProgress) {
            onGestureBegin(action, event);
        } else {
            onGestureUpdate(action, event);
        }
        // Every event is reported as consumed.
        return true;
    }

    public void reset() {
        if (firstEvent != null) {
            firstEvent.recycle();
            // Nulling each field after recycling prevents a second recycle of the same event.
            firstEvent = null;
        }
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
        inProgress = false;
    }

    public void storeEvents(MotionEvent event) {
        MotionEvent firstValue = firstEvent;
        MotionEvent lastValue = lastEvent;
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
        // A copy is kept because the framework may reuse the passed event after dispatch.
        lastEvent = MotionEvent.obtain(event);
        final long eventTime = event.getEventTime();
        // firstEvent must already be set, since its time and pressure are read here.
        final long firstTime = firstValue.getEventTime();
        final float timeDiff = eventTime - firstTime;
        currentPressure = event.getPressure(event.getActionIndex());
        previousPressure = firstValue.getPressure(firstValue.getActionIndex());

    }
}
