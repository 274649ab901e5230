/*
 * Shows the web page named by the "URL" intent extra in a JavaScript-enabled WebView. Links are
 * followed inside the view, and the hardware back key steps back through the page history before
 * it closes the screen.
 */
package com.valnerix.mobileportal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GPSActivity extends BaseActivity {

    private String url = null;
    private WebView webView = null;
    Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps);
        setCustomActionBar(getResources().getString(R.string.title_gps));
        intent = getIntent();
        url = intent.getStringExtra("URL");
        System.out.println("Url :" + url);
        webView = (WebView) findViewById(R.id.webview);
        // An initial scale of 200 means the page starts at 200 percent zoom.
        webView.setInitialScale(200);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("hello");
                // Returning false lets the WebView load the link itself instead of passing it to
                // another app.
                return false;
            }
        });
        webView.loadUrl(url);
        back();
    }

    private void back() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
                finish();
            }
        });
    }

    //goto previous url on goback button click
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back a page while the WebView has history; only when none is left does the key fall
        // through to the default behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
