/*
 * Keeps at most one float button, added to the decor view of the activity last shown.
 * showFloatMenu reads is_open_float_menu: when it is off, it removes the button and starts the
 * shake listener, which sets the preference back to true and calls showFloatMenu again. A tap
 * opens CSFloatDialog, and closing the dialog checks the preference again.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.csgamesdk.ui.CSFloatDialog;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * The float button over the game that opens CSFloatDialog. While the player has turned the menu
 * off (preference is_open_float_menu) the button stays hidden and a shake brings it back.
 */
public class FloatMenuManager {
    private static FloatMenuManager instance;
    /**
     * The button now on screen, or null; its context tells which activity holds it.
     */
    private TextView floatButton;

    public static synchronized FloatMenuManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuManager();
        }
        return instance;
    }

    public void showFloatMenu(final Activity activity) {
        if (!isOpen(activity)) {
            hideFloatMenu();
            SensorManagerHelper.getInstance(activity);
            return;
        }
        // Already shown in this activity, so adding it again would stack a second view.
        if (floatButton != null && floatButton.getContext() == activity) {
            return;
        }
        // Removes a button left in an earlier activity before building one for this activity.
        hideFloatMenu();
        floatButton = new TextView(activity);
        floatButton.setText("菜单");
        floatButton.setTextColor(Color.WHITE);
        floatButton.setBackgroundColor(Color.rgb(230, 120, 20));
        int padding = CommonUtil.dip2px(activity, 10);
        floatButton.setPadding(padding, padding, padding, padding);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CSFloatDialog dialog = new CSFloatDialog(activity);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Turning the menu off in the dialog hides the button once the dialog closes.
                        if (!isOpen(activity)) {
                            // The preference is now false, so this call takes the hidden branch:
                            // it removes the button and starts the shake listener.
                            showFloatMenu(activity);
                        }
                    }
                });
                dialog.show();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatButton,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hideFloatMenu() {
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
    }

    private static boolean isOpen(Activity activity) {
        // An unset preference reads as true, so the button shows until the player turns it off.
        return (boolean) SharedPreferenceUtil.getPreference(activity, "is_open_float_menu", true);
    }
}
