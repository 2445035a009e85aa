/*
 * Pairs three plugin-wide codes with fixed Chinese messages as separate constants rather than a
 * lookup table.
 */
package com.dallanex.payplugin.code;

/**
 * 一些通用的错误码
 * 
 */
public class CommonCode {

	/**
	 * 返回码[61000001]-未安装支付插件
	 * 
	 */
	public final static int NOT_INSTALLED = 61000001;
	public final static String NOT_INSTALLED_MSG = "绑定失败，请检查是否安装了支付插件！";

	/**
	 * 返回码[61000002]-断开连接
	 * 
	 */
	public final static int DISCONNECTED = 61000002;
	public final static String DISCONNECTED_MSG = "断开连接，请重新绑定！";

	/**
	 * 返回码[61000003]-没有绑定成功(或没有添加权限)
	 * 
	 */
	public final static int NO_PERMISSIONS = 61000003;
	/**
	 * The message asks for a check that the permission is declared in AndroidManifest.xml.
	 */
	public final static String NO_PERMISSIONS_MSG = "没有绑定或没有添加权限（请检查AndroidManifest.xml文件中是否添加了权限）";
}
