package kankan.wheel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the wheel by the finger's vertical drags and flings.
 */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous y minus the current y, so a downward drag is negative.
        wheel.doScroll(Math.round(-distanceY));
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive velocity is downward, and the scroller's positions then grow in the same sense
        // as doScroll's delta.
        wheel.fling((int) velocityY);
        return true;
    }
}
