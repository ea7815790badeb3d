package com.tordemex.driver.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Round avatar; a CircleImageView without a ring unless border_width is set. */
public class CircleView extends CircleImageView {

	public CircleView(Context context) {
		super(context);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every constructor passes straight through, so the ring attributes are read by
	 * CircleImageView.
	 */
	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
