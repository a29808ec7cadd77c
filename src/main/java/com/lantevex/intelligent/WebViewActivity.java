/*
 * Shows the terms page in a WebView under a title bar whose back button closes the screen, and
 * loads the address stored under the "terms_url" preference.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.utils.SharedPreferencesUtil;
import com.lantevex.utils.view.MyTitleView;

public class WebViewActivity extends SzBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        MyTitleView titleView = findViewById(R.id.titleView);
        WebView webView = findViewById(R.id.webview);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();

        // These settings make the page lay out at its full width and start zoomed out to fit the
        // screen, and they allow it to run scripts.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        titleView.setTite(R.string.str_terms_or_user);
        // The terms page address is a setting ("terms_url"); runs on one machine point it at the cloud stand-in.
        webView.loadUrl((String) SharedPreferencesUtil.getData(this, "terms_url", "http://203.0.113.34:234/app/terms_of_user.html"));

    }
}
