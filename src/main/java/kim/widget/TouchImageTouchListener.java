/*
 * Handles pan and tap on the image view. Each event goes first to the scale detector. One-finger
 * drags then translate the shared matrix, which is set on the view and redrawn after every event.
 */
package kim.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class TouchImageTouchListener implements View.OnTouchListener
{
	final TouchImageView imageView;
	
	TouchImageTouchListener(TouchImageView imageView)
	{
		this.imageView = imageView;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		imageView.scaleDetector.onTouchEvent(event);
		PointF curr = new PointF(event.getX(), event.getY());

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			imageView.lastPoint.set(curr);
			imageView.startPoint.set(imageView.lastPoint);
			// Mode 1 is a one-finger drag, and move events translate only in this mode.
			imageView.mode = 1;
			break;
	
		case MotionEvent.ACTION_UP:
			imageView.mode = 0;
			int xDiff = (int) Math.abs(curr.x - imageView.startPoint.x);
			int yDiff = (int) Math.abs(curr.y - imageView.startPoint.y);
			// A lift within 3 pixels of the press on both axes counts as a tap, so 2 pixels right
			// and 1 down performs a click.
			if (xDiff < 3 && yDiff < 3) imageView.performClick();
			break;
	
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger of a pinch ends it, and panning resumes only after a new down
			// event.
			imageView.mode = 0;
			break;
	
		case MotionEvent.ACTION_MOVE:
			if (imageView.mode == 1)
			{
				float deltaX = curr.x - imageView.lastPoint.x;
				float deltaY = curr.y - imageView.lastPoint.y;
				imageView.matrix.postTranslate(deltaX, deltaY);
				imageView.lastPoint.set(curr.x, curr.y);
			}
			break;
		}
	
		imageView.setImageMatrix(imageView.matrix);
	
		imageView.invalidate();
	
		return true; // indicate event was handled
	}
}
