/*
 * Shows one saved image in a float dialog; processLogic reads its address from shared preferences
 * and has Glide load it, with no request of its own.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * 公众号：the official account's picture that the service info saved.
 */
public class CSWechatPublicDialog extends BaseFloatDialog {
    private ImageView cs_wechat_public_image;

    public CSWechatPublicDialog(Context context) {
        super(context);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_wechat_public_dialog");
    }

    @Override
    protected void findViewById() {
        cs_wechat_public_image = (ImageView) findViewById("cs_wechat_public_image");
    }

    @Override
    protected void processLogic() {
        // The preference is cast to String, so the value saved under wechat_public_image_url must
        // be a string.
        Glide.with(getContext()).load((String) SharedPreferenceUtil.getPreference(getContext(), "wechat_public_image_url", "")).into(cs_wechat_public_image);
    }

    @Override
    protected void setListener() {
    }
}
