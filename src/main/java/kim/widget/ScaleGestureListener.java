/*
 * Applies pinch zoom to the image view's shared matrix, keeping the total saveScale between its
 * minimum and maximum.
 */
package kim.widget;

import android.view.ScaleGestureDetector;

final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final TouchImageView imageView;
	
	ScaleGestureListener(TouchImageView imageView)
	{
		this.imageView = imageView;
	}
	
	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Mode 2 marks a pinch, and the touch listener pans only in mode 1.
		imageView.mode = 2;
		return true;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector)
	{
		float mScaleFactor = detector.getScaleFactor();
		float origScale = imageView.saveScale;
		imageView.saveScale *= mScaleFactor;
		
		if (imageView.saveScale > imageView.maxScale)
		{
			imageView.saveScale = imageView.maxScale;
			// Shrinks this step so the limit is reached exactly; at scale 2.5 with a max of 3 and
			// a factor of 1.5, the step becomes 1.2.
			mScaleFactor = imageView.maxScale / origScale;
		}
		else if (imageView.saveScale < imageView.minScale)
		{
			imageView.saveScale = imageView.minScale;
			mScaleFactor = imageView.minScale / origScale;
		}

		// While either scaled side still fits inside the view, the zoom is about the view's centre
		// rather than the pinch focus.
		if ((imageView.origWidth * imageView.saveScale <= imageView.viewWidth) || (imageView.origHeight * imageView.saveScale <= imageView.viewHeight))
		{
			imageView.matrix.postScale(mScaleFactor, mScaleFactor, imageView.viewWidth / 2, imageView.viewHeight / 2);
		}
		else
		{
			imageView.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
		}

		return true;
	}
}
