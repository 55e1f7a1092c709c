/*
 * Shares one lazily created WebViewClient and one WebChromeClient across every caller. The view
 * client takes over each intercepted navigation, applies a fixed set of WebSettings and loads the
 * URL in the same WebView. The chrome client's overrides only delegate to the superclass, so it
 * behaves like a default WebChromeClient.
 */
package com.calvevia.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页元素处理对象
 */
public class BaseWebClient {

    private static WebViewClient _WebViewInstance = null;
    private static WebChromeClient _WebChromeInstance = null;

    public static WebViewClient getWebViewInstance() {
        if (_WebViewInstance == null) {
            // Created on the first call; later calls return this same instance, so every WebView
            // given it shares it.
            _WebViewInstance = new WebViewClient() {

                // Needed because the two file-URL access setters below require API level 16.
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Settings are applied only when a navigation is intercepted, so the first
                    // page loaded directly keeps the WebView's existing settings.
                    WebSettings set = view.getSettings();
                    set.setJavaScriptEnabled(true);
                    set.setDefaultTextEncodingName("UTF-8");
                    set.setAllowFileAccess(true);
                    set.setLoadsImagesAutomatically(true);
                    set.setAllowContentAccess(true);
                    set.setAllowFileAccessFromFileURLs(false);
                    set.setAllowUniversalAccessFromFileURLs(false);
                    set.setAppCacheEnabled(true);
                    set.setDatabaseEnabled(true);
                    set.setDomStorageEnabled(true);
                    set.setGeolocationEnabled(true);
                    set.setUserAgentString("");
                    set.setUseWideViewPort(true);
                    // Returning true after loading in the same view keeps every link, including
                    // non-http ones, inside this WebView.
                    view.loadUrl(url);
                    return true;
                }
            };
        }
        return _WebViewInstance;
    }

    public static WebChromeClient getWebChromeInstance() {
        if (_WebChromeInstance == null) {
            _WebChromeInstance = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                }

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
            };
        }
        return _WebChromeInstance;
    }
}
