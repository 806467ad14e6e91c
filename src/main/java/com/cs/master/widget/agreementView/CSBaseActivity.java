package com.cs.master.widget.agreementView;

import com.cs.csgamesdk.ui.BaseActivity;

/**
 * The agreement screens' base: the platform SDK's BaseActivity.
 */
public abstract class CSBaseActivity extends BaseActivity {
}
