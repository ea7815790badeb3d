/*
 * Speaks text aloud through one shared instance, sending each call either to the navigation SDK's
 * TTS player or to the platform TextToSpeech engine, as isUseBaiduTts decides. On the platform
 * path, init must run first: it creates the engine, and speekText starts speaking only after the
 * engine's asynchronous callback has set the Chinese locale. shutDown releases the engine.
 */
package com.tordemex.service;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;

import java.util.Locale;

//语音播报：默认使用百度tts，否则使用android自带tts
public class AndroidTTS {

	public static AndroidTTS instance = null;
	TextToSpeech textToSpeech = null;
	boolean setLanguageSuccess = false;
    /**
     * While this is true, init and shutDown return at once and all speech goes to the SDK player.
     */
    boolean isUseBaiduTts = true;
	public static AndroidTTS getInstance() {
		if (instance == null) {
			instance = new AndroidTTS();

		}
		return instance;
	}

	public void init(final Context context) {
        //use baidu tts
        if (isUseBaiduTts) return;
        //use Android tts
		textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

					@Override
					public void onInit(int status) {
						if (status == TextToSpeech.SUCCESS) {
							int result = textToSpeech
									.setLanguage(Locale.CHINESE); // 设置发音语言
							if (result == TextToSpeech.LANG_MISSING_DATA
									|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
								Toast.makeText(context,
										"语音初始化失败！请在“设置”->“语言和输入法”->“TTS输出”中进行设置！",
										Toast.LENGTH_LONG).show();
							} else {
								// speekText checks this flag, so text is dropped without notice
								// until the language setup succeeds.
								setLanguageSuccess = true;
							}
						} else {
                            Toast.makeText(context, "tts 初始化失败",
                                    Toast.LENGTH_LONG).show();
                        }
				}
				});
	}
	
	public void shutDown(){
        if (isUseBaiduTts) return;
		if (textToSpeech != null) {
			textToSpeech.shutdown();
			textToSpeech = null;
		}
	}

	// 使用百度tts或android自带的text to speech朗读文本
	public void speekText(String text) {
        if (isUseBaiduTts) {
            BNTTSPlayer.getInstance().playTTSText(text, 9);
            return;
        }
        //Android Tts
		if (textToSpeech != null && setLanguageSuccess == true){
			// QUEUE_FLUSH drops whatever is still queued or playing, so each call replaces the
			// previous utterance.
			textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
	
	public void stopSpeek() {
        if (isUseBaiduTts) {
            BNTTSPlayer.getInstance().cancelTTS();
        } else if(textToSpeech != null) {
            textToSpeech.stop();
        }

	}
	
}
