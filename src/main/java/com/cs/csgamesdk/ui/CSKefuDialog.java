/*
 * Shows the customer service hotline and group number in a float dialog, read from shared
 * preferences when processLogic runs, with no network request.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.widget.TextView;

import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * 客服：the hotline and the QQ group that the service info saved.
 */
public class CSKefuDialog extends BaseFloatDialog {
    private TextView cs_kefu_hotline;
    private TextView cs_kefu_qq_group;

    public CSKefuDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_kefu_dialog");
    }

    @Override
    protected void findViewById() {
        cs_kefu_hotline = (TextView) findViewById("cs_kefu_hotline");
        cs_kefu_qq_group = (TextView) findViewById("cs_kefu_qq_group");
    }

    @Override
    protected void processLogic() {
        // Each value defaults to an empty string, so a key never saved shows just the label with
        // nothing after it.
        cs_kefu_hotline.setText("客服热线：" + SharedPreferenceUtil.getPreference(getContext(), "hotLine_phone_number", ""));
        cs_kefu_qq_group.setText("QQ群：" + SharedPreferenceUtil.getPreference(getContext(), "cs_qq_group_key", ""));
    }

    @Override
    protected void setListener() {
    }
}
