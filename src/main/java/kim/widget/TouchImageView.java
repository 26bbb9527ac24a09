package kim.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image is fitted into the view and then dragged, pinch-zoomed and turned through
 * its matrix.
 */
public class TouchImageView extends ImageView {
    // 0 idle, 1 drag, 2 pinch
    int mode;

    Matrix matrix = new Matrix();
    ScaleGestureDetector scaleDetector;
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();

    // The zoom relative to the fitted image, kept between minScale and maxScale.
    float saveScale = 1f;
    float minScale = 1f;
    float maxScale = 3f;
    // The fitted image's size and the view's size.
    float origWidth, origHeight;
    float viewWidth, viewHeight;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only with MATRIX scale type does setImageMatrix move the image.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
        setOnTouchListener(new TouchImageTouchListener(this));
    }

    /**
     * The value is not checked against minScale.
     */
    public void setMaxZoom(float x) {
        maxScale = x;
    }

    public void setMinZoom(float x) {
        minScale = x;
    }

    /**
     * Turns the image a quarter turn clockwise about the view's centre.
     */
    public void rotate() {
        // The fitted size swaps with the turn, so later limits follow the turned image.
        matrix.postRotate(90, viewWidth / 2, viewHeight / 2);
        float width = origWidth;
        origWidth = origHeight;
        origHeight = width;
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image is refitted and its zoom reset.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first size change fitImage returns early, because the view sizes are still 0.
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /**
     * Scales the whole image into the view, centred, and starts the zoom over at 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // ImageView's constructor may set an image before this class's fields exist.
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // For example, a 200x100 image in a 400x400 view gives scale 2, a 400x200 fitted size and
        // a shift of (0, 100).
        float scale = Math.min(viewWidth / drawable.getIntrinsicWidth(), viewHeight / drawable.getIntrinsicHeight());
        origWidth = scale * drawable.getIntrinsicWidth();
        origHeight = scale * drawable.getIntrinsicHeight();
        saveScale = 1f;
        // setScale drops any earlier turn, drag or zoom.
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
        setImageMatrix(matrix);
    }
}
