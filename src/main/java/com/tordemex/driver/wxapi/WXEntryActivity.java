/*
 * Activity whose behavior is all inherited from the library's WeChat callback activity.
 */
package com.tordemex.driver.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{


}
