package com.dradetor.framework.picture;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Holds one bitmap and rotates or scales it. The native bitmap library is not part of the build,
 * so the work is done in Java with Matrix and createScaledBitmap. storeBitmap keeps a copy, so
 * the caller may recycle its bitmap afterwards.
 */
public class JniBitmapHolder {

	public enum ScaleMethod {
		NearestNeighbour, BilinearInterpolation
	}

	private Bitmap bitmap;

	public void storeBitmap(Bitmap source) {
		// The copy is mutable and ARGB_8888 whatever the source's config.
		bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
	}

	public void rotateBitmap90() {
		rotate(90);
	}

	public void rotateBitmap180() {
		rotate(180);
	}

	public void rotateBitmap270() {
		rotate(270);
	}

	private void rotate(int degrees) {
		// Calls before storeBitmap do nothing.
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// Each rotation builds a new bitmap; 90 and 270 swap width and height.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
	}

	public void scaleBitmap(int width, int height, ScaleMethod method) {
		if (bitmap != null) {
			// Only BilinearInterpolation turns on filtering; NearestNeighbour and null scale
			// without it.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, method == ScaleMethod.BilinearInterpolation);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
