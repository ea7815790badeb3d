/*
 * Starts and stops the navigation SDK through one shared instance. init first finds the external
 * storage root and makes sure an app folder exists under it. Only then does it give the root, the
 * folder name and a native-library path to the SDK manager. Results from the SDK's authorization
 * and init callbacks are only printed to standard output. unInit passes straight through to the
 * manager's uninit.
 */
package com.tordemex.service;

import android.app.Activity;
import android.os.Environment;

import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.io.File;

public class BaiduNavi {

    public static final String TAG = "Baidu_navi";

    public static BaiduNavi instance = null;
    private String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "BNSDK_Rulai";
    public static BaiduNavi getInstance() {
        if (instance == null) {
            instance = new BaiduNavi();
        }
        return instance;
    }

    public void init(Activity context) {
        if (initDirs()) {
            initNavi(context);
        }else{
            System.out.println("百度导航初始化...创建SD卡路径失败");
        }
    }
    
    public void unInit(){
        BaiduNaviManager.getInstance().uninit();
    }

    private boolean initDirs() {
        // This is null when external storage is not mounted, which makes init skip SDK setup.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        // A folder that already exists counts as success. Only an exception while creating it
        // returns false.
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void initNavi(Activity context) {

        // The native libraries are looked up in a folder directly under the storage root, not
        // inside APP_FOLDER_NAME.
        BaiduNaviManager.getInstance().setNativeLibraryPath(mSDCardPath + "/BaiduNaviSDK_SO");
        BaiduNaviManager.getInstance().init(context, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                String result;
                // A status of 0 is reported as a passed key check. Any other status prints the
                // SDK's message.
                if (0 == status) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                System.out.println(result);
            }

            public void initStart() {
                System.out.println("百度导航初始化...开始");
            }

            public void initSuccess() {
                System.out.println("百度导航初始化...成功");
            }

            public void initFailed() {
                System.out.println("百度导航初始化...失败");
            }
        }, null);

    }

    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

}
