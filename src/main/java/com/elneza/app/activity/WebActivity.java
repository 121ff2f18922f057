package com.elneza.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.droidlover.xdroid.base.XActivity;

import com.elneza.app.R;
import com.elneza.app.utils.StatusBarUtil;

/**
 * Shows a web page in the app. Extras: title (the toolbar text) and url.
 */
public class WebActivity extends XActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.titleColor(this);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // A missing "title" extra leaves the title empty.
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView);
        // JavaScript is on so that script-driven pages work.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The "url" extra is loaded as given.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
}
