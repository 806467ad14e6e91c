/*
 * Registers the app with the WeChat open SDK and sends login authorisation requests, with the
 * static OPEN flag gating login. regToWx must run first. It sets OPEN only when the red-bag switch
 * in CSGameSDK.mGameParams is on and both the app id and the secret come back nonempty from the
 * sdk.properties asset.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WechatUtil {
    public static boolean OPEN = false;

    private static IWXAPI api;

    public static void regToWx(Context context) {
        String appid = getProperties(context, "wechatAppID");
        String appSecret = getProperties(context, "wechatAppSecret");
        // If any piece is missing, api stays unset and OPEN stays false, so login does nothing.
        if (!CSGameSDK.mGameParams.isSdk_red_bag_open() || TextUtils.isEmpty(appid) || TextUtils.isEmpty(appSecret)) {
            Log.e("stat", "Wechat init  null");
            OPEN = false;
        } else {
            Log.e("stat", "Wechat init not null");
            OPEN = true;
            api = WXAPIFactory.createWXAPI(context, appid, true);
            api.registerApp(appid);
            System.out.println("Wechat init success");
        }
    }

    public static void login() {
        if (OPEN) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    /**
     * Returns null, not "", when the asset is missing or the key is blank. Otherwise it returns
     * the trimmed value passed through DecryptUtil.decrypt.
     */
    public static String getProperties(Context mContext, String key) {
        Properties pro = new Properties();
        String value = null;
        try {
            AssetManager am = mContext.getAssets();
            InputStream is = am.open("sdk.properties");
            pro.load(is);
            is.close();

        } catch (IOException e) {
            return value;
        }
        if (!TextUtils.isEmpty(pro.getProperty(key, "").trim())) {
            value = DecryptUtil.decrypt(pro.getProperty(key, "").trim());
        }
        return value;
    }
}
