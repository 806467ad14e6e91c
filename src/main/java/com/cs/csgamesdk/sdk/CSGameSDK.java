/*
 * Wraps the platform's HTTP API for a game. Every server call is a form POST through
 * CSGameSDKMasterAsyTask, and replies are bound with fastjson through parse. Shared statics carry
 * state between calls, so init must run before login, the reports or the pay report check, because
 * they all read mGameParams. Login must succeed before checkLogin, the role reports and
 * gameOnline, which send the userName and sessionId it stores. logout clears that state and stops
 * the queued session check.
 */
package com.cs.csgamesdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.entity.CSGamePayInfo;
import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.CSResponse;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.ui.AccountManagerFragment;
import com.cs.csgamesdk.util.GismSDKUtil;
import com.cs.csgamesdk.util.IqiyiSDKUtil;
import com.cs.csgamesdk.util.KuaishouSDKUtil;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.SdkReportOrderUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.UniqueIDUtil;
import com.cs.csgamesdk.util.WechatUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform SDK: quick login with the device's unique id, the session check, role reports, pay,
 * logout and the exit confirm. The statics hold the signed-in account and the game's params for
 * the SDK screens.
 */
public class CSGameSDK {
    /**
     * Every user call posts to this one endpoint; the calls differ only in their form fields,
     * above all a.
     */
    private static final String API = "https://sdk.example/api.php";
    private static final String PAY_URL = "https://sdk.example/api/sdk/v1/pay.php";
    /**
     * How often checkLogin asks the server whether the session is still valid.
     */
    public static final long CHECK_LOGIN_INTERVAL = 60 * 1000L;

    /**
     * Set by login and cleared by logout; every report and the session check send it as username.
     */
    public static String userName;
    /**
     * Set by init; login, gameOnline, roleParams and doPay's report flag read it, so init has to
     * come first.
     */
    public static GameParams mGameParams;
    /**
     * The Activity from init; the session check posts with it, since that check has no context of
     * its own.
     */
    public static Context mContext;
    /**
     * Told when the session check finds the session rejected; the check allows it to be null.
     */
    public static LogoutListener listener;
    /**
     * Created on first use by checkLogin; logout touches it only when it exists.
     */
    public static Handler mainThreadCheckHandler;
    /**
     * The current check task, kept so that a later checkLogin or logout can remove its queued run.
     */
    public static Runnable checkTimeRunnable;

    private static CSGameSDK instance;
    /**
     * The session issued at login and sent with each check; it lives only in memory.
     */
    private static String sessionId;

    public interface LogoutListener {
        void onLogout();
    }

    /**
     * Built lazily under the class lock; the instance holds no state of its own, because all state
     * lives in the statics.
     */
    public static synchronized CSGameSDK defaultSDK() {
        if (instance == null) {
            instance = new CSGameSDK();
        }
        return instance;
    }

    /**
     * Keeps the game's params and starts what reports on the channel: the analytics gates, WeChat
     * and the OAID query (iQIYI needs the OAID).
     */
    public void init(final Activity activity, GameParams params) {
        mContext = activity;
        mGameParams = params;
        final String channel = getChannel(activity);
        GismSDKUtil.init(activity.getApplication(), channel);
        KuaishouSDKUtil.init(activity, channel);
        WechatUtil.regToWx(activity);
        // IqiyiSDKUtil is started only from the success callback, once an OAID is known.
        OaIdUtils.initOAID(activity, new CSOAIDCallBack() {
            @Override
            public void getOAIDSuccess(String oaid) {
                IqiyiSDKUtil.init(activity, channel, oaid);
            }
        });
    }

    /**
     * The activation reports of the gates.
     */
    public void dataActive(Activity activity) {
        GismSDKUtil.onLaunchApp();
        KuaishouSDKUtil.logAppActive();
    }

    public void setOnLogoutListener(LogoutListener logoutListener) {
        listener = logoutListener;
    }

