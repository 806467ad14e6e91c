package com.cs.master.widget;

import android.app.Activity;

import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.master.entity.user.CSMasterGotUserInfo;

/**
 * The master SDK's float view. The one float menu is the platform's, so this hands on to
 * FloatMenuManager.
 */
public class CSFloatViewManager {
    private static CSFloatViewManager instance;
    private CSMasterGotUserInfo gotUserInfo;

    public static synchronized CSFloatViewManager getInstance() {
        if (instance == null) {
            instance = new CSFloatViewManager();
        }
        return instance;
    }

    public void setCSMasterGotUserInfo(CSMasterGotUserInfo userInfo) {
        gotUserInfo = userInfo;
    }

    public void showFloatView(Activity activity) {
        FloatMenuManager.getInstance().showFloatMenu(activity);
    }
}
