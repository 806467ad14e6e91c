/*
 * Drives the feedback form both as CSFeedbackActivity and as CSFeedbackDialog, with replies from
 * the StandIn server. The activity test checks that submit can be brought fully on screen, that an
 * empty form is refused, that five gallery images can be added and a sixth is refused, that a
 * non-JSON reply fails while the normal reply closes the activity, and what the post carries. The
 * dialog test checks that a submit returns to CSFloatDialog and what is posted.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StandIn.LANDSCAPE)
public class FeedbackTest {
    @Rule
    public StandIn server = new StandIn();

    /** Picks the type "BUG反馈" from the drop-down and fills the three text fields. */
    static void fillForm(View form) {
        // The drop-down arrow opens a popup window, the latest one, whose content lists the types.
        find(form, "img_questionfindpwd_questionoptions").performClick();
        ViewGroup types = (ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 1 is the type picked; the activity test expects type "2" in the post.
        types.getChildAt(1).performClick();
        ((EditText) find(form, "et_realname_idcard")).setText("1服 张三");
        ((EditText) find(form, "cs_et_feedback_lianxi_fangshi")).setText("13800000000");
        ((EditText) find(form, "cs_dt_feedback_content")).setText("卡顿");
    }

    static View find(View root, String id) {
        // Ids are looked up by resource name through ResourceUtil, so the helper works for the
        // activity's window and the dialog's alike.
        return root.findViewById(ResourceUtil.getId(root.getContext(), id));
    }

    @Test
    public void activityRefusesEmptyFieldsPostsFormAndImagesAndCloses() throws Exception {
        StandIn.gameActivity();
        // The saved userName becomes the posted username checked at the end.
        SharedPreferenceUtil.savePreference(StandIn.gameActivity(), "userName", "player1");
        CSFeedbackActivity activity = Robolectric.buildActivity(CSFeedbackActivity.class).setup().get();
        View form = activity.getWindow().getDecorView();
        View submit = find(form, "btn_realname_submit");
        // The player can bring the submit button on screen.
        submit.requestRectangleOnScreen(new Rect(0, 0, submit.getWidth(), submit.getHeight()), true);
        Rect shown = new Rect();
        // Passes only if the whole button height is visible after the request, not clipped by the
        // landscape screen.
        assertTrue(submit.getHeight() > 0 && submit.getGlobalVisibleRect(shown) && shown.height() == submit.getHeight());
        // With no type chosen, submit is refused with a toast asking for a type.
        submit.performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        // An 8x8 PNG on disk, the file the gallery cursor points at.
        File image = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://gallery.example/images/7");
        // The cursor answers every query with the image's path, so the picked content Uri resolves
        // to that file.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return image.getPath();
            }

            @Override
            public void close() {
            }
        });
        GridView grid = (GridView) find(form, "cs_image_gridView");
        // Five picks: each click on position 0 must start a pick for external images, and the
        // result returns the same Uri.
        for (int i = 0; i < 5; i++) {
            grid.performItemClick(null, 0, 0);
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        // Six cells: the five images and the one clicked to add more.
        assertEquals(6, grid.getAdapter().getCount());
        // With five images a further click is refused with a toast instead of a pick.
        grid.performItemClick(null, 0, 0);
        assertEquals("图片数5张已满", ShadowToast.getTextOfLatestToast());

        fillForm(form);
        // A reply that is no JSON fails the submit and keeps the form.
        StandInServer.answer("/api/sdk/v1/feedback.php", request -> "<html>busy</html>");
        find(form, "btn_realname_submit").performClick();
        StandIn.await(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The restart drops that answer, and the next submit gets the server's normal reply.
        StandInServer.stop();
        StandInServer.start();
        find(form, "btn_realname_submit").performClick();
        StandIn.await(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        StandInServer.Request posted = StandIn.last("/api/sdk/v1/feedback.php", null);
        // The chosen type posts as "2", with the saved username and the game id.
        assertEquals("2", posted.param("type"));
        assertEquals("player1", posted.param("username"));
        assertEquals("51921", posted.param("game_id"));
        assertEquals(1, posted.files.size());
    }

    @Test
    public void dialogPostsTheFormAndReturnsToTheFloatMenu() {
        CSFeedbackDialog dialog = new CSFeedbackDialog(StandIn.gameActivity());
        dialog.show();
        fillForm(dialog.getWindow().getDecorView());
        find(dialog.getWindow().getDecorView(), "btn_realname_submit").performClick();
        // Success closes the feedback dialog and the float menu dialog becomes the latest one.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CSFloatDialog);
        assertEquals("卡顿", StandIn.last("/api/sdk/v1/feedback.php", null).param("content"));
        assertEquals("1服 张三", StandIn.last("/api/sdk/v1/feedback.php", null).param("role_info"));
        // The type label still shows the chosen type after the submit.
        assertTrue(((TextView) find(dialog.getWindow().getDecorView(), "cs_tv_feedback_type")).getText().toString().equals("BUG反馈"));
    }
}
