package com.tordemex.driver.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {
	
	/**
	 * 获取缓存路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getCachePath(Context context) {
		// External cache can be null when shared storage is unavailable, so internal cache is used
		// instead.
		File f = context.getExternalCacheDir();
		if (f == null) {
			f = context.getCacheDir();
		}
		return f.getPath();
	}

	/**
	 * 获取APP内部图片保存路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getPicturePath(Context context) {
		File f = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// External files can be null when shared storage is unavailable, so internal files are
		// used instead.
		if (f == null) {
			f = context.getFilesDir();
		}
		assert f != null : "file is not";
		return f.getPath();
	}

	/** 图片缓存路径 */
	public static final String DIR_IMG_CACHE = "/img/";

	/**
	 * 获取当前应用的的文件缓存路径（用于存放应用下载的图片）
	 * 
	 * @param context
	 * @return
	 */
	public static String getImgCachePath(Context context) {

		File f = context.getExternalCacheDir();
		if (f == null) {
			f = context.getCacheDir();
		}

		// The directory itself is not created here, so callers must make it before writing.
		return f.getPath() + DIR_IMG_CACHE;
	}
	
	/**
	 * 获取当前应用app下载路径
	 * @param context
	 * @return
	 */
	public static String getAppDownloadPath(Context context) {

		File f = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (f == null) {
			// mkdir creates one level only and its result is ignored; the returned path always
			// ends with a slash.
			f = new File(context.getFilesDir().getPath() + "/download");
			if (!f.exists())
				f.mkdir();
		}

		return f.getPath() + "/";
	}

	/**
	 * 获取录音文件的存放路径
	 * @param context
	 * @return
	 */
	public static String getVoiceDownloadPath(Context context){
		// On external storage voice files share the Downloads directory; only the internal
		// fallback uses a separate voice folder.
		File f = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (f == null) {
			f = new File(context.getFilesDir().getPath() + "/voice");
			if (!f.exists())
				f.mkdir();
		}

		return f.getPath() + "/";
	}
}
