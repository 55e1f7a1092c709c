/*
 * Picks a title and an asset page from the launch uri's last path segment. "rules" and "be_mitan"
 * get their own titles and any other segment gets the about-us title. The WebView then loads
 * assets/html/<segment>.html.
 */
package com.calvevia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseWebClient;

/**
 * About us, rules and "be mitan": the uri's path (/about_us, /rules, /be_mitan) names a plain page
 * in assets/html, shown in a WebView.
 */
public class PageActivity extends BaseFragmentActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webview);
        back.setOnClickListener(this);

        String page = uri.getLastPathSegment();
        if (page.equals("rules")) {
            title.setText(R.string.page_rules);
        } else if (page.equals("be_mitan")) {
            title.setText(R.string.page_be_mitan);
        } else {
            title.setText(R.string.page_about_us);
        }
        webView.setWebViewClient(BaseWebClient.getWebViewInstance());
        webView.setWebChromeClient(BaseWebClient.getWebChromeInstance());
        webView.loadUrl("file:///android_asset/html/" + page + ".html");
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any click closes the screen.
        finish();
    }
}
