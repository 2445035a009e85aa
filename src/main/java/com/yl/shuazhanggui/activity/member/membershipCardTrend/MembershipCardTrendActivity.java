/*
 * Membership-card trend chart page that reuses the shared web screen and builds its URL from the
 * user's level.
 */
package com.yl.shuazhanggui.activity.member.membershipCardTrend;

import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;
import com.yl.shuazhanggui.debug.HttpPath;

/**
 * 会员卡走势（统计网页，与交易统计一样：管理员按 business_id，其他按 merchant_num）
 */
public class MembershipCardTrendActivity extends QuickLoanActivity {

    @Override
    protected String pageTitle() {
        return "会员卡走势";
    }

    @Override
    protected String pageUrl() {
        String url = HttpPath.httpPath2() + "?&g=Wap&m=Total&a=membertotal";
        // Level 0 sends the parent id as business_id; every other level sends the merchant number.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            return url + "&business_id=" + CacheInstance.getInstance().getParentid();
        }
        return url + "&merchant_num=" + CacheInstance.getInstance().getMerchant_num();
    }
}
