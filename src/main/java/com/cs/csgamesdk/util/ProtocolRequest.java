/*
 * Resolves the user agreement URL, the privacy agreement URL and whether the agreement popup
 * should open, and hands all three to an IPrivacyCallback. Data already held in the PrivacyBean
 * singleton is used when it has a user protocol. Otherwise the config is fetched over HTTP with
 * the game id from manifest meta-data. The returned URLs are saved to shared preferences, the
 * select and popup flags go to SpConfig, and the built-in URLs fill any gap. A cancelled request
 * stores the built-in URLs in PrivacyBean, so later calls take the cached branch without a
 * request.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.PrivacyBean;
import com.cs.csgamesdk.http.response.KefuInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户协议 隐私协议
 */

public class ProtocolRequest {
    //用户协议
    private static final String KEY_USER_URL = "https://www.gamesdk.example/yhxy.html";

    //隐私协议
    private static final String KEY_PRIVATE_URL = "https://www.gamesdk.example/ysxy.html";

    public static void getPrivacy(final Context context , final IPrivacyCallback callback) {

    // Only a non-empty user protocol counts as a cache hit. The privacy URL is passed on as
    // stored, even if empty.
    if (PrivacyBean.getInstance().getData() != null && !TextUtils.isEmpty(PrivacyBean.getInstance().getData().getUserProtocol())) {
        // Only the exact string "1" opens the popup; null, "0" or any other value gives false.
        boolean isOpen = "1".equals(PrivacyBean.getInstance().getData().getProtocolPop());

        String userUrl = PrivacyBean.getInstance().getData().getUserProtocol();
        String privateUrl = PrivacyBean.getInstance().getData().getPrivateProtocol();

        Log.d("ProtocolRequest", "from cache " + userUrl + "\n" + privateUrl + "\n" + isOpen);

        callback.protocol(isOpen, userUrl, privateUrl);
    } else {
        Log.d("ProtocolRequest", "request...");

        Map<String, Object> params = new HashMap<>();
        params.put("api_code", "SdkInitDataConfig");
        params.put("game_id", getGameId(context));

        CSGameSDKMasterAsyTask.newInstance().doGet(context, "https://wvw.gamesdk.example/api/sdk/v1/kefu_info.php", params, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Defaults stand until the matching field is parsed, so a missing agreement entry
                // keeps its built-in URL.
                boolean isOpen = false;
                String userUrl = KEY_USER_URL;
                String privateUrl = KEY_PRIVATE_URL;
                // Any exception, including a null data object, skips the rest of the parsing.
                // Values already assigned before it are kept and still passed to the callback.
                try {
                    KefuInfoResponse kefuInfoResponse = JSON.parseObject(response, KefuInfoResponse.class);
                    // A status other than "1" leaves all three defaults in place and writes
                    // nothing to storage.
                    if ("1".equals(kefuInfoResponse.getStatus())) {
                        if (kefuInfoResponse.getData().getAgreement() != null) {
                            userUrl = kefuInfoResponse.getData().getAgreement().getContent();

                            SharedPreferenceUtil.savePreference(context, "register_agreement_url", kefuInfoResponse.getData().getAgreement().getContent());
                        }
                        if (kefuInfoResponse.getData().getPrivacy_agreement() != null) {
                            privateUrl = kefuInfoResponse.getData().getPrivacy_agreement().getContent();

                            SharedPreferenceUtil.savePreference(context, "privacy_agreement_url", kefuInfoResponse.getData().getPrivacy_agreement().getContent());
                        }
                        if(kefuInfoResponse.getData().getProtocolSelect() != null) {
                            SpConfig.storeProtocolState(context, "1".equals(kefuInfoResponse.getData().getProtocolSelect().getContent()));
                        }
                        if (kefuInfoResponse.getData().getProtocolPop() != null) {
                            if("1".equals(kefuInfoResponse.getData().getProtocolPop().getContent())){
                                isOpen = true;
                            }else {
                                isOpen = false;
                            }
                            Log.e("isOpen",isOpen+"");
                            Log.e("isOpen","=="+kefuInfoResponse.getData().getProtocolPop().getContent());
                            SpConfig.storeProtocolPop(context, "1".equals(kefuInfoResponse.getData().getProtocolPop().getContent()));
                        }
                    }
                } catch (Exception e){
                    // 解析失败时使用默认协议地址
                }
                callback.protocol(isOpen, userUrl, privateUrl);
            }

            @Override
            public void onCancel() {
                initCache();

                callback.protocol(false, KEY_USER_URL, KEY_PRIVATE_URL);
            }
        });
    }
}

    /**
     * Builds the fallback cache with the built-in URLs and protocol select "0"; no popup value is
     * set.
     */
    private static void initCache(){
        PrivacyBean.PrivacyData privacyData = new PrivacyBean.PrivacyData();
        privacyData.setUserProtocol(KEY_USER_URL);
        privacyData.setPrivateProtocol(KEY_PRIVATE_URL);
        privacyData.setProtocolSelect("0");
        PrivacyBean.getInstance().setData(privacyData);
    }

    /**
     * Returns "-1" when the package lookup fails. It returns "0" when there is no meta-data or
     * APPGAME_APPID is absent or not stored as an integer. Otherwise it returns the number as
     * text, so 1234 becomes "1234".
     */
    private static String getGameId(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String gameId = "-1";
        if (appInfo != null) {
            int appId = appInfo.metaData == null ? 0 : appInfo.metaData.getInt("APPGAME_APPID");
            Log.e("tag1", "获取Manifest中的gameId==" + appId);
            gameId = String.valueOf(appId);
        }
        return gameId;
    }

    private static boolean isUsefulUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public interface IPrivacyCallback {
        void protocol(boolean isOpen, String userUrl, String privacyUrl);
    }
}
