/*
 * Declares the int codes for fetching merchant information, 60112000 for success and 60114xxx for
 * failures, plus shopInfoCode, a map the static block fills once with a Chinese message for each
 * of the three codes.
 */
package com.dallanex.payplugin.code;

import java.util.HashMap;

/**
 * 商户信息提示信息码
 */
public class ShopInfoCode {

	/**
     * 获取成功
     */
    public static final int GET_SUCCESS=60112000;
	
	/**
     * JSON解析异常
     */
    public static final int JSON_ERROR=60114002;

    /**
    * 请检查是否安装了支付插件或是否为最新版
    */
    public static final int CHECK_PLUGIN=60114003;

	public static HashMap<Integer,String> shopInfoCode=new HashMap<Integer, String>();

	static{
		shopInfoCode.put(GET_SUCCESS,"获取商户信息成功");
		shopInfoCode.put(JSON_ERROR,"获取商户信息解析异常");
		shopInfoCode.put(CHECK_PLUGIN, "请检查是否安装了支付插件或是否为最新版");
	}
}
