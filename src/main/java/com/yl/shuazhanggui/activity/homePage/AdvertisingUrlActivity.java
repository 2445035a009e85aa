/*
 * Opens the shared web page with its title and URL taken directly from intent extras; each is null
 * if the extra is missing.
 */
package com.yl.shuazhanggui.activity.homePage;

/**
 * 首页广告网页：advertising_title、advertising_url
 */
public class AdvertisingUrlActivity extends QuickLoanActivity {

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("advertising_title");
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("advertising_url");
    }
}
