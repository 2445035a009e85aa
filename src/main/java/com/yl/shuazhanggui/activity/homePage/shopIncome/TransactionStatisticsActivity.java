/*
 * Hosts a web page of weekly trading totals in a WebView and gives level-0 users a shortcut to the
 * store list screen. onCreate builds the weektotal URL from the cached login: level 0 is scoped by
 * business_id from getParentid, and any other level by merchant_num. basewebview turns on
 * JavaScript, DOM storage, zoom and no-cache loading, and its client keeps every link inside the
 * same view. Back navigation first walks the page history and leaves the activity only when there
 * is none.
 */
package com.yl.shuazhanggui.activity.homePage.shopIncome;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;

/**
 * 交易统计界面
 */
public class TransactionStatisticsActivity extends BaseActivity implements View.OnClickListener {
	private Button button_back;
    private ImageView transaction_data;

    private WebView browser;

    /**
     * Reused for each tap on transaction_data; only its target class is set.
     */
    private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_statistics);
        initView();

        // The query starts with "?&", and exactly one scope parameter is appended below.
        String url = HttpPath.httpPath2() + "?&g=Wap&m=Total&a=weektotal";
        // Same level check as in onClick: 0 selects the business-wide view.
        if (CacheInstance.getInstance().getUserLevel() == 0){
        //管理员登录
            url = url + "&business_id=" +CacheInstance.getInstance().getParentid();
    }else{
            url = url + "&merchant_num=" + CacheInstance.getInstance().getMerchant_num();
        }

        //载入网页
        browser.loadUrl(url);
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        transaction_data = (ImageView) findViewById(R.id.transaction_data);
        transaction_data.setOnClickListener(this);

        basewebview();
    }

    /**
     * 初始化Webview的功能
     */
    private void basewebview() {
        // 设置参数
        browser = (WebView) findViewById(R.id.webView);
        WebSettings settings = browser.getSettings();
        //启用JavaScript
        browser.getSettings().setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //显示缩放工具
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持内容重新布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //允许JS自动打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);

        browser.requestFocus();
        // The client is set during initView, which runs before loadUrl in onCreate, so the first
        // page already uses it.
        browser.setWebViewClient(new webviewClient());
    }

    class webviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Loads the link in this view and returns true, so no link hands off to an outside
            // browser.
            view.loadUrl(url);
            return true;
        }

        //SSL证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the page load on any certificate error rather than going on.
            handler.cancel();
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
                onBackPressed();
				break;
            case R.id.transaction_data:
                // The permission check matches the level test used to build the URL.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    //管理员登录,跳转到门店交易数据界面
                    intent.setClass(TransactionStatisticsActivity.this, StoresTradingDataActivity.class);
                    startActivity(intent);
                } else {
                    BToast.show("非管理员无权限访问！");
                }
                break;
		}
	}

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; the activity closes only when that history is
        // empty.
        if (browser.canGoBack()) {
            browser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 点击返回时返回到Html中的上一个页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same rule at the key event and consumes the back key while page history
        // remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && browser.canGoBack()) {
            browser.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
