package com.tordemex.driver.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the camera (request 5001, photo written to imageUriFromCamera) or the gallery (request
 * 5002, picked Uri in the result data).
 */
public class ImageUtils {

	public static final int REQUEST_CAMERA = 5001;
	public static final int REQUEST_ALBUM = 5002;

	/** File Uri of the last photo requested from the camera. */
	public static Uri imageUriFromCamera;

	public static void openCameraImage(Activity activity) {
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache is used instead.
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		// Kept in a static so activityResult can find the file after the camera returns. Each new
		// call replaces it.
		imageUriFromCamera = Uri.fromFile(new File(dir, "camera_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** Writes the bitmap as a JPEG; false when it can't. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// compress returns false when the bitmap can't be encoded.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return ok;
		} catch (IOException e) {
			return false;
		}
	}
}
