/*
 * Shows a bottom popup with four share icons and sends plain text to the chosen client through an
 * ACTION_SEND intent. showSharUI first inflates the popup, which fills the static icon fields, and
 * then attaches click listeners to those fields. The listeners therefore cannot be set before
 * initUI has run. Each listener acts only for the text share type. shareText picks an explicit
 * target activity for the chosen client when that client is installed.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

public class ShareUtils {

    /**
     * Share type codes passed to setOnShareClickListener; only SHARE_TEXT triggers a share.
     */
    private static final int SHARE_TEXT = 1;
    private static final int SHARE_IMG = 2;
    /**
     * Set by initUI each time the popup is shown and replaced the next time;
     * setOnShareClickListener reads them.
     */
    private static ImageView wx;
    private static ImageView qq;
    private static ImageView pyq;
    private static ImageView weibo;
    public static final String WX = "WX";
    public static final String QQ = "QQ";
    public static final String WX_MOMENTS = "WX_MOMENTS";
    public static final String WEIBO = "WEIBO";
    public static final String WEIBO_MOMENTS = "WEIBO_MOMENTS";


    public static void showSharUI(Context context, String text) {
        initUI(context);
        setOnShareClickListener(context, SHARE_TEXT, text, null);
    }

    /**
     * @param context
     * @param type
     * @param text
     */
    public static void shareText(Context context, String type, String text) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // A null type throws here, because switching on a String calls its hashCode. An unknown
        // type falls through with no target class.
        switch (type) {
            case QQ:
                if (CheckClientUtil.isQQInstall(context)) {
                    intent.setClassName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
                } else {
                    // A missing client only shows a toast. The intent is still started below
                    // without a class name, so the system picks any handler for text/plain.
                    Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case WX:
                if (CheckClientUtil.isWxInstall(context)) {
                    intent.setClassName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
                } else {
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case WEIBO:
                if (CheckClientUtil.isWeiboInstall(context)) {
                    intent.setClassName("com.sina.weibo","com.sina.weibo.weiyou.share.WeiyouShareDispatcher");
                } else {
                    Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_LONG).show();
                }
                break;
            case WEIBO_MOMENTS:
                if (CheckClientUtil.isWeiboInstall(context)) {
                    intent.setClassName("com.sina.weibo","com.sina.weibo.composerinde.ComposerDispatchActivity");
                } else {
                    Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_LONG).show();
                }
                break;
            // WX_MOMENTS sets no target, so the intent goes to whatever activity the system
            // resolves for text/plain.
            case WX_MOMENTS:
                break;
        }
        // If no activity can take the intent, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }

    private static void initUI(Context context) {
        // If findViewById finds no view for an id, that field is null and setting its listener
        // later throws.
        View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "com_cs_share"), null, false);
        wx = contentView.findViewById(ResourceUtil.getId(context, "img_wx"));
        qq = contentView.findViewById(ResourceUtil.getId(context, "img_qq"));
        pyq = contentView.findViewById(ResourceUtil.getId(context, "img_pyq"));
        weibo = contentView.findViewById(ResourceUtil.getId(context, "img_wb"));

        // Full width and a fixed height of 500 px. Focusable is true so outside taps and back can
        // dismiss the popup.
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, 500, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    private static void setOnShareClickListener(final Context context, final int type, final String text, final Bitmap bitmap) {
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any type other than SHARE_TEXT, such as SHARE_IMG, makes the click do nothing.
                if (type == SHARE_TEXT) {
                    shareText(context, WX, text);
                }
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == SHARE_TEXT) {
                    shareText(context, QQ, text);
                }
            }
        });
        // The pyq icon shares to WX_MOMENTS.
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == SHARE_TEXT) {
                    shareText(context, WX_MOMENTS, text);
                }
            }
        });
        // The weibo icon uses WEIBO_MOMENTS, the composer activity, not the WEIBO target.
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == SHARE_TEXT) {
                    shareText(context, WEIBO_MOMENTS, text);
                }
            }
        });
    }
}
