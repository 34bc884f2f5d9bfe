/*
 * Detects a two-finger drag and turns the vertical movement of the fingers' midpoint into a change
 * of the frame screen's brightness, clamped to 0–255. A second finger going down resets state,
 * takes a snapshot of the event as the baseline, and accepts the gesture only when the fingers lie
 * roughly side by side horizontally. Each move compares the baseline midpoint with the current
 * one. The baseline is replaced only after a change has been applied.
 */
package app.effect.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.lanvirel.movieeffect.MovieEffectFrames;

import java.util.Objects;

public class FrameTouchHandler extends MultiPointerDetector {

    public final Listener listener;
    /**
     * Midpoint Y of the first two pointers in the baseline event; currentMidY is the same for the
     * latest event.
     */
    public float previousMidY;
    public float currentMidY;
    public boolean swiping;

    public interface Listener {

    }

    public static class DefaultListener implements Listener {

    }

    public FrameTouchHandler(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onGestureBegin(int maskedAction, MotionEvent event) {
        switch (maskedAction) {
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    // A gesture first judged sloppy is checked again on every move, and becomes
                    // active once the fingers line up.
                    swiping = isSloppyGesture(event);
                    if (!swiping) {
                        Objects.requireNonNull(listener);
                        inProgress = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                firstEvent = MotionEvent.obtain(event);
                storeEvents(event);
                swiping = isSloppyGesture(event);
                if (!swiping) {
                    Objects.requireNonNull(listener);
                    inProgress = true;
                }
                break;
        }
    }

    @Override
    public void onGestureUpdate(int maskedAction, MotionEvent event) {
        switch (maskedAction) {
            case MotionEvent.ACTION_POINTER_UP:
                storeEvents(event);
                if (!swiping) Objects.requireNonNull((DefaultListener) listener);
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                storeEvents(event);
                // Moves whose pressure ratio is 0.67 or lower leave brightness unchanged.
                float scaleFactor = currentPressure / previousPressure;
                // A vertical two-finger drag changes the frame brightness.
                if(scaleFactor > 0.67f && Math.abs(currentMidY - previousMidY) > .5f)
                {
                    // The listener must be a BrightnessListener here, or the cast throws.
                    MovieEffectFrames frames = ((MovieEffectFrames.BrightnessListener) listener).frames;
                    // Y grows downward, so dragging down brightens. Example: midpoints 100 then
                    // 110 add 10, and 250 plus 10 is clamped to 255.
                    frames.brightness += currentMidY - previousMidY;
                    if(frames.brightness > 255){
                        frames.brightness = 255;
                    }
                    else if(frames.brightness < 0){
                        frames.brightness = 0;
                    }
                    firstEvent.recycle();
                    // Re-basing only after an applied change lets sub-0.5 moves add up against the
                    // older baseline until they cross the threshold.
                    firstEvent = MotionEvent.obtain(event);

                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) Objects.requireNonNull((DefaultListener) listener);
                reset();
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        swiping = false;
        previousMidY = 0;
        currentMidY = 0;
    }

    @Override
    public void storeEvents(MotionEvent event) {
        super.storeEvents(event);

        final MotionEvent prevFirst = firstEvent;
        // Uses indices 0 and 1, so both events must carry at least two pointers and firstEvent
        // must be set.
        previousMidY = prevFirst.getY(0) + prevFirst.getY(1);
        previousMidY /= 2;

        currentMidY = event.getY(0) + event.getY(1);
        currentMidY /= 2;
    }

    @Override
    public boolean isSloppyGesture(MotionEvent event) {
        if (!super.isSloppyGesture(event)) {
            // The angle of the finger-to-finger vector lies in 0 to π. It passes only within 0.35
            // rad of horizontal, and exactly 0 or π counts as sloppy.
            double rollAngle = Math.abs(Math.atan2(currFingerDiffY, currFingerDiffX));
            return !((0.0 < rollAngle && rollAngle < 0.35f) ||
                    (2.79f < rollAngle && rollAngle < Math.PI));
        }
        return true;
    }
}
