/*
 * Opens one page in a float dialog. The constructor keeps the address, title and extra parameters;
 * processLogic shows the title and loads the page into the views findViewById found; the close
 * label dismisses the dialog.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * A float menu page: its title and the page in a WebView.
 */
public class CSFloatWebview extends BaseFloatDialog {
    private final String url;
    private final String title;
    /**
     * funParams is only written to the log; nothing else here reads it.
     */
    private final String funParams;
    private TextView cs_float_webview_title;
    private TextView cs_float_webview_close;
    private WebView cs_float_webview;

    public CSFloatWebview(Context context, String url, String title, String funParams) {
        super(context);
        this.url = url;
        this.title = title;
        this.funParams = funParams;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_float_webview");
    }

    @Override
    protected void findViewById() {
        cs_float_webview_title = (TextView) findViewById("cs_float_webview_title");
        cs_float_webview_close = (TextView) findViewById("cs_float_webview_close");
        cs_float_webview = (WebView) findViewById("cs_float_webview");
    }

    @Override
    protected void processLogic() {
        Log.e("webview", title + " " + url + " " + funParams);
        cs_float_webview_title.setText(title);
        // JavaScript is switched on for the page, and a plain WebViewClient keeps links the page
        // follows inside this WebView instead of handing them to another app.
        cs_float_webview.getSettings().setJavaScriptEnabled(true);
        cs_float_webview.setWebViewClient(new WebViewClient());
        cs_float_webview.loadUrl(url);
    }

    @Override
    protected void setListener() {
        cs_float_webview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
