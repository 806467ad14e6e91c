/*
 * Gates reporting to the AppLog analytics library behind the static flag switch_sdk. initToutiao
 * sets the flag from an ad id and a channel name and starts the library. The lifecycle, login,
 * register, pay and role methods forward only while the flag is true, so they take effect only
 * after initToutiao or openTTSwitch. The ad id and app key are read first from an sdk.properties
 * asset through DecryptUtil, then from manifest meta-data, with 0 or an empty string when neither
 * has them.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ToutiaoSDKUtil {
    private final static String APPGAME_ADID = "APPGAME_ADID";

    private final static String TT_APPKEY = "TT_APPKEY";

    private final static String TT_APPNAME = "TT_APPNAME";

    /**
     * Shared by every reporting method and false at start, so calls before initToutiao do nothing.
     * openTTSwitch can set it true without AppLog.init having run.
     */
    public static boolean switch_sdk = false;


    public static void initToutiao(Context context, String cs_channel) {
        int adid = getAdid(context);
        // Init needs a nonzero ad id and a channel beginning with "jrtt". For example, adid 1234
        // with channel "jrtt_a" starts the library, while channel "other" or adid 0 only clears
        // the flag.
        if (adid == 0 || TextUtils.isEmpty(cs_channel) || !cs_channel.startsWith("jrtt")) {
            Log.e("stat", "toutiao init  null");
            switch_sdk = false;
        } else {
            switch_sdk = true;
            if (switch_sdk) {
                Log.e("stat", "初始化头条");
                // The numeric ad id becomes the string app id, so 1234 is passed as "1234".
                InitConfig config = new InitConfig("" + adid, cs_channel);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAutoStart(true);
                AppLog.init(context, config);
            }
        }
    }

    public static void toutiaoOnResume(Context context) {
        if (switch_sdk) {
            Log.e("stat", "toutiao onResume");
            AppLog.onResume(context);
        }
    }

    public static void toutiaoOnPause(Context context) {
        if (switch_sdk) {
            Log.e("stat", "toutiao onPause");
            AppLog.onPause(context);
        }
    }

    public static void openTTSwitch(boolean value) {
        switch_sdk = value;
    }

    /**
     * 统计登录
     */
    public static void collectToutiaoLogin(String item_id) {
        if (switch_sdk) {
            L.e("stat", "统计头条登录");
            GameReportHelper.onEventLogin(item_id, true);
        }
    }

    /**
     * 统计 setUserUniqueID
     */
    public static void setUserUniqueID(String item_id) {
        if (switch_sdk) {
            L.e("stat", "统计头条setUserUniqueID");
            AppLog.setUserUniqueID(item_id);
        }
    }

    /**
     * 注册
     */
    public static void collectToutiaoRegister(String item_id) {
        if (switch_sdk) {
            L.e("stat", "统计头条注册");
            GameReportHelper.onEventRegister(item_id, true);
        }
    }


    /**
     * 头条支付统计
     */
    public static void collectToutiaoPay(String user_id, int item_id, String payType, String money) {
        if (switch_sdk) {
            L.e("stat", "头条支付统计");
            // The same user_id fills the first three arguments. money is parsed as a double and
            // cut toward zero, so "6.99" reports 6; text that is not a number throws
            // NumberFormatException out of this method.
            GameReportHelper.onEventPurchase(user_id, user_id, user_id, item_id, payType, "¥", true, (int) Double.parseDouble(money));
        }
    }

    /**
     * 更新角色信息
     *
     * @param level
     */
    public static void roleUpdate(int level) {
        if (switch_sdk) {
            GameReportHelper.onEventUpdateLevel(level);
        }
    }

    /**
     * 创建角色
     *
     * @param roleid
     */
    public static void createRole(String roleid) {
        if (switch_sdk) {
            GameReportHelper.onEventCreateGameRole(roleid);
        }
    }

    /**
     * Tries the properties asset first, and only a result of 0 moves on to the APPGAME_ADID
     * meta-data integer. Any exception there, including a null metaData bundle, gives 0.
     */
    public static int getAdid(Context context) {
        int adid = getPropertiesADID(context);
        if (adid == 0) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                adid = appInfo.metaData.getInt(APPGAME_ADID);
            } catch (Exception e) {
                adid = 0;
            }
        }
        return adid;
    }

    private static String getPropAppKey(Context mContext) {
        Properties pro = new Properties();
        String prokey = "";
        try {
            AssetManager am = mContext.getAssets();
            InputStream is = am.open("sdk.properties");
            pro.load(is);
            is.close();

        } catch (IOException e) {
            // A missing or unreadable sdk.properties returns the empty key, which sends getAppkey
            // on to the meta-data.
            return prokey;
        }
        if (TextUtils.isEmpty(pro.getProperty(TT_APPKEY, "").trim())) {
            prokey = "";
        } else {
            // A nonblank entry is trimmed, passed through DecryptUtil.decrypt, and the result is
            // logged.
            prokey = DecryptUtil.decrypt(pro.getProperty(TT_APPKEY, "").trim());
            Log.e("stat", "prokey:" + prokey);
        }
        return prokey;
    }

    /**
     * An empty result from the asset leads to the TT_APPKEY meta-data string, which is null when
     * that entry is absent; any exception gives "".
     */
    public static String getAppkey(Context context) {


        String appkey = getPropAppKey(context);
        if (TextUtils.isEmpty(appkey)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appkey = appInfo.metaData.getString(TT_APPKEY);
                Log.e("stat", "prokey:" + appkey);
            } catch (Exception e) {
                appkey = "";
            }
        }

        return appkey;
    }

    private static int getPropertiesADID(Context mContext) {
        Properties pro = new Properties();
        int proadid = 0;
        try {
            AssetManager am = mContext.getAssets();
            InputStream is = am.open("sdk.properties");
            pro.load(is);
            is.close();

        } catch (IOException e) {
            return proadid;
        }
        if (!TextUtils.isEmpty(pro.getProperty(APPGAME_ADID, "").trim())) {
            // The decrypted text must be a decimal integer. Otherwise Integer.valueOf throws
            // NumberFormatException, which the IOException catch above does not cover, so it also
            // leaves getAdid.
            proadid = Integer.valueOf(DecryptUtil.decrypt(pro.getProperty(APPGAME_ADID, "").trim()));
            Log.e("stat", "proadid:" + proadid);
        }
        return proadid;
    }

    /**
     * Resolves the app name in three steps: the decrypted TT_APPNAME from the asset, then the
     * manifest meta-data through getTTAppNameXml, then DevicesUtil.getAppName.
     */
    private static String getTTAppNamePro(Context mContext) {
        Properties pro = new Properties();
        String prottappname;
        try {
            AssetManager am = mContext.getAssets();
            InputStream is = am.open("sdk.properties");
            pro.load(is);
            is.close();

        } catch (IOException e) {
            prottappname = getTTAppNameXml(mContext);
            return prottappname;
        }
        if (TextUtils.isEmpty(pro.getProperty(TT_APPNAME, "").trim())) {
            prottappname = getTTAppNameXml(mContext);
        } else {
            prottappname = DecryptUtil.decrypt(pro.getProperty(TT_APPNAME, "").trim());
            Log.e("stat", "ttappname:" + prottappname);
        }
        return prottappname;
    }

    private static String getTTAppNameXml(Context context) {
        String ttappname;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ttappname = appInfo.metaData.getString(TT_APPNAME);

        } catch (Exception e) {
            // Any failure reading the meta-data, including a null bundle, falls back to
            // DevicesUtil.getAppName, as an empty entry does below.
            ttappname = DevicesUtil.getAppName(context);
            return ttappname;
        }
        if (TextUtils.isEmpty(ttappname)) {
            ttappname = DevicesUtil.getAppName(context);
        } else {
            Log.e("stat", "ttappname:" + ttappname);
        }
        return ttappname;
    }
}
