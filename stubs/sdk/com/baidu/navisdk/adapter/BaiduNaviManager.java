// Stand-in for the Baidu navigation SDK manager: set-up always succeeds.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {
	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void setNativeLibraryPath(String path) {
	}

	/** Reports initStart at once, then a passed key check and initSuccess on the main looper. */
	public void init(Activity activity, String sdcardPath, String appFolderName, final NaviInitListener listener,
			Object ttsCallback) {
		listener.initStart();
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onAuthResult(0, "");
			listener.initSuccess();
		});
	}

	public void uninit() {
	}
}
