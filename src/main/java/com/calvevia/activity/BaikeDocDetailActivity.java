/*
 * Shows the point's page in a WebView. onCreate sets the layout first, then init gives the WebView
 * the shared web and chrome clients before it loads the url.
 */
package com.calvevia.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseWebClient;

/**
 * 百科详情: the page of a baike point (/baike_detail?id=<the point's url>) with the baike menu bar.
 */
public class BaikeDocDetailActivity extends BaseFragmentActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_doc_detail);
        init();
    }

    private void init() {
        webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(BaseWebClient.getWebViewInstance());
        webview.setWebChromeClient(BaseWebClient.getWebChromeInstance());
        // Without a launch uri the WebView stays empty. With one, the id parameter is passed to
        // loadUrl unchanged.
        if (uri != null) {
            webview.loadUrl(uri.getQueryParameter("id"));
        }
    }
}
