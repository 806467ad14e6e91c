/*
 * Obtains the device OAID through MdidSdkHelper, whose listener stores it in a static field and
 * hands it to the caller's callback. getOAID later returns that cached value, or an empty string
 * if none arrived.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.cs.csgamesdk.sdk.CSOAIDCallBack;

import java.lang.reflect.Method;

public class OaIdUtils {
    private static String oaid;

    /**
     * 获取头条渠道的oaid值
     */
    public static String getToutiaoOaid() {
        String oaId = null;
        try {
            // The class is loaded by name and called reflectively. Any failure, such as the class
            // being absent, is logged and yields null.
            Class<?> profileClazz = Class.forName("com.cs.csgamesdk.util.ToutiaoSDKUtils");
            Object newInstance = profileClazz.newInstance();
            Method method = profileClazz.getMethod("getOaid");
            oaId = (String) method.invoke(newInstance);
            Log.e("tag", "测试：" + oaId);
        } catch (Exception e) {
            Log.e("tag", "异常：" + e.toString());
            e.printStackTrace();
        }
        return oaId;
    }

    /**
     * 初始化OAID
     *
     * @param context
     */
    public static void initOAID(Context context, CSOAIDCallBack callBack) {

        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                Log.e("tag","返回值：" + isSupported);
                if (isSupported) {
                    oaid = idSupplier.getOAID();
                    Log.e("tag", "获取oaid:" + oaid);
                }
                System.out.println("返回值：" + isSupported + " 获取oaid:" + oaid);
                // The callback runs whether or not OAID is supported. When it is unsupported, the
                // callback receives the previously cached value, which is null if none was ever
                // stored.
                callBack.getOAIDSuccess(oaid);
            }
        });
    }

    /**
     * 截取从"OAID"开始的部分
     */
    public static String substringFromOAID(String str) {
        // A string without "OAID" gives index -1 and substring throws; "id OAID:x" returns
        // "OAID:x".
        int index = str.indexOf("OAID");
        String result = str.substring(index);
        System.out.println("输出结果==" + result);
        return result;
    }


    /**
     * 获取oaid
     *
     * @return
     */
    public static String getOAID() {
        Log.e("tag", "获取oaid:" + oaid);
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }
}
