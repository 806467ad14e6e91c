/*
 * Lists the game's gifts and claims one on tap. processLogic posts a list request, keeps the
 * returned array in gifts and shows one row per entry; the item listener reads that same array by
 * row position to post a claim with the gift's id. Both requests go to GIFT_URL and differ only in
 * the action and the added gift_id; results or server messages land in the code text view or a
 * toast.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.entity.GetGiftData;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包：the game's gifts from the server; tapping one claims it and shows its code.
 */
public class CSGiftListDialog extends BaseFloatDialog {
    private static final String GIFT_URL = "https://sdk.example/api/sdk/v1/gift.php";
    private ListView cs_gift_list;
    private TextView cs_gift_code;
    /**
     * Starts empty and is replaced by each successful list answer; its order must match the
     * adapter's rows, since a tap's position indexes it directly.
     */
    private JSONArray gifts = new JSONArray();

    public CSGiftListDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_gift_list_dialog");
    }

    @Override
    protected void findViewById() {
        cs_gift_list = (ListView) findViewById("cs_gift_list");
        cs_gift_code = (TextView) findViewById("cs_gift_code");
    }

    @Override
    protected void processLogic() {
        Map<String, Object> params = giftParams("list");
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), GIFT_URL, params, "正在取得礼包...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                JSONObject answer = JSON.parseObject(response);
                // Success is a status of "1"; otherwise the server's msg goes into the code view
                // and the list stays empty.
                if (!"1".equals(answer.getString("status"))) {
                    cs_gift_code.setText(answer.getString("msg"));
                    return;
                }
                gifts = answer.getJSONArray("data");
                List<String> names = new ArrayList<>();
                for (int i = 0; i < gifts.size(); i++) {
                    // Each row reads name：content, e.g.
                    // {"id":"7","name":"新手礼包","content":"金币x100"} shows "新手礼包：金币x100".
                    names.add(gifts.getJSONObject(i).getString("name") + "：" + gifts.getJSONObject(i).getString("content"));
                }
                cs_gift_list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void setListener() {
        cs_gift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Map<String, Object> params = giftParams("get");
                // Tapping that example row at position 0 sends a=get with gift_id 7.
                params.put("gift_id", gifts.getJSONObject(position).getString("id"));
                CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), GIFT_URL, params, "正在领取...", false, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject answer = JSON.parseObject(response);
                        if ("1".equals(answer.getString("status"))) {
                            // On success the data object maps to GetGiftData and its gift number
                            // replaces the code view's text; a failed status or cancelled request
                            // only shows a message.
                            GetGiftData gift = answer.getObject("data", GetGiftData.class);
                            cs_gift_code.setText("礼包码：" + gift.getGift_number());
                        } else {
                            CommonUtil.showMessage(getContext(), answer.getString("msg"));
                        }
                    }

                    @Override
                    public void onCancel() {
                        CommonUtil.showMessage(getContext(), "领取失败，请稍后再试");
                    }
                });
            }
        });
    }

    /**
     * Builds a new map on each call, so the gift_id added for a claim never reaches a later
     * request; game_id and username come from CSGameSDK's static state at call time.
     */
    private static Map<String, Object> giftParams(String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("a", action);
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("username", CSGameSDK.userName);
        return params;
    }
}
