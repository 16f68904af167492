/*
 * A WebView for the game page that turns on JavaScript and installs a plain WebViewClient as soon
 * as it is inflated from layout attributes.
 */
package com.privovo.ddm;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 游戏页面的WebView
public class HcWebView extends WebView {

    public HcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //页面通过S9SDK调用SDK，并接收OnLogin
        getSettings().setJavaScriptEnabled(true);
        //页面内跳转留在本WebView中
        setWebViewClient(new WebViewClient());
    }
}
