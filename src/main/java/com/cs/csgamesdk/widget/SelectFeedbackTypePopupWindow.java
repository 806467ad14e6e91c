/*
 * Builds one text row for each entry of TYPES in a vertical list, and uses that list as the
 * content of a white, focusable popup of the given width. The listener set later receives the
 * tapped row's text.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drops down the three feedback types; a tap hands the chosen type to the listener and closes.
 */
public class SelectFeedbackTypePopupWindow extends PopupWindow {
    private static final String[] TYPES = {"游戏建议", "BUG反馈", "举报玩家"};
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String question);
    }

    public SelectFeedbackTypePopupWindow(Context context, int width) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Each row's click handler captures its own final type, so a tap reports that row's text.
        for (final String type : TYPES) {
            TextView item = new TextView(context);
            item.setText(type);
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a tap only dismisses the popup.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(type);
                    }
                    dismiss();
                }
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable together with outside-touchable lets a touch outside the popup close it
        // without any choice being reported.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
