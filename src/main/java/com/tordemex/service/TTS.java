package com.tordemex.service;

/** Speech of the older screens, through AndroidTTS. */
public class TTS {

	/**
	 * Both calls go through the single AndroidTTS instance.
	 */
	public static void speek(String text) {
		AndroidTTS.getInstance().speekText(text);
	}

	public static void stop() {
		AndroidTTS.getInstance().stopSpeek();
	}
}
