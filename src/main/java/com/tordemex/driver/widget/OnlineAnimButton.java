/*
 * A TextView whose setCurrentStatusText swaps the text and plays a brief pulse.
 */
package com.tordemex.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Main listen/grab button; each status change ("听单", "抢单中") shows the text with a short pulse.
 */
public class OnlineAnimButton extends TextView {

	public OnlineAnimButton(Context context) {
		super(context);
	}

	public OnlineAnimButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnlineAnimButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCurrentStatusText(String text) {
		setText(text);
		// The text grows to 110% around its centre over 150 ms, then one reversed repeat shrinks
		// it back, so each pulse lasts 300 ms and ends at normal size.
		ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(150);
		pulse.setRepeatCount(1);
		pulse.setRepeatMode(Animation.REVERSE);
		startAnimation(pulse);
	}
}
