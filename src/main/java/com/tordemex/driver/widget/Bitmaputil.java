package com.tordemex.driver.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class Bitmaputil {

	private static final int MAX_SIDE = 1280;
	private static final int MAX_BYTES = 100 * 1024;

	/**
	 * Scales the longer side down to 1280 px and lowers the JPEG quality until the image fits in
	 * 100 KB (or quality 10); returns the decoded result, null for null.
	 */
	public static Bitmap image(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > MAX_SIDE) {
			// Keeps the aspect ratio, so 2560x1920 becomes 1280x960. Integer division rounds each
			// side down.
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
					bitmap.getHeight() * MAX_SIDE / side, true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Stops at quality 10 even if the image is still over 100 KB, so the result can exceed the
		// limit.
		while (out.size() > MAX_BYTES && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
