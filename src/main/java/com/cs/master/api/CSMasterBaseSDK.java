/*
 * Abstract base a channel extends. initApplication stores the app config and loads the SDK config
 * for the channel's keys, so it must run before any post that reads the game id. onGotUserInfo
 * posts the channel's login with channel, game id and platform version, and keeps the returned
 * account in gotUserInfo. Later gift-code and online-time posts take their uid from that account.
 * doPayBySDK stamps the static startTime that timeOut measures from. Most other methods are empty
 * hooks or default false answers for a channel to override.
 */
package com.cs.master.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterInitCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The master SDK's side of every channel: its config, the master login that turns a channel login
 * into the game's account, the pay throttle, and the hooks a channel overrides.
 */
public abstract class CSMasterBaseSDK {
    public static final int CSCODE_INIT_SUCCESS = 1;
    public static final String CSMSG_INIT_SUCCESS = "初始化成功";
    /**
     * The master login failed for want of an answer.
     */
    public static final int CSCODE_NETWORK_ERROR = -100102;
    /**
     * A pay request within this many milliseconds of the last is ignored.
     */
    public static final long PAY_INTERVAL = 2000L;

    protected static Object objects = new Object();
    /**
     * Time of the last doPayBySDK call in epoch milliseconds; because it is static, every instance
     * shares it.
     */
    public static long startTime;

    /**
     * Set by initApplication and null before it, so the posts that read the game id need it to run
     * first.
     */
    protected CSMasterSDKConfigInfo configInfo;
    protected Activity mActivity;
    protected CSMasterConfig masterConfig;
    protected CSScreenCapturer screenCapturer;
    /**
     * Account from the last successful master login; null until then, which makes accountForm send
     * an empty uid.
     */
    protected CSMasterGotUserInfo gotUserInfo;

    public void initApplication(Application application, CSMasterConfig config) {
        masterConfig = config;
        // The keys come from the subclass's getConfigKeys, so the loaded map holds that channel's
        // values.
        configInfo = ConfigUtil.loadConfig(application, getConfigKeys());
    }

    @Deprecated
    public void initGameActivity(Activity activity) {
        init(activity);
    }

    public void initGameActivity(Activity activity, CSMasterInitCallBack callBack) {
        init(activity);
    }

    /**
     * Keeps the activity, turns it landscape when the config says so, and opens the consent
     * screen when the config asks for it.
     */
    private void init(Activity activity) {
        mActivity = activity;
        // Reads masterConfig, so initApplication must have run first.
        if (masterConfig.isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (masterConfig.isOpenAccredit()) {
            activity.startActivity(new Intent(activity, CSMasterActivity.class));
        }
    }

    /**
     * Posts the channel's login to the master server, which answers the game's account.
     */
    public void onGotUserInfo(Activity activity, String channel, Map<String, String> params, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        // Copies the caller's params so that adding channel, game_id and platform_version leaves
        // the caller's map untouched. A key of the same name in params is overwritten.
        Map<String, Object> form = new HashMap<String, Object>(params);
        form.put("channel", channel);
        form.put("game_id", configInfo.getSdkConfigMap().get("gameId"));
        form.put("platform_version", getPlatformVersion());
        CSGameSDKMasterAsyTask.newInstance().doPost(activity, CSMasterHttp.URL_LOGIN, form, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject answer;
                try {
                    // A body that fails to parse, or parses to null, is reported with
                    // CSCODE_NETWORK_ERROR, the same as no answer.
                    answer = JSON.parseObject(response);
                } catch (Exception e) {
                    answer = null;
                }
                if (answer == null) {
                    callBack.onFailed(new CSMasterErrorInfo(CSCODE_NETWORK_ERROR, "登录失败"));
                } else if (answer.getIntValue("status") == 1) {
                    gotUserInfo = answer.getObject("data", CSMasterGotUserInfo.class);
                    callBack.onSuccess(gotUserInfo);
                } else {
                    callBack.onFailed(new CSMasterErrorInfo(answer.getIntValue("code"), answer.getString("msg")));
                }
            }

            @Override
            public void onCancel() {
                // A cancelled request fails with CSCODE_NETWORK_ERROR.
                callBack.onFailed(new CSMasterErrorInfo(CSCODE_NETWORK_ERROR, "网络异常"));
            }
        });
    }

    /**
     * False while a pay request came within PAY_INTERVAL of startTime.
     */
    public boolean timeOut(long startTime) {
        // Example: a call 1500 ms after startTime gives false and one 2500 ms after gives true.
        // Exactly 2000 ms still gives false, since the test is strictly greater than.
        return System.currentTimeMillis() - startTime > PAY_INTERVAL;
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> callBack) {
        // The base only records the time that timeOut later measures from.
        startTime = System.currentTimeMillis();
    }

    /**
     * Redeems a gift code for the signed-in account; the server's answer is shown.
     */
    public void submitGiftCode(final Activity activity, String giftCode) {
        Map<String, Object> form = accountForm();
        form.put("code", giftCode);
        // show is true, so the server's msg is shown as a toast.
        post(activity, CSMasterHttp.URL_GIFT_CODE, form, true);
    }

    public void submitUserOnlineTime(Activity activity, int userOnlineTime, int totalOnlineTime) {
        Map<String, Object> form = accountForm();
        form.put("online_time", userOnlineTime);
        form.put("total_online_time", totalOnlineTime);
        // No toast for this report; the result is only logged.
        post(activity, CSMasterHttp.URL_ONLINE_TIME, form, false);
    }

    private Map<String, Object> accountForm() {
        Map<String, Object> form = new HashMap<String, Object>();
        // Before any login, the uid is sent as empty text.
        form.put("uid", gotUserInfo == null ? "" : gotUserInfo.getUid());
        form.put("game_id", configInfo.getSdkConfigMap().get("gameId"));
        return form;
    }

    /**
     * The response is only logged, and when show is true its msg field is also shown as a toast on
     * activity.
     */
    private void post(final Activity activity, final String url, Map<String, Object> form, final boolean show) {
        CSGameSDKMasterAsyTask.newInstance().doPost(activity, url, form, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                LogUtil.i(url + " " + response);
                if (show) {
                    Toast.makeText(activity, JSON.parseObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
                LogUtil.i(url + " failed");
            }
        });
    }

    public void setScreenCapturer(CSScreenCapturer capturer) {
        screenCapturer = capturer;
    }

    /**
     * Default answer is false; a channel with its own user center overrides it.
     */
    public boolean hadUserCenter() {
        return false;
    }

    /**
     * Default answer is false; a channel overrides it to report its own exit screen.
     */
    public boolean hadPlatformQuitUI() {
        return false;
    }

    /**
     * Names the config keys that initApplication loads for this channel.
     */
    public abstract String[] getConfigKeys();

    public abstract String getChannelName();

    /**
     * Sent as platform_version with the master login.
     */
    public abstract String getPlatformVersion();

    /**
     * Empty hooks; a channel overrides the ones it needs.
     */
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
    }

    public void logout(Context context, CSMasterCallBack<String> callBack) {
    }

    public void quit(Context context, CSMasterQuitCallBack callBack) {
    }

    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
    }

    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
    }

    public void destroySDK(Context context) {
    }

    /**
     * Lifecycle forwards for the channel; empty in the base.
     */
    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
