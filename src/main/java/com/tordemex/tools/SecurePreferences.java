/*
 * Reads and writes string values in one private SharedPreferences file of the application. Calls
 * go through the single shared instance, and each call looks the file up again by name.
 */
package com.tordemex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordemex.driver.RuLaiApplication;

/** The older screens' private key/value store (session, phone, user), in the application's context. */
public class SecurePreferences {
	private static final SecurePreferences INSTANCE = new SecurePreferences();

	public static SecurePreferences getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		return RuLaiApplication.Instance().getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// A missing key yields an empty string, never null, so callers test for emptiness rather
		// than null.
		return prefs().getString(key, "");
	}

	public void put(String key, String value) {
		// commit writes synchronously and blocks until the value is on disk, so a read straight
		// after sees it.
		prefs().edit().putString(key, value).commit();
	}
}
