/*
 * Hosts the game: onCreate binds the CSMasterSDK singleton to this activity, shows a SplashDialog,
 * and builds the GameEngine plugin whose view becomes the content. initEngine then checks
 * connectivity and, while SDKManager.isCheckApk is set, runs an APK update check that ends in
 * SDKManager.checkUpdateOver or finish. Each lifecycle callback is forwarded to the SDK, and
 * resume, pause and destroy reach the plugin only once isLoad is true. The no-network alert lives
 * in static fields and is built on JSBridge.m_Handler, so JSBridge.mMainActivity must be set
 * before alertNoNet runs or the splash polls the network.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.util.ComUtil;

import game.util.CallJsUtil;
import game.util.GameUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import eldetia.autoupdateversion.AutoUpdateAPK;
import eldetia.game.IMarket.IPlugin;
import eldetia.game.Market.GameEngine;
import eldetia.game.config.config;

import lanvoMex.SDKManager;

public class MainActivity extends Activity {
    /**
     * Static and replaced on each onCreate; checkNet's retry path reads it to clear the splash's
     * pending refresh flag.
     */
    public static SplashDialog mSplashDialog;

    private IPlugin mPlugin = null;
    private View gameView;
    /**
     * Set only after game_plugin_init succeeds in initEngine; until then mPlugin may still be
     * null, so every lifecycle forward checks this first.
     */
    boolean isLoad = false;
    private long lastBack = 0L;


    /**
     * Request code that onActivityResult matches to rerun the update check when the launched
     * screen returns.
     */
    public static final int AR_CHECK_UPDATE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is bound before the window features are requested; requestFeature must come
        // before setContentView, which initEngine calls later.
        CSMasterSDK.getInstance().initGameActivity(this);
        CSMasterSDK.getInstance().onCreate(this);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be assigned before showSplash, because SplashDialog.show checks connectivity with
        // JSBridge.mMainActivity as its context.
        JSBridge.mMainActivity = this;
        mSplashDialog = new SplashDialog(this);
        // These tips are cycled by the splash every two seconds until it is dismissed.
        mSplashDialog.setTips(getResources().getStringArray(com.jy.game.R.array.splash_tips));
        mSplashDialog.showSplash();
        hideBottomNav(this);

        initEngine();

        // On an account switch from the SDK float view, the new user info is stored and the script
        // is told: "true" on success, an empty string on failure.
        CSMasterSDK.getInstance().setFloatViewSwitchAccountListener(this, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                GameUtils.clientVO.setUserInfo(csMasterGotUserInfo);
                CallJsUtil.switchAccountBack("true");
            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                CallJsUtil.switchAccountBack("");
            }
        });
    }

    /**
     * Options must be set on the plugin before game_plugin_init, and the view is taken only after
     * init; isLoad is raised between those steps so the lifecycle forwards can start reaching the
     * plugin.
     */
    public void initEngine() {
        RuntimeProxy proxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(proxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", "https://cdn.example/PhoneResource_1/bin/zh-cn/index.js");
        mPlugin.game_plugin_init(3);
        isLoad = true;
        gameView = mPlugin.game_plugin_get_view();
        gameView.setKeepScreenOn(true);
        setContentView(gameView);
        Log.i("test", "https://cdn.example/PhoneResource_1/bin/zh-cn/index.js");
        // The result is ignored; offline, this only raises the retry alert, and checkApkUpdate
        // still runs and checks the network on its own.
        checkNet();
        checkApkUpdate(this);
    }

    /**
     * Returns true when the network is up; otherwise posts the no-network alert and returns false.
     * Retry calls checkNet again, so each failed retry shows another alert through the shared
     * builder; on success it clears the splash's needFreshPage so the splash does not refresh as
     * well, then asks the script to refresh.
     */
    private boolean checkNet() {
        if (ComUtil.isOpenNetwork(this)) {
            return true;
        }
        alertNoNet((v) -> {
            if (checkNet()) {
                if (mSplashDialog != null) {
                    if (mSplashDialog.isShowing())
                        mSplashDialog.setNeedFreshPage(false);
                }
                CallJsUtil.javaFresh();
            }

        }, "", "");
        return false;
    }

    private void initBugly() {
        // 获取当前包名
        String packageName = getApplicationContext().getPackageName();
// 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
    }

    /**
     * Offers to open the wireless settings, with requestCode for onActivityResult. Declining
     * finishes the activity. The context is cast, so it must be an Activity.
     */
    public void settingNetwork(final Context context, final int requestCode) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        alertBuilder.setPositiveButton("是", (dialog, which) -> {
            try {
                Intent intent;
                // Above API 10 the public wireless-settings action is used; older releases address
                // the settings component directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction(Intent.ACTION_VIEW);
                }
                ((Activity) context).startActivityForResult(intent, requestCode);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        alertBuilder.setNegativeButton("否", (dialog, which) -> {
            dialog.cancel();
            ((Activity) context).finish();

        });
        AlertDialog alert = alertBuilder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * If IsHandleUpdateAPK in the loaded config is anything but "0" (also the default when the key
     * is absent), AutoUpdateAPK runs and its value is handed to callBack; otherwise callBack
     * receives 1 at once. With no network neither branch runs and callBack is not called.
     */
    public void checkApkUpdate(Context context, ValueCallback<Integer> callBack) {
        if (ComUtil.isOpenNetwork(context)) {
            if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, (v) -> {
                    Log.e("", ">>>>>>>>>>>>>>>>>>");
                    callBack.onReceiveValue(v);
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callBack.onReceiveValue(1);
            }
        }
    }

    /**
     * Runs only while SDKManager.isCheckApk is set. The config must be loaded here before the
     * two-argument overload reads it. A result of 1 clears the flag and calls checkUpdateOver; any
     * other value finishes the activity. Offline, the check is skipped and handled the same way as
     * a result of 1.
     */
    public void checkApkUpdate(Context context) {
        if (SDKManager.isCheckApk) {
            if (ComUtil.isOpenNetwork(context)) {
                // The leading slash makes the path absolute on the class loader, so config.ini has
                // to be packaged under /assets at that root.
                InputStream is = this.getClass().getResourceAsStream("/assets/" + "config.ini");
                config.GetInstance().init(is);
                this.checkApkUpdate(context, (v) -> {
                    if (v == 1) {
                        Log.i("test", "checkApkUpdate 完成检测，无版本更新，请求登录");
                        SDKManager.isCheckApk = false;
                        SDKManager.checkUpdateOver();
                    } else {
                        Log.i("test", "checkApkUpdate 完成检测，无版本更新完成，退出程序重新安装");
                        finish();
                    }
                });
            } else {
                Log.i("test", "checkApkUpdate 没有网络，忽略检测更新，请求登录");
                SDKManager.isCheckApk = false;
                SDKManager.checkUpdateOver();
            }
        }

    }

    @Override
    protected void onStart() {
        CSMasterSDK.getInstance().onStart(this);
        super.onStart();

    }

    @Override
    protected void onResume() {
        CSMasterSDK.getInstance().onResume(this);
        super.onResume();
        // mPlugin is null until initEngine has run, hence the isLoad guard here and in onPause and
        // onDestroy.
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
    }

    @Override
    protected void onPause() {
        CSMasterSDK.getInstance().onPause(this);
        super.onPause();
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
    }

    @Override
    protected void onStop() {
        CSMasterSDK.getInstance().onStop(this);
        super.onStop();

    }

    @Override
    protected void onRestart() {
        CSMasterSDK.getInstance().onRestart(this);
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        CSMasterSDK.getInstance().onDestroy(this);
        super.onDestroy();
        // The plugin is torn down after super, and a splash still showing is dismissed so its
        // window does not outlive the activity.
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
        if (mSplashDialog != null) {
            if (mSplashDialog.isShowing()) {
                mSplashDialog.dismiss();
            }
        }
        // The no-network dialog's builder is bound to this activity; the next one makes its own.
        builder = null;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CSMasterSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back with AR_CHECK_UPDATE, for example from settingNetwork called with it, repeats
        // the update check.
        if (requestCode == AR_CHECK_UPDATE) {
            checkApkUpdate(MainActivity.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
        CSMasterSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        System.out.println("---------onBackPressed-------------------");
        // Back never finishes the activity directly; leaving is handled by SDKManager.quit.
        SDKManager.quit();
    }

    public void hideBottomNav(Activity activity) {
        // The first call resets the flags; the second hides the navigation and status bars in
        // sticky immersive mode, so a swipe reveals them only briefly.
        View decorView = activity.getWindow().getDecorView();
        // 隐藏虚拟按键，并且全屏
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏虚拟按键
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. Arguments there are NUL-separated, and trim
     * drops trailing NULs because they are below the space character. Returns null on any error;
     * an empty line is returned unchanged.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Shared across calls. The builder is created once per activity, bound to JSBridge.mMainActivity.
     * alert holds the most recently shown dialog, so closeAlert hides that one only.
     */
    private static AlertDialog alert = null;
    private static AlertDialog.Builder builder = null;

    /**
     * Uses hide, not dismiss; the reference is replaced by the next alertNoNet call. The splash
     * calls this when the network comes back.
     */
    public static void closeAlert() {
        if (alert != null) {
            if (alert.isShowing()) {
                alert.hide();
            }
        }
    }

    /**
     * Posted to JSBridge.m_Handler, so the dialog is built on that handler's thread and this
     * method returns at once. A null or empty title or message falls back to a default; checkNet
     * passes "" for both, so it always gets the defaults. The shared builder is reused, so texts
     * and buttons are overwritten on each call, and each call shows a new dialog. Retry passes 1
     * to callBack, and exit calls SDKManager.quit.
     */
    public static void alertNoNet(ValueCallback<Integer> callBack, String title, String message) {
        JSBridge.m_Handler.post(() -> {
            if (builder == null) {
                builder = new AlertDialog.Builder(JSBridge.mMainActivity);
            }

            if (title != null && !title.isEmpty()) {
                builder.setTitle(title);
            } else {
                builder.setTitle("网络无法连接");
            }
            if (message != null && !message.isEmpty()) {
                builder.setMessage(message);
            } else {
                builder.setMessage("请确认网络状况重试或退出再进游戏");
            }
            alert =
                    builder.setPositiveButton("重试", (dialog, which) -> {
                        callBack.onReceiveValue(1);
                    }).setNegativeButton("退出", (dialog, which) -> {
                        SDKManager.quit();
                    }).show();
            // Set after show; from then on the back key cannot dismiss the alert, so only its two
            // buttons close it.
            alert.setCancelable(false);
        });

    }

    /*********************************************************CS MASTER********************************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // These remaining callbacks call super first and then forward to the SDK.
        super.onConfigurationChanged(newConfig);
        CSMasterSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CSMasterSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CSMasterSDK.getInstance().onSaveInstanceState(this, outState);
    }
}
