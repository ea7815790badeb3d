package com.tordemex.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GloabUtils {
	private static final GloabUtils INSTANCE = new GloabUtils();

	public static GloabUtils getInstance() {
		return INSTANCE;
	}

	/** Opens the dialler with the number filled in; ACTION_DIAL needs no permission. */
	public void call(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		// Without NEW_TASK, startActivity from a non-Activity context such as the application
		// context throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
