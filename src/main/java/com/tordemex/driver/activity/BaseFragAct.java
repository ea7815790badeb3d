/*
 * Base for fragment-hosting screens. On creation it sets up analytics with manual page timing,
 * builds a loading dialog for subclasses and registers the screen with the application singleton.
 * onResume and onPause open and close a page record for the analytics and push libraries.
 * onLoginOut stops the heart tools, clears app data and opens the login screen in a cleared task.
 */
package com.tordemex.driver.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.activity.personal.LoginActivity;
import com.tordemex.driver.tools.OnLoginOutListener;
import com.tordemex.driver.widget.DialogLoading;
import com.umeng.analytics.MobclickAgent;

public class BaseFragAct extends FragmentActivity
        implements OnLoginOutListener {

    /**
     * Built in onCreate as non-cancelable, so back presses and outside touches cannot close it;
     * subclasses show and cancel it around their requests.
     */
    public DialogLoading dialogLoading;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobclickAgent.setDebugMode(true);
        // 关闭自动的Activity时长统计，由onPageStart/onPageEnd手动统计页面
        MobclickAgent.openActivityDurationTrack(false);

        dialogLoading = new DialogLoading(this);
        dialogLoading.setCancelable(false);
        dialogLoading.setCanceledOnTouchOutside(false);

        RuLaiApplication.Instance().addActivity(this);
    }

    @Override
    public void onLoginOut() {
        // Only the main screen clears its dialogs, and only through the static instance, which may
        // already be null.
        if (this instanceof MainActivity) {
            if (MainActivity.instance != null) {
                MainActivity.instance.cleanDialog();
            }
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("flag", 110);
        // 关闭前面所有activity
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The heart tools are stopped before app data is cleared and the login screen is started.
        RuLaiApplication.Instance().getHeartTools().isStop = true;
        // 清理所有app数据
        RuLaiApplication.Instance().cleanAllDate();
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each subclass is tracked as its
        // own page; onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);

    }

}
