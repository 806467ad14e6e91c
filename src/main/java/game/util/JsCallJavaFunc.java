/*
 * Entry points that JavaScript calls into, replying through ExportJavaFunction.CallBackToJS keyed
 * by the method name, mostly from work posted to JSBridge.m_Handler. The start request registers a
 * battery receiver and returns platform and device details. Other requests store player identity
 * in GameUtils.clientVO, stop the client and reload the page, or hand payment to SDKManager. The
 * static isFirst and serverName outlive page reloads, so the start reply after freshReq carries
 * the chosen server name and isFirst false.
 */
package game.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.util.ComUtil;
import com.util.PhoneInfoUtil;

import demo.JSBridge;
import demo.MainActivity;

import game.cfg.MainifestCfg;

import eldetia.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

import lanvoMex.SDKManager;

public final class JsCallJavaFunc {

	/**
	 * True only for the first start reply of the process; cleared once that reply is built.
	 */
	private static boolean isFirst = true;

	/**
	 * Set by freshReq before a reload and reset to an empty string by SDKManager when a login
	 * succeeds.
	 */
	public static String serverName;

	private static String value;

	// The activity the battery receiver is registered on, so a reload's start adds no second one.
	private static Context batteryContext;

	//js启动请求：注册电量监听，并回传平台与设备信息
	public static void start(String value){
		// A malformed argument skips receiver registration entirely, but the reply below is still
		// posted.
		try {
			JSONObject p = new JSONObject(value);
			Log.d("fromJS", "来自js首次start请求: " + p.getString("value"));
			if (p.has("isOnline")){
				p.getBoolean("isOnline");
			}

			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			BatteryReceiver batteryReceiver = new BatteryReceiver();
			if (batteryContext != JSBridge.mMainActivity) {
				batteryContext = JSBridge.mMainActivity;
				JSBridge.mMainActivity.registerReceiver(batteryReceiver, ifilter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is built on the handler thread, so device id and notch checks run there rather
		// than on the caller's thread.
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("platform", MainifestCfg.ins().getPlatform());
					obj.put("gameID", "51921");
					obj.put("gameName", "ltsy");
					obj.put("deviceID", PhoneInfoUtil.ins().getDeviceId(JSBridge.mMainActivity));
					obj.put("motchInScreen", ComUtil.hasNotchInScreen(JSBridge.mMainActivity));
					obj.put("isFirst", isFirst);
					obj.put("serverName", serverName);
					isFirst = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "start", obj.toString());
			}
		});
	}

	//js调用发送用户玩家其他信息
	public static void sendUserInfo(String userInfo) throws JSONException {
		Log.d("fromJS", "来自js调用sendUserInfo: " + userInfo);
		JSONObject object=new JSONObject(userInfo);
		// The JSON getters throw on a missing key, and the exception reaches the caller; fields
		// set before the failing one stay set, so a payload without serverId still updates id and
		// name.
		GameUtils.clientVO.setUserID(object.getInt("id"));
		GameUtils.clientVO.setUserName(object.getString("name"));
		GameUtils.clientVO.setServerId(object.getInt("serverId"));
		Log.i("fromJS", "sendUserInfo: "+userInfo);
	}

	//记录js传来的服务器名，回传后刷新页面
	public static void freshReq(final String serverName){
		// Stored before the reload so the next start reply can return it.
		JsCallJavaFunc.serverName = serverName;
		GameUtils.clientRunning = false;
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "freshReq", serverName);
				// javaFresh posts its own runnable, so the reload script runs after this callback
				// has been sent.
				CallJsUtil.javaFresh();
			}
		});
	}

	/**
	 * 断开连接
	 */
	public static void unNetWork(){
		GameUtils.clientRunning = false;
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "unNetWork", "");
				unNetWorkCheckNet();
			}
		});
	}

	/**
	 * Reloads once a network is open; otherwise it shows an alert whose confirmation runs the
	 * check again, repeating until the network returns.
	 */
	private static boolean unNetWorkCheckNet(){
		if (ComUtil.isOpenNetwork(JSBridge.mMainActivity)) {
			CallJsUtil.javaFresh();
			return true;
		} else {
			MainActivity.alertNoNet(integer -> {
				unNetWorkCheckNet();
			}, "连接断开", "请确定网络状况后点击确定重试");
			return false;
		}
	}

	public static void doPay(final String value) {
		JSBridge.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				Log.d("fromJS", "java: " + value);
				SDKManager.doPay(value);
			}
		});
	}

	public static void getWifiSSi() {
		// Runs on the caller's thread without posting to the handler.
		ExportJavaFunction.CallBackToJS(JsCallJavaFunc.class, "getWifiSSi", PhoneInfoUtil.ins().getWifiSSI());
	}

	/**
	 * Logs the argument and always returns 512; testString likewise always returns the same fixed
	 * string.
	 */
	public static double testNumber(final double value) {

		Log.d("fromJS", "java: " + value);

		return 512;
	}

	public static String testString(final String value) {

		Log.d("fromJS", "java: " + value);

		return "LayaBox";
	}

}
