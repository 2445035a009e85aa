/*
 * Web page for borrowing that reuses the shared web screen with a fixed title and URL.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.borrowMoney;

import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;
import com.yl.shuazhanggui.debug.HttpPath;

/**
 * 我要借钱（借款网页）
 */
public class BorrowMoneyActivity extends QuickLoanActivity {

    @Override
    protected String pageTitle() {
        return "我要借钱";
    }

    @Override
    protected String pageUrl() {
        // For merchant 123 the URL ends "loan/borrow?merchant_num=123".
        return HttpPath.httpPath3() + "loan/borrow?merchant_num=" + CacheInstance.getInstance().getMerchant_num();
    }
}