    /**
     * The channel from the manifest meta-data CS_CHANNEL, or "" when there is none.
     */
    public String getChannel(Context context) {
        try {
            // metaData is null when the manifest declares no meta-data. That NullPointerException,
            // like a missing package, falls into the catch and yields "".
            String channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CS_CHANNEL");
            return channel == null ? "" : channel;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Quick login: the server signs in (or registers) the account of this device's unique id.
     */
    public void login(final Context context, final CSCallback<LoginResponse> callback) {
        // The unique id is fetched first. Only its success leads to the login request, and its
        // failure goes straight to onFailure.
        UniqueIDUtil.getUniqueId(context, new CSCallback<String>() {
            @Override
            public void onSuccess(int code, String uniqueId) {
                Map<String, Object> params = new HashMap<>();
                params.put("m", "User");
                params.put("c", "Login");
                params.put("a", "quick");
                params.put("unique_id", uniqueId);
                params.put("game_id", mGameParams.getGameId());
                // false keeps the user from closing the loading dialog while the login request
                // runs.
                CSGameSDKMasterAsyTask.newInstance().doPost(context, API, params, "正在登录...", false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        LoginResponse login = parse(response, LoginResponse.class);
                        // status arrives as text, and only "1" counts as success; an unparsable
                        // body gives null and takes the same failure path.
                        if (login == null || !"1".equals(login.getStatus())) {
                            Log.e("CSGameSDK", "登录失败：" + response);
                            callback.onFailure();
                            return;
                        }
                        userName = login.getUsername();
                        sessionId = login.getSessionId();
                        // The name is also saved in preferences, but sessionId stays in memory, so
                        // the session check needs a login in this process.
                        SharedPreferenceUtil.savePreference(context, "userName", userName);
                        // Code 1 on success, as doPay and quit also answer.
                        callback.onSuccess(1, login);
                    }

                    @Override
                    public void onCancel() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Checks the session every CHECK_LOGIN_INTERVAL. Once the server no longer accepts it (the
     * account signed in elsewhere, say), the float menu hides and the logout listener is told.
     */
    public void checkLogin() {
        // Created once and reused by later calls and by logout.
        if (mainThreadCheckHandler == null) {
            mainThreadCheckHandler = new Handler(Looper.getMainLooper());
        }
        // Drops the queued run of the previous task, so a repeated call starts the one-minute wait
        // over.
        mainThreadCheckHandler.removeCallbacks(checkTimeRunnable);
        checkTimeRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("m", "User");
                params.put("c", "Login");
                params.put("a", "check");
                // userName and sessionId are read each time the check runs, not when checkLogin
                // was called, so a later login changes what is checked.
                params.put("username", userName);
                params.put("session_id", sessionId);
                // With no loading text, this background check never shows a dialog.
                CSGameSDKMasterAsyTask.newInstance().doPost(mContext, API, params, null, false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        CSResponse check = parse(response, CSResponse.class);
                        // Only an explicit status "0" ends the loop; any other status, or an
                        // unparsable body, schedules the next check.
                        if (check != null && "0".equals(check.getStatus())) {
                            Log.e("CSGameSDK", "登录失效：" + check.getMsg());
                            // On this path nothing reposts the task, so the checks stop until
                            // checkLogin runs again.
                            FloatMenuManager.getInstance().hideFloatMenu();
                            if (listener != null) {
                                listener.onLogout();
                            }
                        } else {
                            mainThreadCheckHandler.postDelayed(checkTimeRunnable, CHECK_LOGIN_INTERVAL);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A network failure or a non-2xx answer tries again a minute later instead
                        // of signing the user out.
                        mainThreadCheckHandler.postDelayed(checkTimeRunnable, CHECK_LOGIN_INTERVAL);
                    }
                });
            }
        };
        // The first check waits a full interval; none is sent at once.
        mainThreadCheckHandler.postDelayed(checkTimeRunnable, CHECK_LOGIN_INTERVAL);
    }

    /**
     * Tells the server the account went on or off line in this game.
     */
    public void gameOnline(Context context, boolean online) {
        Map<String, Object> params = new HashMap<>();
        params.put("a", "online");
        params.put("username", userName);
        params.put("game_id", mGameParams.getGameId());
        // Sent as 1 or 0; encode turns the Integer into its digits.
        params.put("online", online ? 1 : 0);
        post(context, params);
    }

    /**
     * Reports entering a server with the role.
     */
    public void enterdata(Activity activity, Entrydata entrydata) {
        // roleParams supplies the account and role fields; only a differs between this report and
        // reportRole.
        Map<String, Object> params = roleParams(entrydata);
        params.put("a", "enter");
        post(activity, params);
    }

    /**
     * Reports the role with its event type: create, enter or levelup.
     */
    public void reportRole(Activity activity, String type, Entrydata entrydata) {
        Map<String, Object> params = roleParams(entrydata);
        params.put("a", "role");
        // The type is passed through as given; nothing here checks it against create, enter or
        // levelup.
        params.put("type", type);
        post(activity, params);
    }

    /**
     * Posts the order. A paid order answers its order id; with sdk_pay_report_open the gates get
     * the pay report, once per order. Anything else is a failure.
     */
    public void doPay(final Activity activity, final CSGamePayInfo payInfo, final CSCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", payInfo.getUserName());
        params.put("game_id", payInfo.getGameID());
        params.put("game", payInfo.getGame());
        params.put("server", payInfo.getServer());
        params.put("server_name", payInfo.getServer_name());
        params.put("role_name", payInfo.getRoleName());
        params.put("total_fee", payInfo.getTotal_fee());
        params.put("body", payInfo.getBody());
        params.put("extra_info", payInfo.getExtra_info());
        // Posted to PAY_URL rather than API, with a loading dialog the user cannot close.
        CSGameSDKMasterAsyTask.newInstance().doPost(activity, PAY_URL, params, "正在支付...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Bound as a generic fastjson JSONObject; getString returns the status as text
                // whether the server sends it as text or as a number.
                JSONObject pay = parse(response, JSONObject.class);
                if (pay == null || !"1".equals(pay.getString("status"))) {
                    Log.e("CSGameSDK", "支付未完成：" + response);
                    callback.onFailure();
                    return;
                }
                String orderId = pay.getString("order_id");
                if (mGameParams.isSdk_pay_report_open()) {
                    // Expired ids are cleared first, then this id is checked against the saved
                    // ones, so the gates hear of an order only while its id is not yet saved.
                    SdkReportOrderUtil.clearExpireOrder(activity);
                    if (!SdkReportOrderUtil.checkOrderId(activity, orderId)) {
                        // Each gate gets total_fee as the text from CSGamePayInfo, such as "6.00";
                        // the order id is saved only after all four calls return.
                        ToutiaoSDKUtil.collectToutiaoPay(payInfo.getUserName(), 1, "csgame", payInfo.getTotal_fee());
                        GismSDKUtil.logPay(payInfo.getTotal_fee());
                        KuaishouSDKUtil.logPay(payInfo.getTotal_fee());
                        IqiyiSDKUtil.logPay(payInfo.getTotal_fee());
                        SdkReportOrderUtil.saveOrderId(activity, orderId);
                    }
                }
                // Success is answered whether or not the reports ran.
                callback.onSuccess(1, orderId);
            }

            @Override
            public void onCancel() {
                callback.onFailure();
            }
        });
    }

    /**
     * Signs the account out here: offline on the server, no session check, no float menu.
     */
    public void logout(Context context, AccountManagerFragment.AccountManagerListener logoutListener) {
        // This runs first because gameOnline reads userName right now, and the lines below clear
        // it.
        gameOnline(context, false);
        if (mainThreadCheckHandler != null) {
            // Removes the queued session check so that no more checks run for the signed-out
            // account.
            mainThreadCheckHandler.removeCallbacks(checkTimeRunnable);
        }
        userName = null;
        sessionId = null;
        FloatMenuManager.getInstance().hideFloatMenu();
        SensorManagerHelper.stop();
        // The caller's listener runs at once, after the local state is cleared and before the
        // offline report is answered.
        logoutListener.onLogoutListener();
    }

    /**
     * The platform's exit confirm: exit answers onSuccess, cancel onFailure.
     */
    public void quit(Context context, final CSCallback<String> callback) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // ends only through one of its two buttons.
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(1, "quit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFailure();
                    }
                })
                .show();
    }

    /**
     * context must be an Activity, because some gates take it cast; the same holds for onPause and
     * onDestroy.
     */
    public void onResume(Context context) {
        ToutiaoSDKUtil.toutiaoOnResume(context);
        KuaishouSDKUtil.kuaishouOnResume((Activity) context);
        IqiyiSDKUtil.iqiyiOnResume();
    }

    public void onPause(Context context) {
        ToutiaoSDKUtil.toutiaoOnPause(context);
        KuaishouSDKUtil.kuaishouOnPause((Activity) context);
    }

    public void onDestroy(Context context) {
        IqiyiSDKUtil.iqiyiOnDestroy((Activity) context);
    }

    /**
     * Builds a fresh map on each call; encode then turns every Entrydata value into text through
     * String.valueOf.
     */
    private static Map<String, Object> roleParams(Entrydata entrydata) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("game_id", mGameParams.getGameId());
        params.put("role_id", entrydata.getRole_id());
        params.put("role_name", entrydata.getRole_name());
        params.put("role_level", entrydata.getRole_level());
        params.put("role_vip", entrydata.getRole_vip());
        params.put("role_power", entrydata.getRole_power());
        params.put("role_first_money", entrydata.getRole_first_money());
        params.put("role_total_money", entrydata.getRole_total_money());
        params.put("server_id", entrydata.getServiceId());
        params.put("server_name", entrydata.getServer_name());
        params.put("create_role_time", entrydata.getCreate_role_time());
        params.put("cp_sign", entrydata.getCp_sign());
        params.put("cp_timestamp", entrydata.getCp_timestamp());
        params.put("cp_sign_mode", entrydata.getCp_sign_mode());
        return params;
    }

    /**
     * A report the game does not wait for: the answer is only logged.
     */
    private static void post(Context context, Map<String, Object> params) {
        // Fire-and-forget: no dialog, and the answer or the failure is only logged under the value
        // of a.
        CSGameSDKMasterAsyTask.newInstance().doPost(context, API, params, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("CSGameSDK", params.get("a") + "：" + response);
            }

            @Override
            public void onCancel() {
                Log.e("CSGameSDK", params.get("a") + " failed");
            }
        });
    }

    /**
     * The reply as that type, or null when it is empty or no JSON.
     */
    public static <T> T parse(String response, Class<T> type) {
        try {
            // fastjson maps fields by name, so a reply that lacks a field leaves it at its
            // default; an exception, as for malformed JSON, becomes null.
            return JSON.parseObject(response, type);
        } catch (Exception e) {
            return null;
        }
    }
}
