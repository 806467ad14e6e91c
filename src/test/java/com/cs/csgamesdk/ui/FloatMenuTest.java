/*
 * Each test signs in on the game activity with the float button shown, then opens the menu by
 * clicking the button and waits until the server's menu reply has set the grid's adapter. The
 * tests check the account header, the item count, labels and badges, the service info saved from
 * the reply, where each item leads, and the auto-login and float-menu switches, including the
 * shake that brings the button back.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.view.badgeview.QBadgeView;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import demo.MainActivity;

import standin.StandIn;
import standin.StandInServer;

/**
 * After a platform login the float button opens CSFloatDialog, filled from the server, at the
 * game's landscape size and over the game's theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StandIn.LANDSCAPE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatMenuTest {
    @Rule
    public StandIn server = new StandIn();

    private Activity activity;

    @Before
    public void signIn() throws Exception {
        // Stops SensorManagerHelper before the test registers its own sensor.
        SensorManagerHelper.stop();
        activity = StandIn.gameActivity();
        // Applies MainActivity's manifest theme so dialogs open over the game's theme.
        activity.setTheme(activity.getPackageManager().getActivityInfo(new ComponentName(activity, MainActivity.class), 0).getThemeResource());
        LoginResponse[] login = new LoginResponse[1];
        CSGameSDK.defaultSDK().login(activity, new CSCallback<LoginResponse>() {
            @Override
            public void onSuccess(int code, LoginResponse response) {
                login[0] = response;
            }

            @Override
            public void onFailure() {
            }
        });
        // The float menu is shown only after the login callback has stored a response.
        StandIn.await(() -> login[0]);
        FloatMenuManager.getInstance().showFloatMenu(activity);
    }

    private CSFloatDialog openMenu() {
        StandIn.floatButton(activity).performClick();
        CSFloatDialog dialog = (CSFloatDialog) ShadowDialog.getLatestDialog();
        // The adapter is set once the menu reply arrives, so waiting for it leaves the dialog
        // filled.
        StandIn.await(() -> grid(dialog).getAdapter());
        return dialog;
    }

    private static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
    }

    private static GridView grid(Dialog dialog) {
        return view(dialog, "gridview_float_dialog");
    }

    @Test
    public void menuShowsTheAccountItsItemsAndSavesTheServiceInfo() {
        CSFloatDialog dialog = openMenu();
        TextView username = view(dialog, "cs_float_dialog_username");
        // The header is filled after opening, so the test waits for any text.
        StandIn.await(() -> username.getText().length() > 0);
        assertEquals("账号:" + CSGameSDK.userName, username.getText().toString());
        assertEquals("手机:未绑定", ((TextView) view(dialog, "cs_float_dialog_mobile")).getText().toString());
        ImageView realname = view(dialog, "cs_imageview_realname");
        // An account without real-name verification shows the cs_not_certified drawable.
        assertEquals(ResourceUtil.getDrawableId(activity, "cs_not_certified"), shadowOf(realname.getDrawable()).getCreatedFromResId());

        GridView grid = grid(dialog);
        // Twelve items in the adapter, and all twelve laid out as children.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(12, grid.getChildCount());
        int dots = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each label reads whole on one line, dark enough on the white panel (contrast 4.5:1).
            TextView label = (TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1);
            assertEquals(label.getText().toString(), 1, label.getLineCount());
            // Ratio against white is (1 + 0.05) / (L + 0.05); black (L = 0) gives 21, and L = 0.18
            // gives 1.05 / 0.23, about 4.57, just passing.
            assertTrue(1.05 / (Color.luminance(label.getCurrentTextColor()) + 0.05) >= 4.5);
            // Each cell's first child holds the icon and, at index 1, the badge view.
            View badge = ((ViewGroup) ((ViewGroup) grid.getChildAt(i)).getChildAt(0)).getChildAt(1);
            dots += badge instanceof QBadgeView && badge.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Exactly two cells show a visible badge dot.
        assertEquals(2, dots);

        // Opening the menu saves the server's hotline, QQ group key and WeChat image URL in
        // preferences.
        assertEquals("400-800-9377", SharedPreferenceUtil.getPreference(activity, "hotLine_phone_number", ""));
        assertEquals("k9377ltsy", SharedPreferenceUtil.getPreference(activity, "cs_qq_group_key", ""));
        assertEquals("https://cdn.example/wechat_public.png", SharedPreferenceUtil.getPreference(activity, "wechat_public_image_url", ""));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000002");
        // With READ_PHONE_STATE granted and an IMEI set, a reopened menu lists thirteen items, one
        // more than before.
        assertEquals(13, grid(openMenu()).getAdapter().getCount());

        // An empty menu reply leaves the grid empty, and the menu stays open.
        StandInServer.answer("/api/sdk/v1/menu.php", request -> "");
        StandIn.floatButton(activity).performClick();
        CSFloatDialog bare = (CSFloatDialog) ShadowDialog.getLatestDialog();
        // Waits 500 ms of wall time so a late reply would have had time to set an adapter.
        long end = System.currentTimeMillis() + 500;
        StandIn.await(() -> System.currentTimeMillis() > end);
        assertNull(grid(bare).getAdapter());
        assertTrue(bare.isShowing());
    }

    @Test
    public void eachMenuItemOpensItsDialogPageOrActivity() {
        // The arrays follow item order: a dialog class, or the start of the started activity's
        // class name or data, or null in both for an item checked only at the end.
        Class<?>[] dialogs = {CSAccountSecurity.class, CSVIPKefuDialog.class, null, CSWechatPublicDialog.class,
                CSKefuDialog.class, CSRealNameDialog.class, null, null, CSGiftListDialog.class, CSShareDialog.class, CSFloatWebview.class, null};
        String[] pages = {null, null, "mqqopensdkapi", null, null, null, null, CSFeedbackActivity.class.getName(), null, null, null,
                "https://www.gamesdk.example/index.html"};
        GridView grid = grid(openMenu());
        for (int i = 0; i < dialogs.length; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
                // only what this item starts is looked at
            }
            grid.performItemClick(null, i, i);
            if (dialogs[i] != null) {
                assertSame(dialogs[i], ShadowDialog.getLatestDialog().getClass());
                // It opens wide enough to use: half the screen's width at least.
                shadowOf(Looper.getMainLooper()).idle();
                int width = ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth();
                // E.g. a screen 1920 pixels wide needs a decor at least 960 wide.
                assertTrue(dialogs[i].getSimpleName(), width * 2 >= activity.getResources().getDisplayMetrics().widthPixels);
                if (dialogs[i] == CSFloatWebview.class) {
                    // The page (a WebView gets no frame here: it starts below the title) ends inside the window, filling half of it at least.
                    Dialog page = ShadowDialog.getLatestDialog();
                    View title = view(page, "cs_float_webview_title");
                    int[] top = new int[2];
                    title.getLocationInWindow(top);
                    int height = view(page, "cs_float_webview").getMeasuredHeight();
                    int window = page.getWindow().getDecorView().getHeight();
                    // E.g. in a window 1000 high, a title at 0 and 100 high leaves at most 900 for
                    // the page, which must be at least 500.
                    assertTrue(top[1] + title.getHeight() + height <= window && height * 2 >= window);
                }
            } else if (pages[i] != null) {
                Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
                // An intent with a component is checked by class name, any other (the QQ link, the
                // web page) by its data.
                String target = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
                assertTrue(target, target.startsWith(pages[i]));
                // A page or activity opens no new dialog, so the latest dialog is unchanged.
                assertSame(before, ShadowDialog.getLatestDialog());
            }
        }
        // After all items, a red bag URL with the game id and the username is saved.
        assertTrue(((String) SharedPreferenceUtil.getPreference(activity, "red_bag_url", "")).startsWith("https://sdk.example/h5/redbag.html?game_id=51921&username="));
        // account_switch (item 7) signed the game off: the float button is gone.
        assertNull(StandIn.floatButton(activity));
    }

    @Test
    public void switchesSaveAndClosingPromptsOnceADayAndAShakeReopens() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adds an accelerometer so the test can send it a shake event.
        shadowOf(sensors).addSensor(accelerometer);

        CSFloatDialog dialog = openMenu();
        CheckBox autoLogin = view(dialog, "checkbox_cs_auto_login_switch");
        autoLogin.performClick();
        // Turning auto login off is saved at once as false.
        assertEquals(false, SharedPreferenceUtil.getPreference(activity, "is_auto_login", true));

        ((CheckBox) view(dialog, "checkbox_cs_float_menu_switch")).performClick();
        // Turning the float menu off closes the menu, shows CSCloseFloatMenuDialog, records that
        // the prompt was shown, and removes the button.
        StandIn.await(() -> !dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CSCloseFloatMenuDialog);
        assertEquals(false, SharedPreferenceUtil.getPreference(activity, "is_show_close_float_menu_prompt", true));
        assertNull(StandIn.floatButton(activity));

        // A reading of 30 on x with 9.8 on z is sent to every listener, which brings the button
        // back and saves the menu as open.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 9.8f}).build());
        assertNotNull(StandIn.floatButton(activity));
        assertEquals(true, SharedPreferenceUtil.getPreference(activity, "is_open_float_menu", false));

        CSFloatDialog again = openMenu();
        ((CheckBox) view(again, "checkbox_cs_float_menu_switch")).performClick();
        // The second time, no prompt opens: the latest dialog is still the menu.
        assertSame(again, ShadowDialog.getLatestDialog());
        // Clicking the user settings image removes the float button as well.
        view(again, "cs_imageview_user_settting").performClick();
        StandIn.await(() -> StandIn.floatButton(activity) == null);
    }
}
