/*
 * Fetches the VIP service details for the current game and account when processLogic runs and
 * fills a text view and an image view from the answer; nothing is stored, so each dialog asks
 * again.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cs.csgamesdk.entity.KefuEntitiy;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP客服：the VIP service contact and its picture, as the server gives them for the account.
 */
public class CSVIPKefuDialog extends BaseFloatDialog {
    private TextView cs_vip_kefu_content;
    private ImageView cs_vip_kefu_image;

    public CSVIPKefuDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_vip_kefu_dialog");
    }

    @Override
    protected void findViewById() {
        cs_vip_kefu_content = (TextView) findViewById("cs_vip_kefu_content");
        cs_vip_kefu_image = (ImageView) findViewById("cs_vip_kefu_image");
    }

    @Override
    protected void processLogic() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("username", CSGameSDK.userName);
        // The progress message is null here, unlike the other float dialogs' requests, which pass
        // loading text.
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api/sdk/v1/vip_kefu.php", params, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject answer = JSON.parseObject(response);
                // A status of "1" maps data to KefuEntitiy for the text and image; any other
                // status puts the server's msg in the text view and leaves the image empty.
                if ("1".equals(answer.getString("status"))) {
                    KefuEntitiy vip = answer.getObject("data", KefuEntitiy.class);
                    cs_vip_kefu_content.setText(vip.getContent());
                    // Glide fetches the image off the main thread and sets it into the view when
                    // done.
                    Glide.with(getContext()).load(vip.getImage()).into(cs_vip_kefu_image);
                } else {
                    cs_vip_kefu_content.setText(answer.getString("msg"));
                }
            }

            // A cancelled request leaves both views as laid out.
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void setListener() {
    }
}
