/*
 * Connects the master SDK base class to the game SDK returned by CSGameSDK.defaultSDK(),
 * translating each master call into a game SDK call and mapping the result back to master
 * callbacks. Initialization builds GameParams from the config map. Login chains the platform login
 * into onGotUserInfo to obtain the merged user, and pay maps CSMasterCpPayInfo onto CSGamePayInfo.
 * Role submissions feed both the game SDK and several analytics helpers. Callbacks share state:
 * the platform user name and session from login, the merged user name, the switch-account
 * callback, and the static TTInited flag that gates ToutiaoSDKUtil role updates. initGameActivity
 * must run before login, pay and submitUserInfo, because those use sdkActivity.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterInitCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.widget.CSFloatViewManager;
import com.cs.master.widget.CSMasterWebviewActivity;

import java.util.HashMap;
import java.util.Map;

public class CSMasterSDK extends CSMasterBaseSDK {
    /**
     * Instance handed out by getInstance; created on the first call and reused afterwards.
     */
    private static CSMasterSDK masterSDK = null;
    /**
     * Merged user name from onGotUserInfo during login; h5pay puts it into the payment URL and
     * JSON.
     */
    private String userName;
    /**
     * Game callback registered by setFloatViewSwitchAccountListener; the game SDK logout listener
     * reports failure -1000103 through it, and nothing is reported while it is null.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;
    private String sessionId;
    private Activity sdkActivity;
    /**
     * User name from the platform login; channelPay sends it as the payer, and submitUserInfo
     * skips analytics while it is empty.
     */
    private String ydUserName;
    private String gameId;
    private String gameName;
    private String channel;
    private CSMasterInitCallBack initCallBack;

    /**
     * True once initToutiao has run, or after an enter-server report with no "grade" configured.
     * Login, login failure, logout and a level below the grade threshold reset it;
     * ToutiaoSDKUtil.roleUpdate is only called while it is true.
     */
    private static boolean TTInited = false;
    /**
     * Parsed in onCreate from "switchpay"; Boolean.valueOf gives true only for "true" ignoring
     * case, so "1", null or a missing key give false.
     */
    private static boolean switchPay = false;

    public CSMasterSDK() {
    }

    /**
     * Creates the instance lazily on the first call; every later call returns the stored object.
     */
    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (objects) {
                masterSDK = new CSMasterSDK();
            }
        }
        return masterSDK;
    }

    /**
     * Channel name returned by getChannelName and passed to onGotUserInfo during login.
     */
    private final String CHANNEL_NAME = "9377";

    @Override
    public void initGameActivity(Activity activity, CSMasterInitCallBack callBack) {
        super.initGameActivity(activity, callBack);

        sdkActivity = activity;
        initCallBack = callBack;

        channelInit(activity);

        // Uses the callback just stored, so a null callBack throws here after the game SDK has
        // already been initialized.
        initCallBack.onInitSucces(CSCODE_INIT_SUCCESS, CSMSG_INIT_SUCCESS);
    }

    @Override
    @Deprecated
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);

        sdkActivity = activity;

        channelInit(activity);
    }

    /**
     * Builds GameParams from the config map, initializes the game SDK, and installs the logout
     * listener that clears analytics state.
     */
    private void channelInit(Activity activity) {

        Log.e("tag", "initGameActivity");
        GameParams params = new GameParams();

        Log.e("tag", "gameid:" + configInfo.getSdkConfigMap().get("gameId"));

        params.setReferer("");
        // Each of these three flags is enabled only when its value equals "1". For example,
        // "sdkPayReportOpen" = "1" sets the flag, while "true" or a missing key leaves GameParams
        // at its default.
        if (!TextUtils.isEmpty((String) configInfo.getSdkConfigMap().get("sdkPayReportOpen")) && "1".equals(configInfo.getSdkConfigMap().get("sdkPayReportOpen"))) {
            params.setSdk_pay_report_open(true);
        }
        if (!TextUtils.isEmpty((String) configInfo.getSdkConfigMap().get("sdk_red_bag_open")) && "1".equals(configInfo.getSdkConfigMap().get("sdk_red_bag_open"))) {
            params.setSdk_red_bag_open(true);
        }
        if (!TextUtils.isEmpty((String) configInfo.getSdkConfigMap().get("sdk_zhaoshang_alipay_open")) && "1".equals(configInfo.getSdkConfigMap().get("sdk_zhaoshang_alipay_open"))) {
            params.setSdk_zhaoshang_alipay_open(true);
        }

        // gameId and gameName are read from the config map; both keys are among those returned by
        // getConfigKeys.
        params.setGameId((String) configInfo.getSdkConfigMap().get("gameId"));
        params.setGame((String) configInfo.getSdkConfigMap().get("gameName"));

        Log.e("tag", "gameid:" + configInfo.getSdkConfigMap().get("gameId"));
        params.setReferer("");

        // init runs before dataActive and before the logout listener is registered, so the
        // listener is installed on an initialized SDK.
        CSGameSDK.defaultSDK().init(activity, params);
        CSGameSDK.defaultSDK().dataActive(activity);
        // On a platform logout the Toutiao state is cleared, so the next account re-evaluates
        // initialization. The game is then told through switchCallBack that the user is no longer
        // valid.
        CSGameSDK.defaultSDK().setOnLogoutListener(new CSGameSDK.LogoutListener() {
            @Override
            public void onLogout() {
                TTInited = false;
                ToutiaoSDKUtil.openTTSwitch(false);
                if (switchCallBack != null) {
                    switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                    Log.e("tag", "退出账号");
                }
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Channel reported by the game SDK; initToutiao falls back to "csgame_test" when this is
        // empty.
        channel = CSGameSDK.defaultSDK().getChannel(mActivity);
        try {
            // The cast throws if the config value is not a String; the catch then leaves switchPay
            // false.
            switchPay = Boolean.valueOf((String) configInfo.getSdkConfigMap().get("switchpay"));
        } catch (Exception e) {
            switchPay = false;
        }
    }

    @Override
    public void setFloatViewSwitchAccountListener(final Context context, CSMasterCallBack<CSMasterGotUserInfo> mBack) {
        // Keeps the callback so the logout listener in channelInit can notify the game when the
        // platform account becomes invalid.
        super.setFloatViewSwitchAccountListener(context, mBack);
        switchCallBack = mBack;
    }

    @Override
    public void login(Context context, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        super.login(context, callBack);
        CSGameSDK.defaultSDK().login(context, new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, final LoginResponse loginResponse) {
                Log.e("tag", "页游平台返回用户名：" + loginResponse.getUsername());
                // The platform float menu appears as soon as the platform login succeeds, before
                // the merged login has answered.
                FloatMenuManager.getInstance().showFloatMenu(sdkActivity);
                ydUserName = loginResponse.getUsername();
                sessionId = loginResponse.getSessionId();
                String token = loginResponse.getToken();
                String timestamp = loginResponse.getTimestamp();
                Map<String, String> map = new HashMap<>();
                map.put("username", ydUserName);
                map.put("session_id", sessionId);
                map.put("token", token);
                map.put("timestamp", timestamp);

                // Cleared so that the new account's first enter-server or level-up report decides
                // again whether Toutiao is initialized.
                TTInited = false;
                CSMasterSDK.this.onGotUserInfo(sdkActivity, CSMasterSDK.this.getChannelName(), map, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    @Override
                    public void onSuccess(CSMasterGotUserInfo data) {
                        Log.e("tag", "融合返回用户名:" + data.getUserName());
                        userName = data.getUserName();
                        CSFloatViewManager.getInstance().setCSMasterGotUserInfo(data);
                        CSFloatViewManager.getInstance().showFloatView(mActivity);
                        // The game is notified before checkLogin runs on the game SDK.
                        callBack.onSuccess(data);
                        CSGameSDK.defaultSDK().checkLogin();
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                        Log.e("tag","Get user information faile");
                        callBack.onFailed(masterErrorInfo);
                    }
                });
            }

            @Override
            public void onFailure() {
                callBack.onFailed(new CSMasterErrorInfo(-100101, "登陆取消"));
                TTInited = false;
            }
        });
    }

    /**
     * 支付入口，操作过于频繁时直接忽略本次请求
     *
     * @param context
     * @param cpPayUser
     * @param masterPayCallBack
     */
    @Override
    public void doPayBySDK(final Context context, CSMasterCpPayInfo cpPayUser,
                           final CSMasterCallBack<Bundle> masterPayCallBack) {
        Log.e("doPayBySDK", "-----doPayBySDK-------");
        // Requests arriving before timeOut(startTime) allows them return without calling
        // masterPayCallBack, so the caller receives neither success nor failure.
        if (!timeOut(CSMasterBaseSDK.startTime)) {
            Log.e("libMaster", "支付操作频繁");
            return;
        }
        super.doPayBySDK(context, cpPayUser, masterPayCallBack);
        channelPay(cpPayUser, masterPayCallBack);
    }

    /**
     * Opens the payment page in CSMasterWebviewActivity. The URL appends username, amount, gid,
     * _server, union, extra_info and cp to URL_OFFICIAL, and the same user, amount, zone and extra
     * data also go as the JSON string extra "param".
     */
    private void h5pay(CSMasterCpPayInfo cpPayUser) {
        try {
            String url = CSMasterHttp.URL_OFFICIAL + "username=" + userName + "&amount=" + cpPayUser.getAmount() + "&gid=" + ConfigUtil.getAppgameAppId(sdkActivity) + "&_server=" + cpPayUser.getZoneId() + "&union=1" + "&extra_info=" + cpPayUser.getExtraData() + "&cp=yyb";
            Log.e("libMaster", "url:" + url);
            Intent intent = new Intent(sdkActivity, CSMasterWebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("channel", "yyb");
            JSONObject json = new JSONObject();
            json.put("userName", userName);
            json.put("amount", cpPayUser.getAmount());
            json.put("zoneId", cpPayUser.getZoneId());
            json.put("extra_info", cpPayUser.getExtraData());
            intent.putExtra("param", json.toString());
            sdkActivity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the master pay info onto CSGamePayInfo: amount to total fee, product name to body,
     * ydUserName to user, zone id and name to server, config gameName and gameId, extra data, and
     * the role name from cpUserInfo, which must not be null. Success returns a Bundle holding the
     * order id under "key_order_id"; failure reports -100201.
     */
    public void channelPay(CSMasterCpPayInfo cpPayUser,
                           final CSMasterCallBack<Bundle> masterPayCallBack) {
        super.doPayBySDK(sdkActivity, cpPayUser, masterPayCallBack);
        Log.e("channelPay", "-----doPayBySDK-------");
        CSGamePayInfo payinfo = new CSGamePayInfo();
        payinfo.setTotal_fee(cpPayUser.getAmount());
        payinfo.setBody(cpPayUser.getProductName());
        payinfo.setUserName(ydUserName);
        payinfo.setServer(cpPayUser.getZoneId());
        payinfo.setGame((String) configInfo.getSdkConfigMap().get("gameName"));
        payinfo.setGameID((String) configInfo.getSdkConfigMap().get("gameId"));
        payinfo.setServer_name(cpPayUser.zoneName);
        payinfo.setExtra_info(cpPayUser.getExtraData());
        payinfo.setRoleName(cpPayUser.cpUserInfo.getRoleName());

        CSGameSDK.defaultSDK().doPay(sdkActivity, payinfo, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String orderid) {
                Log.e("tag", "支付成功：" + orderid);
                Bundle bundle = new Bundle();
                bundle.putString("key_order_id", orderid);
                masterPayCallBack.onSuccess(bundle);
            }

            @Override
            public void onFailure() {
                Log.e("tag", "支付失败：");
                masterPayCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
            }
        });
    }

    /**
     * 提交角色数据，并按配置的等级决定是否初始化头条统计
     *
     * @param context
     * @param action
     * @param userInfo
     */
    @Override
    public void submitUserInfo(final Context context, final CSMasterGameAction action, final CSMasterPlatformSubUserInfo userInfo) {
        super.submitUserInfo(context, action, userInfo);
        // The zone id is stored under "cs_zone_id" only when it is non-empty, so an empty zone
        // never overwrites a saved one.
        if (!TextUtils.isEmpty(userInfo.getZoneId())) {
            SharedPreferenceUtil.savePreference(context, "cs_zone_id", userInfo.getZoneId());
        }

        // Both runnables are posted to the UI thread in order, so enterdata for ENTER_SERVER is
        // queued ahead of reportRole.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action == CSMasterGameAction.ENTER_SERVER) {
                    Log.e("tag", "===进入区服===");
                    CSGameSDK.defaultSDK().enterdata(sdkActivity,
                            new Entrydata(userInfo.getRoleId(), userInfo.getRoleName(), userInfo.getGameLevel(),
                                    userInfo.getVipLevel(), userInfo.getPower() + "", userInfo.getFirstRechargeAmount(),
                                    userInfo.getTotalRechargeAmount(), userInfo.getZoneId(), userInfo.getZoneName(),
                                    userInfo.getRoleCTime()+"", userInfo.getCpSign(), userInfo.getCpTimestamp()+"", userInfo.getCpSignMode()));
                }
            }
        });
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For actions other than these three, type stays "" and reportRole is still called
                // with it.
                String type = "";
                if (action == CSMasterGameAction.CREATE_ROLE) {
                    type = "create";
                } else if (action == CSMasterGameAction.ENTER_SERVER) {
                    type = "enter";
                } else if (action == CSMasterGameAction.LEVEL_UP) {
                    type = "levelup";
                }
                CSGameSDK.defaultSDK().reportRole(sdkActivity,
                        type, new Entrydata(userInfo.getRoleId(), userInfo.getRoleName(), userInfo.getGameLevel(),
                                userInfo.getVipLevel(), userInfo.getPower() + "", userInfo.getFirstRechargeAmount(),
                                userInfo.getTotalRechargeAmount(), userInfo.getZoneId(), userInfo.getZoneName(),
                                userInfo.getRoleCTime() + "", userInfo.getCpSign(), userInfo.getCpTimestamp() + "",
                                userInfo.getCpSignMode()));
            }
        });

        if (action == CSMasterGameAction.ENTER_SERVER) {
            // Runs on the calling thread, so it may happen before the queued UI-thread reports.
            CSGameSDK.defaultSDK().gameOnline(context, true);
        }

        // Analytics need both the platform user name and a zone id; without them the method
        // returns, after the game SDK reports have already been queued.
        if (TextUtils.isEmpty(ydUserName) || TextUtils.isEmpty(userInfo.getZoneId())) {
            Log.e("tag", "统计提交活跃数据失败");
            return;
        } else {

            if (action == CSMasterGameAction.CREATE_ROLE) {
                ToutiaoSDKUtil.createRole(userInfo.getRoleId());
                GismSDKUtil.logCreateRole();
                BaiduDataUtils.onBaiduSdkCreateRole();
                KuaishouSDKUtil.logCreateRole(userInfo.getRoleName());
            } else if (action == CSMasterGameAction.LEVEL_UP) {
                // The level must be numeric; parseInt throws NumberFormatException otherwise.
                GismSDKUtil.logLevelUp(Integer.parseInt(userInfo.getGameLevel()));
                KuaishouSDKUtil.logLevelUp(Integer.parseInt(userInfo.getGameLevel()));
                BaiduDataUtils.onBaiduSdkUpGrade();
                Log.e("libMaster", "grade:" + userInfo.getGameLevel());
                // Example with grade "30": at level 29 TTInited is cleared and roleUpdate is
                // skipped. At level 30 initToutiao runs, createRole fires because the level equals
                // the threshold, and roleUpdate(30) is sent. Level 31 only sends roleUpdate, since
                // initToutiao does nothing once TTInited is true.
                String grade = (String) configInfo.getSdkConfigMap().get("grade");
                if (!TextUtils.isEmpty(grade)) {
                    if (Integer.valueOf(userInfo.getGameLevel()) >= Integer.valueOf(grade)) {
                        initToutiao();
                        if (Integer.valueOf(userInfo.getGameLevel()).intValue() == Integer.valueOf(grade).intValue()) {
                            ToutiaoSDKUtil.createRole(userInfo.getRoleId());
                        }
                    } else {
                        TTInited = false;
                    }
                } else {
                    // With no grade configured, the create-role event fires at level 1. roleUpdate
                    // then depends on TTInited having been set earlier, for example by an
                    // enter-server report.
                    if (Integer.valueOf(userInfo.getGameLevel()) == 1) {
                        ToutiaoSDKUtil.createRole(userInfo.getRoleId());
                    }
                }
                if (TTInited)
                    ToutiaoSDKUtil.roleUpdate(Integer.valueOf(userInfo.getGameLevel()));
            } else if (action == CSMasterGameAction.ENTER_SERVER) {
                // On entering a server, a level at or above the grade initializes Toutiao and a
                // lower level clears the flag. With no grade, the flag is set without calling
                // initToutiao.
                String grade = (String) configInfo.getSdkConfigMap().get("grade");
                if (!TextUtils.isEmpty(grade)) {
                    if (Integer.valueOf(userInfo.getGameLevel()) >= Integer.valueOf(grade)) {
                        initToutiao();
                    } else {
                        TTInited = false;
                    }
                } else {
                    TTInited = true;
                }
            }
        }
    }

    /**
     * Initializes ToutiaoSDKUtil at most once until TTInited is reset; "csgame_test" is used when
     * the game SDK reported no channel.
     */
    private void initToutiao() {
        if (!TTInited) {
            if (!TextUtils.isEmpty(channel)) {
                ToutiaoSDKUtil.initToutiao(mActivity, channel);
                TTInited = true;

            } else {
                ToutiaoSDKUtil.initToutiao(mActivity, "csgame_test");
                TTInited = true;
            }
        }
    }

    @Override
    public boolean hadPlatformQuitUI() {
        return true;
    }

    /**
     * 注销用户
     *
     * @param context
     * @param callBack 回调返回注销结果
     */
    @Override
    public void logout(final Context context, final CSMasterCallBack<String> callBack) {
        CSGameSDK.defaultSDK().logout(context, new AccountManagerFragment.AccountManagerListener() {
            @Override
            public void onLogoutListener() {

                callBack.onSuccess("注销成功");
            }
        });

    }

    /**
     * 退出SDK方法，当执行此方法，需要在quitCallBack 中处理具体的退出逻辑，如是否直接退出整个应用.<br>
     *
     * @param context
     * @param quitCallBack quit接口回调
     */
    @Override
    public void quit(Context context, final CSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");
        // A confirmed exit calls quitCallBack.quit(), and a declined one calls cancel(); the game
        // decides what quitting the application means.
        CSGameSDK.defaultSDK().quit(context, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String msg) {
                quitCallBack.quit();
            }

            @Override
            public void onFailure() {
                quitCallBack.cancel();
            }
        });
    }

    /**
     * @return 需要从配置中获取数据的sdk字段
     */
    @Override
    public String[] getConfigKeys() {

        return new String[]{"gameName", "appName", "gameId", "grade", "switchpay",
                "sdkPayReportOpen", "sdk_zhaoshang_alipay_open", "sdk_red_bag_open"};
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // The base class handles the result first, then it is forwarded to BaiduDataUtils.
        BaiduDataUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getPlatformVersion() {
        return "2.1.7";
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        // Base handling runs before the game SDK is told, and this order is the same for onPause
        // and onDestroy.
        CSGameSDK.defaultSDK().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        CSGameSDK.defaultSDK().onPause(context);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        CSGameSDK.defaultSDK().onDestroy(context);
    }

    @Override
    public void destroySDK(Context context) {
        // Hides the platform float menu shown at login and tells GismSDKUtil that the app is
        // exiting.
        super.destroySDK(context);
        FloatMenuManager.getInstance().hideFloatMenu();
        GismSDKUtil.onExitApp();
    }
}
