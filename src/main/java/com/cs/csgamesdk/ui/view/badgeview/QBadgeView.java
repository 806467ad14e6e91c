package com.cs.csgamesdk.ui.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cs.csgamesdk.util.CommonUtil;

/**
 * Draws a red dot at the top right corner of its target while its number is not 0. Binding puts
 * the target and the dot in one frame where the target stood; binding the same target again
 * replaces the earlier dot.
 */
public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        paint.setColor(Color.RED);
        setVisibility(GONE);
    }

    @Override
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame;
        if (parent.getTag() == QBadgeView.class) {
            frame = (FrameLayout) parent;
            frame.removeViews(1, frame.getChildCount() - 1);
        } else {
            frame = new FrameLayout(getContext());
            frame.setTag(QBadgeView.class);
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
            parent.addView(frame, index, params);
        }
        int size = CommonUtil.dip2px(getContext(), 10);
        frame.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }

    @Override
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
    }
}
