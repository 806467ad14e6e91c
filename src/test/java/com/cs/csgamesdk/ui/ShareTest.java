/*
 * Checks the share dialog's flow: its share button opens a popup of targets, and each tap on a
 * target starts an activity. With no WeChat client installed, the WeChat tap shows an install
 * toast but still sends an ACTION_SEND intent carrying the share text. Once the QQ package is
 * installed, the QQ tap starts its JumpActivity.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.cs.csgamesdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareDialogOffersTheTargetsAndATapSendsTheTextToThatApp() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSShareDialog dialog = new CSShareDialog(activity, "", "from_float");
        dialog.show();
        dialog.findViewById(ResourceUtil.getId(activity, "btn_share")).performClick();
        // The targets live in the most recent PopupWindow, not in the dialog, so they are found
        // from its content view.
        View targets = shadowOf(app).getLatestPopupWindow().getContentView();

        targets.findViewById(ResourceUtil.getId(activity, "img_wx")).performClick();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the intent off the queue, so the QQ check below reads only
        // its own start.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("我在玩ltsy，快来一起玩吧！", sent.getStringExtra(Intent.EXTRA_TEXT));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering the package with the shadow PackageManager is what lets the QQ tap find it.
        shadowOf(app.getPackageManager()).installPackage(qq);
        targets.findViewById(ResourceUtil.getId(activity, "img_qq")).performClick();
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
