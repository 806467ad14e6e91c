/*
 * Drives four floating-menu dialogs inside a landscape game activity and checks what they show.
 * Each test builds a dialog, shows it, finds its views through ResourceUtil ids and reads toasts
 * through ShadowToast. StandIn.await waits for text that appears later and returns the awaited
 * value. Every test runs under the StandIn rule, and setUp fixes CSGameSDK.userName, which both
 * the account screen and the expected gift code depend on.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StandIn.LANDSCAPE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatSubDialogsTest {
    @Rule
    public StandIn server = new StandIn();

    private Activity activity;

    @Before
    public void setUp() {
        activity = StandIn.gameActivity();
        // The account line and the gift code below are both derived from this name, so changing it
        // changes two expected strings.
        CSGameSDK.userName = "bound_player";
    }

    /**
     * Generic so callers can assign the result to a ListView or a View without a cast; the name
     * becomes a numeric id through ResourceUtil, using the dialog's own context.
     */
    static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
    }

    /**
     * Reads the view's current text as a String; the cast expects a TextView or a subclass of it.
     */
    static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void realNameRefusesEmptyFieldsThenTheAccountShowsVerified() {
        CSRealNameDialog realName = new CSRealNameDialog(activity);
        realName.show();
        View submit = view(realName, "btn_realname_submit");
        // Both fields are still empty, so the name is checked first; the empty-field toasts are
        // asserted at once, not awaited.
        submit.performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) view(realName, "et_realname_name")).setText("张三");
        submit.performClick();
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) view(realName, "et_realname_idcard")).setText("11010119900101123");
        // The 17-digit number is refused for its format and the 18-digit one below is accepted;
        // these two toasts are awaited, unlike the empty-field ones.
        submit.performClick();
        StandIn.await(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(realName, "et_realname_idcard")).setText("110101199001011234");
        submit.performClick();
        StandIn.await(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful verification also dismisses the dialog.
        assertFalse(realName.isShowing());

        CSAccountSecurity security = new CSAccountSecurity(activity);
        security.show();
        // The three lines are read only after the realname line has any text.
        StandIn.await(() -> text(security, "cs_account_security_realname").length() > 0);
        assertEquals("账号：bound_player", text(security, "cs_account_security_username"));
        assertEquals("手机：已绑定 138****8000", text(security, "cs_account_security_phone"));
        assertEquals("实名认证：已认证", text(security, "cs_account_security_realname"));
    }

    @Test
    public void claimingAGiftShowsItsCode() {
        CSGiftListDialog gifts = new CSGiftListDialog(activity);
        gifts.show();
        ListView list = view(gifts, "cs_gift_list");
        // Waits until the list has an adapter before reading its first item.
        StandIn.await(() -> list.getAdapter());
        assertEquals("新手礼包：金币x1000，体力药水x5", list.getAdapter().getItem(0));
        // The list has the window's width: a gift reads on one line.
        assertEquals(1, StandIn.await(() -> (TextView) list.getChildAt(0)).getLineCount());
        // Position 1 with id 1 is the second item, counting from zero; the claimed code then
        // appears in the cs_gift_code view.
        list.performItemClick(null, 1, 1);
        StandIn.await(() -> text(gifts, "cs_gift_code").length() > 0);
        // Integer.toHexString of a negative hash gives its 8-digit two's-complement form, and
        // toUpperCase makes the letters capital, so the expected code follows from the name set in
        // setUp.
        assertEquals("礼包码：G2" + Integer.toHexString("bound_player".hashCode()).toUpperCase(), text(gifts, "cs_gift_code"));
    }

    @Test
    public void serviceDialogsShowTheServerContactAndTheSavedServiceInfo() {
        CSVIPKefuDialog vip = new CSVIPKefuDialog(activity);
        vip.show();
        // The VIP line is awaited, while the hotline below is read straight after show.
        StandIn.await(() -> text(vip, "cs_vip_kefu_content").length() > 0);
        assertEquals("VIP专属客服QQ：800009377（工作日 9:00-21:00）", text(vip, "cs_vip_kefu_content"));

        // Saved before the dialog is created and shown, and the hotline is read immediately after
        // show.
        SharedPreferenceUtil.savePreference(activity, "hotLine_phone_number", "400-800-9377");
        CSKefuDialog kefu = new CSKefuDialog(activity);
        kefu.show();
        assertEquals("客服热线：400-800-9377", text(kefu, "cs_kefu_hotline"));
    }
}
