/*
 * Builds its layout in code: a title from the TITLE extra above a JavaScript-enabled WebView that
 * loads the HTML extra with no base URL. Each navigation passes through the WebViewClient, which
 * lets ordinary pages load and intercepts only URLs starting with RETURN_URL. For those it reads
 * the acsResult query parameter, puts it or an error text into the result Intent, and finishes.
 * Every extra key carries PREFIX, so callers must use the same full keys.
 */
package com.talneto.pgw_sdk_android.cardcheckout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the issuer's 3-D Secure page (extra HTML) and returns the ACS result once the page
 * navigates to CardActivity's return address; back returns RESULT_CANCELED.
 */
public class Gateway3DSecureActivity extends AppCompatActivity {

    private static final String PREFIX = "com.talneto.pgw_sdk_android.cardcheckout.";
    private static final String RETURN_URL = "https://payment-return.example/";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(PREFIX + "TITLE"));
        layout.addView(title);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the page itself.
                if (url == null || !url.startsWith(RETURN_URL)) {
                    return false;
                }
                String acsResult = Uri.parse(url).getQueryParameter("acsResult");
                Intent data = new Intent();
                if (acsResult != null) {
                    data.putExtra(PREFIX + "ACS_RESULT", acsResult);
                } else {
                    data.putExtra(PREFIX + "ERROR", "No 3-D Secure result returned");
                }
                // RESULT_OK is returned in both branches, so callers must check for the ERROR
                // extra rather than rely on the result code alone.
                setResult(RESULT_OK, data);
                finish();
                return true;
            }
        });
        // A height of 0 with weight 1 makes the WebView take all the space left below the title.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra(PREFIX + "HTML"), "text/html", "UTF-8", null);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
