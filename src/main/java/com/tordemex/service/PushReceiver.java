/*
 * Forwards each received push to an in-app broadcast.
 */
package com.tordemex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordemex.Constants;

import cn.jpush.android.api.JPushInterface;

/** Hands JPush custom messages on to the older screens as the MAIN_ACTIVITY_MSG broadcast. */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The push text goes under MES_TYPE and the extras JSON string under KEY_EXTRAS, and
		// either may be null. msgType tags the broadcast as coming from a push.
		context.sendBroadcast(new Intent(Constants.MAIN_ACTIVITY_MSG)
				.putExtra(Constants.MES_TYPE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE))
				.putExtra(Constants.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA))
				.putExtra("msgType", Constants.MSG_TYPE_PUSH));
	}
}
