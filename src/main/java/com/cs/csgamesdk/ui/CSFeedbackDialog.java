/*
 * Shows the same feedback form without images, as a floating dialog, and submits it through the
 * SDK's async POST helper. The close button cancels the dialog. The back button and a successful
 * submit both dismiss it and open a new CSFloatDialog, which returns the user to that menu.
 * Validation and the label-to-type mapping follow CSFeedbackActivity and use its NONE constant as
 * the default.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.SelectFeedbackTypePopupWindow;

import java.util.HashMap;
import java.util.Map;

public class CSFeedbackDialog extends BaseFloatDialog {
    private ImageView cs_imageview_close;
    private RelativeLayout relativeLayout_titlebar_back;
    private TextView cs_feedback_username;
    private ImageView img_questionfindpwd_questionoptions;
    private RelativeLayout cs_feedback_rela_type;
    private TextView cs_tv_feedback_type;
    private Button btn_realname_submit;
    private EditText et_realname_idcard;
    private EditText cs_et_feedback_lianxi_fangshi;
    private EditText cs_dt_feedback_content;
    /**
     * The constructor's context is kept so a CSFloatDialog can be built after this dialog is
     * dismissed.
     */
    private Context mContext;
    public CSFeedbackDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        cs_imageview_close = (ImageView) findViewById("cs_imageview_close");
        relativeLayout_titlebar_back = (RelativeLayout) findViewById("relativeLayout_titlebar_back");
        cs_feedback_username = (TextView) findViewById("cs_feedback_username");
        img_questionfindpwd_questionoptions = (ImageView) findViewById("img_questionfindpwd_questionoptions");
        cs_feedback_rela_type = (RelativeLayout) findViewById("cs_feedback_rela_type");
        cs_tv_feedback_type = (TextView) findViewById("cs_tv_feedback_type");
        btn_realname_submit = (Button) findViewById("btn_realname_submit");
        et_realname_idcard = (EditText) findViewById("et_realname_idcard");
        cs_et_feedback_lianxi_fangshi = (EditText) findViewById("cs_et_feedback_lianxi_fangshi");
        cs_dt_feedback_content = (EditText) findViewById("cs_dt_feedback_content");
    }
    @Override
    protected void processLogic() {
        cs_feedback_username.setText("当前账号：" + CSGameSDK.userName);
    }


    @Override
    protected void setListener() {
        //退出
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() only closes this dialog and does not reopen CSFloatDialog.
                cancel();
            }
        });
        //返回
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() runs first, and then a new CSFloatDialog is shown with the saved
                // context.
                dismiss();

                CSFloatDialog csFloatDialog = new CSFloatDialog(mContext);
                csFloatDialog.show();
            }
        });
        //选择问题
        img_questionfindpwd_questionoptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectQuestion();
            }
        });
        //提交
        btn_realname_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the activity: type, role info, contact, content. The first empty
                // field stops the submit with its message.
                if (TextUtils.isEmpty(cs_tv_feedback_type.getText())) {
                    CommonUtil.showMessage(getContext(), "请选择反馈类型");
                } else if (TextUtils.isEmpty(et_realname_idcard.getText())) {
                    CommonUtil.showMessage(getContext(), "请填写角色信息");
                } else if (TextUtils.isEmpty(cs_et_feedback_lianxi_fangshi.getText())) {
                    CommonUtil.showMessage(getContext(), "请填写联系方式");
                } else if (TextUtils.isEmpty(cs_dt_feedback_content.getText())) {
                    CommonUtil.showMessage(getContext(), "请填写您要反馈的问题");
                } else {

                    // Unlike the activity, the values here are the EditText Editables and an int
                    // type, and the helper turns them into the request; there are no image parts.
                    Map<String, Object> params = new HashMap<>();
                    params.put("game_id", CSGameSDK.mGameParams.getGameId());
                    params.put("username", SharedPreferenceUtil.getPreference(getContext(), "userName", ""));

                    // The labels map to 1, 2 or 3, and unmatched text keeps 0, the same codes the
                    // activity sends.
                    int type = CSFeedbackActivity.NONE; //默认0
                    if ("游戏建议".equals(cs_tv_feedback_type.getText())) {
                        type = 1;
                    } else if ("BUG反馈".equals(cs_tv_feedback_type.getText())) {
                        type = 2;
                    } else if ("举报玩家".equals(cs_tv_feedback_type.getText())) {
                        type = 3;
                    }
                    params.put("type", type);
                    params.put("role_info", et_realname_idcard.getText());
                    params.put("contact", cs_et_feedback_lianxi_fangshi.getText());
                    params.put("content", cs_dt_feedback_content.getText());
                    CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://api.example/api/sdk/v1/feedback.php", params,
                            null, false, new CSMasterHttpCallBack() {


                                // Any response delivered here counts as success: the body is not
                                // inspected before the thank-you toast and the switch back to
                                // CSFloatDialog.
                                @Override
                                public void onResponse(String data) {
                                    CommonUtil.showToast(getContext(), "提交成功，感谢您的反馈");
                                    dismiss();

                                    CSFloatDialog csFloatDialog = new CSFloatDialog(mContext);
                                    csFloatDialog.show();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }

        });
    }

    /**
     * 选择问题弹窗
     *
     */
    private void selectQuestion() {
        // Same popup as in the activity, built with the dialog's context. A chosen label fills
        // cs_tv_feedback_type for the submit check.
        SelectFeedbackTypePopupWindow pop = new SelectFeedbackTypePopupWindow(getContext(), cs_feedback_rela_type.getWidth());
        pop.setOnItemClickListener(new SelectFeedbackTypePopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String question) {
                cs_tv_feedback_type.setText(question);
            }

        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        pop.showAsDropDown(cs_feedback_rela_type);
    }

    @Override
    protected void loadLayout() {
        // The layout is looked up by resource name.
        setContentView( "cs_feedback_dialog");
    }
}
