/*
 * Gallery that turns each fling into one D-pad key press, so a fling moves the selection by one
 * item instead of scrolling freely. It can also post a FlingGalleryTask to run after 5 seconds
 * without touch. Touches drop the pending task and lifting the finger re-arms it. The raw screen
 * position of the latest touch is kept in public fields.
 */
package kim.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlingGallery extends Gallery {
    public int lastTouchX;
    public int lastTouchY;
    Handler handler = new FlingGalleryHandler(this);
    private boolean autoFlingEnabled;
    private FlingTask autoFlingTask;

    public FlingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;
        // A finger moving right gives DPAD_LEFT, toward the previous item; a missing event falls
        // through to DPAD_RIGHT.
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return (e2 != null && e1 != null && e2.getX() > e1.getX());
    }

    public final void enableAutoFling() {
        autoFlingEnabled = true;
        if (autoFlingTask != null) {
            autoFlingTask.cancel();
        }
        autoFlingTask = new FlingGalleryTask(this);
        // Each call cancels the previous task and restarts the 5000 ms delay from now.
        handler.postDelayed(autoFlingTask, 5000);
    }

    /**
     * Stops the timer until enableAutoFling is called again; touches no longer restart it.
     */
    public final void disableAutoFling() {
        autoFlingEnabled = false;
        if (autoFlingTask != null) {
            autoFlingTask.cancel();
        }
        autoFlingTask = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (autoFlingEnabled) {
            // Finger lifted: restart the countdown; any other action, such as down or move, drops
            // the pending task until then.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                enableAutoFling();
            } else {
                if (autoFlingTask != null) {
                    autoFlingTask.cancel();
                }
                autoFlingTask = null;
            }
        }
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
        super.onTouchEvent(event);
        // Always claims the event, whatever the superclass returned.
        return true;
    }

}
