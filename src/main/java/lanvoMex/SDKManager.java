/*
 * Routes JavaScript requests to the CSMaster SDK for login, payment, logout, quit, player
 * reporting and screen capture. Nearly every call posts its SDK work to JSBridge.m_Handler and
 * answers JavaScript through ExportJavaFunction.CallBackToJS or CallJsUtil. SDK login needs two
 * static flags: checkUpdateOver starts it only when fromJsLoginReq is true and isCheckApk is
 * false. It is public, so it can run again once isCheckApk is cleared. A cached login result in
 * GameUtils.clientVO bypasses the SDK and is replayed to JavaScript.
 */
package lanvoMex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.api.CSScreenCapturer;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.util.ComUtil;

import demo.JSBridge;
import demo.MainActivity;

import game.util.CallJsUtil;
import game.util.GameUtils;
import game.util.JsCallJavaFunc;

import eldetia.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public final class SDKManager {
    /**
     * Starts true, blocking SDK login in checkUpdateOver until it is set false.
     */
    public static boolean isCheckApk=true;
    /**
     * Set by login and never cleared in this class, so a later checkUpdateOver still sees the
     * pending request.
     */
    public static boolean fromJsLoginReq;
    public final static void login(){
        fromJsLoginReq =true;
        // Dismisses the splash only when it exists and is showing, so a repeated login call does
        // no harm.
        if (MainActivity.mSplashDialog != null && MainActivity.mSplashDialog.isShowing()) {
            MainActivity.mSplashDialog.dismissSplash();
        }
        // When offline, checkNet shows an alert and login does nothing more; the retry path
        // reloads the page instead of resuming this login.
        if (checkNet()) {
            final CSMasterGotUserInfo info = GameUtils.clientVO.getUserInfo();
            if (info==null) {
                Log.i("test", "login 来自js的登录请求，准备检测是否需要登录");
                checkUpdateOver();
            }else{
                // Replays the cached result, clears serverName and sets clientRunning so power
                // updates start flowing, just as a fresh SDK login does.
                JSBridge.m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //免登录
                        Log.i("test", "login 来自js的登录请求，已有登录信息，免登录");
                        ExportJavaFunction.CallBackToJS(SDKManager.class, "login", GameUtils.resetGotUserInfo(info).toString());
                        JsCallJavaFunc.serverName = "";
                        GameUtils.clientRunning = true;
                    }
                });
            }
        }

    }
    
    private static boolean checkNet() {
        boolean isOpenNetwork = ComUtil.isOpenNetwork(JSBridge.mMainActivity);
        if (isOpenNetwork) {
            return true;
        } else {
            // The alert has an empty title and message; confirming re-runs checkNet, which alerts
            // again while offline and reloads once the network is back.
            MainActivity.alertNoNet(
                integer -> {
                    if (checkNet()) {
                        CallJsUtil.javaFresh();
                    }
                }
            , "", "");
            return false;
        }
    }

    /**
     * 更新检查已结束且有js登录请求时，调起SDK登录
     */
    public static void checkUpdateOver() {
        Log.i("test","checkUpdateOver 检测是否需要登录"+isCheckApk+"-"+fromJsLoginReq);
        // Both conditions are needed: login while isCheckApk is true only logs; a later call after
        // isCheckApk turns false then logs in because fromJsLoginReq stayed true.
        if (!isCheckApk&&fromJsLoginReq) {
            JSBridge.m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    CSMasterSDK.getInstance().login(JSBridge.mMainActivity, new CSMasterCallBack<CSMasterGotUserInfo>() {
                        @Override
                        public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                            // Cached before replying, so a later login call takes the replay path
                            // instead of the SDK.
                            GameUtils.clientVO.setUserInfo(csMasterGotUserInfo);
                            ExportJavaFunction.CallBackToJS(SDKManager.class, "login", GameUtils.resetGotUserInfo(csMasterGotUserInfo).toString());
                            JsCallJavaFunc.serverName = "";
                            GameUtils.clientRunning = true;
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                            // Only two codes are acted on: -1000103 returns to the login view,
                            // clearing clientRunning, and -100101 sends an empty login reply; any
                            // other code is only logged.
                            switch (csMasterErrorInfo.getErrorCode()) {
                                case -1000103:
                                    CallJsUtil.backLoginView();
                                    break;
                                case -100101:
                                    ExportJavaFunction.CallBackToJS(SDKManager.class, "login","");
                                    break;
                                default:
                                    break;
                            }
                            Log.i("info", "onFailed: "+ csMasterErrorInfo.getErrorMsg());
                        }
                    });
                }
            });
        }
    }
    public static void doPay(final String value){
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // Every key below is required; a missing one throws JSONException, the payment
                    // is never started and only a stack trace is printed.
                    JSONObject object =new JSONObject(value);
                    CSMasterCpPayInfo csMasterCpPayInfo = new CSMasterCpPayInfo();
                    // 游戏角色信息
                    CSMasterCpUserInfo.Builder builder = new CSMasterCpUserInfo.Builder();
                    // Numeric JSON fields are read as ints and turned into strings, so roleId 1024
                    // becomes "1024"; the user name comes from the stored SDK login result, so a
                    // login must have succeeded first.
                    builder.setRoleName(object.getString("roleName"))
                            .setRoleId(String.valueOf(object.getInt("roleId")))
                            .setUserName(GameUtils.clientVO.getUserInfo().getUserName())
                            .setGameLevel(String.valueOf(object.getInt("playLevel")))
                            .setVipLevel(String.valueOf(object.getInt("viplevel")))
                            .setZoneName(object.getString("zoneName"))
                            .setBalance(String.valueOf(object.getInt("balance")));
                    csMasterCpPayInfo.setCpUserInfo(builder.build());
                    csMasterCpPayInfo.setDeveloperUrl(object.getString("developerUrl"));
                    csMasterCpPayInfo.setAmount(object.getString("amount"));
                    // Unlike amount, which is passed as a string, ratio and count must be JSON
                    // integers.
                    csMasterCpPayInfo.setRatio(object.getInt("ratio"));
                    csMasterCpPayInfo.setProductName(object.getString("productName"));
                    csMasterCpPayInfo.setProductId(object.getString("productId"));
                    csMasterCpPayInfo.setAppName(object.getString("appName"));
                    csMasterCpPayInfo.setZoneId(object.getString("zoneId"));
                    csMasterCpPayInfo.setZoneName(object.getString("zoneName"));
                    csMasterCpPayInfo.setExtraData(object.getString("extraData"));
                    csMasterCpPayInfo.setProductNameNoCount(object.getString("productNameNoCount"));
                    csMasterCpPayInfo.setCount(object.getInt("count"));


                    CSMasterSDK.getInstance().doPayBySDK(JSBridge.mMainActivity, csMasterCpPayInfo, new CSMasterCallBack<Bundle>() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            Log.i("info", "已发起支付，请查询服务器是否到账"+ bundle.getString("key_order_id"));
                            // JavaScript hears back only on success, receiving the product id;
                            // onFailed only logs.
                            ExportJavaFunction.CallBackToJS(SDKManager.class,"doPay",csMasterCpPayInfo.getProductId());
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                            Log.i("info", "支付失败: "+csMasterErrorInfo.getErrorMsg());
                        }
                    });
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These two queries call the SDK synchronously on the caller's thread, unlike the posted
     * calls.
     */
    public final static String getChannelName() {
        return CSMasterSDK.getInstance().getChannelName();
    }
    public final static boolean hadUserCenter() {
        return CSMasterSDK.getInstance().hadUserCenter();
    }
    public final static void logout(){
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Success and failure both send the player back to the login view, so
                // clientRunning ends up false either way.
                CSMasterSDK.getInstance().logout(JSBridge.mMainActivity, new CSMasterCallBack<String>() {
                    @Override
                    public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                        CallJsUtil.backLoginView();
                    }

                    @Override
                    public void onSuccess(String s) {
                        CallJsUtil.backLoginView();
                    }
                });
            }
        });
    }
    /**
     * The arguments are captured by the runnable and forwarded later on the handler thread.
     */
    public final static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
	    JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().onRequestPermissionsResult(JSBridge.mMainActivity, requestCode, permissions, grantResults);
            }
        });
	}
    public final static void quit(){
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // A platform quit UI decides through the SDK callback; otherwise a local
                // confirmation dialog is shown.
                if (CSMasterSDK.getInstance().hadPlatformQuitUI()) { //渠道有自己的退出界面时走渠道流程


                     CSMasterSDK.getInstance().quit(JSBridge.mMainActivity, new CSMasterQuitCallBack() {
                        @Override
                        public void quit() {
                            // The SDK is destroyed before the activity finishes, on both quit
                            // paths.
                            CSMasterSDK.getInstance().destroySDK(JSBridge.mMainActivity);
                            JSBridge.mMainActivity.finish();
                        }

                        @Override
                        public void cancel() {
                            // Cancelling while offline raises the no-network alert through
                            // checkNet.
                            if (!ComUtil.isOpenNetwork(JSBridge.mMainActivity)) {
                                checkNet();
                            }
                        }
                    });
                } else {
                    new AlertDialog.Builder(JSBridge.mMainActivity)
                            .setTitle("确认退出游戏？")
                            .setPositiveButton("确定", (DialogInterface dialog, int which)->{
                                    CSMasterSDK.getInstance().destroySDK(JSBridge.mMainActivity);
                                    JSBridge.mMainActivity.finish();
                                })
                            .setNegativeButton("取消", (DialogInterface dialog, int which)->{})
                            .show();
                }
            }
        });

    }
    /**
     * 设置SDK截屏时获取游戏画面的回调
     */
    public final static void setScreenCapturer() {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().setScreenCapturer(new CSScreenCapturer() {
                    @Override
                    public Bitmap caputureImage() {
                        // 不提供游戏画面
                        return null;
                    }
                });
            }
        });
    }
    /**
     * 提交礼包码
     */
    public final static void submitGiftCode(String giftCode){
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CSMasterSDK.getInstance().submitGiftCode(JSBridge.mMainActivity, giftCode);
            }
        });
    }

    public final static void submitUserInfo(final String value) {
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    JSONObject object =new JSONObject(value);
                    // Friends list is always null; JSON numbers are read with getInt and the rest
                    // as strings, and a missing key aborts the whole submission.
                    CSMasterPlatformSubUserInfo.Builder builder = new CSMasterPlatformSubUserInfo.Builder();
                    builder.setFriendsList(null)
                            .setGender(object.getString("gender"))
                            .setGuildId(object.getInt("guildId"))
                            .setGuildName(object.getString("guildName"))
                            .setGuildTitleId(object.getInt("guildTitleId"))
                            .setGuildTitleName(object.getString("guildTitleName"))
                            .setPower(object.getInt("power"))
                            .setTransitionNumber(object.getInt("transitionNumber"))
                            .setProfession(object.getString("profession"))
                            .setProfessionId(object.getInt("professionId"))
                            .setRoleId(object.getString("roleId"))
                            .setRoleName(object.getString("roleName"))
                            .setUserName(object.getString("userName"))
                            .setRoleCTime(object.getInt("roleCTime")).setGameLevel(object.getString("gameLevel"))
                            .setZoneId(object.getString("zoneId"))
                            .setZoneName(object.getString("zoneName"))
                            .setBalance(object.getString("balance"))
                            .setVipLevel(object.getString("vip"))
                            .setFirstRechargeAmount(object.getString("firstRechargeAmount"))
                            .setTotalRechargeAmount(object.getString("totalRechargeAmount"))
                            .setCpSign(object.getString("cpSign"))
                            .setCpSignMode(object.getString("cpSignMode"))
                            .setCpTimestamp(object.getInt("cpTimestamp"));
                    // Always reported with the ENTER_SERVER action, whatever the payload.
                    CSMasterSDK.getInstance().submitUserInfo(JSBridge.mMainActivity, CSMasterGameAction.ENTER_SERVER, builder.build());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交玩家在线时长
     */
    public final static void submitUserOnlineTime(final String value){
        JSBridge.m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(value);
                    // Both durations must be JSON integers; the call is skipped if either is
                    // missing.
                    CSMasterSDK.getInstance().submitUserOnlineTime(JSBridge.mMainActivity,object.getInt("userOnlineTime"),object.getInt("totalOnlineTime"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
