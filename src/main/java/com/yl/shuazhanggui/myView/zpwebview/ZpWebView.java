/*
 * A WebView that installs its own ZpWebChromeClient at construction and sets fixed options: no
 * zoom, pages fitted to the screen width, DOM storage, file access and no caching.
 * setOpenFileChooserCallBack only reaches that client, so replacing the chrome client later cuts
 * off file-chooser forwarding.
 */
package com.yl.shuazhanggui.myView.zpwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ZpWebView extends WebView{
    private ZpWebChromeClient webChromeClient;

    public ZpWebView(Context context) {
        super(context);
        initWebView();
    }

    public ZpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public ZpWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void initWebView() {
        webChromeClient = new ZpWebChromeClient();
        setWebChromeClient(webChromeClient);
        //不让缩放
        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(false);
        // A wide viewport combined with overview mode zooms pages out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        String appCacheDir = getContext().getFilesDir().getAbsolutePath() + "cache/";
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Pages are always fetched from the network instead of from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Works from any constructor, since each one creates webChromeClient first.
     */
    public void setOpenFileChooserCallBack(ZpWebChromeClient.OpenFileChooserCallBack openFileChooserCallBack) {
        webChromeClient.setOpenFileChooserCallBack(openFileChooserCallBack);
    }
}
