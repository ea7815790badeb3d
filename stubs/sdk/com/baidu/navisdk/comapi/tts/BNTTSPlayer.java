// Stand-in for the Baidu navigation SDK's speech player; there is no speech engine, so it says nothing.
package com.baidu.navisdk.comapi.tts;

public class BNTTSPlayer {
	private static final BNTTSPlayer INSTANCE = new BNTTSPlayer();

	public static BNTTSPlayer getInstance() {
		return INSTANCE;
	}

	public void playTTSText(String text, int speechId) {
	}

	public void cancelTTS() {
	}
}
