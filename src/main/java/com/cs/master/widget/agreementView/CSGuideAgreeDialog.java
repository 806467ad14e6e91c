/*
 * Asks the user to accept the agreements before continuing. The dialog is built through the
 * CSBaseDialog hooks at scale 0.9 and cannot be cancelled. Declining ends the app process and
 * accepting dismisses the dialog. Each of the three underlined links starts the CSAgreement
 * activity with a type code and the matching URL given at construction.
 */
package com.cs.master.widget.agreementView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.master.api.CSMasterActivity;

public class CSGuideAgreeDialog extends CSBaseDialog {

    private Button txt_login_register;
    private Button btn_login_login;

    private TextView txt_register_jq_protocol;
    private TextView txt_register_jq_private_protocol;
    private TextView txt_register_jq_private_protocol1;
    private Context mContext;
    private String typeUrl;
    private String  userUrl;
    private String  privacyUrl;
    private String  childUrl;

    private CSAppProtcolPanel appProtcolPanel;

    /**
     * This constructor leaves userUrl, privacyUrl and childUrl null, so the links pass a null
     * typeUrl.
     */
    public CSGuideAgreeDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    /**
     * Takes the URLs opened by the user, privacy and child links; scale 0.9 sizes the window
     * through CSBaseDialog.
     */
    public CSGuideAgreeDialog(CSMasterActivity context ,String  userUrl, String  privacyUrl, String  childUrl) {
        super(context, 0.9f);
        mContext = context;
        this.userUrl = userUrl;
        this.privacyUrl = privacyUrl;
        this.childUrl = childUrl;
    }
    @Override
    protected void loadLayout() {
        setContentView("csgame_new_agreement_view");
    }

    @Override
    protected void findViewById() {

        txt_login_register = (Button) findViewById("txt_login_register");
        btn_login_login = (Button) findViewById("btn_login_login");

        txt_register_jq_protocol = (TextView) findViewById("txt_register_jq_protocol");
        // setFlags replaces all paint flags with underline alone, which clears anti-aliasing; the
        // next call turns it back on.
        txt_register_jq_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_register_jq_protocol.getPaint().setAntiAlias(true);

        txt_register_jq_private_protocol = (TextView) findViewById("txt_register_jq_private_protocol");
        txt_register_jq_private_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_register_jq_private_protocol.getPaint().setAntiAlias(true);

        txt_register_jq_private_protocol1 = (TextView) findViewById("txt_register_jq_private_protocol1");
        txt_register_jq_private_protocol1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_register_jq_private_protocol1.getPaint().setAntiAlias(true);
    }

    @Override
    protected void processLogic() {
        // Back cannot dismiss it, and the base class blocks outside touches, so the user must pick
        // one of the two buttons.
        setCancelable(false);
    }

    @Override
    protected void setListener() {
        // All five views route to this dialog's onClick.
        txt_login_register.setOnClickListener(this);
        btn_login_login.setOnClickListener(this);
        txt_register_jq_protocol.setOnClickListener(this);
        txt_register_jq_private_protocol.setOnClickListener(this);
        txt_register_jq_private_protocol1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "txt_login_register")) {
            // 不同意协议则结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_login_login")) {
            // Accepting only dismisses; this dialog stores no record of the choice.
            dismiss();
        } else if(v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_protocol")) {
            showNoticeDialog("yhxy",userUrl);
        } else if(v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_private_protocol")) {
            showNoticeDialog("ysxy",privacyUrl);
        }else if(v.getId() == ResourceUtil.getId(getContext(), "txt_register_jq_private_protocol1")) {
            showNoticeDialog("etyx",childUrl);
        }
    }


    /**
     * Starts CSAgreement without FLAG_ACTIVITY_NEW_TASK, so the dialog's context must lead to an
     * Activity. CSAgreement loads typeUrl, and type travels with it.
     */
    private void showNoticeDialog(String type,String typeUrl) {
        Intent intent = new Intent();
        intent.setClass(getContext(), CSAgreement.class);
        intent.putExtra("type", type);
        intent.putExtra("typeUrl", typeUrl);
        getContext().startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
