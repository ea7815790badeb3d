/*
 * Configures a WebView for script-driven pages and ties a ProgressBar to its loading progress.
 */
package com.tordemex.driver.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebViewUtils {

	/** JavaScript and DOM storage on; the bar shows load progress and hides at 100. */
	public static void initWebView(WebView webView, final ProgressBar progressBar) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Visibility is reset on every callback, so a new page load below 100 shows the
				// bar again after it was hidden.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
	}
}
