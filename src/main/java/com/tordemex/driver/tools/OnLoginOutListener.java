/*
 * Callback for a logout event, with no arguments.
 */
package com.tordemex.driver.tools;

public interface OnLoginOutListener {
	public void onLoginOut();
}
