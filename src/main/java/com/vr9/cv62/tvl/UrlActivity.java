/*
 * The header and back handling both follow the web view. Titles arrive through the chrome client,
 * and both the back icon and the system back key step through the page history before leaving the
 * screen.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * Shows in a web view the page whose URL is in the pref "myUrl" (set by MainActivity.openUrl), with
 * the page's title above it. Back goes back in the page's history first.
 */
public class UrlActivity extends BaseActivity {
    public WebView web_view;
    public TextView tv_title;

    @Override
    public int getLayout() {
        return R.layout.activity_url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        setBarForWhite();
        web_view = findViewById(R.id.web_view);
        tv_title = findViewById(R.id.tv_title);
        // JavaScript and DOM storage are turned on because script-driven pages that use
        // localStorage do not work without them.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // Links open in this view, not in a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title can arrive several times during one load, so the header ends up with the
                // last one reported.
                tv_title.setText(title);
            }
        });
        web_view.loadUrl(PreferenceUtil.getString("myUrl", ""));
        // The back icon reuses onBackPressed, so it behaves exactly like the system back key.
        addClick(new int[]{R.id.iv_back}, v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
