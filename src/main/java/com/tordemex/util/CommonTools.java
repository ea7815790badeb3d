/*
 * Static helpers shared by screens: alert and confirm dialogs, toasts, opening SimpleWebActivity
 * or another page with a title and URL, format checks for phone, code and plate input, a
 * connectivity check, date and price formatting, and resolving a media URI to a file path. Nothing
 * keeps state between calls. The global toasts use the application context, so they work without
 * an activity.
 */
package com.tordemex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tordemex.Constants;
import com.tordemex.activity.SimpleWebActivity;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.widget.RLConfirmDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Dialogs, toasts, web pages and input checks of the older screens. */
public class CommonTools {

	public interface Callback {
		void onCallback();
	}

	public static void showInfoDlg(Context context, String title, String msg) {
		showInfoDlg(context, title, msg, null);
	}

	/**
	 * The dialog cannot be cancelled, so only its button closes it. A null callback means the
	 * button only dismisses.
	 */
	public static void showInfoDlg(Context context, String title, String msg, final Callback callback) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) callback.onCallback();
					}
				}).show();
	}

	/** OK / cancel; the callback runs on OK only. */
	public static void showInfoDlgChoice(Context context, String title, String msg, final Callback callback) {
		// The negative button has a null listener, so it only dismisses the dialog and the
		// callback is not run.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCallback();
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void showDialog(Context context, String msg, String ok, String cancel,
			RLConfirmDialog.OnOkOrCancelClickListener listener) {
		RLConfirmDialog dialog = new RLConfirmDialog(context);
		// The second text argument is passed empty.
		dialog.setText(msg, "", ok, cancel);
		dialog.setCustomerListener(listener);
		dialog.show();
	}

	public static void showWebPage(Context context, String title, String url) {
		showWebPage(context, SimpleWebActivity.class, title, url);
	}

	public static void showWebPage(Context context, Class<?> cls, String title, String url) {
		// The title and URL travel as extras under SimpleWebActivity's keys, so any class passed
		// as cls must read those same keys.
		context.startActivity(new Intent(context, cls).putExtra(SimpleWebActivity.TITILE_CONTENT, title)
				.putExtra(SimpleWebActivity.WEB_RUL, url));
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * Uses the application context, so callers without an activity or view can still show a toast.
	 */
	public static void showGlobalToastLongTime(String msg) {
		showToast(RuLaiApplication.Instance(), msg, Toast.LENGTH_LONG);
	}

	public static void showGlobalToastShortTime(String msg) {
		showToast(RuLaiApplication.Instance(), msg, Toast.LENGTH_SHORT);
	}

	public static boolean isPhoneNumberOK(String phone) {
		// matches must cover the whole string: exactly 11 digits with a leading 1. Ten digits, or
		// a leading + or space, fails.
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean isVerifyCodeOK(String code) {
		// Four to six digits inclusive. "123" and "1234567" both fail.
		return code != null && code.matches("\\d{4,6}");
	}

	/** A plate: province character, a letter, five letters or digits. */
	public static boolean isCarnumberNO(String plate) {
		// Uppercasing first lets lowercase letters pass, e.g. "川a12345" becomes "川A12345" and
		// matches. The first character must fall in the CJK range U+4E00–U+9FA5, and the plate
		// must be exactly seven characters.
		return plate != null && plate.toUpperCase().matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}");
	}

	public static boolean isConnected(Context context) {
		// getActiveNetworkInfo returns null when no network is active, which the null check turns
		// into false.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getTodayString() {
		// Uses a new formatter on each call in the default time zone, so the date is the device's
		// local day.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String getPriceString(double price) {
		// The number pattern comes from Constants.PRICE_precision, so rounding and decimal places
		// follow that constant.
		return new DecimalFormat(Constants.PRICE_precision).format(price);
	}

	public static String getRealPathFromURI(Context context, Uri uri) {
		// Asks the content resolver for the media DATA column. A provider that returns no cursor
		// falls back to the URI's own path.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) return uri.getPath();
		try {
			// An empty result yields null. The finally block closes the cursor on every path,
			// including this one.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
