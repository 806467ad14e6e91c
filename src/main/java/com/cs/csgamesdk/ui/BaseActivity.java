package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * The SDK activities' base: layouts and views are named by string, and onCreate runs the steps in
 * this order: loadViewLayout, findViewById, getExtraParams, processLogic, setListener.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadViewLayout();
        findViewById();
        getExtraParams();
        processLogic();
        setListener();
    }

    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(this, layoutName));
    }

    public View findViewById(String idName) {
        return findViewById(ResourceUtil.getId(this, idName));
    }

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void getExtraParams();

    protected abstract void processLogic();

    protected abstract void setListener();
}
