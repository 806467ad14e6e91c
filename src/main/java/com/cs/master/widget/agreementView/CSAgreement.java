/*
 * Shows one agreement web page in a full-screen activity. The WebView is set up for JavaScript,
 * DOM storage and cache-first loading, and it loads the URL passed in the "typeUrl" intent extra.
 * The close text finishes the activity. getString and getMETADATA resolve an agreement address
 * from a type code through built-in defaults, manifest meta-data and SDK config, with later
 * non-empty sources winning. Back steps through page history before leaving, and the WebView is
 * destroyed with the activity.
 */
package com.cs.master.widget.agreementView;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.utils.ConfigUtil;

public class CSAgreement extends CSBaseActivity {

	private WebView mWebView;
	private TextView mTxtClose;
	
	private String userName;
	private String game;
	private String server;
	private String body;
	private String total_fee;
	private String extra_info;
	private String gameID;

	@Override
	protected void findViewById() {
		// Views are fetched by their layout name strings, and these names must match ids in the
		// csgame_new_webview_agreement layout.
		mWebView = (WebView) findViewById("web_agreement");
		mTxtClose = (TextView) findViewById("txt_agreement_close");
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
		// Cache-first: a cached copy of a page is shown even if stale, and the network is used
		// only when nothing is cached. An updated agreement page may therefore keep showing its
		// cached version.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	@Override
	protected void loadViewLayout() {
		setContentView("csgame_new_webview_agreement");
	}

	@Override
	protected void processLogic() {
			// The page address comes only from the typeUrl extra set by the caller; the type extra
			// sent with it is not read here.
			String typeUrl =  getIntent().getStringExtra("typeUrl");

			Log.e("url", "url===========" + typeUrl);
			mWebView.loadUrl(typeUrl);
			// EditText 被输入法遮挡的问题
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// A WebView holds a single client, so setListener, which also installs one, either
			// replaces this client or is replaced by it, depending on which runs later. Only this
			// client cancels pages that have certificate errors.
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView webview,
						SslErrorHandler handler, SslError error) {
					// 证书校验失败时不加载页面
					handler.cancel();
				}
			});
	}

	/**
	 * Resolves an agreement URL for a type code in three passes, each overriding the last. First
	 * comes a built-in default, where any code other than yhxy, ysxy or etyx gets the
	 * company-information page. Then a non-empty manifest meta-data value, then a non-empty SDK
	 * config value. Example: type ysxy with ysxy_protocol empty and ysxy_url set in config returns
	 * the config URL.
	 */
	private String getString(String type) {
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
		 // getMETADATA returns "-1" when the package info cannot be read; that value is non-empty,
		 // so it would pass the checks below and become the URL.
		 all_pro = getMETADATA("all_protocol");
		yhxy_pro = getMETADATA("yhxy_protocol");
		ysxy_pro = getMETADATA("ysxy_protocol");
		etxy_pro = getMETADATA("etyx_protocol");

		Log.e("1protocol", "\nall_pro==" + all_pro
				+ "\nyhxy_pro==" + yhxy_pro + "\nysxy_pro==" + ysxy_pro
				+ "\netxy_pro==" + etxy_pro);
			// & evaluates both operands, so equals runs on the meta-data value even when the type
			// does not match. getMETADATA never returns null, so each call has a receiver.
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
						this,
						new String[]{ "yhxy_url", "ysxy_url",
								"etyx_url" });
		// Each config value is cast to String, and the & checks below call equals on all of them
		// whatever the type, so the loaded config must supply all three keys.
		String yhxy_url = (String) configInfo.getSdkConfigMap().get("yhxy_url");
		String ysxy_url = (String) configInfo.getSdkConfigMap().get("ysxy_url");
		String etyx_url = (String) configInfo.getSdkConfigMap().get("etyx_url");
		Log.e("url==", "yhxy_url==" + yhxy_url
				+ "\nysxy_url==" + ysxy_url + "\netyx_url==" + etyx_url);
		if ("yhxy".equals(type) & !yhxy_url.equals("")) {
			url = yhxy_url;
		} else if ("ysxy".equals(type) & !ysxy_url.equals("")) {
			url = ysxy_url;
		} else if ("etyx".equals(type) & !etyx_url.equals("")) {
			url = etyx_url;
		}

		return url;
	}

	/**
	 * Reads one string from the application's manifest meta-data. It returns "-1" if the package
	 * info lookup throws, "" when the app has no meta-data bundle or the key has no string value,
	 * and otherwise the stored string.
	 */
	public String getMETADATA(String key) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (applicationInfo == null) {
			// 获取信息失败
			return "-1";
		} else {
			String info = applicationInfo.metaData == null ? "" : applicationInfo.metaData.getString(key, "");

			Log.e("tag1", "获取Manifest中的" + key + "=="
					+ info);
			return info;
		}
	}

	@Override
	protected void getExtraParams() {

	}


	@Override
	protected void setListener() {
		mTxtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Keeps link navigation inside this WebView: each clicked URL is loaded here, and
		// returning true tells the WebView the load was handled, so no external browser opens.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history; only when there is no earlier page does it fall
		// through to the default handling that leaves the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Adds translucent status and navigation bar flags to this window; flags accumulate, so
		// repeated calls change nothing further.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed and the WebView destroyed after the activity teardown; it must
		// not be used afterwards.
		mWebView.removeAllViews();
		mWebView.destroy();
	}

}
