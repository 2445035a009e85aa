/*
 * Routes WebView file-chooser requests to one registered callback. The three openFileChooser
 * overloads funnel into the two-argument form, which drops the capture hint. onShowFileChooser
 * forwards the multi-file callback and its parameters. With no callback set, every request is
 * ignored.
 */
package com.yl.shuazhanggui.myView.zpwebview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ZpWebChromeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // No accept type is given here, so an empty string is forwarded.
        openFileChooser(valueCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(valueCallback, acceptType);
        }
    }

    /**
     * The capture argument is discarded.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback, fileChooserParams);
        }
        // Returning false tells WebView the chooser was not handled. Returning true obliges the
        // registered callback to eventually invoke filePathCallback.
        return mOpenFileChooserCallBack != null;
    }

    public void setOpenFileChooserCallBack(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams);

    }

}
