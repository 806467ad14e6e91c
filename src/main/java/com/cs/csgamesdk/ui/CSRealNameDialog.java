/*
 * Collects a real name and id card number and submits them for the current account. Nothing
 * happens until the submit button is tapped; the click handler checks the fields and posts them,
 * and on a success status closes the dialog, otherwise keeping it open with the server's message
 * so the player can correct and resubmit.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证：posts the real name and id card number; both must be filled.
 */
public class CSRealNameDialog extends BaseFloatDialog {
    private EditText et_realname_name;
    private EditText et_realname_idcard;
    private Button btn_realname_submit;

    public CSRealNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_realname_dialog");
    }

    @Override
    protected void findViewById() {
        et_realname_name = (EditText) findViewById("et_realname_name");
        et_realname_idcard = (EditText) findViewById("et_realname_idcard");
        btn_realname_submit = (Button) findViewById("btn_realname_submit");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_realname_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order and only the first empty one is reported; text of
                // only spaces counts as filled because nothing is trimmed.
                if (TextUtils.isEmpty(et_realname_name.getText())) {
                    CommonUtil.showMessage(getContext(), "请填写真实姓名");
                } else if (TextUtils.isEmpty(et_realname_idcard.getText())) {
                    CommonUtil.showMessage(getContext(), "请填写身份证号码");
                } else {
                    // m, c and a select the realname action; username ties the submission to
                    // CSGameSDK.userName, and both fields are sent exactly as typed.
                    Map<String, Object> params = new HashMap<>();
                    params.put("m", "User");
                    params.put("c", "Index");
                    params.put("a", "realname");
                    params.put("username", CSGameSDK.userName);
                    params.put("real_name", et_realname_name.getText().toString());
                    params.put("id_card", et_realname_idcard.getText().toString());
                    CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api.php", params, "正在提交...", false, new CSMasterHttpCallBack() {
                        @Override
                        public void onResponse(String response) {
                            Response answer = JSON.parseObject(response, Response.class);
                            // A status of "1" shows a toast and closes the dialog; any other
                            // status shows the server's msg and leaves the entries in place.
                            if ("1".equals(answer.getStatus())) {
                                CommonUtil.showToast(getContext(), "实名认证成功");
                                dismiss();
                            } else {
                                CommonUtil.showMessage(getContext(), answer.getMsg());
                            }
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled request shows a fixed retry message and keeps the dialog
                            // open.
                            CommonUtil.showMessage(getContext(), "提交失败，请稍后再试");
                        }
                    });
                }
            }
        });
    }
}
