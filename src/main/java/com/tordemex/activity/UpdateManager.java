package com.tordemex.activity;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/** Version check of the older screens over the driver's UpdateManager; versionInfo is GetDriverAppVersion's JSON. */
public class UpdateManager {
	private final Context context;
	private final String versionInfo;

	public UpdateManager(Context context, String versionInfo) {
		this.context = context;
		this.versionInfo = versionInfo;
	}

	/** manual 1: asked by the user, who hears when there is nothing newer. */
	public void checkUpdate(int manual) {
		// A missing key or malformed JSON both end in the same 版本信息有误 toast.
		try {
			JSONObject v = new JSONObject(versionInfo);
			int code = v.getInt("VersionsCode");
			com.tordemex.driver.tools.UpdateManager m = new com.tordemex.driver.tools.UpdateManager(context,
					v.getString("Url"), v.getString("Description"), code);
			// Only a manual check reports that nothing is newer. Automatic checks stay silent.
			if (m.isUpdate(code)) m.updateForServiceDate(code, v.getString("VersionsName"));
			else if (manual == 1) Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			Toast.makeText(context, "版本信息有误", Toast.LENGTH_SHORT).show();
		}
	}
}
