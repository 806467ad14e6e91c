/*
 * Shows an agreement page inside a dialog. onCreate inflates the layout by name, configures the
 * WebView the same way as the CSAgreement screen, resolves the address from the type code and
 * loads it. The address is chosen in three passes where later non-empty values win: a built-in
 * default per type, manifest meta-data read through getMETADATA, then SDK config values. The close
 * text dismisses the dialog, and back steps through page history when there is one.
 */
package com.cs.master.widget.agreementView;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.utils.ConfigUtil;

/**
 * 该Dialog主要是展示服务协议等内容
 *
 */
public class CSAppProtcolPanel extends Dialog implements View.OnClickListener {

	private TextView mTxtClose;
	private WebView mWebView;
	/**
	 * Type code yhxy, ysxy or etyx. It stays null with the one-argument constructor, which makes
	 * onCreate fall back to the company-information page.
	 */
	private String type;
	/**
	 * 不指定协议类型的构造方法
	 *
	 * @param context
	 */
	public CSAppProtcolPanel(Context context) {
		super(context);

	}

	/**
	 * 指定协议类型的构造方法，Dialog不可取消
	 *
	 * @param context
	 * @param type 协议类型
	 */
	public CSAppProtcolPanel(Context context, String type) {
		super(context);

		// Not cancelable, so back and outside touches do not close it; only the close text does.
		this.setCancelable(false);
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(getContext(),
				"cs_webview_agreement"));
		mWebView = findViewById(ResourceUtil.getId(getContext(),
				"web_agreement"));
		mTxtClose = findViewById(ResourceUtil.getId(getContext(),
				"txt_agreement_close"));
		WebSettings settings = mWebView.getSettings();
		// 设置渲染的优先级
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 支持js
		settings.setJavaScriptEnabled(true);
		// 支持获取手机位置
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		settings.setDomStorageEnabled(true);
		// 允许获取焦点
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Default per type. The literal is placed first in each equals, so a null type simply
		// matches nothing. Example: type etyx with no manifest or config override loads the child
		// privacy page.
		String url = "https://m.portal.example/alspcompanyImformation";
		if ("yhxy".equals(type))
			url = "https://platform.studio.example/GameAPI/sdk/agreement.html";
		else if ("ysxy".equals(type))
			url = "https://cdn.studio.example/html/lhcs_20211022.html";
		else if ("etyx".equals(type))
			url = "https://m.portal.example/childPrivacyAgreement";
		// 涉及到在manifast中配置相应的协议地址，如果有配置，则以此为主
		// 获取all_protocol的值
		String all_pro = "";
		String yhxy_pro = "";
		String ysxy_pro = "";
		String etxy_pro = "";
		all_pro = getMETADATA("all_protocol");
		yhxy_pro = getMETADATA("yhxy_protocol");
		ysxy_pro = getMETADATA("ysxy_protocol");
		etxy_pro = getMETADATA("etyx_protocol");

		Log.e("protocol", "\nall_pro==" + all_pro
				+ "\nyhxy_pro==" + yhxy_pro + "\nysxy_pro==" + ysxy_pro
				+ "\netxy_pro==" + etxy_pro);
		// & evaluates both sides, so equals is called on each meta-data value regardless of type;
		// getMETADATA never returns null, so there is always a receiver.
		if ("yhxy".equals(type) & !yhxy_pro.equals("")) {
			url = yhxy_pro;
		} else if ("ysxy".equals(type) & !ysxy_pro.equals("")) {
			url = ysxy_pro;
		} else if ("etyx".equals(type) & !etxy_pro.equals("")) {
			url = etxy_pro;
		}

		// 读取配置中的协议地址，有配置则优先于上面的地址
		CSMasterSDKConfigInfo configInfo = ConfigUtil
				.loadConfig(
						getContext(),
						new String[]{ "yhxy_url", "ysxy_url",
								"etyx_url" });
		// The & checks below call equals on all three config values, so the config must supply
		// every key as a string.
		String yhxy_url = (String) configInfo.getSdkConfigMap().get("yhxy_url");
		String ysxy_url = (String) configInfo.getSdkConfigMap().get("ysxy_url");
		String etyx_url = (String) configInfo.getSdkConfigMap().get("etyx_url");
		Log.e("url", "yhxy_url==" + yhxy_url
				+ "\nysxy_url==" + ysxy_url + "\netyx_url==" + etyx_url);
		if ("yhxy".equals(type) & !yhxy_url.equals("")) {
			url = yhxy_url;
		} else if ("ysxy".equals(type) & !ysxy_url.equals("")) {
			url = ysxy_url;
		} else if ("etyx".equals(type) & !etyx_url.equals("")) {
			url = etyx_url;
		}

		mWebView.loadUrl(url);
			// EditText 被输入法遮挡的问题
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// This client cancels the load on any SSL certificate error instead of proceeding, so
			// a page with a bad certificate is not shown.
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView webview,
						SslErrorHandler handler, SslError error) {
					// 证书校验失败时不加载页面
					handler.cancel();
				}
			});


		// The dialog itself is the listener, and onClick tells clicks apart by id.
		mTxtClose.setOnClickListener(this);

	}

	/**
	 * Same lookup as in CSAgreement but through the dialog's context: "-1" on a failed package
	 * lookup, "" when there is no meta-data or no string for the key.
	 */
	public String getMETADATA(String key) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = getContext().getPackageManager().getApplicationInfo(
					getContext().getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (applicationInfo == null) {
			// 获取信息失败
			return "-1";
		} else {
			String info = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(key, "");

			Log.e("tag", "获取Manifest中的" + key + "=="
					+ info);
			return info;
		}
	}

	@Override
	public void onClick(View v) {

		// Ids are resolved from names at run time through ResourceUtil, so this comparison uses
		// the same name as the lookup in onCreate.
		if (v.getId() == ResourceUtil.getId(getContext(), "txt_agreement_close")) {
			this.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to the previous page while one exists. Otherwise the default dialog handling
		// applies, and with the two-argument constructor that does not cancel the dialog, since it
		// is non-cancelable.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
