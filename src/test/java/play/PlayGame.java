/*
 * Runs the app end to end as a printed walk-through instead of a set of asserts. play builds
 * MainActivity, opens CSMasterActivity from the intent it started and taps the agree button. It
 * then makes the script's calls in game order: start, login, user and role info, pay, logout and
 * the back-key exit. After each call, step waits, then prints every reply and script since the
 * previous step and any newly shown dialog. The fields scripts, replies and lastDialog carry that
 * position from one step to the next, so the steps must run in this order.
 */
package play;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.master.api.CSMasterActivity;

import demo.MainActivity;

import eldetia.game.browser.ConchJNI;
import eldetia.game.browser.ExportJavaFunction;

import game.util.JsCallJavaFunc;

import lanvoMex.SDKManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * The start: the app as a player runs it, hosted by Robolectric, with the stand-in server up. It
 * starts GameApplication and MainActivity, agrees to the consent, then plays the game script's
 * part (the calls the engine makes into Java) and prints what came back to the script and the
 * dialogs shown. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    @Rule
    public StandIn server = new StandIn();

    /**
     * Index of the next ConchJNI script to print; step moves it past everything it prints.
     */
    private int scripts;
    /**
     * Index of the next ExportJavaFunction reply to print, advanced the same way.
     */
    private int replies;
    /**
     * The dialog seen at the previous step, so a dialog is printed only the first time. play also
     * uses it to press buttons on the dialog just shown.
     */
    private Dialog lastDialog;

    /** Lets the app work until the script got an answer starting with reply (any, when null), then prints. */
    private void step(String call, String reply) {
        // When reply is null the wait is a fixed 700 ms of looper running, for calls that give the
        // script no answer.
        long settled = System.currentTimeMillis() + 700;
        StandIn.await(() -> reply == null ? System.currentTimeMillis() > settled
                : ExportJavaFunction.replies.stream().anyMatch(r -> r.startsWith(reply)));
        System.out.println("\n>> " + call);
        for (; replies < ExportJavaFunction.replies.size(); replies++) {
            System.out.println("   reply to the script: " + ExportJavaFunction.replies.get(replies));
        }
        for (; scripts < ConchJNI.scripts.size(); scripts++) {
            System.out.println("   script run: " + ConchJNI.scripts.get(scripts));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only when it is new and still showing. For an AlertDialog its
        // message text is printed; other dialogs print no text.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            CharSequence text = dialog instanceof AlertDialog ? ((TextView) dialog.findViewById(android.R.id.message)).getText() : "";
            System.out.println("   dialog shown: " + dialog.getClass().getSimpleName() + " " + text);
        }
        // Stored even when null or not showing, so the next step compares against it.
        lastDialog = dialog;
    }

    @Test
    public void play() throws Exception {
        // Built directly, without StandIn.startGame's reset of the shared statics.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        step("MainActivity started", null);
        System.out.println("   splash showing: " + MainActivity.mSplashDialog.isShowing());
        System.out.println("   engine view: " + ((TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getText());

        // Builds the activity that MainActivity asked to start, from that same intent; it shows
        // the consent screen as a dialog.
        Robolectric.buildActivity(CSMasterActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        step("consent screen opened", null);
        // lastDialog is the consent dialog recorded by the previous step, and its button is looked
        // up by resource name.
        lastDialog.findViewById(ResourceUtil.getId(game, "btn_login_login")).performClick();
        step("consent: agree", null);

        JsCallJavaFunc.start("{\"value\":\"hello from the script\"}");
        // Waits for the start reply itself instead of the fixed delay.
        step("JsCallJavaFunc.start", "JsCallJavaFunc.start");

        SDKManager.login();
        step("SDKManager.login", "SDKManager.login");
        System.out.println("   float menu button shown: " + (StandIn.floatButton(game) != null));

        JsCallJavaFunc.sendUserInfo("{\"id\":1001,\"name\":\"剑客\",\"serverId\":1}");
        SDKManager.submitUserInfo("{\"gender\":\"m\",\"guildId\":0,\"guildName\":\"\",\"guildTitleId\":0,\"guildTitleName\":\"\","
                + "\"power\":3200,\"transitionNumber\":0,\"profession\":\"剑客\",\"professionId\":1,\"roleId\":\"1001\",\"roleName\":\"剑客\","
                + "\"userName\":\"p\",\"roleCTime\":1765900000,\"gameLevel\":\"12\",\"zoneId\":\"1\",\"zoneName\":\"一区\",\"balance\":\"0\","
                + "\"vip\":\"0\",\"firstRechargeAmount\":\"0\",\"totalRechargeAmount\":\"0\",\"cpSign\":\"s\",\"cpSignMode\":\"m\",\"cpTimestamp\":1765900000}");
        step("JsCallJavaFunc.sendUserInfo, SDKManager.submitUserInfo (the server logs the role reports)", null);

        JsCallJavaFunc.doPay("{\"roleName\":\"剑客\",\"roleId\":1001,\"playLevel\":12,\"viplevel\":0,\"zoneName\":\"一区\",\"balance\":0,"
                + "\"developerUrl\":\"\",\"amount\":\"6.00\",\"ratio\":10,\"productName\":\"60元宝\",\"productId\":\"gold60\",\"appName\":\"ltsy\","
                + "\"zoneId\":\"1\",\"extraData\":\"order-1\",\"productNameNoCount\":\"元宝\",\"count\":60}");
        step("JsCallJavaFunc.doPay (the stand-in billing refuses unpaid orders: no reply)", null);

        SDKManager.logout();
        step("SDKManager.logout", null);

        game.onBackPressed();
        step("back key", null);
        ((AlertDialog) lastDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step("exit confirmed", null);
        System.out.println("   game finishing: " + game.isFinishing());
    }
}
