package com.cs.csgamesdk.ui.view.badgeview;

import android.view.View;

/**
 * A badge on a view: a number, or -1 for a plain dot.
 */
public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeNumber(int number);

    void hide(boolean animate);
}
