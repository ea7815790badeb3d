/*
 * A singleton around HttpURLConnection. The three public calls build a body or a query string,
 * send writes bodies to a connection from open, and read turns the reply into a UTF-8 string. open
 * applies the timeouts and optional Basic header that every request shares, and any IOException is
 * printed and turned into null.
 */
package com.tordemex.service.net;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/** HTTP of the older API: form requests (1 = POST, 2 = GET), JSON posts and file uploads; null when the network fails. */
public class JavaHttpUtility {
	private static final JavaHttpUtility INSTANCE = new JavaHttpUtility();

	public static JavaHttpUtility getInstance() {
		return INSTANCE;
	}

	public String httpRequest(int methodType, String url, Map<String, String> params, String authInfo) {
		StringBuilder form = new StringBuilder();
		try {
			if (params != null) for (Map.Entry<String, String> e : params.entrySet()) {
				// Keys and values are URL-encoded, and a null value becomes empty, so {a="1 2",
				// b=null} yields a=1+2&b=.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			// Only 1 means POST; any other methodType is sent as a GET.
			if (methodType == 1) return send(url, authInfo, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
			// The query joins with & when the URL already has one, so .../list?p=1 plus a=2
			// becomes .../list?p=1&a=2.
			return read(open(form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form, authInfo));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String doPostJsonData(String url, String json, String authInfo) {
		try {
			return send(url, authInfo, "application/json; charset=utf-8", json.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Multipart form: the fields, then the file as the part "file". */
	public String uploadFile(String url, Map<String, String> formFields, String filePath, String authInfo) {
		// A random boundary makes a clash with the file bytes unlikely.
		String boundary = UUID.randomUUID().toString();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (formFields != null) for (Map.Entry<String, String> e : formFields.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			File file = new File(filePath);
			// The file part is always labelled image/jpg, whatever the file holds.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: image/jpg\r\n\r\n").getBytes("UTF-8"));
			// The whole body, file included, is built in memory before anything is sent.
			copy(new FileInputStream(file), body);
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			return send(url, authInfo, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection open(String url, String authInfo) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(15000);
		// authInfo is sent as given after "Basic ", so it must already be the encoded credentials;
		// null or empty sends no header.
		if (!TextUtils.isEmpty(authInfo)) c.setRequestProperty("Authorization", "Basic " + authInfo);
		return c;
	}

	private String send(String url, String authInfo, String type, byte[] body) throws IOException {
		HttpURLConnection c = open(url, authInfo);
		// Enabling output makes HttpURLConnection send the request as a POST.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		OutputStream out = c.getOutputStream();
		out.write(body);
		out.close();
		return read(c);
	}

	private String read(HttpURLConnection c) throws IOException {
		// Status 400 and above reads the error stream, so a server error page comes back as a
		// string instead of null.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		if (in == null) return null;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		copy(in, b);
		return b.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		// A read of 0 also ends the loop, and only the input stream is closed.
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
	}
}
