/*
 * Wraps the GISM statistics SDK behind static calls that are gated by the shared OPEN flag. init
 * reads the app ID and app name from the sdk.properties asset and decrypts them. It turns
 * reporting on only when both values exist and the channel starts with "uc". Each launch, exit,
 * register, pay, role and level-up call does nothing until init has set OPEN, so init must run
 * first. A later init that fails turns reporting off again.
 */
package com.cs.csgamesdk.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GismSDKUtil {

	public static boolean OPEN = false;

	/**
	 * Example: channel "uc_01" with both keys present sets OPEN and initialises GISM, while
	 * channel "huawei" or a missing key leaves OPEN false.
	 */
	public static void init(Application context, String channel){
		String appid = getProperties(context, "gismAppID");
		String appName = getProperties(context, "gismAppName");
		if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appName)
				&& !TextUtils.isEmpty(channel) && channel.startsWith("uc")) {
			Log.e("stat", "GISM init not null");
			OPEN = true;
			GismSDK.init(GismConfig.newBuilder(context)
					.appID(appid)
					.appName(appName)
					.appChannel(channel)
					.build());
			System.out.println("GISM init success");

		} else {
			Log.e("stat", "GISM init  null");
			OPEN = false;
		}
	}

	public static void onLaunchApp(){
		if (OPEN) {
			Log.e("stat", "GISM launchApp");
			GismSDK.onLaunchApp();
		}
	}

	public static void onExitApp(){
		if (OPEN) {
			Log.e("stat", "GISM exitApp");
			GismSDK.onExitApp();
		}
	}

	public static void logRegister(String regType){
		if (OPEN) {
			Log.e("stat", "GISM register");
			GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
					.isRegisterSuccess(true)
					.registerType(regType)
					.build());//注册成功
		}
	}

	/**
	 * pay_money must parse as a float, so "30" is reported as 30.0. A null or non-numeric string
	 * makes Float.parseFloat throw to the caller.
	 */
	public static void logPay(String pay_money){
		if (OPEN) {
			Log.e("stat", "GISM pay");
			GismSDK.onEvent(GismEventBuilder.onPayEvent()
					.isPaySuccess(true)
					.payAmount(Float.parseFloat(pay_money))
					.build());//充值成功
		}
	}

	public static void logCreateRole(){
		if (OPEN) {
			Log.e("stat", "GISM createRole");
			GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
		}
	}

	public static void logLevelUp(int level){
		if (OPEN) {
			Log.e("stat", "GISM levelUp");
			GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
					.level(level)
					.build());
		}
	}
	
	/**
	 * Reopens and parses sdk.properties on every call. A read failure, a missing key or a blank
	 * value gives null; otherwise the trimmed value is passed through DecryptUtil.decrypt.
	 */
	private static String getProperties(Context context, String key) {  
		Properties pro = new Properties();  
		try {  
			InputStream is = context.getAssets().open("sdk.properties");  
			pro.load(is);  
			is.close();
		} catch (IOException e) {  
			return null;
		}
		// The "" default lets trim run on a missing key, which then maps to null below.
		String value = pro.getProperty(key, "").trim();
		if (TextUtils.isEmpty(value)) {
			return null;
		} else {
			value = DecryptUtil.decrypt(value);
			return value;
		}
	}
    
}
