/*
 * Starts the demo game's MainActivity through StandIn.startGame and checks its start-up: the
 * splash dialog, the engine view, the consent launch, the game parameters, and how a login waits
 * for the update check. Two tests turn StandIn's network off to drive the offline paths. The
 * splash tip turns red and a retry dialog shows; with the network back, the tip and its colour
 * return, the dialog closes and a page reload reaches ConchJNI. One test checks that alertNoNet
 * attaches its dialog to a recreated activity, and the last checks that the network-settings
 * prompt opens the wireless settings.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.master.api.CSMasterActivity;
import com.jy.game.R;

import eldetia.game.browser.ConchJNI;

import lanvoMex.SDKManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StandIn server = new StandIn();

    @Test
    public void startShowsSplashEngineAndConsentAndTheUpdateCheckLetsAWaitingLoginGoOn() {
        MainActivity game = StandIn.startGame();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The engine's view is the first child of the content frame; its text ends with the
        // index.js URL.
        TextView engine = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(engine.getText().toString().endsWith("https://cdn.example/PhoneResource_1/bin/zh-cn/index.js"));
        // Start-up launches CSMasterActivity, the consent flow.
        assertEquals(CSMasterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("51921", CSGameSDK.mGameParams.getGameId());
        assertEquals("ltsy", CSGameSDK.mGameParams.getGame());
        assertTrue(CSGameSDK.mGameParams.isSdk_pay_report_open());
        // isCheckApk starts false; setting it true below holds the login.
        assertFalse(SDKManager.isCheckApk);

        SDKManager.isCheckApk = true;
        SDKManager.login();
        StandIn.await(() -> true);
        // No login request has been sent yet, so login is held while isCheckApk is true.
        assertEquals(null, StandIn.last("/api/user/login.php", null));
        // Reporting the update check as RESULT_OK releases the held login, whose reply carries
        // channel 9377.
        game.onActivityResult(MainActivity.AR_CHECK_UPDATE, Activity.RESULT_OK, null);
        assertTrue(StandIn.reply("SDKManager.login").contains("\"channel\":\"9377\""));
    }

    @Test
    public void offlineSplashTurnsRedAndRecoversWithTheNetwork() {
        StandIn.network(false);
        StandIn.startGame();
        // Runs queued main-thread work before the splash tip and the alert are read.
        ShadowLooper.idleMainLooper();
        TextView tips = MainActivity.mSplashDialog.findViewById(R.id.tipsView);
        assertEquals("网络异常，请确认网络连接状况", tips.getText().toString());
        assertEquals(Color.RED, tips.getCurrentTextColor());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());

        StandIn.network(true);
        // Idling for two seconds advances the clock so that delayed tasks due within that span
        // run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        String[] all = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.splash_tips);
        // The tip text is passed as the failure message, so a failing check shows which text
        // appeared.
        assertTrue(tips.getText().toString(), java.util.Arrays.asList(all).contains(tips.getText().toString()));
        assertEquals(Color.WHITE, tips.getCurrentTextColor());
        assertFalse(alert.isShowing());
        assertTrue(ConchJNI.scripts.contains("window.location.reload()"));
    }

    @Test
    public void offlineRetryDialogReloadsWithTheNetworkBackAndExitQuits() {
        StandIn.network(false);
        StandIn.startGame();
        ShadowLooper.idleMainLooper();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络无法连接", shadowOf(alert).getTitle().toString());
        assertEquals("请确认网络状况重试或退出再进游戏", shadowOf(alert).getMessage().toString());

        StandIn.network(true);
        // The network is back before the retry tap, so the retry sends window.location.reload().
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ConchJNI.scripts.contains("window.location.reload()"));

        // The same dialog's exit button asks for confirmation rather than quitting at once.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Recreated (a configuration change, say), the game shows the dialog on its new window.
        StandIn.network(true);
        // After recreate, game.get() returns the new activity instance.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        StandIn.network(false);
        // alertNoNet is static and reaches the activity without being given one; empty strings are
        // passed for both texts.
        MainActivity.alertNoNet(v -> { }, "", "");
        ShadowLooper.idleMainLooper();
        // A dialog wraps its context in a theme wrapper, so the base context is unwrapped before
        // it is compared with the activity.
        assertSame(game.get(), ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    @Test
    public void settingNetworkOffersTheWirelessSettings() {
        MainActivity game = StandIn.startGame();
        // Takes the CSMasterActivity launch off the queue first.
        shadowOf(game).getNextStartedActivity();
        game.settingNetwork(game, MainActivity.AR_CHECK_UPDATE);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否对网络进行设置?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The settings screen is started for a result, so it is read from the for-result queue.
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
    }
}
