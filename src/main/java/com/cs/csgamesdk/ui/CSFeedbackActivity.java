/*
 * Collects a feedback form (a type picked from a popup, role info, contact, content) plus up to
 * five gallery images, and posts it as a multipart form. processLogic seeds the shared imageItem
 * list with an add-picture placeholder at index 0, which the grid shows through simpleAdapter.
 * Grid clicks either open the system picker or ask to remove an image, and onActivityResult
 * appends each picked image with its file path. On submit the fields are validated in order, the
 * type label is mapped to a number, and the request is sent with OkHttp. The result is reported on
 * the UI thread.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.view.ImageGridView;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.SelectFeedbackTypePopupWindow;
import com.tengyunqilin.test.PhotoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CSFeedbackActivity extends BaseActivity {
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
    private Context mContext;
    /**
     * Type code sent when the label matches none of the three known labels; CSFeedbackDialog also
     * uses it as its default.
     */
    public static final int NONE = 0;
    /**
     * Request code passed to startActivityForResult for the gallery pick and matched again in
     * onActivityResult.
     */
    private final int IMAGE_OPEN = 4;
    /**
     * Placeholder bitmap for the add-picture cell, decoded once in processLogic.
     */
    private Bitmap bmp;
    private ImageGridView cs_image_gridView;
    private SimpleAdapter simpleAdapter;
    /**
     * Grid rows. Each map holds an "itemImage" bitmap, and each picked image also holds an
     * "imagePath". Index 0 is the placeholder and has no path, so a size of 6 means five real
     * images.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private ProgressDialog progressDialog;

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
        cs_image_gridView = (ImageGridView) findViewById("cs_image_gridView");
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView("cs_feedback_activity");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            Uri originalUri;
            switch (requestCode) {
                case IMAGE_OPEN:

                    originalUri = data.getData();

                    // The content URI is resolved to a file path through the DATA column because
                    // the upload later builds a File from that path, not from the bitmap.
                    Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Images.Media.DATA));
                        // The grid shows the bitmap returned by PhotoUtil, while the stored path
                        // is what gets uploaded.
                        Bitmap bm = PhotoUtil.getImageFromPath(imagePath, 90, 500f, 750f);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("itemImage", bm);
                        map.put("imagePath", imagePath);
                        imageItem.add(map);

                        // A fresh adapter is built over the same imageItem list after each pick.
                        // The binder is needed because SimpleAdapter cannot bind a Bitmap to an
                        // ImageView by itself. Returning false leaves any other view or value to
                        // the default binding.
                        simpleAdapter = new SimpleAdapter(this, imageItem, ResourceUtil.getLayoutId(CSFeedbackActivity.this, "cs_griditem_addpic"),
                                new String[]{"itemImage"}, new int[]{ResourceUtil.getId(CSFeedbackActivity.this, "imageView1")});
                        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

                            @Override
                            public boolean setViewValue(View view, Object data,
                                                        String textRepresentation) {

                                if (view instanceof ImageView && data instanceof Bitmap) {
                                    ImageView imageView = (ImageView) view;
                                    imageView.setImageBitmap((Bitmap) data);
                                    return true;
                                }
                                return false;
                            }
                        });
                        cs_image_gridView.setAdapter(simpleAdapter);
                        simpleAdapter.notifyDataSetChanged();
                    }
                    // The cursor is closed whether or not it had a first row.
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void processLogic() {
        // The label uses the SDK's static userName, while the submitted username comes from shared
        // preferences.
        cs_feedback_username.setText("当前账号：" + CSGameSDK.userName);

        bmp = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId(CSFeedbackActivity.this, "cs_gridview_addpic"));
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        // Because the placeholder has no "imagePath", submit skips it with subList(1, size).
        imageItem.add(map);
        simpleAdapter = new SimpleAdapter(this, imageItem, ResourceUtil.getLayoutId(CSFeedbackActivity.this, "cs_griditem_addpic"),
                new String[]{"itemImage"}, new int[]{ResourceUtil.getId(CSFeedbackActivity.this, "imageView1")});
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {

                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });
        cs_image_gridView.setAdapter(simpleAdapter);
    }


    @Override
    protected void setListener() {
        // A size of 6 means placeholder plus five images. In that case, tapping the placeholder
        // only warns, and tapping any image offers removal. For example, with three images the
        // size is 4: tapping position 0 opens the picker, and tapping position 2 asks to remove
        // the second image.
        cs_image_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                if (imageItem.size() == 6) { //第一张为默认图片
                    if (position != 0) {
                        dialog(position);
                    } else {
                        Toast.makeText(CSFeedbackActivity.this, "图片数5张已满", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    if (position == 0) {

                        // ACTION_PICK on the external images URI; the chosen item comes back to
                        // onActivityResult under IMAGE_OPEN.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, IMAGE_OPEN);

                    } else {
                        dialog(position);
                    }

                }
            }
        });


        //退出
        cs_imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CSFeedbackActivity.this.finish();
            }
        });
        //返回
        relativeLayout_titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The checks run in fixed order: type, role info, contact, content. The first
                // empty one shows its message, and nothing is sent until all four are filled.
                if (TextUtils.isEmpty(cs_tv_feedback_type.getText())) {
                    CommonUtil.showMessage(CSFeedbackActivity.this, "请选择反馈类型");
                } else if (TextUtils.isEmpty(et_realname_idcard.getText())) {
                    CommonUtil.showMessage(CSFeedbackActivity.this, "请填写角色信息");
                } else if (TextUtils.isEmpty(cs_et_feedback_lianxi_fangshi.getText())) {
                    CommonUtil.showMessage(CSFeedbackActivity.this, "请填写联系方式");
                } else if (TextUtils.isEmpty(cs_dt_feedback_content.getText())) {
                    CommonUtil.showMessage(CSFeedbackActivity.this, "请填写您要反馈的问题");
                } else {

                    // The progress dialog stays up until one of the callbacks dismisses it.
                    progressDialog = ProgressDialog.show(CSFeedbackActivity.this, null, "信息上传中,请稍候。。。");

                    // The label text from the popup is compared with three fixed labels, giving 1,
                    // 2 or 3 on a match. For example, "BUG反馈" gives 2, and anything else keeps
                    // NONE (0).
                    int type = NONE;
                    if ("游戏建议".equals(cs_tv_feedback_type.getText())) {
                        type = 1;
                    } else if ("BUG反馈".equals(cs_tv_feedback_type.getText())) {
                        type = 2;
                    } else if ("举报玩家".equals(cs_tv_feedback_type.getText())) {
                        type = 3;
                    }


                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                    multipartBodyBuilder.setType(MultipartBody.FORM);


                    // Each field goes as a plain form part, with the type sent as its decimal
                    // string, such as "2".
                    multipartBodyBuilder.addFormDataPart("game_id",CSGameSDK.mGameParams.getGameId());
                    multipartBodyBuilder.addFormDataPart("username", (String) SharedPreferenceUtil.getPreference(CSFeedbackActivity.this, "userName", ""));
                    multipartBodyBuilder.addFormDataPart("type",type+"");
                    multipartBodyBuilder.addFormDataPart("role_info",et_realname_idcard.getText().toString());
                    multipartBodyBuilder.addFormDataPart("contact",cs_et_feedback_lianxi_fangshi.getText().toString());
                    multipartBodyBuilder.addFormDataPart("content",cs_dt_feedback_content.getText().toString());

                    // subList(1, size) skips the placeholder. With no images picked it is empty,
                    // so the form carries no "files[]" parts.
                    List<HashMap<String, Object>> list = imageItem.subList(1, imageItem.size());
                    List<File> files = new ArrayList<File>();
                    for (HashMap<String, Object> item : list) {
                        files.add(new File((String) item.get("imagePath")));
                    }

                    if (files != null) {
                        for (File file : files) {
                            // Each image is a "files[]" part named after its file and sent as
                            // application/octet-stream.
                            multipartBodyBuilder.addFormDataPart("files[]", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                        }
                    }

                    RequestBody requestBody = multipartBodyBuilder .build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("https://api.example/api/sdk/v1/feedback.php");
                    requestBuilder.post(requestBody);
                    Request request = requestBuilder.build();

                    // enqueue runs the call off the main thread and invokes the callbacks on a
                    // background thread. That is why the toasts and parsing below go through
                    // runOnUiThread.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Call call = okHttpClient.newCall(request);



                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CSFeedbackActivity.this,"提交失败，请稍后再试",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            // The body is read to a string on the background thread, and only the
                            // finished string is handed to the UI thread.
                            final String res = response.body().string();
                            System.out.println("fuck:"+res);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    com.cs.csgamesdk.http.response.Response feedbackResponse = CSGameSDK.parse(res,
                                            com.cs.csgamesdk.http.response.Response.class);
                                    // A reply that is no JSON fails like no reply, and the form stays.
                                    if (feedbackResponse == null) {
                                        Toast.makeText(CSFeedbackActivity.this,"提交失败，请稍后再试",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Status "1" means success and shows a thank-you toast; any
                                    // other status shows the server's msg. A parsed reply of
                                    // either kind reaches the finish() call after the branch, so
                                    // the form closes after the message.
                                    if ("1".equals(feedbackResponse.getStatus())) {
                                        CommonUtil.showToast(CSFeedbackActivity.this,"提交成功，感谢您的反馈");
                                        finish();
                                    } else {
                                        Toast.makeText(CSFeedbackActivity.this,feedbackResponse.getMsg(),Toast.LENGTH_SHORT).show();
                                    }
                                    finish();
                                }
                            });

                        }
                    });

                }
            }

        });
    }

    @Override
    protected void getExtraParams() {

    }


    /**
     * 选择问题弹窗
     *
     */
    private void selectQuestion() {
        // The popup is sized to the width of the type row. A chosen label is written into
        // cs_tv_feedback_type, which is where the submit handler reads it.
        SelectFeedbackTypePopupWindow pop = new SelectFeedbackTypePopupWindow(this, cs_feedback_rela_type.getWidth());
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
    public void onClick(View view) {

    }

    /**
     * Asks before removing the row at position and refreshing the grid; later images shift down by
     * one. The grid click handler only passes positions other than 0, so the placeholder stays.
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageItem.remove(position);
                simpleAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
