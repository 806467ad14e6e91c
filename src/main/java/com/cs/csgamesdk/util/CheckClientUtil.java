/*
 * Tells whether three share apps are installed by probing their package names through the package
 * manager.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the share targets' apps are installed.
 */
public class CheckClientUtil {

    public static boolean isQQInstall(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWxInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeiboInstall(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which maps
     * to false; any returned info counts as installed.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
