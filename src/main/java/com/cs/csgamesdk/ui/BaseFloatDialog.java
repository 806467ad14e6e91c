package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;

import com.cs.master.widget.agreementView.CSBaseDialog;

/**
 * The float menu dialogs' base, which is CSBaseDialog.
 */
public abstract class BaseFloatDialog extends CSBaseDialog {

    public BaseFloatDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
    }
}
