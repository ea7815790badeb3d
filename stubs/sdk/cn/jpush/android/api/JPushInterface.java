// Stand-in for the JPush client. The alias is kept in the shared preferences "jpush" (key "alias");
// custom messages arrive through deliver(), the stand-in's push channel.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/**
	 * Does nothing in this stub, unlike JPush, whose init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
	}

	/** A null alias leaves the alias as it is; the callback gets code 0 on the main looper. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (alias != null) {
			context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
		}
	}

	/**
	 * The stand-in's push channel: the replacement server calls it to deliver a custom message, sent
	 * to the app's package as the ACTION_MESSAGE_RECEIVED broadcast with EXTRA_MESSAGE and EXTRA_EXTRA.
	 */
	public static void deliver(Context context, String message, String extrasJson) {
		context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
				.putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extrasJson));
	}
}
