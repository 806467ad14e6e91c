/*
 * Downloads one byte range of a URL into a local file at the matching offset, running as a worker
 * thread. The HTTP Range header asks for bytes start through end, and each chunk is written at the
 * current file position. After every chunk, the absolute position reached is saved in shared
 * preferences under "thread" plus the thread id. setFlag(false) or an interrupt ends the loop at
 * the next chunk boundary.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MultiThread extends Thread {
    private long start;
    private String urlPath;
    private String filePath;
    private int threadId;
    /**
     * Bytes this thread has written so far, counted from start.
     */
    private long sum = 0;
    private long end;
    private Activity activity;
    private volatile boolean flag = true;

    public MultiThread(Activity activity, int threadId, long start, long end, String urlPath, String filePath) {
        this.start = start;
        this.end = end;
        this.urlPath = urlPath;
        this.filePath = filePath;
        this.threadId = threadId;
        this.activity = activity;
    }

    public long getSum() {
        return sum;
    }

    @Override
    public void run() {
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            URL url = new URL(urlPath);
            URLConnection urlCon = url.openConnection();
            urlCon.setAllowUserInteraction(true);
            //设定断点，告诉服务器从哪里开始读
            urlCon.setRequestProperty("Range", "bytes=" + start + "-" + end);
            //开始读
            is = urlCon.getInputStream();
            byte[] by = new byte[1024 * 100];
            //指定路径+文件名称
            File tmpFile = new File(filePath);
            //轻便的实现文件的输入输出，可以读也可以写
            raf = new RandomAccessFile(tmpFile, "rw");
            //走到哪开始读
            raf.seek(start);
            //先读取一块，再判断是否继续
            for (int len = is.read(by); flag && len != -1 && !isInterrupted(); len = is.read(by)) {
                sum = sum + len;
                //指定by中数据开始读叙位置，len读的长度
                raf.write(by, 0, len);
                // The saved value is start plus the bytes written. With start 1000 and two full
                // 102400-byte chunks it is 205800, the next offset to fill.
                SharedPreferenceUtil.savePreference(activity, "thread" + threadId, sum + start);

            }
            raf.close();
            is.close();
            return;
        } catch (MalformedURLException e) {
            Log.e("err", e.toString());
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Log.e("err", e.toString());
            e.printStackTrace();
            return;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
