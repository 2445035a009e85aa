package com.yl.shuazhanggui.debug;

import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.CacheInstance;

public class HttpPath {
    /**
     * This is a boxed Boolean read as !isDebug in every getter, so assigning null makes each
     * getter throw NullPointerException.
     */
    public static Boolean isDebug=false;
    public static String httpPath;
    public static String httpPath2;
    public static String httpPath3;
    public static String httpPath4;
    private static String httpPath5;


    //自建支付
    public static String httpPath2() {
        if (!isDebug) {
            httpPath2 = "https://alipay.shop-service.example/";//正式环境
        } else {
            httpPath2 = "https://prealipay.shop-service.example/";//测试环境
        };
        return httpPath2;
    }
    //公共接口，优先使用已保存的域名
    public static String httpPath() {
        if (   !CacheInstance.getInstance().getStoredData(SdbApplication.getInstance().getApplicationContext(), "sp_domain_name").isEmpty()) {
            httpPath = "https://"+CacheInstance.getInstance().getStoredData(SdbApplication.getInstance().getApplicationContext(), "sp_domain_name")+"/";
        } else {
            if (!isDebug) {
                httpPath = "https://mapi.shop-service.example/";//正式环境
            } else {
                httpPath = "https://prepapi.shop-service.example/";//测试环境
            };
        }
        return httpPath;
    }



    //番茄信用
    public static String httpPath3() {
        if (!isDebug) {
            httpPath3 = "https://papi.shop-service.example/";//正式环境
        } else {
            httpPath3 = "https://prepapi.shop-service.example/";//测试环境
        };
        return httpPath3;
    }
    //活动页面
    public static String httpPath4() {
        if (!isDebug) {
            httpPath4 = "https://app.shop-service.example/";//正式环境
        } else {
            httpPath4 = "https://preapp.shop-service.example/";//测试环境
        };
        return httpPath4;
    }


    //云闪付
    public static String httpPath5() {
        if (!isDebug) {
            httpPath5 = "https://app.shop-service.example/";//正式环境
        } else {
            httpPath5 = "https://preapp.shop-service.example/";//测试环境
        };
        return httpPath5;
    }
    //升级接口
    public static String httpPath6() {
        // httpPath6 and httpPath7 keep their result in a local variable, so no static field
        // changes.
        String httpPath6;
        if (!isDebug) {
            httpPath6 = "https://b.shop-service.example/";//正式环境
        } else {
            httpPath6 = "https://pre-b.shop-service.example/";//测试环境
        };
        return httpPath6;
    }

    public static String httpPath7() {
        String httpPath7;
        if (!isDebug) {
            httpPath7 = "https://mc.shop-service.example/";//正式环境
        } else {
            httpPath7 = "https://premc.shop-service.example/";//测试环境
        };
        return httpPath7;
    }

    //周交易
    public static String httpPathWeekTrade="http://www.shop-service.example/";
    //客户管理
    public static String httpPathCustomerManagement="http://mp.shop-service.example/";
    //广告图首次进入
    public static String httpAdvertising="http://t.shop-service.example/";

}
