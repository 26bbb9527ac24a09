package com.daldalia.hai360.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;

public final class DrawableUtils {

	/**
	 * Applies shape to drawable. LayerDrawable layers and StateListDrawable
	 * states are processed recursively; a BitmapDrawable's bitmap is drawn
	 * through the shape. Other drawables are returned unchanged.
	 * 
	 * @param drawable
	 *            Drawable to apply shape
	 * @param useClip
	 *            If set to true the shaped bitmap is wrapped in a ClipDrawable
	 * @param shape
	 *            Shape to apply
	 * @return Decorated drawable
	 */
	public static Drawable applyShape(Drawable drawable, boolean useClip,
			Shape shape) {
		// LayerDrawable and StateListDrawable are rebuilt rather than edited, so the drawable
		// passed in stays unchanged.
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int count = layerDrawable.getNumberOfLayers();
			Drawable[] drawablesOfLayer = new Drawable[count];
			for (int i = 0; i < count; i++) {
				int id = layerDrawable.getId(i);
				// Only the progress and secondaryProgress layers are clipped, so a progress bar
				// reveals them by level while the other layers stay whole. Inside a LayerDrawable
				// the caller's useClip is ignored.
				boolean needClip = id == android.R.id.progress
						|| id == android.R.id.secondaryProgress;
				drawablesOfLayer[i] = applyShape(layerDrawable.getDrawable(i),
						needClip, shape);
			}
			LayerDrawable mutableDrawable = new LayerDrawable(drawablesOfLayer);
			// The new LayerDrawable starts with no layer ids. Copying them keeps lookups by
			// android.R.id.progress working.
			for (int i = 0; i < count; i++) {
				mutableDrawable.setId(i, layerDrawable.getId(i));
			}
			return mutableDrawable;
		} else if (drawable instanceof StateListDrawable) {
			StateListDrawable stateListDrawable = (StateListDrawable) drawable;
			StateListDrawable mutableDrawable = new StateListDrawable();

			int stateCount = stateListDrawable.getStateCount();
			for (int j = 0; j < stateCount; j++) {
				int[] states = stateListDrawable.getStateSet(j);
				// Each state keeps its state set and passes the caller's useClip on unchanged.
				mutableDrawable.addState(states,
						applyShape(stateListDrawable.getStateDrawable(j), useClip,
								shape));
			}
			return mutableDrawable;
		} else if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			ShapeDrawable shapedDrawable = new ShapeDrawable(shape);
			// REPEAT across and CLAMP down: a shape wider than the bitmap tiles it, and a taller
			// one stretches the edge row.
			BitmapShader bitmapShader = new BitmapShader(bitmap,
					Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			shapedDrawable.getPaint().setShader(bitmapShader);
			// A left-gravity horizontal clip grows the visible part from left to right as the
			// level rises.
			return useClip ? new ClipDrawable(shapedDrawable, Gravity.LEFT,
					ClipDrawable.HORIZONTAL) : shapedDrawable;
		} else {
			return drawable;
		}
	}

}
