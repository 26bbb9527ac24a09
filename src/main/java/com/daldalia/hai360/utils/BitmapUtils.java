/*
 * Static bitmap helpers: a two-pass downscaled decode from a file, JPEG saving at two quality
 * levels, and cropping to a circle.
 */
package com.daldalia.hai360.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.FileOutputStream;

public final class BitmapUtils {
	/** Decodes the file scaled down to fit maxWidth x maxHeight; null when it can't be decoded. */
	public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size into options and decodes no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while halving again would leave one side at or above its limit.
		// For a 2000x1000 file with limits 480x480 it stops at 4, which decodes to 500x250.
		while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Saves the bitmap as a JPEG of lower quality, for upload. */
	public static boolean saveCompressed(Bitmap bitmap, String path) {
		return save(bitmap, path, Bitmap.CompressFormat.JPEG, 70);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path) {
		return save(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
	}

	private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		// try-with-resources closes the stream even when compress throws; any exception becomes
		// false.
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(format, quality, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The largest centred circle of the bitmap, transparent outside. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// The circle is drawn first; SRC_IN then keeps bitmap pixels only where that circle is
		// opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the square crop: for 300x200, size is 200, left 50 and top 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
