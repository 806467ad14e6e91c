/*
 * Reports iQiyi QiLin conversion events (register, login, purchase, role creation, upgrade) and
 * resume/destroy hooks through static methods gated by OPEN. init reads and decrypts iqiyi_appid
 * from the sdk.properties asset. It enables reporting only when that value exists and the channel
 * starts with "iqiyi", passing the channel and oaid on to QiLinTrans.init. Every other method is a
 * no-op until that succeeds, so init must be called first.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.qilin.trans.QiLinTrans;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class IqiyiSDKUtil {

	public static boolean OPEN = false;

	/**
	 * Example: channel "iqiyi_a" with an app ID sets OPEN; channel "uc_01" clears it even if an
	 * app ID exists.
	 */
	public static void init(Context context, String channel, String oaid){
		String appid = getProperties(context, "iqiyi_appid");
		if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(channel) && channel.startsWith("iqiyi")) {
			Log.e("stat", "iqiyi init not null");
			OPEN = true;
			QiLinTrans.init(context, appid, channel, oaid);
			System.out.println("iqiyi SDK init success");

		} else {
			Log.e("stat", "iqiyi init  null");
			OPEN = false;
		}
	}
	
	public static void logRegister(){
		if (OPEN) {
			Log.e("stat", "iqiyi logRegister");
			QiLinTrans.uploadTrans("register");
		}
	}

	public static void logLogin(){
		if (OPEN) {
			Log.e("stat", "iqiyi logLogin");
			QiLinTrans.uploadTrans("login");
		}
	}

	public static void logPay(String pay_money){
		if (OPEN) {
			Log.e("stat", "iqiyi pay");
			try {
				JSONObject jsonObject = new JSONObject();
				// The amount is truncated to an int, so "6.99" becomes 6. A null or non-numeric
				// string throws inside the try, and the purchase event is then dropped without any
				// log.
				jsonObject.put("money", (int)Double.parseDouble(pay_money));
				QiLinTrans.uploadTrans("purchase", jsonObject);
			} catch (Exception e) {

			}
		}
	}

	public static void logCreateRole(String roleName){
		if (OPEN) {
			Log.e("stat", "iqiyi createRole");
			QiLinTrans.uploadTrans("create_role");
		}
	}

	public static void logLevelUp(int level){
		if (OPEN) {
			Log.e("stat", "iqiyi logLevelUp");
			QiLinTrans.uploadTrans("upgrade");
		}
	}

	public static void iqiyiOnResume(){
		if (OPEN) {
			Log.e("stat", "iqiyi iqiyiOnResume");
			QiLinTrans.onResume();
		}
	}

	public static void iqiyiOnDestroy(Activity activity){
		if (OPEN) {
			Log.e("stat", "iqiyi iqiyiOnDestroy");
			QiLinTrans.onDestroy();
		}
	}

	/**
	 * Same lookup as in the GISM helper: an unreadable asset, missing key or blank value yields
	 * null, and anything else is decrypted.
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
		String value = pro.getProperty(key, "").trim();
		if (TextUtils.isEmpty(value)) {
			return null;
		} else {
			value = DecryptUtil.decrypt(value);
			return value;
		}
	}

}
