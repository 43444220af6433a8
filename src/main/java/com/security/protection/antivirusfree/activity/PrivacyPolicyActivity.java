/*
 * Shows the privacy policy bundled in the app's assets in a WebView, and hides the spinner once
 * the page has loaded. When NetworkUtils reports no connection, the page is not loaded at all: the
 * web view and spinner are hidden and only the no-internet text appears.
 */
package com.security.protection.antivirusfree.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.security.myruangjian.protieoxi.R;
import com.security.protection.antivirusfree.view.AntivirusTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import unnamed.BaseLayoutActivity;
import unnamed.NetworkUtils;

/**
 * The privacy policy page (it ships with the app) in a web view, with the spinner while it loads.
 * Offline, the no-internet text shows instead.
 */
public class PrivacyPolicyActivity extends BaseLayoutActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.progres_loading)
    public CircularProgressBar circularProgressBar;
    @BindView(R.id.txt_no_internet)
    public AntivirusTextView textView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initViews() {
        setupToolbar(mToolbar, R.string.privacy_policy);

        // The connectivity check comes before any WebView setup, so offline the local page is
        // never loaded.
        if (!NetworkUtils.isOnline(this)) {
            mWebView.setVisibility(View.GONE);
            circularProgressBar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            return;
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Null check so the callback does nothing if the field is no longer set when
                // loading ends.
                if (circularProgressBar != null) {
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
