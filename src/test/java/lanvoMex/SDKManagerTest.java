/*
 * Exercises SDKManager the way the game script calls it, with StandInServer answering every HTTP
 * request and recording it in StandInServer.received. signedIn launches the game and waits for a
 * login reply. count and StandIn.last then read the recorded requests to check what the SDK sent
 * and how often. The tests cover login reuse and failure, pay throttling and order reporting, role
 * reports, logout and session loss, the back-key exit dialog, and master-server calls. Some tests
 * stop the server or change its answers; the StandIn rule starts it again for each test.
 */
package lanvoMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.SdkReportOrderUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtil;
import com.cs.master.api.CSMasterBaseSDK;

import demo.MainActivity;

import eldetia.game.browser.ConchJNI;
import eldetia.game.browser.ExportJavaFunction;

import game.util.GameUtils;
import game.util.JsCallJavaFunc;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/**
 * The game's SDK calls through SDKManager, as the game script makes them, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    @Rule
    public StandIn server = new StandIn();

    /**
     * Role report template whose only %s is zoneId, so the same role can be sent with zone "7" or
     * with an empty zone.
     */
    static final String ROLE = "{\"gender\":\"m\",\"guildId\":0,\"guildName\":\"\",\"guildTitleId\":0,\"guildTitleName\":\"\",\"power\":3200,"
            + "\"transitionNumber\":0,\"profession\":\"剑客\",\"professionId\":1,\"roleId\":\"1001\",\"roleName\":\"剑客\",\"userName\":\"p\","
            + "\"roleCTime\":1765900000,\"gameLevel\":\"12\",\"zoneId\":\"%s\",\"zoneName\":\"一区\",\"balance\":\"0\",\"vip\":\"0\","
            + "\"firstRechargeAmount\":\"0\",\"totalRechargeAmount\":\"0\",\"cpSign\":\"s\",\"cpSignMode\":\"m\",\"cpTimestamp\":1765900000}";
    /**
     * Order template whose %s is extraData, which the pay tests use as the order id that the
     * server later returns as order_id.
     */
    static final String ORDER = "{\"roleName\":\"剑客\",\"roleId\":1001,\"playLevel\":12,\"viplevel\":0,\"zoneName\":\"一区\",\"balance\":0,"
            + "\"developerUrl\":\"\",\"amount\":\"6.00\",\"ratio\":10,\"productName\":\"60元宝\",\"productId\":\"gold60\",\"appName\":\"ltsy\","
            + "\"zoneId\":\"1\",\"extraData\":\"%s\",\"productNameNoCount\":\"元宝\",\"count\":60}";

    /**
     * Waits for the login reply, so every call after this sees a signed-in user.
     */
    private static MainActivity signedIn() {
        MainActivity game = StandIn.startGame();
        SDKManager.login();
        StandIn.reply("SDKManager.login");
        return game;
    }

    /**
     * Counts recorded requests by path, which proves whether a call reached the server and how
     * many times.
     */
    private static long count(String path) {
        return StandInServer.received.stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void loginRepliesTheUserThenReusesItAndAFailedLoginRepliesEmpty() {
        MainActivity game = signedIn();
        // The login reply carries the user as JSON, with a userName starting with 9377_cs.
        assertTrue(StandIn.reply("SDKManager.login").contains("\"userName\":\"9377_cs"));
        assertNotNull(StandIn.floatButton(game));

        // A second login while a user is held must be answered without another request to
        // /api/user/login.php. The reply count reaching 2 marks that it was answered.
        long masterLogins = count("/api/user/login.php");
        SDKManager.login();
        StandIn.await(() -> ExportJavaFunction.replies.size() == 2);
        assertEquals(masterLogins, count("/api/user/login.php"));

        // Clearing the user info forces a real login, and with the server stopped that login
        // fails. The third reply is then the method name with an empty value.
        GameUtils.clientVO.setUserInfo(null);
        StandInServer.stop();
        try {
            SDKManager.login();
            StandIn.await(() -> ExportJavaFunction.replies.size() == 3);
            assertEquals("SDKManager.login: ", ExportJavaFunction.replies.get(2));
        } finally {
            try {
                StandInServer.start();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void payIsThrottledUnpaidIsOnlyLoggedAndPaidRepliesTheProductReportedOnce() {
        MainActivity game = signedIn();
        JsCallJavaFunc.doPay(String.format(ORDER, "order-1"));
        // doPay goes through JsCallJavaFunc here. The await returns once a pay request is
        // recorded, and total_fee carries the order's amount, 6.00.
        StandIn.await(() -> StandIn.last("/api/sdk/v1/pay.php", null));
        assertEquals("6.00", StandIn.last("/api/sdk/v1/pay.php", null).param("total_fee"));
        // A second pay right after the first is throttled: after one second of looper time there
        // is still one pay request. There is no doPay reply, because the default server answer
        // leaves the first order unpaid.
        SDKManager.doPay(String.format(ORDER, "order-2"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, count("/api/sdk/v1/pay.php"));
        assertFalse(ExportJavaFunction.replies.stream().anyMatch(r -> r.startsWith("SDKManager.doPay")));

        // From here the server answers pay requests as paid (status 1) and returns the sent
        // extra_info as order_id.
        StandInServer.answer("/api/sdk/v1/pay.php", request -> "{\"status\":\"1\",\"order_id\":\"" + request.param("extra_info") + "\"}");
        // The pay interval has passed.
        CSMasterBaseSDK.startTime -= CSMasterBaseSDK.PAY_INTERVAL;
        SDKManager.doPay(String.format(ORDER, "order-3"));
        // A paid order replies the productId, gold60, and checkOrderId shows order-3 was recorded
        // for reporting.
        assertEquals("gold60", StandIn.reply("SDKManager.doPay"));
        assertTrue(SdkReportOrderUtil.checkOrderId(game, "order-3"));
    }

    @Test
    public void roleReportSavesTheZoneReachesTheServerAndOpensToutiaoAtTheGrade() {
        MainActivity game = signedIn();
        // The switch starts off, so the assert at the end shows this role report, with gameLevel
        // 12, turned it on.
        ToutiaoSDKUtil.openTTSwitch(false);
        SDKManager.submitUserInfo(String.format(ROLE, "7"));
        // One submitUserInfo produces three requests to /api.php, told apart by the a parameter:
        // role (with type enter), enter (carrying role_name) and online (with online=1).
        StandIn.await(() -> StandIn.last("/api.php", "role"));
        assertEquals("enter", StandIn.last("/api.php", "role").param("type"));
        assertEquals("剑客", StandIn.await(() -> StandIn.last("/api.php", "enter")).param("role_name"));
        assertEquals("1", StandIn.await(() -> StandIn.last("/api.php", "online")).param("online"));
        assertEquals("7", SharedPreferenceUtil.getPreference(game, "cs_zone_id", ""));
        assertTrue(ToutiaoSDKUtil.switch_sdk);

        // A report with an empty zoneId leaves the saved zone at 7 instead of overwriting it with
        // "".
        SDKManager.submitUserInfo(String.format(ROLE, ""));
        ShadowLooper.idleMainLooper();
        assertEquals("7", SharedPreferenceUtil.getPreference(game, "cs_zone_id", ""));
    }

    @Test
    public void logoutAndARejectedSessionSendTheScriptBack() throws Exception {
        MainActivity game = signedIn();
        // Logout sends the script back to the login view and removes the float menu button.
        SDKManager.logout();
        ShadowLooper.idleMainLooper();
        assertTrue(ConchJNI.scripts.contains("JsJavaInterface.backLoginView()"));
        assertNull(StandIn.floatButton(game));

        // Clearing the user forces a fresh login, so the game holds a live session tied to its
        // saved CSUNIQUEID.
        GameUtils.clientVO.setUserInfo(null);
        SDKManager.login();
        StandIn.await(() -> ExportJavaFunction.replies.size() == 2);
        // The same device signs in elsewhere: the server issues a new session.
        HttpsURLConnection other = (HttpsURLConnection) new URL("https://sdk.example/api.php").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("m=User&c=Login&a=quick&unique_id=" + SharedPreferenceUtil.getPreference(game, "CSUNIQUEID", "")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());
        // Advancing the looper by CHECK_LOGIN_INTERVAL runs the periodic login check. It finds the
        // session replaced, calls switchAccountBack('') in the script and removes the float
        // button.
        ShadowLooper.idleMainLooper(CSGameSDK.CHECK_LOGIN_INTERVAL, TimeUnit.MILLISECONDS);
        StandIn.await(() -> ConchJNI.scripts.contains("SDKManager.switchAccountBack('')"));
        assertNull(StandIn.floatButton(game));
    }

    @Test
    public void backKeyAsksThePlatformAndCancelOfflineRetriesOrExitFinishes() {
        MainActivity game = signedIn();
        // Back opens the exit confirmation instead of closing at once.
        game.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
        // With the network off, the negative button leads to the 网络无法连接 dialog, and the activity
        // stays alive.
        StandIn.network(false);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("网络无法连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(game.isFinishing());

        StandIn.network(true);
        game.onBackPressed();
        ShadowLooper.idleMainLooper();
        // With the network back, the positive button finishes the activity and removes the float
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        assertNull(StandIn.floatButton(game));
    }

    @Test
    public void masterCallsGoToTheMasterServerAndAMasterLoginFailureReachesTheScript() {
        // The channel name and the user-center flag are read before any login.
        assertEquals("9377", SDKManager.getChannelName());
        assertFalse(SDKManager.hadUserCenter());
        signedIn();
        // The same gift code is redeemed twice and the two toasts differ, the second reporting it
        // already used. The toasts are awaited because the answers arrive from other threads.
        SDKManager.submitGiftCode("VIP888");
        StandIn.await(() -> "礼包码VIP888兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        SDKManager.submitGiftCode("VIP888");
        StandIn.await(() -> "礼包码VIP888已兑换".equals(ShadowToast.getTextOfLatestToast()));
        // Only totalOnlineTime is checked, sent as total_online_time together with the uid of the
        // signed-in user.
        SDKManager.submitUserOnlineTime("{\"userOnlineTime\":30,\"totalOnlineTime\":300}");
        StandInServer.Request online = StandIn.await(() -> StandIn.last("/api/user/online_time.php", null));
        assertEquals("300", online.param("total_online_time"));
        assertTrue(online.param("uid").startsWith("9377_cs"));
        // The permission result is only logged under the tag stat, as the exact message shows.
        SDKManager.onRequestPermissionsResult(5, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("stat").stream().anyMatch(log -> log.msg.equals("baidu permissions 5 [android.permission.READ_PHONE_STATE] [0]")));

        GameUtils.clientVO.setUserInfo(null);
        // A login answered with status 0 and this code sends the script back to the login view.
        StandInServer.answer("/api/user/login.php", request -> "{\"status\":\"0\",\"code\":-1000103,\"msg\":\"用户失效\"}");
        SDKManager.login();
        StandIn.await(() -> ConchJNI.scripts.contains("JsJavaInterface.backLoginView()"));
    }
}
