/*
 * A background thread that fetches one URL into a file. run() first sends a Range request for
 * bytes 0- to learn the length and whether ranges work, then either streams the body itself or
 * hands off to downloadParts, whose workers each write one range in place through copy. Every
 * write goes to savePath plus ".tmp", which is renamed only after the byte counts check out. The
 * listener is then posted to the main looper, so it should be set before the download ends.
 */
package com.tordemex.driver.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads url to savePath in threadNum HTTP Range parts (one part when the server sends no
 * length or ignores ranges). The file appears under savePath only when complete; the listener
 * is then called on the main thread. Failures are logged and leave no file.
 */
public class DownloadTask extends Thread {

	private final String url;
	private final int threadNum;
	private final String savePath;
	private OnAllFileDownloadedListener onAllFileDownloadedListener;

	public DownloadTask(String url, int threadNum, String savePath) {
		this.url = url;
		this.threadNum = threadNum;
		this.savePath = savePath;
	}

	@Override
	public void run() {
		File tmp = new File(savePath + ".tmp");
		try {
			// Clears a temporary file left by an earlier failed run, since copy opens the file in
			// "rw" mode and writes over it without truncating.
			tmp.delete();
			File dir = tmp.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			HttpURLConnection conn = open("0-");
			int code = conn.getResponseCode();
			int total = conn.getContentLength();
			// Parallel parts need three things: more than one thread, a known length
			// (getContentLength gives -1 when it is absent or too big for an int), and a 206
			// answer showing ranges work. A 200 means the range was ignored.
			if (threadNum > 1 && total > 0 && code == HttpURLConnection.HTTP_PARTIAL) {
				conn.disconnect();
				downloadParts(tmp, total);
			} else {
				if (code / 100 != 2) {
					throw new IOException("HTTP " + code);
				}
				long n = copy(conn.getInputStream(), tmp, 0);
				conn.disconnect();
				// When the length is known, a stream that ends early counts as a failure rather
				// than leaving a truncated file.
				if (total > 0 && n != total) {
					throw new IOException("short read " + n + "/" + total);
				}
			}
			if (!tmp.renameTo(new File(savePath))) {
				throw new IOException("rename failed");
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (onAllFileDownloadedListener != null) {
						onAllFileDownloadedListener.onAllDownloaded(savePath);
					}
				}
			});
		} catch (Exception e) {
			LogUtils.e("download " + url + " failed: " + e);
			tmp.delete();
		}
	}

	private void downloadParts(final File tmp, int total) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(tmp, "rw");
		raf.setLength(total);
		raf.close();
		// There are never more parts than bytes, so each range holds at least one byte, and the
		// last range takes the remainder. For example, total 10 with 3 threads gives 0-2, 3-5 and
		// 6-9.
		int parts = Math.min(threadNum, total);
		long block = total / parts;
		final AtomicBoolean failed = new AtomicBoolean();
		Thread[] workers = new Thread[parts];
		for (int i = 0; i < parts; i++) {
			final long start = i * block;
			final long end = i == parts - 1 ? total - 1 : start + block - 1;
			workers[i] = new Thread() {
				@Override
				public void run() {
					try {
						HttpURLConnection conn = open(start + "-" + end);
						if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL
								|| copy(conn.getInputStream(), tmp, start) != end - start + 1) {
							throw new IOException("bad part " + start + "-" + end);
						}
						conn.disconnect();
					} catch (Exception e) {
						LogUtils.e("download part failed: " + e);
						failed.set(true);
					}
				}
			};
			workers[i].start();
		}
		// Every worker is joined before the flag is read, so the check covers all parts.
		for (Thread worker : workers) {
			worker.join();
		}
		if (failed.get()) {
			throw new IOException("a part failed");
		}
	}

	private HttpURLConnection open(String range) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Range", "bytes=" + range);
		return conn;
	}

	/** Writes the stream into file from offset on; returns the byte count. */
	private static long copy(InputStream in, File file, long offset) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			raf.seek(offset);
			byte[] buf = new byte[8192];
			long count = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				raf.write(buf, 0, len);
				count += len;
			}
			return count;
		} finally {
			raf.close();
			in.close();
		}
	}

	public void setOnAllFileDownloadedListener(OnAllFileDownloadedListener listener) {
		this.onAllFileDownloadedListener = listener;
	}

	public interface OnAllFileDownloadedListener {
		void onAllDownloaded(String path);
	}
}
