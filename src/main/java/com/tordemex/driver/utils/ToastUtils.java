/*
 * Shows Android toasts, centred or raised above the bottom edge, always made from the caller's
 * application context. The plain show methods build a new Toast on each call, so quick calls each
 * show in turn. The Static variants share the one mToast: they replace its text, duration and
 * gravity, so a new message takes over the one on screen, and cancelToast hides that shared toast.
 * Two more methods read the version code and version name of a fixed package through
 * PackageManager.
 */
package com.tordemex.driver.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public final class ToastUtils {

    // Toast
    private static Toast mToast;

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param strText
     */
    public static void showShortToast(Context context, String strText) {

        Toast toast = Toast.makeText(context.getApplicationContext(), strText,
                Toast.LENGTH_SHORT);
        // Gravity CENTER with zero offsets places the toast in the middle of the screen instead of
        // the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param strResId
     */
    public static void showShortToast(Context context, int strResId) {

        Toast toast = Toast.makeText(context.getApplicationContext(), strResId,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param strText
     */
    public static void showLongToast(Context context, String strText) {
        Toast toast = Toast.makeText(context.getApplicationContext(), strText,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param strResId
     */
    public static void showLongToast(Context context, int strResId) {
        Toast toast = Toast.makeText(context.getApplicationContext(), strResId,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 自定义显示Toast时间
     * 短时间只随新提示更新而更新
     *
     * @param context
     * @param strText
     */
    public static void showStaticShortToast(Context context, String strText) {
        // Later calls reset the duration, because a Long variant may have left LENGTH_LONG on the
        // shared toast.
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), strText,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(strText);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        // Gravity is set on every call because the Bottom variants move the same shared toast to
        // the bottom.
        mToast.setGravity(Gravity.CENTER, 0, 0);

        mToast.show();
    }

    /**
     * 自定义显示Toast时间
     * 短时间只随新提示更新而更新
     *
     * @param context
     * @param strResId
     */
    public static void showStaticShortToast(Context context, int strResId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), strResId,
                    Toast.LENGTH_SHORT);
        } else {
            // setText(int) resolves the string resource through the toast's own context.
            mToast.setText(strResId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);

        mToast.show();
    }

    /**
     * 自定义显示Toast时间
     * 短时间只随新提示更新而更新
     *
     * @param context
     * @param strText
     */
    public static void showBottomStaticShortToast(Context context, String strText) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), strText,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(strText);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        // Placed at the bottom, raised by the offset AppUtils.dp2px(context, 40) returns.
        mToast.setGravity(Gravity.BOTTOM, 0, AppUtils.dp2px(context, 40));

        mToast.show();
    }

    /**
     * 自定义显示Toast时间
     * 短时间只随新提示更新而更新
     *
     * @param context
     * @param strResId
     */
    public static void showBottomStaticShortToast(Context context, int strResId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), strResId,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(strResId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.BOTTOM, 0, AppUtils.dp2px(context, 40));

        mToast.show();
    }

    /**
     * 自定义显示Toast时间
     * 长时间只随新提示更新而更新
     *
     * @param context
     * @param strText
     */
    public static void showStaticLongToast(Context context, String strText) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), strText,
                    Toast.LENGTH_LONG);
        } else {
            mToast.setText(strText);
            // The next short Static call sets the duration back to short on the shared toast.
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);

        mToast.show();
    }

    /**
     * 自定义显示Toast时间
     * 长时间只随新提示更新而更新
     *
     * @param context
     * @param strResId
     */
    public static void showStaticLongToast(Context context, int strResId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), strResId,
                    Toast.LENGTH_LONG);
        } else {
            mToast.setText(strResId);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * 取消toast
     */
    public static void cancelToast() {
        if (mToast != null) {
            // Only the shared toast is cancelled; toasts from the plain show methods are not
            // affected. mToast stays set, so the next Static call reuses it.
            mToast.cancel();
        }
    }

    /**
     * 得到 com.tordemex.passager 应用的版本号
     *
     * @param ctx 上下文
     * @return 版本号，未安装时为 -1
     */
    public static int getVerCode(Context ctx) {
        int verCode = -1;
        try {
            String pkName = "com.tordemex.passager";
            // If the package is not installed, NameNotFoundException is logged and -1 is returned.
            verCode = ctx.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
        }
        return verCode;
    }

    /**
     * 得到 com.tordemex.passager 应用的版本名
     *
     * @param ctx 上下文
     * @return 版本名，未安装时为空字符串
     */
    public static String getVerName(Context ctx) {
        String verName = "";
        try {
            String pkName = "com.tordemex.passager";
            // If the package is not installed, the empty default is returned.
            verName = ctx.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
        }
        return verName;
    }
}
