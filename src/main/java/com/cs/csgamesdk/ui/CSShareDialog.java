/*
 * Shows the text to be shared and, when the button is tapped, closes itself and passes that same
 * text to ShareUtils.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ShareUtils;

/**
 * 分享：the text to share (the game's invitation when none is given), and the share targets
 * through ShareUtils.
 */
public class CSShareDialog extends BaseFloatDialog {
    /**
     * from is only written to the log when sharing.
     */
    private final String from;
    private String text;
    private TextView cs_share_text;
    private Button btn_share;

    public CSShareDialog(Context context, String text, String from) {
        super(context);
        this.text = text;
        this.from = from;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_share_dialog");
    }

    @Override
    protected void findViewById() {
        cs_share_text = (TextView) findViewById("cs_share_text");
        btn_share = (Button) findViewById("btn_share");
    }

    @Override
    protected void processLogic() {
        if (TextUtils.isEmpty(text)) {
            // Null or empty text is replaced by an invitation built from the app name, and the
            // field is overwritten so the button shares exactly what is shown.
            text = "我在玩" + DevicesUtil.getAppName(getContext()) + "，快来一起玩吧！";
        }
        cs_share_text.setText(text);
    }

    @Override
    protected void setListener() {
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("share", "share from " + from);
                // The dialog is dismissed first; getContext() still returns its context
                // afterwards, so the share UI is opened with it.
                dismiss();
                ShareUtils.showSharUI(getContext(), text);
            }
        });
    }
}
