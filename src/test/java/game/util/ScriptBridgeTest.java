/*
 * Drives the script-to-Java calls on JsCallJavaFunc directly and checks what comes back in
 * ExportJavaFunction.replies and ConchJNI.scripts. StandIn.startGame resets the shared statics and
 * launches MainActivity, so each test begins as a first start. StandIn.reply then runs the main
 * looper until the "Class.method: value" reply appears. The handshake test walks through start,
 * battery broadcasts before and after login, a server switch with a reload, and a second start.
 * The other test covers user info parsing, network loss, the Wi-Fi name and the two fixed test
 * calls.
 */
package game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import demo.MainActivity;

import eldetia.game.browser.ConchJNI;
import eldetia.game.browser.ExportJavaFunction;

import lanvoMex.SDKManager;

import java.util.Collections;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

/**
 * The calls the game script makes into Java, and what it gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {
    /**
     * Starts StandInServer before each test and stops it after, so login and other network calls
     * here get an answer.
     */
    @Rule
    public StandIn server = new StandIn();

    @Test
    public void handshakeRepliesTheGameAndDeviceOnceFirstAndBatteryFollowsOnlyAfterLogin() {
        MainActivity game = StandIn.startGame();
        // The ID is set after the activity starts but before start is called, and the reply's
        // deviceID must match it, so start reads the setting at call time.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JsCallJavaFunc.start("{\"value\":\"v\"}");
        JSONObject first = JSON.parseObject(StandIn.reply("JsCallJavaFunc.start"));
        assertEquals("9377", first.getString("platform"));
        assertEquals("51921", first.getString("gameID"));
        assertEquals("ltsy", first.getString("gameName"));
        assertEquals("a1b2c3", first.getString("deviceID"));
        // The key is checked with the spelling motchInScreen, exactly as the code returns it.
        assertEquals(false, first.getBoolean("motchInScreen"));
        assertEquals(true, first.getBoolean("isFirst"));
        // serverName is absent on a first start and only appears after freshReq has stored a name,
        // as the second handshake below shows.
        assertFalse(first.containsKey("serverName"));

        // Level 45 of scale 100 should reach the script as the single string '45,100'.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100);
        game.sendBroadcast(battery);
        ShadowLooper.idleMainLooper();
        // Before login the broadcast produces no onReceivePower script, so battery forwarding only
        // begins once login has completed.
        assertFalse(ConchJNI.scripts.contains("JsJavaInterface.onReceivePower('45,100')"));
        SDKManager.login();
        // reply blocks until the login answer arrives, so the next broadcast is certain to come
        // after login finished.
        StandIn.reply("SDKManager.login");
        game.sendBroadcast(battery);
        ShadowLooper.idleMainLooper();
        assertTrue(ConchJNI.scripts.contains("JsJavaInterface.onReceivePower('45,100')"));

        JsCallJavaFunc.freshReq("一区");
        assertEquals("一区", StandIn.reply("JsCallJavaFunc.freshReq"));
        // freshReq echoes the name back and then reloads the page, which is the last script run.
        assertEquals("window.location.reload()", ConchJNI.scripts.get(ConchJNI.scripts.size() - 1));
        // Clearing the replies makes the next reply() read the new start answer instead of the
        // first one still in the list.
        ExportJavaFunction.replies.clear();
        // A body that is not JSON is still answered: isFirst is now false and the reply carries
        // the name saved by freshReq.
        JsCallJavaFunc.start("not json");
        JSONObject again = JSON.parseObject(StandIn.reply("JsCallJavaFunc.start"));
        assertEquals(false, again.getBoolean("isFirst"));
        assertEquals("一区", again.getString("serverName"));

        // After a reload's start the script still gets each battery change once.
        JsCallJavaFunc.start("{\"value\":\"v\"}");
        SDKManager.login();
        StandIn.reply("SDKManager.login");
        // The scripts are cleared so the frequency count below sees only this broadcast. A count
        // of 1 shows that starting and logging in again does not register a second battery
        // listener.
        ConchJNI.scripts.clear();
        game.sendBroadcast(battery);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(ConchJNI.scripts, "JsJavaInterface.onReceivePower('45,100')"));
    }

    @Test
    public void userInfoNetworkLossWifiAndTestCalls() throws JSONException {
        MainActivity game = StandIn.startGame();
        JsCallJavaFunc.sendUserInfo("{\"id\":1001,\"name\":\"剑客\",\"serverId\":3}");
        assertEquals(1001, GameUtils.clientVO.getUserID());
        assertEquals("剑客", GameUtils.clientVO.getUserName());
        assertEquals(3, GameUtils.clientVO.getServerId());
        try {
            // A missing serverId throws JSONException, yet the catch shows the name was already
            // stored. Fields are applied one at a time, so a failure can leave the object partly
            // updated.
            JsCallJavaFunc.sendUserInfo("{\"id\":1002,\"name\":\"刀客\"}");
            throw new AssertionError("a missing serverId must throw");
        } catch (JSONException expected) {
            assertEquals("刀客", GameUtils.clientVO.getUserName());
        }

        JsCallJavaFunc.unNetWork();
        // With the network still up, unNetWork replies an empty string and reloads the page.
        assertEquals("", StandIn.reply("JsCallJavaFunc.unNetWork"));
        assertTrue(ConchJNI.scripts.contains("window.location.reload()"));
        // network(false) clears the active network info, so the next unNetWork shows the 连接断开
        // alert once the main looper runs.
        StandIn.network(false);
        JsCallJavaFunc.unNetWork();
        ShadowLooper.idleMainLooper();
        assertEquals("连接断开", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        JsCallJavaFunc.getWifiSSi();
        // Under Robolectric the Wi-Fi name reads as <unknown ssid>.
        assertEquals("<unknown ssid>", StandIn.reply("JsCallJavaFunc.getWifiSSi"));
        // Both test calls return fixed values here: 512 for input 3 (compared with zero tolerance)
        // and LayaBox for "x".
        assertEquals(512, JsCallJavaFunc.testNumber(3), 0);
        assertEquals("LayaBox", JsCallJavaFunc.testString("x"));
    }
}
