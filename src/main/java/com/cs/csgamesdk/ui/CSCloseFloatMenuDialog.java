package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * Says the float menu is closed and a shake brings it back. Showing it records the prompt, so
 * CSFloatDialog shows it again at most once a day.
 */
public class CSCloseFloatMenuDialog extends BaseFloatDialog {
    private Button btn_close_float_menu_ok;

    public CSCloseFloatMenuDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_close_float_menu_dialog");
    }

    @Override
    protected void findViewById() {
        btn_close_float_menu_ok = (Button) findViewById("btn_close_float_menu_ok");
    }

    @Override
    protected void processLogic() {
        SharedPreferenceUtil.savePreference(getContext(), "is_show_close_float_menu_prompt", false);
        SharedPreferenceUtil.savePreference(getContext(), "close_float_mentu_prompt_time", System.currentTimeMillis());
    }

    @Override
    protected void setListener() {
        btn_close_float_menu_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
