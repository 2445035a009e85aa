/*
 * Reuses the branch screening list unchanged and only adds a setter name for its selection.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 筛选里的门店 / 收银员列表，与门店列表相同，按显示名称标出当前选择
 */
public class AdapterScreeningCashier extends AdapterScreeningSelectBranch {

    public AdapterScreeningCashier(Context context, ArrayList<String> list) {
        super(context, list);
    }

    /**
     * The value is compared with each row's display text, not with any separate number.
     */
    public void setCashierNum(String cashierNum) {
        setSelfHelpPayMerchantNum(cashierNum);
    }
}
