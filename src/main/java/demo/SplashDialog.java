/*
 * Shows a full-screen loading dialog that cycles tip strings every two seconds through a
 * main-looper handler, and polls connectivity on the same tick. When the network drops it shows a
 * red warning and sets needFreshPage; when the network returns it restores the text colour, closes
 * MainActivity's alert and asks the script to refresh. setPercent adds progress to the current tip
 * and, at 100, calls dismissSplash, which keeps the dialog up for at least mleastShowTime seconds
 * after show. onStop removes pending messages so the loop ends with the dialog.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jy.game.R;
import com.util.ComUtil;

import game.util.CallJsUtil;

public class SplashDialog extends Dialog {
    private long mStartTime;
    /**
     * Minimum visible time in seconds; dismissSplash multiplies it by 1000.
     */
    private long mleastShowTime = 1;

    private boolean needFreshPage;
    private Context mContext;
    private TextView mTipsView;
    private String mTips[] = new String[0];
    private int mIndex = 0;
    private int mPercent = 0;
    private View mLayout;
    private int mFontColor;
    private int txtColor;
    /**
     * Message 0 is the self-rescheduling tip and network tick; message 1 dismisses the dialog.
     */
    Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //upadte progress
                case 0:
                    int count = mTips.length;
                    // Clearing pending ticks first keeps a second loop from starting when show
                    // sends a tick while another is queued.
                    mSplashHandler.removeMessages(0);
                    if (count > 0) {
                        if (mIndex >= count) {
                            mIndex = 0;
                        }
                        if (false == needFreshPage) {
                            mTipsView.setText(mTips[mIndex]);
                        } else {
                            mTipsView.setTextColor(Color.RED);
                            mTipsView.setText("网络异常，请确认网络连接状况");
                        }
                        // With three tips the index shows 0, 1, 2 and wraps to 0 on the next tick;
                        // it advances even while the warning is shown.
                        mIndex++;
                    }
                    mSplashHandler.sendEmptyMessageDelayed(0, 2000);
                    // Connectivity is checked after the next tick is queued, so the refresh fires
                    // once, on the first tick that finds the network back, and the flag is then
                    // cleared.
                    if (ComUtil.isOpenNetwork(JSBridge.mMainActivity)) {
                        if (needFreshPage) {
                            mTipsView.setTextColor(txtColor);
                            if (count > 0) {
                                mTipsView.setText(mTips[0]);
                            }
                            MainActivity.closeAlert();
                            CallJsUtil.javaFresh();
                        }
                        needFreshPage = false;
                    } else {
                        needFreshPage = true;
                    }
                    break;
                case 1:
                    dismiss();
                    Log.i("dismissSplash","SplashDialog.this.dismiss");
                    break;

            }

        }

    };



    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        mContext = context;

    }


    @Override
    protected void onStop() {
        needFreshPage = false;
        // Both message kinds are dropped, so the tick loop stops and no delayed dismiss reaches a
        // stopped dialog.
        mSplashHandler.removeMessages(0);
        mSplashHandler.removeMessages(1);
        super.onStop();
        Log.i("test","SplashDialog.onStop");
    }

    public void show() {
        if (ComUtil.isOpenNetwork(JSBridge.mMainActivity)) {
            // Starting from the current connectivity makes the first tick show the warning at once
            // when offline. mStartTime below is the reference for dismissSplash.
            needFreshPage = false;
        } else {
            needFreshPage = true;
        }
        mStartTime = System.currentTimeMillis();
        mSplashHandler.sendEmptyMessage(0);
        super.show();
        Log.i("test","SplashDialog.show");
    }

    /**
     * Clamps to the range 0 to 100: 130 shows (100%) and starts dismissal, and -5 shows (0%). The
     * text is touched only when there are tips, and onCreate must have set mTipsView.
     */
    public void setPercent(int percent) {
        mPercent = percent;
        if (mPercent > 100) {
            mPercent = 100;
        }
        if (mPercent < 0) {
            mPercent = 0;
        }

        int count = mTips.length;
        if (count > 0) {
            if (mIndex >= count) {
                mIndex = 0;
            }
            mTipsView.setText(mTips[mIndex] + "(" + mPercent + "%)");
        }

        if (mPercent == 100) {
            dismissSplash();
        }

    }

    public void showTextInfo(boolean show) {
        if (show) {
            mTipsView.setVisibility(View.VISIBLE);
        } else {
            mTipsView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Example with a one-second minimum: 400 ms after show, message 1 is delayed by 600 ms; at
     * 1500 ms it is sent at once.
     */
    public void dismissSplash() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - mStartTime;
        if (elapsedTime >= mleastShowTime * 1000L) {
            mSplashHandler.sendEmptyMessage(1);
        } else {
            mSplashHandler.sendEmptyMessageDelayed(1, mleastShowTime * 1000L - elapsedTime);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_dialog);
        mTipsView = findViewById(R.id.tipsView);
        mLayout = findViewById(R.id.layout);
        txtColor = mTipsView.getCurrentTextColor();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is swallowed, so the user cannot close the splash.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void dismissMust() {
        // Skips the minimum-time wait that dismissSplash enforces.
        mSplashHandler.sendEmptyMessage(1);
    }


    public void setNeedFreshPage(boolean needFreshPage) {
        this.needFreshPage = needFreshPage;
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);

    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);

    }

    public void setTips(String[] tips) {
        // The array is kept as given; an empty one leaves the tip text alone, and if a shorter
        // array is set, the index wraps on the next tick.
        mTips = tips;

    }

    public void showSplash() {
        this.show();
    }


    private long lastBack = 0;
}
