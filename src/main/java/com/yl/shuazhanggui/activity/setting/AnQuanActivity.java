/*
 * Privacy and security menu: each document row logs an analytics event through onevent and opens
 * QuickLoanActivity as a page viewer, passing Source "url", the page address and a title as
 * extras. The system-permission row instead opens AnQuanSetActivity, and back sets finishcalled
 * before finishing.
 */
package com.yl.shuazhanggui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;

public class AnQuanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anquan);
    }
    //返回
    public void back(View v){
        finishcalled=true;
        finish();
    }
    //系统权限管理
    public void aq1(View v){
        onevent("privacy_sys_mgt");
        Intent intent=new Intent();
        intent.setClass(this,AnQuanSetActivity.class);
        startActivity(intent);
    }
    //隐私政策
    public void aq2(View v){
        onevent("privacy_policy");
        // The policy address is chosen by the running application's package name, so each branded
        // build opens its own policy page; a package not listed falls back to the generic privacy
        // page.
        String com = getApplication().getPackageName();
        Intent i = new Intent();
        i.setClass(this,QuickLoanActivity.class);
        i.putExtra("Source", "url");
        // Only the privacy policy row passes the btn extra; the other document rows leave it out.
        i.putExtra("btn", true);
        if (com.equals("com.yl.hongfutong")) {
            i.putExtra("url", "file:///android_asset/hft.html");
        } else if (com.equals("com.yl.huafu")) {
            i.putExtra("url", "https://www.vendor.example/policy/hfyszc.html");
        } else if (com.equals("com.yl.xiyinhui")) {
            i.putExtra("url", "https://www.vendor.example/policy/xyhyszc.html");
        } else if (com.equals("com.yl.shouqianle")) {
            i.putExtra("url", "https://www.vendor.example/policy/sqlyszc.html");
        } else if (com.equals("com.yl.qiyinyunshang")) {
            i.putExtra("url", "https://www.vendor.example/policy/qyysyszc.html");
        } else if (com.equals("com.yl.tuoshou")) {
            i.putExtra("url", "https://www.vendor.example/policy/tsyszc.html");
        } else if (com.equals("com.yl.huishoudan")) {
            i.putExtra("url", "https://www.vendor.example/policy/hsyyszz.html");
        } else if (com.equals("com.yl.aoyunshuizhong")) {
            i.putExtra("url", "https://www.vendor.example/policy/ayszyszc.html");
        } else if (com.equals("com.yl.gaofubao")) {
            i.putExtra("url", "https://www.vendor.example/policy/gfbyszc.html");
        } else {
            i.putExtra("url", "https://www.vendor.example/policy/privacy.html");
        }
        // The title extra is set after the branch, so every package gets the same title.
        i.putExtra("title", "隐私政策");
        startActivity(i);
    }
    //隐私政策摘要
    public void aq3(View v){
        onevent("privacy_policy_abstract");
        // The remaining rows share this pattern and differ only in event name, address and title.
        Intent i = new Intent();
        i.setClass(this,QuickLoanActivity.class);
        i.putExtra("Source", "url");
        i.putExtra("url", "https://www.vendor.example/policy/收单宝隐私政策摘要.html");
        i.putExtra("title", "隐私政策摘要");
        startActivity(i);
    }
    //第三方SDK列表
    public void aq4(View v){
        onevent("privacy_sdk_list");
        Intent i = new Intent();
        i.setClass(this,QuickLoanActivity.class);
        i.putExtra("Source", "url");
        i.putExtra("url", "https://www.vendor.example/policy/收单宝接入第三方SDK目录.html");
        i.putExtra("title", "第三方SDK列表");
        startActivity(i);
    }
    //收单宝用户协议
    public void aq5(View v){
        onevent("privacy_sdb_agreement");
        Intent i = new Intent();
        i.setClass(this,QuickLoanActivity.class);
        i.putExtra("Source", "url");
        i.putExtra("url", "https://www.vendor.example/policy/用户协议.html");
        i.putExtra("title", "收单宝用户协议");
        startActivity(i);
    }
    //应用权限说明
    public void aq6(View v){
        onevent("privacy_application_permissions");
        Intent i = new Intent();
        i.setClass(this,QuickLoanActivity.class);
        i.putExtra("Source", "url");
        i.putExtra("url", "https://www.vendor.example/policy/应用权限说明.html");
        i.putExtra("title", "应用权限说明");
        startActivity(i);
    }
    //个人信息收集清单
    public void aq7(View v){
        onevent("privacy_infomation_list");
        Intent i = new Intent();
        i.setClass(this,QuickLoanActivity.class);
        i.putExtra("Source", "url");
        i.putExtra("url", "https://www.vendor.example/policy/个人信息清单明细.html");
        i.putExtra("title", "个人信息收集清单");
        startActivity(i);
    }
}
