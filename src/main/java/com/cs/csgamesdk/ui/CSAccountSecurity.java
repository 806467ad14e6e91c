/*
 * Shows the signed-in account's security state in a float dialog. processLogic posts a user info
 * request for CSGameSDK.userName and, on success, fills the three text views that findViewById
 * looked up. Nothing is cached, so each new dialog asks the server again.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号安全：the account, whether a phone is bound, and whether the real name is verified, as the
 * server tells them.
 */
public class CSAccountSecurity extends BaseFloatDialog {
    private TextView cs_account_security_username;
    private TextView cs_account_security_phone;
    private TextView cs_account_security_realname;

    public CSAccountSecurity(Context context) {
        super(context);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_account_security");
    }

    @Override
    protected void findViewById() {
        cs_account_security_username = (TextView) findViewById("cs_account_security_username");
        cs_account_security_phone = (TextView) findViewById("cs_account_security_phone");
        cs_account_security_realname = (TextView) findViewById("cs_account_security_realname");
    }

    @Override
    protected void processLogic() {
        // The m, c and a keys select the user info action; username names the account to look up.
        Map<String, Object> params = new HashMap<>();
        params.put("m", "User");
        params.put("c", "Index");
        params.put("a", "info");
        params.put("username", CSGameSDK.userName);
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api.php", params, "正在取得账号信息...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                UserInfoResponse data = JSON.parseObject(response, UserInfoResponse.class);
                // Here a status of "0" counts as success; any other status, and a cancelled
                // request, leave the three views with their layout text.
                if (!"0".equals(data.getStatus())) {
                    return;
                }
                UserInfoResponse.UserInfo info = data.getData();
                cs_account_security_username.setText("账号：" + info.getUsername());
                // Only a bind_cellphone of 1 shows the bound text followed by the phone; 0 or any
                // other value shows the unbound text.
                cs_account_security_phone.setText(info.getBind_cellphone() == 1 ? "手机：已绑定 " + info.getPhone() : "手机：未绑定");
                // Verification is judged only by whether an id card number came back: null or
                // empty means unverified.
                cs_account_security_realname.setText(TextUtils.isEmpty(info.getIdCardNumber()) ? "实名认证：未认证" : "实名认证：已认证");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void setListener() {
    }
}
