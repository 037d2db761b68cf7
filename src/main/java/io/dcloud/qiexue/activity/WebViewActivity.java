/*
 * A plain web page viewer: loads the "url" extra in a WebView, with the "name" extra as title.
 */
package io.dcloud.qiexue.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.dcloud.qiexue.R;
import io.dcloud.qiexue.base.BaseActivity;
import io.dcloud.qiexue.presenter.Contract;

/**
 * No presenter is used here, so both Contract.BaseView callbacks are left empty.
 */
public class WebViewActivity extends BaseActivity implements Contract.BaseView {
    private WebView webView;

    @Override
    public int getActivityLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initV() {
        webView = findViewById(R.id.web_view);
        // The back arrow goes through onBackPressed, so it also steps back through page history
        // before closing.
        findViewById(R.id.im_back).setOnClickListener(v -> onBackPressed());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initD() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("name"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onScuess(Object object) {
    }

    @Override
    public void onFaile(String object) {
    }
}
