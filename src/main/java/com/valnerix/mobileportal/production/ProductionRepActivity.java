/*
 * Opens a production report PDF in a WebView, with both the title and the file name taken from
 * report(). A subclass picks another report by overriding only that method.
 */
package com.valnerix.mobileportal.production;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valnerix.mobileportal.BaseActivity;
import com.valnerix.mobileportal.R;
import com.valnerix.mobileportal.app.AppConfig;

/**
 * Shows the RF production report, <report>.pdf of the server's production report folder.
 */
public class ProductionRepActivity extends BaseActivity {

    protected String report() {
        return "RF";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps);
        setCustomActionBar(report() + " Production Report");
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With report() returning RF, the path ends in RF.pdf.
        webView.loadUrl(AppConfig.PDF_LOAD_URL + AppConfig.PROD_REPORT_PDF_URL + report() + ".pdf");
        // setCustomActionBar above sets backButton, so this line must come after that call.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
