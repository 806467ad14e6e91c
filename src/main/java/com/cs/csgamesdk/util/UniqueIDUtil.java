/*
 * Gets a per-install id kept in three places: the preference key CSUNIQUEID, a hidden .csunique
 * file at the external storage root, and a remote service. The callback form checks the
 * preference, then the file, then asks the server. A server id, or else a local "csgame_" plus
 * UUID, is written back to both local places so later calls end early. The file is used only with
 * write-storage permission and mounted storage. The returning overload reads only the local copies
 * and never fetches.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class UniqueIDUtil {
    public static void getUniqueId(final Context context, final CSCallback<String> callBack) {
        String uniqueid = (String) SharedPreferenceUtil.getPreference(context, "CSUNIQUEID", "");
        // Reading the file needs the permission and a mounted volume. A nonempty copy found there
        // is saved to preferences, so the next call skips the file.
        if (TextUtils.isEmpty(uniqueid) && verifyStoragePermissions(context) && !TextUtils.isEmpty(getSDPath())) {
            uniqueid = readFile(getSDPath() + File.separator + ".csunique");
            if (!TextUtils.isEmpty(uniqueid)) {
                SharedPreferenceUtil.savePreference(context, "CSUNIQUEID", uniqueid);
            }
        }
        Log.d("csgame", "uniqueid:" + uniqueid);
        if (TextUtils.isEmpty(uniqueid)) {
            HashMap<String, Object> args = new HashMap<>();
            // Reached only when both local copies are empty; the result arrives through the
            // callback rather than as a return value.
            CSGameSDKMasterAsyTask.newInstance().doGet(context, "https://unique-id.example/api/get_unique_id.php?prefix=csgame_", args, null, false, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String content) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Success needs status "0" and a nonempty unique_id. getString throws
                        // JSONException when either field is missing, and that lands in the catch
                        // below with the same fallback as a bad status.
                        if ("0".equals(jsonObject.getString("status")) && !TextUtils.isEmpty(jsonObject.getString("unique_id"))) {
                            Log.e("tag", "response:" + content);
                            SharedPreferenceUtil.savePreference(context, "CSUNIQUEID", jsonObject.getString("unique_id"));
                            String path = getSDPath();
                            if (verifyStoragePermissions(context) && !TextUtils.isEmpty(path)) {
                                writeFile(path + File.separator + ".csunique", jsonObject.getString("unique_id"));
                            }
                            callBack.onSuccess(1, jsonObject.getString("unique_id"));
                        } else {
                            // A reply with any other status still yields an id, "csgame_" plus a
                            // random UUID, stored in the preference and the file like a server id.
                            String uniqueid = "csgame_" + UUID.randomUUID().toString();
                            SharedPreferenceUtil.savePreference(context, "CSUNIQUEID", uniqueid);
                            String path = getSDPath();
                            if (verifyStoragePermissions(context) && !TextUtils.isEmpty(path)) {
                                writeFile(path + File.separator + ".csunique", uniqueid);
                            }
                            callBack.onSuccess(1, uniqueid);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String uniqueid = "csgame_" + UUID.randomUUID().toString();
                        SharedPreferenceUtil.savePreference(context, "CSUNIQUEID", uniqueid);
                        String path = getSDPath();
                        if (verifyStoragePermissions(context) && !TextUtils.isEmpty(path)) {
                            writeFile(path + File.separator + ".csunique", uniqueid);
                        }
                        callBack.onSuccess(1, uniqueid);
                    }
                }

                @Override
                public void onCancel() {
                    // With no answer nothing is stored, and the caller is told of the failure.
                    Log.e("csgame", "request device id faile");
                    callBack.onFailure();
                }
            });
        } else {
            // A local copy was found, so the callback fires at once with no network request.
            callBack.onSuccess(1, uniqueid);
        }
    }

    public static String getUniqueId(Context context) {
        String uniqueid = (String) SharedPreferenceUtil.getPreference(context, "CSUNIQUEID", "");
        // Unlike the callback form, this does not copy a file value into preferences. It returns
        // "" when neither source holds an id.
        if (TextUtils.isEmpty(uniqueid) && verifyStoragePermissions(context) && !TextUtils.isEmpty(getSDPath())) {
            uniqueid = readFile(getSDPath() + File.separator + ".csunique");
        }
        return uniqueid;
    }

    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        // An empty string, not null, signals unmounted storage; callers test it with
        // TextUtils.isEmpty.
        return sdDir == null ? "" : sdDir.toString();
    }

    public static boolean verifyStoragePermissions(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked, and it gates both reading and writing the id
        // file.
        int permission = ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates missing parent directories and the file, then writes cont as UTF-8. Write errors are
     * printed and swallowed, so the method returns true in every case.
     */
    public static boolean writeFile(String filePath, String cont) {
        File file = new File(filePath);
        File fileparent = new File(file.getParent());
        if (!fileparent.exists()) {
            fileparent.mkdirs();
        }
        // 如果文件不存在，则新建一个
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        BufferedOutputStream output = null;
        try {
            // FileOutputStream opened without append mode truncates the file, so an older id is
            // replaced rather than added to.
            output = new BufferedOutputStream(new FileOutputStream(
                    file));
            // 将内容写入文件
            output.write(cont.getBytes(StandardCharsets.UTF_8));
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static String readFile(String filePath) {
        File file = new File(filePath);
        String cont = "";
        // A missing path or a directory gives "", which callers treat as no stored id.
        if (file != null && file.exists() && file.isFile()) {
            StringBuilder builder = new StringBuilder();
            BufferedInputStream input = null;
            try {
                input = new BufferedInputStream(new FileInputStream(file));
                byte[] tempbyte = new byte[1024];
                int byteread = 0;
                // 读入多个字节到字节数组中，byteread为一次读入的字节数
                while ((byteread = input.read(tempbyte)) > 0) {
                    builder.append(new String(tempbyte, 0, byteread));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            cont = builder.toString();
        }
        return cont;
    }
}
