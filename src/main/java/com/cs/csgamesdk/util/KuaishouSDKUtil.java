/*
 * Reports game events to the Kuaishou TurboAgent SDK, but only for channels that opt in. init
 * reads an app id and an app name from the sdk.properties asset. It sets the static OPEN switch
 * only when both are present and the channel starts with "ks", and only then configures
 * TurboAgent. Each log and lifecycle method checks OPEN first, so calls made before init, or after
 * an init that failed its checks, do nothing.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class KuaishouSDKUtil {
    /**
     * Shared switch read by every event method. It stays false until init passes its checks, and
     * any later init whose inputs fail the checks resets it to false.
     */
    public static boolean OPEN = false;

    public static void init(Context context, String appChannel) {
        String appId = getProperties(context, "kuaishou_appid");
        String appName = getProperties(context, "kuaishou_appName");

        // For example, channel "ks_01" with both properties set turns reporting on. Channel
        // "tt_01", or a missing property, leaves it off and returns before TurboAgent is touched.
        if (!TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(appName)
                && !TextUtils.isEmpty(appChannel)
                && appChannel.startsWith("ks")) {
            Log.e("stat","kuaishou init not null");
            OPEN = true;
        } else {
            Log.e("stat","kuaishou init  null");
            OPEN = false;
            return;
        }

        TurboAgent.init(TurboConfig.TurboConfigBuilder
                .create(context)
                .setAppId(appId)
                .setAppName(appName)
                .setAppChannel(appChannel)
                .setEnableDebug(false)
                .build());
        System.out.println("KUAISHOU SDK init success");
    }

    /**
     * 应用激活时调用
     */
    public static void logAppActive() {
        if (OPEN) {
            Log.e("stat","kuaishou logAppActive");
            TurboAgent.onAppActive();
        }
    }

    /**
     * 注册成功时调用
     */
    public static void logRegister() {
        if (OPEN) {
            Log.e("stat","kuaishou logRegister");
            TurboAgent.onRegister();
        }
    }

    /**
     * 充值成功时调用
     */
    public static void logPay(String money) {

        if (OPEN) {
            Log.e("stat","kuaishou pay");
            // The amount string must be numeric: "6" becomes 6.0, while a non-numeric or null
            // string makes Double.parseDouble throw.
            TurboAgent.onPay(Double.parseDouble(money));
        }
    }

    /**
     * 创建角色时调用
     */
    public static void logCreateRole(String roleName) {
        if (OPEN) {
            Log.e("stat","kuaishou createRole");
            TurboAgent.onGameCreateRole(roleName);
        }
    }

    /**
     * 角色升级时调用
     */
    public static void logLevelUp(int roleLevel) {
        if (OPEN) {
            Log.e("stat","kuaishou logLevelUp");
            TurboAgent.onGameUpgradeRole(roleLevel);
        }

    }

    /**
     * 每次展示界面时调用,注意需要在所有activity 的onResume 回调中调用此方法。
     */
    public static void kuaishouOnResume(Activity activity) {
        if (OPEN) {
            Log.e("stat","kuaishou kuaishouOnResume");
            TurboAgent.onPageResume(activity);
        }

    }

    /**
     * 界面暂停时调用,注意需要在所有activity 的onPause 回调中调用此方法。
     */
    public static void kuaishouOnPause(Activity activity) {
        if (OPEN) {
            Log.e("stat","kuaishou kuaishouOnPause");
            TurboAgent.onPagePause(activity);
        }
    }


    /**
     * Returns null when the asset cannot be opened or read, or when the key is missing or blank.
     * Otherwise the trimmed value is passed through DecryptUtil.decrypt and that result is
     * returned.
     */
    private static String getProperties(Context context, String key) {
        String value = null;
        Properties prop = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open("sdk.properties");
            prop.load(in);
            in.close();
        } catch (IOException e) {
            return value;
        }
        String str = prop.getProperty(key, "").trim();
        if (!TextUtils.isEmpty(str.trim())) {
            value = DecryptUtil.decrypt(prop.getProperty(key, "").trim());
        }
        return value;
    }

}
