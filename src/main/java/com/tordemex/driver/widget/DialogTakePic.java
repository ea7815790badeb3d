/*
 * A bottom sheet with camera, album and cancel buttons. onClick starts the chosen picker from the
 * owning activity, and activityResult later turns the reply into a readable file Uri, copying
 * non-file Uris into the cache through copyToCache. The camera path reads the static
 * ImageUtils.imageUriFromCamera set by openCameraImage.
 */
package com.tordemex.driver.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tordemex.driver.R;
import com.tordemex.driver.utils.LogUtils;
import com.tordemex.driver.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera / album chooser. The owner passes its onActivityResult to activityResult(), which
 * gives a file Uri of the picture, or null.
 */
public class DialogTakePic extends Dialog implements View.OnClickListener {

	private final Activity activity;

	public DialogTakePic(Activity activity) {
		super(activity, R.style.BottomDialog);
		this.activity = activity;
		setContentView(R.layout.dialog_take_pic);
		// Anchors the dialog to the bottom edge at full screen width.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.btnFromTake).setOnClickListener(this);
		findViewById(R.id.btnFromAlbum).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFromTake:
			ImageUtils.openCameraImage(activity);
			break;
		case R.id.btnFromAlbum:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, ImageUtils.REQUEST_ALBUM);
			break;
		default:
			// The cancel button, or any other view id, just closes the dialog.
			cancel();
			break;
		}
	}

	/** A file Uri whose path exists, or null when cancelled, unknown or unreadable. */
	public Uri activityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		Uri uri = null;
		if (requestCode == ImageUtils.REQUEST_CAMERA) {
			uri = ImageUtils.imageUriFromCamera;
		} else if (requestCode == ImageUtils.REQUEST_ALBUM && data != null && data.getData() != null) {
			uri = data.getData();
			// A Uri that is not a file: Uri has no path usable with File, so its bytes are copied
			// into a cache file first.
			if (!"file".equals(uri.getScheme())) {
				uri = copyToCache(uri);
			}
		}
		// This check also rejects a camera Uri whose photo was never written.
		return uri != null && uri.getPath() != null && new File(uri.getPath()).exists() ? uri : null;
	}

	private Uri copyToCache(Uri source) {
		// The millisecond timestamp gives each copy its own name in the cache directory.
		File file = new File(StorageUtils.getCachePath(activity), "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = activity.getContentResolver().openInputStream(source);
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			return Uri.fromFile(file);
		} catch (Exception e) {
			LogUtils.e("copy picked image failed: " + e);
			// Removes a partly written copy, so a failed read leaves no file behind.
			file.delete();
			return null;
		}
	}
}
