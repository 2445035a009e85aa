/*
 * Base web-page screen. onCreate sets the title and loads the URL from pageTitle and pageUrl,
 * which subclasses override. The URL is chosen from the Source extra. Links stay in the WebView
 * unless they are non-web schemes. When the btn extra is set, a withdraw button clears the privacy
 * consent and restarts at login. Back navigates the web history first.
 */
package com.yl.shuazhanggui.activity.homePage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;

/**
 * 网页界面：快速贷款、应用市场（Source=application_market），以及传入 url、title 的网页（Source=url）。
 * btn 为 true 时（隐私政策）底部显示“撤回同意”
 */
public class QuickLoanActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach the loaded page.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_loan);
        ((TextView) findViewById(R.id.title_text)).setText(pageTitle());
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the loaded pages. The viewport settings fit
        // wide pages to the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页链接在本页打开，其它（tel:、应用下载等）交给系统
                if (url.startsWith("http") || url.startsWith("file")) {
                    view.loadUrl(url);
                } else {
                    try {
                        // If no app handles the scheme, the exception is logged and the link is
                        // ignored.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true means the WebView never navigates by itself; every URL goes
                // through the branches above.
                return true;
            }
        });
        webView.loadUrl(pageUrl());

        if (getIntent().getBooleanExtra("btn", false)) {
            Button withdraw = (Button) findViewById(R.id.withdraw);
            withdraw.setVisibility(View.VISIBLE);
            withdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 撤回同意：清除同意记录、停止推送播报服务并回到登录页，登录前需重新同意
                    CacheInstance.getInstance().setStoredData(QuickLoanActivity.this, "isPubUpPrivacyAgreement", "");
                    stopService(new Intent(QuickLoanActivity.this, VoiceRemindService.class));
                    Intent intent = new Intent(QuickLoanActivity.this, LoginActivity.class);
                    // CLEAR_TASK removes every activity in the task, so Back cannot return to the
                    // logged-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finishcalled = true;
                    finish();
                }
            });
        }
    }

    protected String pageTitle() {
        String source = getIntent().getStringExtra("Source");
        // Any Source other than "url" or "application_market", including a missing one, gives the
        // loan title.
        if ("url".equals(source)) {
            return getIntent().getStringExtra("title");
        } else if ("application_market".equals(source)) {
            return "应用市场";
        }
        return "快速贷款";
    }

    protected String pageUrl() {
        String source = getIntent().getStringExtra("Source");
        if ("url".equals(source)) {
            return getIntent().getStringExtra("url");
        } else if ("application_market".equals(source)) {
            // The merchant number is appended unencoded. For merchant 123 the path ends
            // "market/index?merchant_num=123".
            return HttpPath.httpPath4() + "market/index?merchant_num=" + CacheInstance.getInstance().getMerchant_num();
        }
        return HttpPath.httpPath3() + "loan/index?merchant_num=" + CacheInstance.getInstance().getMerchant_num();
    }

    @Override
    public void onBackPressed() {
        // 先在网页内后退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
