package com.tordemex.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5) over Base64: how the older API sends the balance. The key is the setting
 * "rulai.des.key" that the server shares.
 */
public class DESUtil {
	private static DESUtil instance;
	private final Cipher decoder;

	private DESUtil() throws Exception {
		decoder = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// The system property wins when set. DESKeySpec uses only the first 8 bytes and throws if
		// there are fewer.
		decoder.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(System.getProperty("rulai.des.key", "RuLai.01").getBytes(StandardCharsets.UTF_8))));
	}

	public static synchronized DESUtil Instance() throws Exception {
		if (instance == null) instance = new DESUtil();
		return instance;
	}

	/**
	 * Synchronized because the one Cipher is shared and keeps state between calls. Bad Base64 or
	 * padding throws.
	 */
	public synchronized String decode(String data) throws Exception {
		return new String(decoder.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
	}
}
