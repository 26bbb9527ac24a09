package kim.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn through its own matrix, which the posted Zoom*Runnables apply and fit.
 */
public class ZoomImageView extends ImageView {
    Matrix matrix = new Matrix();

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only with MATRIX scale type does setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the image through the current matrix.
     */
    final void update() {
        // invalidate redraws even when the matrix equals the one already shown.
        setImageMatrix(matrix);
        invalidate();
    }

    /**
     * Scales the whole image into the view, centred.
     */
    final void fitImage() {
        Drawable drawable = getDrawable();
        // Without an image or an intrinsic size, the matrix is left as it is.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Call after layout: with a width or height of 0 the scale is 0 and nothing shows. For
        // example, a 300x600 view and a 600x600 image give scale 0.5 and a shift of (0, 150).
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * drawable.getIntrinsicWidth()) / 2,
                (getHeight() - scale * drawable.getIntrinsicHeight()) / 2);
        update();
    }
}
