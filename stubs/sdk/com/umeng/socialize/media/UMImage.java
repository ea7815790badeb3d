// Stand-in for an Umeng share image (from a drawable resource).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	/**
	 * Both arguments are ignored and no image is kept, unlike Umeng's UMImage, which builds its
	 * image from the resource.
	 */
	public UMImage(Context context, int resId) {
	}
}
