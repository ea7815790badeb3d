/*
 * Voice download requests built on BaseHttpUtil; no requests defined yet.
 */
package com.tordemex.driver.service.http;

import android.content.Context;

public class VoiceDownloadHttp extends BaseHttpUtil {

    public VoiceDownloadHttp(Context context) {
        super(context);
    }

}
